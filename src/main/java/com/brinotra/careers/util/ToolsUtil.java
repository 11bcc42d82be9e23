/*
 * Every endpoint is built at class load by appending a path to BASE_URL, so changing BASE_URL
 * moves them all. Some are prefixes that callers complete with an id and a path.
 * isNetworkConnected reads the active network from ConnectivityManager.
 */
package com.brinotra.careers.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The API's endpoints, all on one base URL, and the network check the refresh listeners use.
 */
public class ToolsUtil {

    /** The API stand-in of stubs/ listens here, on this machine. */
    public static final String BASE_URL = "http://localhost:8765/api/";

    public static final String post_login = BASE_URL + "login";
    public static final String get_categories = BASE_URL + "categories";
    public static final String post_check_category = BASE_URL + "check_category";
    public static final String post_add_cstegory = BASE_URL + "add_category";
    /** Followed by a member id and "/category", "/post/all" or "/favorite/all". */
    public static final String get_categories_user = BASE_URL + "member/";
    /**
     * The same string as get_categories_user; the caller's suffix decides which resource is
     * fetched.
     */
    public static final String get_post_all = BASE_URL + "member/";
    public static final String get_all_slider = BASE_URL + "slider";
    public static final String get_all_post = BASE_URL + "posts";
    /** Followed by a post id. */
    public static final String get_slider_id = BASE_URL + "post/";
    /** Followed by a category id. */
    public static final String get_posts_category = BASE_URL + "category/";
    public static final String post_AddFave = BASE_URL + "add_favorite";
    public static final String post_update = BASE_URL + "update";
    public static final String URL_get_about = BASE_URL + "about";
    public static final String URL_get_contact = BASE_URL + "contact";

    /**
     * False both when there is no active network (null info) and when one exists but isn't
     * connected. The tests clear the active network to reach the offline toast this way.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
