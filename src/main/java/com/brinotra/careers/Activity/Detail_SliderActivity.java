/*
 * Shows the job listings for one slider entry, whose id and title come from the launching Intent.
 * The id is appended to ToolsUtil.get_slider_id, and the GET reply is parsed into data, which
 * backs a new Details_Categorie_Adapter on each load. Every reply, success or error, reinstalls
 * the swipe listener through Refresh. A swipe clears data, waits two seconds and repeats the
 * request, so rows are rebuilt from the server instead of being added to old ones.
 */
package com.brinotra.careers.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.brinotra.careers.Adapter.Details_Categorie_Adapter;
import com.brinotra.careers.Models.itemClass_Details_Categorie;
import com.brinotra.careers.R;
import com.brinotra.careers.app.AppController;
import com.brinotra.careers.util.ToolsUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Detail_SliderActivity extends AppCompatActivity {
    AVLoadingIndicatorView avi;
    /**
     * Loads append to this list and only a swipe clears it, so each reload after a swipe starts
     * from empty.
     */
    ArrayList<itemClass_Details_Categorie> data;
    Details_Categorie_Adapter details_categorie_adapter;
    int id;
    ImageView imgMenu;
    SwipyRefreshLayout mSwipyRefresh;
    String name;
    RecyclerView recyclerView;
    TextView textVie;
    /**
     * Base address; the slider id is appended as text, so id 5 requests this string followed by
     * "5".
     */
    String url = ToolsUtil.get_slider_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail__slider);
        // getIntExtra gives 0 when "id" is missing.
        this.id = getIntent().getIntExtra("id", 0);
        this.name = getIntent().getStringExtra("name");
        this.textVie = (TextView) findViewById(R.id.textTool);
        this.imgMenu = (ImageView) findViewById(R.id.imgMenu);
        // The menu icon is swapped for an arrow, which the listener below wires to onBackPressed.
        this.imgMenu.setImageResource(R.drawable.ic_arrow_forward_black_24dp);
        this.imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Detail_SliderActivity.this.onBackPressed();
            }
        });
        this.textVie.setText(this.name);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView_Details_Slider);
        this.avi = (AVLoadingIndicatorView) findViewById(R.id.avi_Details_Slider);
        this.mSwipyRefresh = (SwipyRefreshLayout) findViewById(R.id.swipyre_Details_Slider);
        this.data = new ArrayList<>();
        makeJsonObjectRequest(this.id);
    }

    /**
     * Shows the indicator, then asks for the listings of the given slider id. The parameter
     * shadows the field, but every caller passes the field.
     */
    private void makeJsonObjectRequest(int id) {
        startAnim();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, this.url + id, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Each element needs all twelve fields. A missing field throws for that element
                // only; the element is skipped after the swipe listener is reinstalled, and later
                // elements still load.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = (JSONObject) response.get(i);
                        int id2 = jsonObject.getInt("id");
                        int category_id = jsonObject.getInt("category_id");
                        String title = jsonObject.getString("title");
                        String details = jsonObject.getString("details");
                        String image = jsonObject.getString("image");
                        String city_name = jsonObject.getString("city_name");
                        int job_type = jsonObject.getInt("job_type");
                        String date = jsonObject.getString("date");
                        String category_name = jsonObject.getString("category_name");
                        String job_type_name = jsonObject.getString("job_type_name");
                        String address = jsonObject.getString("address");
                        String company_image = jsonObject.getString("company_image");
                        Detail_SliderActivity.this.data.add(new itemClass_Details_Categorie(id2, category_id, title, details, image, city_name, job_type, date, category_name, job_type_name, address, company_image));
                    } catch (JSONException e) {
                        Detail_SliderActivity.this.Refresh();
                        e.printStackTrace();
                    }
                }
                // Each reply sets a new layout manager and adapter and replaces the activity's
                // details_categorie_adapter, so a later swipe notifies the attached adapter.
                Detail_SliderActivity.this.recyclerView.setLayoutManager(new LinearLayoutManager(Detail_SliderActivity.this, LinearLayoutManager.VERTICAL, false));
                Detail_SliderActivity.this.details_categorie_adapter = new Details_Categorie_Adapter(Detail_SliderActivity.this, Detail_SliderActivity.this.data);
                Detail_SliderActivity.this.recyclerView.setAdapter(Detail_SliderActivity.this.details_categorie_adapter);
                Detail_SliderActivity.this.stopAnim();
                // The refresh listener is installed when a reply arrives, here or in the error
                // path, so each reply installs a fresh one.
                Detail_SliderActivity.this.Refresh();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                // On error the existing adapter and rows stay as they were.
                Detail_SliderActivity.this.stopAnim();
                Detail_SliderActivity.this.Refresh();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    void startAnim() {
        this.avi.show();
    }

    void stopAnim() {
        this.avi.hide();
    }

    /**
     * Installs a new refresh listener in place of whichever one was set before, so calling this
     * many times leaves just one.
     */
    private void Refresh() {
        this.mSwipyRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            // This field starts as an adapter not attached to recyclerView. The offline branch
            // below replaces it with one that is attached; while data holds rows, the activity's
            // adapter is the attached one.
            Details_Categorie_Adapter details_categorie_adapter = new Details_Categorie_Adapter(Detail_SliderActivity.this, Detail_SliderActivity.this.data);

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // With rows present, the list is cleared and the adapter told. For, say, 8 rows,
                // clear leaves size 0, so position 0 is reported removed before
                // notifyDataSetChanged redraws everything.
                if (Detail_SliderActivity.this.data.size() >= 1) {
                    Detail_SliderActivity.this.data.clear();
                    Detail_SliderActivity.this.details_categorie_adapter.notifyItemRemoved(Detail_SliderActivity.this.data.size());
                    Detail_SliderActivity.this.details_categorie_adapter.notifyDataSetChanged();
                }
                // Both swipe directions lead to the same delayed reload below.
                onRefresh();
            }

            public void onRefresh() {
                // The 2000 ms delay keeps the refresh spinner visible before the reload starts.
                // Handler() binds to the main looper because this runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When offline, the user is told and an adapter over the now-empty data is
                        // attached. The request is still sent below, and its listeners handle the
                        // outcome.
                        if (!ToolsUtil.isNetworkConnected(Detail_SliderActivity.this.getApplicationContext())) {
                            Toast.makeText(Detail_SliderActivity.this.getApplicationContext(), "لا يوجد اتصال بالإنترنت", Toast.LENGTH_SHORT).show();
                            Detail_SliderActivity.this.recyclerView.setLayoutManager(new LinearLayoutManager(Detail_SliderActivity.this, LinearLayoutManager.VERTICAL, false));
                            details_categorie_adapter = new Details_Categorie_Adapter(Detail_SliderActivity.this, Detail_SliderActivity.this.data);
                            Detail_SliderActivity.this.recyclerView.setAdapter(details_categorie_adapter);
                            details_categorie_adapter.notifyDataSetChanged();
                        }
                        // The swipe spinner stops here; from now on the indicator shows the
                        // reload's progress.
                        Detail_SliderActivity.this.mSwipyRefresh.setRefreshing(false);
                        Detail_SliderActivity.this.makeJsonObjectRequest(Detail_SliderActivity.this.id);
                        Detail_SliderActivity.this.startAnim();
                    }
                }, 2000L);
            }
        });
    }
}
