/*
 * Builds the home screen: a paged slider of posts above a vertical list of job posts, both filled
 * from JSON arrays fetched with Volley. onCreateView reads an int and the user id from
 * preferences. The int picks the list source: 1 uses the shared feed with no user id, and 2 uses
 * the feed built from the user id; both values also load the slider. Replies append to data for
 * the list or datas for the slider and rebuild the matching adapter. A pull clears data, waits two
 * seconds on the handler and reloads from the same source, while the slider is loaded only once
 * per view.
 */
package com.brinotra.careers.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.brinotra.careers.Adapter.SplashPageAdapter;
import com.brinotra.careers.Models.AppPreferences;
import com.brinotra.careers.Models.itemClass_Details_Categorie;
import com.brinotra.careers.R;
import com.brinotra.careers.app.AppController;
import com.brinotra.careers.util.ToolsUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.rdo.endlessrecyclerviewadapter.EndlessRecyclerViewScrollListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    ViewPager pager;
    CircleIndicator indicator;
    SplashPageAdapter pageAdapter;
    int pages = 1;
    private EndlessRecyclerViewScrollListener scrollListener;
    Post_all_Adapter myRecyclerView;
    Post_all_Adapter post_all_adapter;
    /**
     * Backs the vertical list; filled by whichever list request the stored int selects and cleared
     * by a pull.
     */
    ArrayList<itemClass_Details_Categorie> data;
    /**
     * Backs the slider; the slider request appends to it and a pull leaves it untouched.
     */
    ArrayList<itemClass_Details_Categorie> datas;
    ArrayList<itemClass_Details_Categorie> data_id;
    RecyclerView recyclerView;
    AVLoadingIndicatorView avi;
    SwipyRefreshLayout mSwipyRefresh;
    /**
     * Read once per view creation. Only 1 and 2 lead to requests, here and in the pulled reload;
     * any other value skips both the slider and the list requests, so the list stays empty.
     */
    int TokenS;
    TextView textVie;
    String UserID;
    // Runs the delayed reload of a pull; onDestroyView drops it with the views it would touch.
    Handler handler = new Handler();
    /**
     * Android recreates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public HomeFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_home,container,false);
        TokenS = AppPreferences.getInt(getContext(),"TokenS");
        UserID= AppPreferences.getString(getContext(),"UserID");
        // The title view lives in the host activity's layout, so it is looked up there rather than
        // in this fragment's view.
        textVie=(TextView)getActivity().findViewById(R.id.textTool);
        indicator = (CircleIndicator) view.findViewById(R.id.indicatorSplash);
        pager = (ViewPager) view.findViewById(R.id.viewPagerScreen);

        Bundle bundle = getArguments();
        if (bundle != null) {
            textVie.setText(bundle.getString("NameTool"));
        }else {
            textVie.setText("فرصة");
        }



        mSwipyRefresh=(SwipyRefreshLayout)view.findViewById(R.id.swipyre_Categorie);
        recyclerView=(RecyclerView)view.findViewById(R.id.recycler_view);
        avi=(AVLoadingIndicatorView)view.findViewById(R.id.avi_Categorie);
        data=new ArrayList<>();
        datas = new ArrayList<>();
        data_id = new ArrayList<>();

        // With 1 the slider is queued before the shared feed, and with 2 the user feed goes first.
        // Both calls are asynchronous, so replies can arrive in either order; each reply touches
        // only its own list and views.
        if (TokenS == 1){
            makeJsonObjectRequest_slider();
            makeJsonObject_Request();

        }else if (TokenS == 2){
            makeJsonObjectRequest(UserID);
            makeJsonObjectRequest_slider();
            Log.e("rezxxxxxxxxxx :",UserID);
        }

        // The listener is installed after the requests are queued but before any reply is handled,
        // since Volley delivers replies later on the main thread.
        Refresh();

        return view;
    }


    private void makeJsonObjectRequest_slider() {
        // The whole request setup sits in a catch-all, so an exception while building or queuing
        // the request is dropped and no slider appears.
        try
        {
        String URL= ToolsUtil.get_all_slider;
        JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(Request.Method.GET,URL,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A reply that comes after the screen has closed has no context for the slider.
                        if (getContext() == null) {
                            return;
                        }
                        JSONObject json = new JSONObject();
                        Log.e("responserespo :",response.toString());
                        // A failing element is skipped inside its own try, and the pager keeps the
                        // adapter built for the elements parsed before it.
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
                                datas.add(new itemClass_Details_Categorie(
                                        id, category_id, title, details, image, city_name, job_type, date, category_name, job_type_name, address, company_image));
                                // Every parsed element builds a new SplashPageAdapter over the
                                // whole datas list and rebinds pager and indicator; with three
                                // elements the adapter is built three times, and the last one
                                // shows all three.
                                pageAdapter = new SplashPageAdapter(getContext(), datas);
                                pager.setAdapter(pageAdapter);
                                indicator.setViewPager(pager);
                                pager.setAdapter(pageAdapter);
                                indicator.setViewPager(pager);
                                // The indicator observes the newest adapter, so its dots follow
                                // later changes to that adapter's data.
                                pageAdapter.registerDataSetObserver(indicator.getDataSetObserver());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("ContentValues", "Error: " + error.getMessage());
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
        }catch (Exception e){

        }
    }



    /**
     * The URL is get_post_all, then the user id, then "/post/all"; the spinner is shown here and
     * hidden in either callback.
     */
    private void makeJsonObjectRequest(String adid_user) {
        startAnim();
        String URL=ToolsUtil.get_post_all+adid_user+"/post/all";
        JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(Request.Method.GET,URL,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        JSONObject json = new JSONObject();
                        // Each element is parsed in its own try, so one bad element is skipped and
                        // the others still load; its catch also reinstalls the pull listener.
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
                        // Every reply sets a new layout manager and adapter, which keeps the
                        // post_all_adapter field pointing at the adapter on screen; this list has
                        // no empty-state text.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        post_all_adapter = new Post_all_Adapter(getContext(), data);
                        recyclerView.setAdapter(post_all_adapter);

                        stopAnim();
                        Refresh();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                stopAnim();

            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }




    /**
     * Loads the shared feed from get_all_post, which takes no user id. Parsing matches the user
     * feed, but a failed element here is only logged and does not reinstall the pull listener.
     */
    private void makeJsonObject_Request() {
        startAnim();
        String URL = ToolsUtil.get_all_post;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, URL,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        JSONObject json = new JSONObject();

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
                                        id, category_id, title, details, image, city_name, job_type, date, category_name, job_type_name, address, company_image));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The list is rebound to a new adapter over data, so a pull can notify
                        // this field's adapter about the clear.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        post_all_adapter = new Post_all_Adapter(getContext(), data);
                        recyclerView.setAdapter(post_all_adapter);
                        stopAnim();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On an error only the spinner is hidden, and the list keeps whatever it showed
                // before.
                VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                stopAnim();

            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending callback and message on this handler, not just one
        // runnable.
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
     * Each call installs a new listener object on the refresh layout; the user-feed reply and its
     * failed elements call it again.
     */
    private void Refresh(){
        mSwipyRefresh.setOnRefreshListener(
                new SwipyRefreshLayout.OnRefreshListener() {
                    Post_all_Adapter post_all_adapter=new Post_all_Adapter(getContext(),data);
                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        // Only a non-empty list is cleared and announced. After clear the size is
                        // 0, so a list of 5 items ends with notifyItemRemoved(0) and then a full
                        // refresh.
                        if (data.size()>=1) {
                            data.clear();
                            startAnim();
                            // The list's own adapter is told; this listener's adapter is not attached yet.
                            HomeFragment.this.post_all_adapter.notifyItemRemoved(data.size());
                            HomeFragment.this.post_all_adapter.notifyDataSetChanged();
                        }

                        onRefresh();
                    }
                    public void onRefresh(){

                        // The reload waits 2000 ms on the fragment's handler, and a pending wait
                        // is dropped by onDestroyView.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // With no connection a toast is shown and the list is rebound to
                                // this listener's adapter over the same, possibly cleared, data;
                                // the reload below is still attempted.
                                if (!ToolsUtil.isNetworkConnected(getContext())){
                                    Toast.makeText(getContext(),"لا يوجد اتصال بالإنترنت",Toast.LENGTH_SHORT).show();
                                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                                    post_all_adapter = new Post_all_Adapter(getContext(), data);
                                    recyclerView.setAdapter(post_all_adapter);
                                    post_all_adapter.notifyDataSetChanged();
                                }
                                mSwipyRefresh.setRefreshing(false);
                                // The same stored int picks the reload source as in onCreateView;
                                // the slider is not reloaded and its items stay.
                                if (TokenS == 1) {
                                    makeJsonObject_Request();
                                } else if (TokenS == 2) {
                                    makeJsonObjectRequest(UserID);
                                }
                                startAnim();
                            }
                        }, 2000);
                    }
                }
        );
    }
}
