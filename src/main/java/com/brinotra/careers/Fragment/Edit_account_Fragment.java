/*
 * Shows the saved profile and lets the user edit and resubmit it. onCreateView fills the read-only
 * text views and the edit fields from AppPreferences. One button switches to the edit panel; the
 * other switches back and, if all three fields are filled, calls updetUser. updetUser posts the
 * fields with the stored user id. If the server returns an error message, it clears the rejected
 * field and shows a toast; if it returns a user object, it writes the new values back to
 * AppPreferences and restarts MainActivity in a new task. A non-cancelable progress dialog covers
 * the screen while the request is pending.
 */
package com.brinotra.careers.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.brinotra.careers.Activity.MainActivity;
import com.brinotra.careers.Adapter.Categories_Home_Adapter;
import com.brinotra.careers.Models.AppPreferences;
import com.brinotra.careers.Models.ItemClass_categories;
import com.brinotra.careers.R;
import com.brinotra.careers.app.AppController;
import com.brinotra.careers.util.ToolsUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Edit_account_Fragment extends Fragment {

    Categories_Home_Adapter categories_adapter;
    ArrayList<ItemClass_categories> data;
    LinearLayout liner;

    SwipyRefreshLayout mSwipyRefresh;
    TextView textVie;
    RecyclerView recyclerView;
    Button btn_sev;

    ProgressDialog pDialog;

    String UserID ;


    AVLoadingIndicatorView avi;


    TextView text_name_pro,text_name_email,text_name_phone;
    LinearLayout ly_info,ly_edit_info;
    Button btn_edit_info,btn_edet_profil;
    EditText edit_name_pro,edit_name_email,edit_name_phone;
    /**
     * Copies of the stored profile, read once in onCreateView. They fill both the shown text and
     * the edit fields.
     */
    String fName,email,mobile;


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_edit_account, container, false);


        // The title view is looked up in the hosting activity, not in this fragment's layout, so
        // it must already be in the activity's view hierarchy.
        textVie=(TextView)getActivity().findViewById(R.id.textTool);

        recyclerView=(RecyclerView) rootView.findViewById(R.id.recyclerView_Categories);
        avi =(AVLoadingIndicatorView) rootView.findViewById(R.id.avi_Categories);
        mSwipyRefresh =(SwipyRefreshLayout) rootView.findViewById(R.id.swipyre_Categories);
        data=new ArrayList<>();

        final Bundle bundle = this.getArguments();
        // If arguments exist but lack NameTool, getString returns null and the title shows empty.
        if (bundle != null) {
            textVie.setText(bundle.getString("NameTool"));
        } else {
            textVie.setText("Yalla Go");
        }
        // The success path of updetUser rewrites these keys, so reopening this screen after a save
        // shows the new values.
        UserID = AppPreferences.getString(getContext(),"UserID");
        fName = AppPreferences.getString(getContext(),"fName");
        email = AppPreferences.getString(getContext(),"email");
        mobile = AppPreferences.getString(getContext(),"mobile");
        // The dialog cannot be dismissed by the user; only hidepDialog in the request callbacks
        // closes it.
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("إنتظر قليلا...");
        pDialog.setCancelable(false);
        text_name_pro = (TextView) rootView.findViewById(R.id.text_name);
        text_name_phone = (TextView) rootView.findViewById(R.id.text_name_phone);
        text_name_email = (TextView) rootView.findViewById(R.id.text_name_email);

        ly_info =(LinearLayout)rootView.findViewById(R.id.ly_info);
        ly_edit_info =(LinearLayout)rootView.findViewById(R.id.ly_edit_info);
        liner =(LinearLayout)rootView.findViewById(R.id.liner);

        edit_name_pro=(EditText) rootView.findViewById(R.id.edit_name_pro);
        edit_name_email=(EditText) rootView.findViewById(R.id.edit_name_email);
        edit_name_phone=(EditText) rootView.findViewById(R.id.edit_name_phone);


        btn_edit_info=(Button) rootView.findViewById(R.id.btn_edit_info);
        btn_edet_profil=(Button) rootView.findViewById(R.id.btn_edet_profil);
        btn_sev=(Button) rootView.findViewById(R.id.btn_sev);

        // Text views and edit fields start with the same values, so saving without changes resends
        // the stored profile.
        text_name_pro.setText(fName);
        text_name_email.setText(email);
        text_name_phone.setText(mobile);

        edit_name_pro.setText(fName);
        edit_name_email.setText(email);
        edit_name_phone.setText(mobile);

        // The edit panel replaces both the info panel and the liner section.
        btn_edet_profil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ly_info.setVisibility(View.GONE);
                liner.setVisibility(View.GONE);
                ly_edit_info.setVisibility(View.VISIBLE);
            }
        });

        btn_edit_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panels switch back before the fields are checked. An empty field therefore
                // shows a toast with the info panel already visible and the stored values
                // unchanged.
                ly_info.setVisibility(View.VISIBLE);
                ly_edit_info.setVisibility(View.GONE);
                liner.setVisibility(View.VISIBLE);

                String NameEmail =edit_name_email.getText().toString();
                String  NmaeFull =edit_name_pro.getText().toString();
                String  NmaePhone =edit_name_phone.getText().toString();

                // All three fields must be non-empty before anything is sent; for example, a blank
                // phone field sends no request.
                if (!NmaeFull.isEmpty() && !NameEmail.isEmpty() && !NmaePhone.isEmpty()){
                    updetUser(NmaeFull,NameEmail,NmaePhone,UserID);
                }else {

                    Toast.makeText(getContext(), "أدخل جميع الحقول", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }


    /**
     * Posts the edited fields with the member id. The server replies either with a message object
     * naming a rejected value or with the updated user.
     */
    private void updetUser(final String fullname, final String email , final String mobile , final String userId) {

        Log.e("RegisterNewUser",fullname+email+mobile+userId);
        try {
            showpDialog();
            // The dialog stays up until one of the request callbacks calls hidepDialog.
            StringRequest postRequest = new StringRequest(Request.Method.POST, ToolsUtil.post_update,
                    new Response.Listener<String>()
                    {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onResponse(String response) {
                            // the body may carry the password and access token, so only its length is logged
                            Log.e("responsesss", "" + response.length());
                            hidepDialog();

                            try {
                                    // An empty or non-JSON body throws JSONException here. It is
                                    // only printed, and the form stays as it is.
                                    JSONObject obj = new JSONObject(response);
                                    Log.e("datasdatas",""+obj.length());
                                // A message key marks a rejection. Three known texts are handled,
                                // and any other message is ignored without a toast.
                                if (obj.has("message"))
                                 {
                                    String message=obj.getString("message");
                                    // A rejected email or mobile clears that edit field so it can
                                    // be retyped; an existing email leaves the field as typed.
                                    if (message.equals("please check your Email Address")) {
                                        edit_name_email.setText("");
                                        Toast.makeText(getContext(), "  يرجى إدخال بريد الإلكتروني صحيح ", Toast.LENGTH_SHORT).show();

                                    }
                                    else if (message.equals("please Enter Valid Mobile")) {
                                        edit_name_phone.setText("");
                                        Toast.makeText(getContext(), "يرجى إدخال رقم جوال صحيح ", Toast.LENGTH_SHORT).show();
                                    }else if (message.equals("Email is Exist")) {
                                        Toast.makeText(getContext(), "البريد الإلكتروني "+" "+"موجود", Toast.LENGTH_SHORT).show();
                                    }
                                }
                               else if(!response.isEmpty()) {


                                    Log.e("rezxxxxxxxxxx :", "" + obj.length());
                                    // Each getString throws if its key is missing, which jumps to
                                    // the catch before anything is saved. For example, a user
                                    // object without image saves nothing and stays on this screen.
                                    String id = obj.getString("id");
                                    String fullname = obj.getString("fullname");
                                    String email = obj.getString("email");
                                    String username = obj.getString("username");
                                    String password = obj.getString("password");
                                    String mobile = obj.getString("mobile");
                                    String access_token = obj.getString("access_token");
                                    String credit = obj.getString("image");
                                    String active = obj.getString("active");
                                    String activationcode = obj.getString("date");

                                    ////save user data
                                    AppPreferences.saveString(getContext(), "UserID", id);
                                    // fName is stored from the server's username, the key the
                                    // full-name field was sent under, so the edited name comes
                                    // back as it was sent. Only the id, name, email and mobile are
                                    // kept.
                                    AppPreferences.saveString(getContext(), "fName",username);
                                    AppPreferences.saveString(getContext(), "email",email);
                                    AppPreferences.saveString(getContext(), "mobile",mobile);
                                    //// start activity main
                                    Toast.makeText(getContext(), "تم حفظ التعديل", Toast.LENGTH_SHORT).show();
                                    // CLEAR_TASK with NEW_TASK drops the current task's back
                                    // stack, and finish also closes the hosting activity.
                                    Intent intent =new Intent(getContext(), MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    getActivity().finish();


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
                    Map<String,String> params = new HashMap<String, String>();
                    // The typed full name is sent under the username key, which is the key the
                    // success path reads back.
                    params.put("username",fullname);
                    params.put("email",email);
                    params.put("mobile",mobile);
                    // The update targets the account whose UserID is stored on this device.
                    params.put("member_id",userId);
                    return params;
                }
            };

            // Any exception thrown while building or queuing the request is caught here and
            // dropped.
            AppController.getInstance().addToRequestQueue(postRequest);
        }catch (Exception e){

        }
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
