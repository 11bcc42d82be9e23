/*
 * Shows the stored user's saved job posts as a vertical list, fetched as a JSON array with Volley
 * from a URL built from the user id read from preferences. onCreateView finds the views, sets the
 * host activity's toolbar title, installs the pull listener through Refresh and sends the first
 * request. Each reply appends parsed posts to the one shared data list and binds a fresh adapter
 * over it. A pull clears that list, waits two seconds on the handler and sends the same request
 * again.
 */
package com.brinotra.careers.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.brinotra.careers.Adapter.Post_all_Adapter;
import com.brinotra.careers.Models.AppPreferences;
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

public class FavoriteFragment extends Fragment{
     RecyclerView recyclerView;
    Post_all_Adapter post_all_adapter;
    AVLoadingIndicatorView avi;
    SwipyRefreshLayout mSwipyRefresh;
    /**
     * One list that the request appends to, every adapter wraps and a pull clears; it is never
     * replaced after onCreateView, so all adapters built over it see later changes.
     */
    ArrayList<itemClass_Details_Categorie> data;
    TextView textVie;
    String UserID;
    // Runs the delayed reload of a pull; onDestroyView drops it with the views it would touch.
    Handler handler = new Handler();
    TextView tex_no_data_fav;
    /**
     * Android recreates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public FavoriteFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_favorite,container,false);
        UserID= AppPreferences.getString(getContext(),"UserID");
        data=new ArrayList<>();

        // The title view lives in the host activity's layout, not in this fragment's, so it is
        // looked up on the activity.
        textVie=(TextView)getActivity().findViewById(R.id.textTool);
        tex_no_data_fav=(TextView)view.findViewById(R.id.tex_no_data_fav);
        Bundle bundle = getArguments();
        if (bundle != null) {
            textVie.setText(bundle.getString("NameTool"));
        }else {
            textVie.setText("Yalla Go");
        }
        recyclerView=(RecyclerView)view.findViewById(R.id.recycler_view_Fragment);
        mSwipyRefresh=(SwipyRefreshLayout)view.findViewById(R.id.swipyre_Fragment);
        avi=(AVLoadingIndicatorView)view.findViewById(R.id.avi_Fragment);
        // The pull listener is installed before the first request is queued, so a pull already
        // works while that request is in flight.
        Refresh();
        makeJsonObjectRequest(UserID);

        return view;
    }


    /**
     * The URL is get_post_all, then the user id, then "/favorite/all"; an id of 42 gives the
     * prefix followed by "42/favorite/all". The spinner is shown here and hidden in either
     * callback.
     */
    private void makeJsonObjectRequest(String adid_user) {
        startAnim();
        String URL= ToolsUtil.get_post_all+adid_user+"/favorite/all";
        JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(Request.Method.GET,URL,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        JSONObject json = new JSONObject();
                        // Each element is parsed in its own try, so an element with a missing
                        // field, or a non-number where an int is read, is skipped while the rest
                        // still load; its catch also reinstalls the pull listener.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                json = (JSONObject) response.get(i);
                                int id = json.getInt("id");
                                int category_id = json.getInt("category_id");
                                String title = json.getString("title");
                                String details = json.getString("details");
                                String image = json.getString("image");
                                String city_name = json.getString("city_name");
                                int job_type = json.getInt("job_type");
                                String date = json.getString("date");
                                String category_name = json.getString("category_name");
                                String job_type_name = json.getString("job_type_name");
                                String address = json.getString("address");
                                String company_image = json.getString("company_image");
                                data.add(new itemClass_Details_Categorie(
                                        id,category_id,title, details, image, city_name, job_type, date, category_name, job_type_name,address,company_image));
                            } catch (JSONException e) {
                                Refresh();
                                e.printStackTrace();
                            }
                        }
                        // Every reply sets a new layout manager and a new adapter, so the
                        // post_all_adapter field always points at the adapter the list is showing.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        post_all_adapter = new Post_all_Adapter(getContext(), data);
                        recyclerView.setAdapter(post_all_adapter);
                        // The empty-state text appears whenever nothing was parsed, whether the
                        // reply was [] or every element failed.
                        if (data.size() == 0){
                            tex_no_data_fav.setVisibility(View.VISIBLE);

                        }else {
                            tex_no_data_fav.setVisibility(View.GONE);
                        }
                        stopAnim();
                        Refresh();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On an error only the spinner is hidden; the list, its adapter and the
                // empty-state text keep their previous state.
                VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                stopAnim();

            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }



    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    void startAnim() {
        avi.show();
    }
    void stopAnim() {
        avi.hide();
    }
    /**
     * Each call installs a new listener object on the refresh layout; replies and failed elements
     * call it again.
     */
    private void Refresh(){
        mSwipyRefresh.setOnRefreshListener(
                new SwipyRefreshLayout.OnRefreshListener() {
                    Post_all_Adapter post_all_adapter=new Post_all_Adapter(getContext(),data);
                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        // Only a non-empty list is cleared and announced, and a pull on an empty
                        // list goes straight to the delayed reload. After clear the size is 0, so
                        // a list of 5 items ends with notifyItemRemoved(0) and then a full
                        // refresh.
                        if (data.size()>=1) {
                            data.clear();
                            startAnim();
                            // The list's own adapter is told; this listener's adapter is not attached yet.
                            FavoriteFragment.this.post_all_adapter.notifyItemRemoved(data.size());
                            FavoriteFragment.this.post_all_adapter.notifyDataSetChanged();
                        }

                        onRefresh();
                    }
                    public void onRefresh(){

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // With no connection a toast is shown and the list is rebound to
                                // this listener's adapter over the same, possibly just cleared,
                                // data; the request below is sent either way.
                                if (!ToolsUtil.isNetworkConnected(getContext())){
                                    Toast.makeText(getContext(),"لا يوجد اتصال بالإنترنت",Toast.LENGTH_SHORT).show();
                                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                                    post_all_adapter = new Post_all_Adapter(getContext(), data);
                                    recyclerView.setAdapter(post_all_adapter);
                                    post_all_adapter.notifyDataSetChanged();
                                }
                                // The pull indicator is ended here, while the spinner shown below
                                // is hidden by the request's own callbacks.
                                mSwipyRefresh.setRefreshing(false);
                                makeJsonObjectRequest(UserID);
                                startAnim();
                            }
                        }, 2000);
                    }
                }
        );
    }
}
