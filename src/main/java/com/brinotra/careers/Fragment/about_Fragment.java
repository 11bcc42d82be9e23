/*
 * Shows the about page. It sets the toolbar title from the NameTool argument, then fetches one
 * JSON object with Volley and renders its body string as HTML in the WebView.
 */
package com.brinotra.careers.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brinotra.careers.R;
import com.brinotra.careers.app.AppController;
import com.brinotra.careers.util.ToolsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class about_Fragment extends Fragment {
    WebView web_about;
    TextView textVie;

    public about_Fragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_about,container,false);
        textVie=(TextView)getActivity().findViewById(R.id.textTool);
        Bundle bundle = getArguments();
        // Without arguments the toolbar title stays as the previous screen left it.
        if (bundle != null) {
            textVie.setText(bundle.getString("NameTool"));
        }
        web_about=(WebView)view.findViewById(R.id.web_about);
        makeJson_ObjectRequest();
        return view;
    }


    private void makeJson_ObjectRequest() {
        // Any exception while building or queuing the request is dropped, and the page stays
        // blank.
        try
        {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, ToolsUtil.URL_get_about,
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // The reply must carry a string under body; if that key is
                                // missing, the exception is only printed and the WebView stays
                                // empty.
                                String body = response.getString("body");
                                Log.e("responseresponse" ,""+response);
                                // A null base URL loads the HTML as given, with its type and UTF-8
                                // encoding stated explicitly rather than guessed.
                                web_about.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        }catch (Exception e){

        }
    }
}
