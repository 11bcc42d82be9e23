/*
 * Runs the main screen: a right-side drawer menu whose entries swap fragments in one content
 * container, under a header filled from stored user values. onCreate reads the login flag and
 * profile strings from AppPreferences, builds the menu list, and wires the menu button and the
 * list clicks. Each screen method builds a fragment with a "NameTool" argument and replaces
 * whatever sits in R.id.context_fr. Only the home screen is committed without a back stack entry,
 * so Back unwinds the other screens. LogOut clears the stored values, restarts at the login
 * activity in a fresh task, then drops the Firebase messaging token and any Facebook session.
 */
package com.brinotra.careers.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotra.careers.Adapter.MenuAdapter;
import com.brinotra.careers.Fragment.CategoriesFragment;
import com.brinotra.careers.Fragment.Edit_account_Fragment;
import com.brinotra.careers.Fragment.FavoriteFragment;
import com.brinotra.careers.Fragment.HomeFragment;
import com.brinotra.careers.Fragment.about_Fragment;
import com.brinotra.careers.Fragment.callFragment;
import com.brinotra.careers.Models.AppPreferences;
import com.brinotra.careers.Models.ItemMenuClass;
import com.brinotra.careers.R;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    View view;
    /**
     * These hold the screen and transaction from the latest switch; every screen method overwrites
     * all three, so they never refer to an earlier screen.
     */
    Fragment fragment;
    FragmentManager manager;
    FragmentTransaction transaction;

    ImageView imgMenu;
    DrawerLayout drawerLayout;

    /**
     * Entry order is the contract with the click handler below: list position 0 to 6 selects the
     * matching case, so reordering or inserting entries means changing the switch as well.
     */
    ArrayList<ItemMenuClass> drawerlist = new ArrayList<ItemMenuClass>();
    /**
     * Only the value 1 counts as logged in; any other stored value shows the logged-out menu
     * label.
     */
    int Token;
    String UserID, fName, email,mobile;
    ImageView user_img;
    TextView tex_name_user, tex_email,tex_mobil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Token = AppPreferences.getInt(getApplicationContext(), "Token");
        UserID = AppPreferences.getString(getApplicationContext(), "UserID");
        fName = AppPreferences.getString(getApplicationContext(), "fName");
        email = AppPreferences.getString(getApplicationContext(), "email");
        mobile = AppPreferences.getString(getApplicationContext(), "mobile");

        tex_name_user = (TextView) findViewById(R.id.tex_name_user);
        tex_email = (TextView) findViewById(R.id.tex_email);
        tex_mobil = (TextView) findViewById(R.id.tex_mobil);

        tex_name_user.setText(fName);
        tex_email.setText(email);
        tex_mobil.setText(mobile);

        imgMenu = (ImageView) findViewById(R.id.imgMenu);

        drawerlist.add(new ItemMenuClass(R.drawable.ic_home, "الرئيسية"));
        drawerlist.add(new ItemMenuClass(R.drawable.ic_categories, "التصنيفات"));
        drawerlist.add(new ItemMenuClass(R.drawable.ic_favorite, "المفضلة"));
        drawerlist.add(new ItemMenuClass(R.drawable.settings, "الإعدادات"));
        drawerlist.add(new ItemMenuClass(R.drawable.about_us, "عن التطبيق"));
        drawerlist.add(new ItemMenuClass(R.drawable.call_us, "اتصل بنا"));
        // Either label lands at position 6, and the click handler sends position 6 to LogOut in
        // both cases, which clears the stored values and opens the login screen.
        if (Token == 1) {
            drawerlist.add(new ItemMenuClass(R.drawable.ic_logn_out, "تسجيل الخروج"));

        } else {
            drawerlist.add(new ItemMenuClass(R.drawable.ic_logn_out, "تسجيل الدخول"));

        }

        drawerLayout = (DrawerLayout) findViewById(R.id.DrawerLayout);
        // The field view is still null here; none of the screen methods read their View argument.
        // A restored activity keeps the screen and back stack that its fragment manager restored.
        if (savedInstanceState == null) {
            Home_Fragment(view);
        }

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The drawer is opened from the right edge, so the layout's drawer view must use
                // right or end gravity; DrawerLayout throws when no drawer has that gravity.
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new MenuAdapter(getApplicationContext(), R.layout.row_menu_item, drawerlist));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // The drawer closes before the switch so the new screen is not left covered by the
                // menu.
                drawerLayout.closeDrawers();
                // Positions outside 0 to 6 match no case and do nothing.
                switch (position) {

                    case 0:
                        Home_Fragment(view);
                        break;
                    case 1:
                        Categories_Fragment(view);
                        break;
                    case 2:
                        Favorite_Fragment(view);
                        break;
                    case 3:
                        Edit_account_Fragment(view);
                        break;
                    case 4:
                        about_Fragment(view);
                        break;
                    case 5:
                        callFragment(view);
                        break;
                    case 6:
                        LogOut();
                        break;

                }
            }
        });
    }

    /**
     * Committed without addToBackStack, so the first screen shown at startup is the base that Back
     * returns to. For example, Home then Categories then Favorite: Back shows Categories, then
     * Home.
     */
    public void Home_Fragment(View view) {

        fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("NameTool", "Yalla Go");
        fragment.setArguments(bundle);
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();

        transaction.replace(R.id.context_fr, fragment);
        transaction.commit();
    }

    /**
     * Like the other menu screens, this replaces the container and records the step on the back
     * stack, so Back restores the screen that was shown before.
     */
    public void Favorite_Fragment(View view) {

        fragment = new FavoriteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("NameTool", "المفضلة");
        fragment.setArguments(bundle);
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();

        transaction.replace(R.id.context_fr, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void Categories_Fragment(View view) {

        fragment = new CategoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("NameTool", "التصنيفات");
        fragment.setArguments(bundle);
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();

        transaction.replace(R.id.context_fr, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    public void about_Fragment(View view) {

        fragment = new about_Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("NameTool", "عن التطبيق");
        fragment.setArguments(bundle);
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();

        transaction.replace(R.id.context_fr, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void callFragment(View view) {

        fragment = new callFragment();
        Bundle bundle = new Bundle();
        bundle.putString("NameTool", "اتصل بنا");
        fragment.setArguments(bundle);
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();

        transaction.replace(R.id.context_fr, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void Edit_account_Fragment(View view) {

        fragment = new Edit_account_Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("NameTool", "الاعدادات");
        fragment.setArguments(bundle);
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();

        transaction.replace(R.id.context_fr, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Deleting "Token" matters most: the splash reads it on the next launch and, without the value
     * 1, routes to the login screen.
     */
    public void LogOut() {

        AppPreferences.delete(getApplicationContext(), "UserID");
        AppPreferences.delete(getApplicationContext(), "fName");
        AppPreferences.delete(getApplicationContext(), "email");
        AppPreferences.delete(getApplicationContext(), "mobile");
        AppPreferences.delete(getApplicationContext(), "Token");

        Intent intent = new Intent(getApplicationContext(), Login_Activity.class);
        // Clearing the task removes this activity and everything under it, so Back from the login
        // screen cannot reach the main screen again.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

        // The messaging token removal and the Facebook logout run after the login screen has been
        // started; a failure here is only printed and does not undo the logout.
        try {
            FirebaseInstanceId.getInstance().deleteToken("THEIR_SENDER_ID", "FCM"); // removes the registration token
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Facebook logout is attempted only when a Facebook access token exists, so users who did
        // not sign in through Facebook skip it.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }

    }

}
