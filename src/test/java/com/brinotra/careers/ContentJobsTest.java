/*
 * Robolectric tests of the content screens against the local API server. They cover home for
 * guests and members, the slider, post detail, the category list, one category's posts,
 * favourites, and the about and contact pages. Screens are reached either by starting an activity
 * or through MainActivity's drawer handlers via screen(), and every check waits for server rows
 * first. Tests that stop the server or clear the network restart the server before they end. One
 * test holds the server's lock so that replies arrive only after their screens are gone.
 */
package com.brinotra.careers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brinotra.careers.Activity.Detail_SliderActivity;
import com.brinotra.careers.Activity.Details_CategorieActivity;
import com.brinotra.careers.Activity.MainActivity;
import com.brinotra.careers.Adapter.Details_Categorie_Adapter;
import com.brinotra.careers.Models.AppPreferences;
import com.brinotra.careers.Models.itemClass_Details_Categorie;
import com.brinotra.careers.app.AppController;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentJobsTest extends JobTest {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Maps a drawer position to its handler (1 categories, 2 favourites, 4 about, 5 contact). Any
     * other number switches nothing and returns whichever fragment is already showing.
     */
    private View screen(MainActivity main, int entry) {
        switch (entry) {
            case 1: main.Categories_Fragment(null); break;
            case 2: main.Favorite_Fragment(null); break;
            case 4: main.about_Fragment(null); break;
            case 5: main.callFragment(null); break;
        }
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.context_fr);
        return shown.getView();
    }

    /**
     * Signs member 1 in and seeds their chosen category ids on the server, so home lists only
     * those categories' posts.
     */
    private void chose(Integer... categories) {
        signedIn();
        api.memberCategories.put("1", new TreeSet<Integer>(Arrays.asList(categories)));
    }

    @Test
    public void homeAsAGuestShowsTheSliderAndAllPostsAndARefreshKeepsThem() {
        // TokenS 1 marks a guest, who gets the slider and all posts instead of a member's
        // categories.
        AppPreferences.saveInt(app, "TokenS", 1);
        MainActivity main = start(MainActivity.class);
        final ViewPager pager = (ViewPager) main.findViewById(R.id.viewPagerScreen);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        // The pager's adapter is set only once the slider reply arrives, hence the null check
        // before counting its two pages.
        waitForRows(list, 4);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("مطور أندرويد", text(row(list, 0), R.id.text_titel));
        // A pull reloads the list, which must still hold four rows afterwards, not eight.
        pull((SwipyRefreshLayout) main.findViewById(R.id.swipyre_Categorie), list);
        waitForRows(list, 4);
        assertEquals("محلل بيانات", text(row(list, 3), R.id.text_titel));
    }

    @Test
    public void homeAsAMemberShowsTheirCategoriesPostsAndARefreshDoesNotDoubleThem() {
        // Only category 3 is chosen, so two posts load. The two pulls in a row check that a reload
        // replaces rows instead of appending them.
        chose(3);
        MainActivity main = start(MainActivity.class);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        waitForRows(list, 2);
        assertEquals("محلل بيانات", text(row(list, 1), R.id.text_titel));
        pull((SwipyRefreshLayout) main.findViewById(R.id.swipyre_Categorie), list);
        waitForRows(list, 2);
        pull((SwipyRefreshLayout) main.findViewById(R.id.swipyre_Categorie), list);
        waitForRows(list, 2);
    }

    @Test
    public void withoutTheServerHomeStaysEmptyAPullSaysOfflineAndNoCategoryIsSaved() throws IOException {
        api.stop();
        chose(3);
        MainActivity main = start(MainActivity.class);
        final View loading = main.findViewById(R.id.avi_Categorie);
        waitUntil(() -> loading.getVisibility() == View.GONE);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        // A failed load leaves the list with no adapter at all, not an empty one.
        assertNull(list.getAdapter());
        // Clearing the active network makes isNetworkConnected false, so the pull toasts offline
        // instead of requesting.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull((SwipyRefreshLayout) main.findViewById(R.id.swipyre_Categorie), list);
        assertEquals("لا يوجد اتصال بالإنترنت", ShadowToast.getTextOfLatestToast());
        final View categories = screen(main, 1);
        waitUntil(() -> categories.findViewById(R.id.avi_Categories).getVisibility() == View.GONE);
        // Saving categories that never loaded must not restart the main screen.
        categories.findViewById(R.id.btn_sev).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Assigned back so the test leaves a running server behind it.
        api = ApiServer.start();
    }

    @Test
    public void screensClosedBeforeTheirRepliesAndReloadsCrashNothing() {
        chose(3);
        synchronized (api) { // the API answers only once the screens have closed
            // Pulls are started on home, categories and favourites, then the activity is destroyed
            // and two seconds of main-looper time pass, all while the replies are held back.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = controller.get();
            startPull((SwipyRefreshLayout) main.findViewById(R.id.swipyre_Categorie));
            startPull((SwipyRefreshLayout) screen(main, 1).findViewById(R.id.swipyre_Categories));
            startPull((SwipyRefreshLayout) screen(main, 2).findViewById(R.id.swipyre_Fragment));
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // Reads Volley's private set of in-flight requests by reflection. The test passes only
        // once every held reply has been delivered to its closed screen without failing.
        final Set<?> requests = ReflectionHelpers.getField(ReflectionHelpers.getField(AppController.getInstance(), "mRequestQueue"), "mCurrentRequests");
        waitUntil(requests::isEmpty);
    }

    @Test
    public void postRowTogglesTheFavouriteSharesAndOpensTheDetail() {
        // Category 5 holds one post, id 2, whose row shows the job-type view.
        chose(5);
        MainActivity main = start(MainActivity.class);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        waitForRows(list, 1);
        View post = row(list, 0);
        assertEquals(View.VISIBLE, post.findViewById(R.id.text_job).getVisibility());
        // The heart toggles: the first click adds post 2 to member 1's favourites on the server
        // and the second removes it, each confirmed by its own toast.
        post.findViewById(R.id.img_fav).performClick();
        waitForToast("تمت الاضافة الى المفضلة");
        assertEquals(Collections.singleton(2), api.favourites.get("1"));
        post.findViewById(R.id.img_fav).performClick();
        waitForToast("تمت الازالة من المفضلة");
        assertTrue(api.favourites.get("1").isEmpty());

        // Registers a handler for plain-text ACTION_SEND, so the share chooser has a target to
        // resolve.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "share.target";
        handler.activityInfo.name = "Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, handler);
        post.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the app name, a newline and the store link.
        assertEquals(app.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=com.brinotra.careers", shared);

        post.findViewById(R.id.text_details).performClick();
        // The details link opens the post screen with id 2 and the post's title as its name.
        assertOpens(Detail_SliderActivity.class, 2, "مهندس مدني", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sliderPageOpensItsPost() {
        AppPreferences.saveInt(app, "TokenS", 1);
        MainActivity main = start(MainActivity.class);
        final ViewPager pager = (ViewPager) main.findViewById(R.id.viewPagerScreen);
        // The pager creates its page views only after the slider reply, so the wait is on a child
        // existing.
        waitUntil(() -> pager.getChildCount() > 0);
        View page = pager.getChildAt(0);
        assertEquals("مطور أندرويد", text(page, R.id.text_slider));
        page.findViewById(R.id.imagepage).performClick();
        // A slider page opens the same detail screen with that post's id and title.
        assertOpens(Detail_SliderActivity.class, 1, "مطور أندرويد", shadowOf(main).getNextStartedActivity());
    }

    /**
     * Starts either detail class with the "id" and "name" extras that both of them read.
     */
    private Detail_SliderActivity detail(Class<? extends Detail_SliderActivity> type, int id, String name) {
        return start(type, new Intent(app, type).putExtra("id", id).putExtra("name", name));
    }

    @Test
    public void postDetailShowsThePostRefreshesAndGoesBack() {
        Detail_SliderActivity screen = detail(Detail_SliderActivity.class, 2, "مهندس مدني");
        // The name extra becomes the toolbar title.
        assertEquals("مهندس مدني", text(screen.getWindow().getDecorView(), R.id.textTool));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView_Details_Slider);
        waitForRows(list, 1);
        View post = row(list, 0);
        assertEquals("مهندس مدني", text(post, R.id.text_titel));
        // The details HTML is loaded into the WebView as data, not shown as text.
        assertEquals("<p>إشراف على المواقع</p>", shadowOf((WebView) post.findViewById(R.id.web_details)).getLastLoadDataWithBaseURL().data);
        assertEquals("2026-12-02", text(post, R.id.text_dete));
        assertEquals("جدة - الروضة", text(post, R.id.text_cyte));
        assertEquals(View.VISIBLE, post.findViewById(R.id.text_job).getVisibility());
        pull((SwipyRefreshLayout) screen.findViewById(R.id.swipyre_Details_Slider), list);
        waitForRows(list, 1);
        // On this screen imgMenu finishes the activity, acting as back.
        screen.findViewById(R.id.imgMenu).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPostDetailThatFailedToLoadLoadsOnAPull() throws IOException {
        // A first load that fails must not stop a later pull from loading once the server is back.
        api.stop();
        Detail_SliderActivity screen = detail(Detail_SliderActivity.class, 2, "مهندس مدني");
        final View loading = screen.findViewById(R.id.avi_Details_Slider);
        waitUntil(() -> loading.getVisibility() == View.GONE);
        api = ApiServer.start();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView_Details_Slider);
        pull((SwipyRefreshLayout) screen.findViewById(R.id.swipyre_Details_Slider), list);
        waitForRows(list, 1);
    }

    @Test
    public void postDetailHidesTheJobTypeOutsideCategoryFiveAndFillsEmptyFields() {
        Detail_SliderActivity screen = detail(Detail_SliderActivity.class, 4, "محلل بيانات");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView_Details_Slider);
        waitForRows(list, 1);
        View post = row(list, 0);
        // Post 4 is outside category 5, so the job type is hidden. img_news is hidden too, and an
        // empty city shows the fallback text.
        assertEquals(View.GONE, post.findViewById(R.id.text_job).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.img_news).getVisibility());
        assertEquals("لا يوجد", text(post, R.id.text_cyte));

        // Two hand-built posts, one with HTML details and one with empty details, are bound in
        // turn to one reused holder.
        ArrayList<itemClass_Details_Categorie> posts = new ArrayList<itemClass_Details_Categorie>();
        for (String details : new String[]{"<p>تفاصيل</p>", ""}) {
            posts.add(new itemClass_Details_Categorie(9, 3, "عنوان", details, "", "", 1, "2026-12-09", "", "", "", ""));
        }
        RecyclerView.Adapter adapter = new Details_Categorie_Adapter(screen, posts);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        // Binding the empty post second shows that the adapter replaces the earlier HTML with an
        // empty page instead of keeping it.
        adapter.bindViewHolder(holder, 1);
        assertEquals("", shadowOf((WebView) holder.itemView.findViewById(R.id.web_details)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void categoriesScreenSavesTheChangedSetAndOpensACategory() {
        chose(3);
        MainActivity main = start(MainActivity.class);
        View screen = screen(main, 1);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView_Categories);
        waitForRows(list, 3);
        // Row 0 is category 3, already chosen, so it starts checked.
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.cbx_fav)).isChecked());
        // Checks row 1 (category 5) and unchecks row 0; the rebind below shows the models kept
        // both changes.
        row(list, 1).findViewById(R.id.cbx_fav).performClick();
        row(list, 0).findViewById(R.id.cbx_fav).performClick();
        // notifyDataSetChanged rebinds rows from their models. Waiting for layout ensures row 0
        // has been rebound before its checkbox is read.
        list.getAdapter().notifyDataSetChanged();
        waitUntil(() -> !list.isLayoutRequested());
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.cbx_fav)).isChecked());
        screen.findViewById(R.id.btn_sev).performClick();
        assertOpens(MainActivity.class, nextStarted(main));
        // Save posts the changed set, so the server holds only 5 and the main screen restarts.
        assertEquals(Collections.singleton(5), api.memberCategories.get("1"));

        // Tapping a category's name opens its posts screen with that category's id, 7, and its
        // name.
        row(list, 2).findViewById(R.id.text_Categorie).performClick();
        assertOpens(Details_CategorieActivity.class, 7, "التعليم", shadowOf(main).getNextStartedActivity());
        pull((SwipyRefreshLayout) screen.findViewById(R.id.swipyre_Categories), list);
        waitForRows(list, 3);
    }

    @Test
    public void categoryPostsListsThatCategoryOnly() {
        // Category 3 lists exactly posts 1 and 4, in that order.
        Detail_SliderActivity screen = detail(Details_CategorieActivity.class, 3, "تقنية المعلومات");
        assertEquals("تقنية المعلومات", text(screen.getWindow().getDecorView(), R.id.textTool));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView_Details_Slider);
        waitForRows(list, 2);
        assertEquals("مطور أندرويد", text(row(list, 0), R.id.text_titel));
        assertEquals("محلل بيانات", text(row(list, 1), R.id.text_titel));
    }

    @Test
    public void favouritesListTheMembersOrSayThereAreNone() {
        signedIn();
        MainActivity main = start(MainActivity.class);
        final View none = screen(main, 2);
        // With no favourites, only the empty-state text shows.
        waitUntil(() -> none.findViewById(R.id.tex_no_data_fav).getVisibility() == View.VISIBLE);
        // After favourite 3 is added on the server, reopening the screen lists it and hides the
        // empty-state text.
        api.favourites.put("1", new HashSet<Integer>(Collections.singleton(3)));
        View favourites = screen(main, 2);
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.recycler_view_Fragment);
        waitForRows(list, 1);
        assertEquals("معلم رياضيات", text(row(list, 0), R.id.text_titel));
        assertEquals(View.GONE, favourites.findViewById(R.id.tex_no_data_fav).getVisibility());
    }

    @Test
    public void aboutAndContactShowTheServersPages() {
        MainActivity main = start(MainActivity.class);
        // Entries 4 and 5 each load the server's page into their fragment's web_about view.
        int[] entries = {4, 5};
        String[] pages = {api.about, api.contact};
        for (int i = 0; i < 2; i++) {
            final WebView web = (WebView) screen(main, entries[i]).findViewById(R.id.web_about);
            // The page arrives asynchronously, so the wait is for any load before comparing its
            // data.
            waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertEquals(pages[i], shadowOf(web).getLastLoadDataWithBaseURL().data);
        }
    }
}
