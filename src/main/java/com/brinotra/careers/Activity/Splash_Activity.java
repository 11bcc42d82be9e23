/*
 * Shows the splash layout for two seconds on a background thread, then opens MainActivity in a
 * fresh task when the stored login flag equals 1, or the login activity otherwise.
 */
package com.brinotra.careers.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.brinotra.careers.Models.AppPreferences;
import com.brinotra.careers.R;

public class Splash_Activity extends AppCompatActivity {
    int Token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Token = AppPreferences.getInt(getApplicationContext(), "Token");


        Log.d("TokenTokenToken", Token + "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wait runs off the UI thread so the splash stays drawn; an interrupt
                    // skips navigation entirely and only prints the stack trace.
                    Thread.sleep(2000);
                    if (Token == 1) {
                        Intent intent = new Intent(Splash_Activity.this, MainActivity.class);
                        // Clearing the task drops the splash from the back stack, so Back from the
                        // main screen does not return to it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(Splash_Activity.this, Login_Activity.class));
                        finish();
                    }
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
        }).start();

    }
}
