package com.brinotra.careers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinotra.careers.Models.AppPreferences;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each job against a freshly seeded API stand-in; helpers wait on Volley and the clock. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected ApiServer api;
    protected Context app;

    @Before
    public void startApi() throws IOException {
        api = ApiServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Stores the session that a sign-in of the seed's first member leaves. */
    protected void signedIn() {
        AppPreferences.saveInt(app, "Token", 1);
        AppPreferences.saveInt(app, "TokenS", 2);
        AppPreferences.saveString(app, "UserID", "1");
        AppPreferences.saveString(app, "fName", "sara");
        AppPreferences.saveString(app, "email", "sara@careers.example");
        AppPreferences.saveString(app, "mobile", "0500000001");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Runs the main looper and the clock until the condition holds, for up to ten seconds. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static Intent nextStarted(final Activity activity) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void assertOpens(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** The intent opens the screen of one post or category, by the "id" and "name" extras. */
    protected static void assertOpens(Class<?> type, int id, String name, Intent intent) {
        assertOpens(type, intent);
        assertEquals(id, intent.getIntExtra("id", 0));
        assertEquals(name, intent.getStringExtra("name"));
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void waitForRows(final RecyclerView list, final int rows) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && list.findViewHolderForAdapterPosition(0) != null);
    }

    protected static View row(final RecyclerView list, final int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What a user's pull on the list does: the layout calls its refresh listener. */
    protected static void startPull(SwipyRefreshLayout swipy) {
        SwipyRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipy, "mListener");
        listener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    /** A whole pull: the list's old rows go at once, and its reload starts two seconds later. */
    protected static void pull(SwipyRefreshLayout swipy, final RecyclerView list) {
        waitUntil(() -> !list.isLayoutRequested());
        startPull(swipy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
    }
}
