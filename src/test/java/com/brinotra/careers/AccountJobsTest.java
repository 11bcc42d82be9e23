/*
 * Robolectric tests of the account flow against a local API server: the launch routing, sign-in
 * and skip, choosing categories, the drawer, editing settings and logging out. Each test clicks
 * real views, waits for the asynchronous reply, then checks AppPreferences and the server's own
 * maps (api.members, api.memberCategories). This way a UI result is never mistaken for a saved
 * one. Tests that need a member call signedIn(), after which the session belongs to member 1.
 */
package com.brinotra.careers;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotra.careers.Activity.CategoriesActivity;
import com.brinotra.careers.Activity.Login_Activity;
import com.brinotra.careers.Activity.MainActivity;
import com.brinotra.careers.Activity.Splash_Activity;
import com.brinotra.careers.Fragment.CategoriesFragment;
import com.brinotra.careers.Fragment.Edit_account_Fragment;
import com.brinotra.careers.Fragment.FavoriteFragment;
import com.brinotra.careers.Fragment.HomeFragment;
import com.brinotra.careers.Fragment.about_Fragment;
import com.brinotra.careers.Fragment.callFragment;
import com.brinotra.careers.Models.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.TreeSet;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends JobTest {

    @Test
    public void launchGoesToSignInWithoutSessionAndHomeWithToken() {
        // With no Token stored (reads 0) the splash opens sign-in. Storing Token 1 alone, with no
        // TokenS or UserID, is enough to route to MainActivity.
        assertOpens(Login_Activity.class, nextStarted(start(Splash_Activity.class)));
        AppPreferences.saveInt(app, "Token", 1);
        assertOpens(MainActivity.class, nextStarted(start(Splash_Activity.class)));
    }

    /**
     * Fills both fields and clicks login. The request runs asynchronously, so callers must wait
     * for a toast or the next started activity before asserting.
     */
    private Login_Activity signIn(String email, String password) {
        Login_Activity login = start(Login_Activity.class);
        ((EditText) login.findViewById(R.id.edit_email)).setText(email);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void signInStoresTheSessionAndOpensCategories() {
        // The stored values mirror member 1 as the server returns it; the id is kept as the string
        // "1", not an int.
        assertOpens(CategoriesActivity.class, nextStarted(signIn("sara@careers.example", "secret1")));
        assertEquals(1, AppPreferences.getInt(app, "Token"));
        assertEquals(2, AppPreferences.getInt(app, "TokenS"));
        assertEquals("1", AppPreferences.getString(app, "UserID"));
        assertEquals("sara", AppPreferences.getString(app, "fName"));
        assertEquals("sara@careers.example", AppPreferences.getString(app, "email"));
        assertEquals("0500000001", AppPreferences.getString(app, "mobile"));
    }

    @Test
    public void signInWithAnEmptyFieldOrAWrongPasswordStoresNothing() {
        // An empty password is refused before any request, so the toast is already the latest one
        // without waiting.
        signIn("sara@careers.example", "");
        assertEquals("أدخل جميع الحقول", ShadowToast.getTextOfLatestToast());
        // A non-empty wrong password does reach the server. The "message" reply must leave Token
        // at 0 and UserID null, and start nothing.
        Login_Activity login = signIn("sara@careers.example", "wrong");
        waitForToast("البريد الإلكتروني أو كلمة المرور غير صحيحة");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, AppPreferences.getInt(app, "Token"));
        assertNull(AppPreferences.getString(app, "UserID"));
    }

    @Test
    public void skipBrowsesAsAGuest() {
        Login_Activity login = start(Login_Activity.class);
        login.findViewById(R.id.text_skip).performClick();
        Intent next = nextStarted(login);
        assertOpens(MainActivity.class, next);
        assertEquals(1, AppPreferences.getInt(app, "TokenS"));
        // Starts MainActivity from the very intent Skip produced, so the screen reads the guest
        // state exactly as the real flow leaves it.
        MainActivity main = start(MainActivity.class, next);
        ListView menu = (ListView) main.findViewById(R.id.listview);
        // Drawer position 6 is the sign-in/sign-out entry; for a guest it carries the sign-in
        // label.
        assertEquals("تسجيل الدخول", ((TextView) menu.getAdapter().getView(6, null, menu).findViewById(R.id.row_menu_text)).getText());
    }

    @Test
    public void choosingCategoriesStoresThemAndLaterSkipsTheScreen() {
        signedIn();
        CategoriesActivity screen = start(CategoriesActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView_Categories);
        // Waits for the three categories. Since none are chosen yet, the screen must stay instead
        // of skipping ahead.
        waitForRows(list, 3);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Rows 0 and 2 hold categories 3 and 7, as the saved set below shows; row 1 stays
        // unchecked.
        row(list, 0).findViewById(R.id.cbx_fav).performClick();
        row(list, 2).findViewById(R.id.cbx_fav).performClick();
        screen.findViewById(R.id.text_next).performClick();
        assertOpens(MainActivity.class, nextStarted(screen));
        // The server, not only the UI, must now hold exactly {3, 7} for member 1.
        assertEquals(new TreeSet<Integer>(Arrays.asList(3, 7)), api.memberCategories.get("1"));
        // A second visit, with categories already saved, goes straight on to MainActivity without
        // showing the list.
        assertOpens(MainActivity.class, nextStarted(start(CategoriesActivity.class)));
    }

    @Test
    public void nextWithNoCategoryLoadedOrCheckedAsksForOne() throws IOException {
        signedIn();
        // With the server stopped, the list never loads. The wait is on the loading indicator
        // turning GONE, which marks the failed request as finished.
        api.stop();
        CategoriesActivity offline = start(CategoriesActivity.class);
        final View loading = offline.findViewById(R.id.avi_Categories);
        waitUntil(() -> loading.getVisibility() == View.GONE);
        offline.findViewById(R.id.text_next).performClick();
        assertEquals("اختار التصنيف", ShadowToast.getTextOfLatestToast());
        // A fresh server is assigned back to api, so the later checks read its state.
        api = ApiServer.start();
        CategoriesActivity screen = start(CategoriesActivity.class);
        waitForRows((RecyclerView) screen.findViewById(R.id.recyclerView_Categories), 3);
        // Loaded but with nothing checked gives the same toast, and member 1's categories stay
        // unset on the server.
        screen.findViewById(R.id.text_next).performClick();
        assertEquals("اختار التصنيف", ShadowToast.getTextOfLatestToast());
        assertNull(api.memberCategories.get("1"));
    }

    @Test
    public void drawerShowsTheMemberAndOpensEachScreen() {
        signedIn();
        // Built through an ActivityController so the same activity can be recreated at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("sara", ((TextView) main.findViewById(R.id.tex_name_user)).getText().toString());
        assertEquals("sara@careers.example", ((TextView) main.findViewById(R.id.tex_email)).getText().toString());
        assertEquals("0500000001", ((TextView) main.findViewById(R.id.tex_mobil)).getText().toString());
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.DrawerLayout);
        // The drawer slides open over time; each poll calls computeScroll to advance the slide
        // until it reports open on the right edge.
        main.findViewById(R.id.imgMenu).performClick();
        waitUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.RIGHT);
        });
        ListView menu = (ListView) main.findViewById(R.id.listview);
        // Parallel arrays: drawer position i must show screens[i] and put titles[i] in the
        // toolbar.
        Class<?>[] screens = {HomeFragment.class, CategoriesFragment.class, FavoriteFragment.class,
                Edit_account_Fragment.class, about_Fragment.class, callFragment.class};
        String[] titles = {"Yalla Go", "التصنيفات", "المفضلة", "الاعدادات", "عن التطبيق", "اتصل بنا"};
        for (int i = 0; i < screens.length; i++) {
            menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            // Fragment transactions are queued; executing them lets findFragmentById see the new
            // fragment at once.
            main.getSupportFragmentManager().executePendingTransactions();
            assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.context_fr).getClass());
            assertEquals(titles[i], ((TextView) main.findViewById(R.id.textTool)).getText().toString());
        }
        // Signed in, position 6 carries the sign-out label instead of the guest's sign-in one.
        assertEquals("تسجيل الخروج", ((TextView) menu.getAdapter().getView(6, null, menu).findViewById(R.id.row_menu_text)).getText());
        // Recreating must restore the last fragment shown (contact) and its toolbar title, not
        // fall back to home.
        main = controller.recreate().get();
        assertEquals(callFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.context_fr).getClass());
        assertEquals("اتصل بنا", ((TextView) main.findViewById(R.id.textTool)).getText().toString());
    }

    /**
     * Opens the settings fragment by calling its drawer handler with a null View, then returns the
     * fragment's root for lookups.
     */
    private View settings(MainActivity main) {
        main.Edit_account_Fragment(null);
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.context_fr).getView();
    }

    /**
     * Opens the edit form, replaces all three fields and submits, so each call sends a complete
     * name, email and mobile.
     */
    private void edit(View form, String name, String email, String mobile) {
        form.findViewById(R.id.btn_edet_profil).performClick();
        ((EditText) form.findViewById(R.id.edit_name_pro)).setText(name);
        ((EditText) form.findViewById(R.id.edit_name_email)).setText(email);
        ((EditText) form.findViewById(R.id.edit_name_phone)).setText(mobile);
        form.findViewById(R.id.btn_edit_info).performClick();
    }

    @Test
    public void settingsSavesTheEditedAccount() {
        signedIn();
        MainActivity main = start(MainActivity.class);
        View form = settings(main);
        assertEquals("sara", ((TextView) form.findViewById(R.id.text_name)).getText().toString());
        form.findViewById(R.id.btn_edet_profil).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ly_edit_info).getVisibility());
        edit(form, "sara2", "sara2@careers.example", "0511111111");
        // A successful save restarts MainActivity, and the server's copy of member 1 must carry
        // the new email.
        Intent next = nextStarted(main);
        assertOpens(MainActivity.class, next);
        assertEquals("sara2@careers.example", api.members.get("1").get("email"));
        // Starting from that intent shows the drawer header re-read from the updated preferences.
        MainActivity again = start(MainActivity.class, next);
        assertEquals("sara2", ((TextView) again.findViewById(R.id.tex_name_user)).getText().toString());
        assertEquals("sara2@careers.example", ((TextView) again.findViewById(R.id.tex_email)).getText().toString());
        assertEquals("0511111111", ((TextView) again.findViewById(R.id.tex_mobil)).getText().toString());
    }

    @Test
    public void settingsRefusesEmptyFieldsAndWhatTheServerRejects() {
        signedIn();
        MainActivity main = start(MainActivity.class);
        View form = settings(main);
        // An empty email is refused locally before any request, so its toast can be read at once.
        edit(form, "sara", "", "0500000001");
        assertEquals("أدخل جميع الحقول", ShadowToast.getTextOfLatestToast());
        // The next three go to the server and each waits for its own toast: a malformed email, a
        // malformed mobile, and an email another member already uses.
        edit(form, "sara", "not-an-email", "0500000001");
        waitForToast("  يرجى إدخال بريد الإلكتروني صحيح ");
        edit(form, "sara", "sara@careers.example", "05x");
        waitForToast("يرجى إدخال رقم جوال صحيح ");
        edit(form, "sara", "omar@careers.example", "0500000001");
        waitForToast("البريد الإلكتروني  موجود");
        // No rejection may restart the screen or change the stored or the server's email.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("sara@careers.example", AppPreferences.getString(app, "email"));
        assertEquals("sara@careers.example", api.members.get("1").get("email"));
        // With UserID pointed at an id other than 1, the save must still end with the latest
        // dialog no longer showing, whatever the reply is.
        AppPreferences.saveString(app, "UserID", "9");
        edit(settings(main), "sara", "sara@careers.example", "0500000001");
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logOutClearsTheSessionAndOpensSignIn() {
        signedIn();
        MainActivity main = start(MainActivity.class);
        ListView menu = (ListView) main.findViewById(R.id.listview);
        // Position 6 while signed in logs out.
        menu.performItemClick(menu.getAdapter().getView(6, null, menu), 6, 6);
        assertOpens(Login_Activity.class, nextStarted(main));
        // The main screen finishes and all session keys read their defaults, so a fresh launch
        // routes to sign-in again.
        assertTrue(main.isFinishing());
        for (String key : new String[]{"UserID", "fName", "email", "mobile"}) {
            assertNull(AppPreferences.getString(app, key));
        }
        assertEquals(0, AppPreferences.getInt(app, "Token"));
        assertOpens(Login_Activity.class, nextStarted(start(Splash_Activity.class)));
    }
}
