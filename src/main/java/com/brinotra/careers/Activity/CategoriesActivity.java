/*
 * Lets a user pick job categories and submit them for their account. On creation it asks the
 * server whether the stored UserID already has categories; a "1" reply records that in preferences
 * and jumps straight to MainActivity with the task cleared. At the same time it fetches the
 * category list, fills data and builds the adapter, which owns the selection map that the Next
 * button reads. Pressing Next posts the selected keys with the UserID, and a "Done" reply opens
 * MainActivity. The AVLoadingIndicatorView covers the list load, while the blocking ProgressDialog
 * covers the submission.
 */
package com.brinotra.careers.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import com.brinotra.careers.Adapter.Categories_Home_Adapter;
import com.brinotra.careers.Models.AppPreferences;
import com.brinotra.careers.Models.ItemClass_categories;
import com.brinotra.careers.R;
import com.brinotra.careers.app.AppController;
import com.brinotra.careers.util.ToolsUtil;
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

public class CategoriesActivity extends AppCompatActivity {
    AVLoadingIndicatorView avi;
    Categories_Home_Adapter categories_adapter;
    String categorysss;
    int check_category;
    /**
     * Category rows parsed from the list response. The adapter is built over this same list, so
     * the list is filled before the adapter exists.
     */
    ArrayList<ItemClass_categories> data;
    private ProgressDialog pDialog;
    RecyclerView recyclerView;
    TextView text_next;
    /**
     * Passed unchanged to the adapter's constructor as its third argument.
     */
    String categore = "0";
    /**
     * Read from preferences in onCreate and sent as member_id by both POST requests.
     */
    String UserID = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        this.data = new ArrayList<>();
        this.pDialog = new ProgressDialog(this);
        this.pDialog.setMessage("إنتظر قليلا...");
        // The user can't dismiss the dialog, so only hidepDialog closes it; both listeners of
        // Select_labels call hidepDialog first.
        this.pDialog.setCancelable(false);
        this.UserID = AppPreferences.getString(getApplicationContext(), "UserID");
        // Sent before the views are looked up. This works because Volley delivers the reply later
        // on the main thread, after onCreate has finished.
        check_category(this.UserID);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView_Categories);
        this.avi = (AVLoadingIndicatorView) findViewById(R.id.avi_Categories);
        this.text_next = (TextView) findViewById(R.id.text_next);
        this.text_next.setOnClickListener(new View.OnClickListener() {
            // Sends the selected category keys once the last one is reached; warns when none is selected.
            @Override
            public void onClick(View v) {
                // categories_adapter is assigned only after the category list has loaded; until then
                // nothing is selected.
                Set<String> keys = CategoriesActivity.this.categories_adapter == null ? new HashSet<String>() : CategoriesActivity.this.categories_adapter.getHashMap().keySet();
                int i = 0;
                int selected = 0;
                // With n keys, only the last pass (i == n - 1) submits. For keys {3, 7}, pass 0
                // takes the first branch and pass 1 calls Select_labels once with the whole set's
                // string form, not just the last key.
                for (String value : keys) {
                    if (i < keys.size() - 1) {
                        String str = value + ", ";
                    } else {
                        Log.e("sssssssssss", "" + keys);
                        if (keys != null) {
                            CategoriesActivity.this.Select_labels("" + keys, CategoriesActivity.this.UserID);
                            Log.e("vvvvvvvvv", keys + "\n" + CategoriesActivity.this.UserID);
                        }
                    }
                    i++;
                    Log.e("valuevaluevalue", "" + keys);
                    // Any pass through the loop marks a selection, so the toast below shows only
                    // when the key set is empty.
                    selected = 1;
                }
                if (selected == 0) {
                    Toast.makeText(CategoriesActivity.this, "اختار التصنيف", Toast.LENGTH_SHORT).show();
                    Log.e("sssssssssss", "" + selected);
                }
            }
        });
        // Started after the click listener is set. Until its reply arrives, Next finds no adapter
        // and shows the warning toast.
        makeJsonObjectRequest();
    }

    /**
     * Loads every category with a GET to ToolsUtil.get_categories and shows the indicator while
     * waiting. On success it sets up the list, keeping the server's order.
     */
    private void makeJsonObjectRequest() {
        startAnim();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, ToolsUtil.get_categories, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("ttttttttt", "" + response);
                // Each element is parsed on its own, so an entry missing "id" or "name" is logged
                // and skipped while the rest still load. For three entries with the second one
                // bad, data gets two rows.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = (JSONObject) response.get(i);
                        int id = jsonObject.getInt("id");
                        String name = jsonObject.getString("name");
                        CategoriesActivity.this.data.add(new ItemClass_categories(id, name));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The adapter is made only after the whole array is parsed; from this point the
                // Next button can read selections.
                CategoriesActivity.this.recyclerView.setLayoutManager(new LinearLayoutManager(CategoriesActivity.this, LinearLayoutManager.VERTICAL, false));
                CategoriesActivity.this.categories_adapter = new Categories_Home_Adapter(CategoriesActivity.this, CategoriesActivity.this.data, CategoriesActivity.this.categore);
                CategoriesActivity.this.recyclerView.setAdapter(CategoriesActivity.this.categories_adapter);
                CategoriesActivity.this.stopAnim();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                // On failure the indicator is hidden but no adapter is set, so the list stays
                // empty and Next keeps warning.
                CategoriesActivity.this.stopAnim();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Posts the chosen categories as form fields "category" and "member_id" to
     * ToolsUtil.post_add_cstegory. The blocking dialog stays up until either listener runs.
     */
    private void Select_labels(final String category, final String member_id) {
        Log.e("device_tokeevice_token", category + member_id);
        try {
            showpDialog();
            // The form fields come from getParams below.
            StringRequest jsonObjReq = new StringRequest(Request.Method.POST, ToolsUtil.post_add_cstegory, new Response.Listener<String>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(String response) {
                    Log.e("responsesssvvv", "" + response);
                    CategoriesActivity.this.hidepDialog();
                    try {
                        // An empty body is ignored. The dialog is already hidden, so the user
                        // stays on this screen and can press Next again.
                        if (!response.isEmpty()) {
                            JSONObject jObj = new JSONObject(response);
                            Log.e("datadatadata", "" + jObj);
                            // getString throws JSONException when "message" is absent, and the
                            // catch below logs it. Any value other than "Done" leaves the user
                            // here.
                            if (jObj.getString("message").equals("Done")) {
                                Intent intent = new Intent(CategoriesActivity.this, MainActivity.class);
                                // Back from MainActivity cannot return here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                CategoriesActivity.this.startActivity(intent);
                            }
                            Log.e("rezxxxxxxxxxx :", jObj.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Hiding comes first so the non-cancelable dialog can't stay up after a failed
                    // send.
                    CategoriesActivity.this.hidepDialog();
                    NetworkResponse response = volleyError.networkResponse;
                    if (volleyError instanceof ServerError && response != null) {
                        try {
                            String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                            new JSONObject(res);
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Concatenating with "" turns a null value into the text "null" instead of
                    // leaving the field out.
                    params.put("category", "" + category);
                    params.put("member_id", "" + member_id);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
        }
    }

    void startAnim() {
        this.avi.show();
    }

    void stopAnim() {
        this.avi.hide();
    }

    /**
     * The isShowing checks here and in hidepDialog make repeated show or hide calls harmless.
     */
    private void showpDialog() {
        if (!this.pDialog.isShowing()) {
            this.pDialog.show();
        }
    }

    private void hidepDialog() {
        if (this.pDialog.isShowing()) {
            this.pDialog.dismiss();
        }
    }

    /**
     * Asks the server, by a POST of member_id to ToolsUtil.post_check_category, whether this user
     * already has categories. No dialog is shown for this check.
     */
    private void check_category(final String id) {
        try {
            StringRequest jsonObjReq = new StringRequest(Request.Method.POST, ToolsUtil.post_check_category, new Response.Listener<String>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(String response) {
                    Log.e("responsesss", "" + response);
                    try {
                        JSONObject jObj = new JSONObject(response);
                        Log.e("datasdatas", "" + jObj);
                        String msg = jObj.getString("message");
                        // "0" clears the stored check_category flag and leaves the user here to
                        // choose. "1" stores 1 and moves to MainActivity. Any other value changes
                        // nothing.
                        if (msg.equals("0")) {
                            AppPreferences.delete(CategoriesActivity.this.getApplicationContext(), "check_category");
                        } else if (msg.equals("1")) {
                            AppPreferences.saveInt(CategoriesActivity.this.getApplicationContext(), "check_category", 1);
                            Intent intent = new Intent(CategoriesActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            CategoriesActivity.this.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed check shows nothing and leaves the screen usable for picking
                    // categories.
                    NetworkResponse response = volleyError.networkResponse;
                    if (volleyError instanceof ServerError && response != null) {
                        try {
                            String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                            new JSONObject(res);
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("member_id", id);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
        }
    }
}
