/*
 * Shows the categories for the saved user, lets them pick some, and posts the picks to the server.
 * onCreateView wires the views, starts the fetch in makeJsonObjectRequest and sets the
 * pull-to-refresh listener. The fetch appends rows to the shared data list and binds a
 * Categories_Home_Adapter, and the save button reads that adapter's selection map to call
 * Select_labels. A pull clears the list, waits two seconds and fetches again; when there is no
 * network it first shows the same list in a two-column grid. The list, the adapter and the loading
 * indicator are fields that all these callbacks share.
 */
package com.brinotra.careers.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.brinotra.careers.Activity.MainActivity;
import com.brinotra.careers.Adapter.Categories_Adapter;
import com.brinotra.careers.Adapter.Categories_Home_Adapter;
import com.brinotra.careers.Models.AppPreferences;
import com.brinotra.careers.Models.ItemClass_categories;
import com.brinotra.careers.R;
import com.brinotra.careers.app.AppController;
import com.brinotra.careers.util.ToolsUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesFragment extends Fragment {

    /**
     * Set by each successful fetch and replaced by the next one. It stays null until the first
     * fetch succeeds, which the save button checks.
     */
    Categories_Home_Adapter categories_adapter;
    /**
     * Shared by every fetch, pull and adapter here. Fetches only append to it, and only a pull
     * clears it.
     */
    ArrayList<ItemClass_categories> data;

    SwipyRefreshLayout mSwipyRefresh;
    TextView textVie;
    RecyclerView recyclerView;
    Button btn_sev;

    ProgressDialog pDialog;

    String UserID ;

    /**
     * Passed to Categories_Home_Adapter on every fetch and never changed in this class.
     */
    String categore ="1" ;
    AVLoadingIndicatorView avi;
    // Runs the delayed reload of a pull; onDestroyView drops it with the views it would touch.
    Handler handler = new Handler();

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_categories, container, false);

        // This blocking dialog is shown only while the save request is pending.
        pDialog = new ProgressDialog(getContext());

        pDialog.setMessage("إنتظر قليلا...");
        pDialog.setCancelable(false);
        // The stored user id is read once per view creation and used in both the fetch URL and the
        // save request.
        UserID= AppPreferences.getString(getContext(),"UserID");
        // The title view is looked up in the hosting activity, not in this fragment's layout, so
        // it must already be in the activity's view hierarchy.
        textVie=(TextView)getActivity().findViewById(R.id.textTool);

        recyclerView=(RecyclerView) rootView.findViewById(R.id.recyclerView_Categories);
        avi =(AVLoadingIndicatorView) rootView.findViewById(R.id.avi_Categories);
        mSwipyRefresh =(SwipyRefreshLayout) rootView.findViewById(R.id.swipyre_Categories);
        btn_sev =(Button) rootView.findViewById(R.id.btn_sev);
        data=new ArrayList<>();
        final Bundle bundle = this.getArguments();
        // If arguments exist but lack NameTool, getString returns null and the title shows empty.
        if (bundle != null) {
            textVie.setText(bundle.getString("NameTool"));
        } else {
            textVie.setText("Yalla Go");
        }
        btn_sev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String valuez = "";
                // Nothing is selected until the category list has loaded.
                Set set1 = categories_adapter == null ? new HashSet() : categories_adapter.getHashMap().keySet();
                int i = 0;
                // The request fires only when the loop reaches the last key, so it is sent once
                // per tap and never for an empty set. It sends the string form of the whole key
                // set, so two keys 3 and 7 become "[3, 7]", in the map's iteration order.
                for (Object set:set1) {
                    if (i < set1.size()-1)
                    {  valuez+=set + ", "; }
                    else
                    {
                        Log.e("sssssssssss",""+set1);
                        if (set1!=null){
                            Select_labels(""+set1,UserID);
                            Log.e("vvvvvvvvv",""+set1+"\n"+UserID);
                        }
                    }
                    i++;
                    Log.e("valuevaluevalue",""+set1);
                }

            }
        });



        // The fetch and the listener are both set up here, so a pull works even while the first
        // fetch is still pending.
        makeJsonObjectRequest();
        Refresh();
        return rootView;
    }


    /// posts the selected categories for the user

    private void Select_labels(final String categories , final String userId) {

        // Posts the category string and the member id as form fields. The dialog blocks input
        // until one of the two callbacks dismisses it.
        Log.e("device_tokeevice_token",categories+userId);
        try {
            showpDialog();
            StringRequest postRequest = new StringRequest(Request.Method.POST, ToolsUtil.post_add_cstegory,
                    new Response.Listener<String>()
                    {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onResponse(String response) {
                            Log.e("responsesssvvv", "" + response);
                            hidepDialog();

                            try {
                                // An empty body is skipped, because new JSONObject throws on empty
                                // text.
                                if(!response.isEmpty()) {
                                    JSONObject obj = new JSONObject(response);
                                    Log.e("datadatadata",""+obj);
                                    String Msg = obj.getString("message");
                                    // Only a "Done" message counts as success: it restarts
                                    // MainActivity in a new task and clears the old one. Any other
                                    // message leaves the screen as it is.
                                    if (Msg.equals("Done")){
                                        Intent intent=new Intent(getContext(),MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                    Log.e("rezxxxxxxxxxx :", obj.toString());



                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {@Override
                    public void onErrorResponse(VolleyError error) {

                        hidepDialog();
                        NetworkResponse networkResponse = error.networkResponse;
                        // Only server errors that carry a body are decoded, using the charset from
                        // the headers or utf-8 by default. Other failures only close the dialog.
                        if (error instanceof ServerError && networkResponse != null) {
                            try {
                                String res = new String(networkResponse.data,
                                        HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                                // Now you can use any deserializer to make sense of data
                                JSONObject obj = new JSONObject(res);
                            }
                            catch(UnsupportedEncodingException e1){
                                // Couldn't properly decode data to string
                                e1.printStackTrace();
                            }
                            catch
                                    (JSONException e2){
                                // returned data is not JSONObject?
                                e2.printStackTrace();
                            }
                        }

                    }
                    }
            ) {
                @Override
                protected Map<String,String> getParams() {
                    // Appending "" turns a null value into the text "null" instead of throwing.
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("category",categories+"");
                    params.put("member_id",userId+"");
                    return params;
                }
            };

            // Any exception thrown while building or queuing the request is caught here and
            // dropped.
            AppController.getInstance().addToRequestQueue(postRequest);
        }catch (Exception e){

        }
    }

    private void makeJsonObjectRequest() {
        // The URL is the categories base, then the user id, then "/category"; for id 12 it ends in
        // "12/category". Rows are appended, not replacing old ones, so only a pull, which clears
        // first, avoids duplicates.
        startAnim();
        JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.GET,
                ToolsUtil.get_categories_user +UserID+"/category", null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        JSONObject data_pram = new JSONObject();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                // Each element needs id, name_ar and status. A bad element is
                                // skipped and the remaining ones still load.
                                JSONObject categories_Obj = (JSONObject) response.get(i);
                                int idc=categories_Obj.getInt("id");
                                String namec=categories_Obj.getString("name_ar");
                                int status =categories_Obj.getInt("status");

                                data.add(new ItemClass_categories(idc,namec,status));
                            } catch (JSONException e) {
                                // Calling Refresh here only replaces the pull listener with a new
                                // one over the same list.
                                Refresh();
                                e.printStackTrace();
                            }
                        }

                        // Each successful fetch binds a new adapter, so the save button no longer
                        // reads selections held by the previous one.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        categories_adapter =new Categories_Home_Adapter(getContext(),data,categore);
                        recyclerView.setAdapter(categories_adapter);
                        stopAnim();
                        // Setting the listener again builds a new offline grid adapter over the
                        // current list.
                        Refresh();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner stops and the list keeps whatever it held; a pull is the
                // only way to retry.
                VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                stopAnim();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    void startAnim(){
        avi.show();
    }

    void stopAnim(){
        avi.hide();
    }
    /**
     * Each call replaces the previous pull listener rather than adding a second one.
     */
    private void Refresh() {
        mSwipyRefresh.setOnRefreshListener(
                new SwipyRefreshLayout.OnRefreshListener() {

                    // Inside this listener this field hides the fragment's field of the same name,
                    // so the offline branch in run() binds this grid adapter.
                    Categories_Adapter  categories_adapter =new Categories_Adapter(getContext(),data);

                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {

                        // Notifications are skipped when nothing is shown. After clear,
                        // data.size() is 0, so position 0 is reported removed before the full
                        // change notice.
                        if (data.size() >= 1) {
                            data.clear();
                            // The list's own adapter is told; this listener's grid adapter is not attached yet.
                            CategoriesFragment.this.categories_adapter.notifyItemRemoved(data.size());
                            CategoriesFragment.this.categories_adapter.notifyDataSetChanged();
                        }
                        onRefresh();
                    }

                    public void onRefresh() {
                        // The reload starts 2000 ms after the pull.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This method performs the actual data-refresh operation.
                                // The method calls setRefreshing(false) when it's finished.
                                if (!ToolsUtil.isNetworkConnected(getContext())) {
                                    // With no network the grid shows the current list, which is
                                    // empty after a pull, and the fetch below is still sent.
                                    Toast.makeText(getContext(), "لا يوجد اتصال بالإنترنت", Toast.LENGTH_SHORT).show();
                                    // This linear manager is replaced two lines later by a
                                    // two-column grid, so the grid is what shows.
                                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                                    categories_adapter =new Categories_Adapter(getContext(),data);
                                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
                                    recyclerView.setAdapter(categories_adapter);
                                    categories_adapter.notifyDataSetChanged();
                                }
                                mSwipyRefresh.setRefreshing(false);
                                // The reload appends into the list that the pull just cleared.
                                makeJsonObjectRequest();
                                startAnim();

                            }
                        } , 2000);
                    }
                }
        );
    }


    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * The guards mean a repeated show or dismiss call changes nothing.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
