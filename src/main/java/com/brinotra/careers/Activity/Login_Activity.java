/*
 * Sends the typed email and password as a form POST through the shared Volley queue. A progress
 * dialog covers the whole request and both callbacks dismiss it first. A reply is either a
 * rejection, marked by a "message" key, or a member object whose fields are copied into
 * AppPreferences. Only when all four fields have been read and saved are the Token flags written
 * and the task replaced. The skip path writes only TokenS and makes no request.
 */
package com.brinotra.careers.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brinotra.careers.Models.AppPreferences;
import com.brinotra.careers.R;
import com.brinotra.careers.app.AppController;
import com.brinotra.careers.util.ToolsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a member in and stores the session that the other screens read (Token 1, TokenS 2,
 * UserID, fName, email, mobile), then opens CategoriesActivity. Skip browses as a guest
 * (TokenS 1).
 */
public class Login_Activity extends AppCompatActivity {
    EditText edit_email, edit_password;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Not cancelable, so back can't hide it while the request is pending; only the two
        // callbacks close it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("إنتظر قليلا...");
        pDialog.setCancelable(false);
        edit_email = (EditText) findViewById(R.id.edit_email);
        edit_password = (EditText) findViewById(R.id.edit_password);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = edit_email.getText().toString();
                String password = edit_password.getText().toString();
                // Only emptiness is checked, so whitespace passes and is sent as typed. With
                // either field empty, no request is made and only the toast shows.
                if (!email.isEmpty() && !password.isEmpty()) {
                    login(email, password);
                } else {
                    Toast.makeText(Login_Activity.this, "أدخل جميع الحقول", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.text_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only TokenS is written. Token stays unset (reads 0) and no UserID exists, and
                // that combination is the guest state.
                AppPreferences.saveInt(getApplicationContext(), "TokenS", 1);
                Intent intent = new Intent(Login_Activity.this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK drops the sign-in screen from the back stack, so back
                // from the next screen can't return to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private void login(final String email, final String password) {
        pDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, ToolsUtil.post_login,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a body that fails to parse and lands in the
                        // catch still leaves the dialog closed.
                        pDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Checked before any field is read, so a rejected sign-in stores
                            // nothing at all.
                            if (obj.has("message")) {
                                Toast.makeText(Login_Activity.this, "البريد الإلكتروني أو كلمة المرور غير صحيحة", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // getString throws if a key is absent. The saves run in order, so a
                            // reply without "mobile" leaves UserID, fName and email stored, with
                            // Token unset and no screen opened.
                            AppPreferences.saveString(getApplicationContext(), "UserID", obj.getString("id"));
                            AppPreferences.saveString(getApplicationContext(), "fName", obj.getString("username"));
                            AppPreferences.saveString(getApplicationContext(), "email", obj.getString("email"));
                            AppPreferences.saveString(getApplicationContext(), "mobile", obj.getString("mobile"));
                            AppPreferences.saveInt(getApplicationContext(), "Token", 1);
                            AppPreferences.saveInt(getApplicationContext(), "TokenS", 2);
                            Intent intent = new Intent(Login_Activity.this, CategoriesActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(Login_Activity.this, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            // Volley calls this to build the form body; the values are the final parameters
            // captured when the button was clicked.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };
        // Volley delivers both callbacks on the main thread, which is why they may show toasts and
        // start activities directly.
        AppController.getInstance().addToRequestQueue(postRequest);
    }
}
