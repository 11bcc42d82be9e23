/*
 * Sets the inherited url to the category endpoint, so the inherited screen fetches one category's
 * posts.
 */
package com.brinotra.careers.Activity;

import com.brinotra.careers.util.ToolsUtil;

/**
 * Detail_SliderActivity's screen for the posts of the category whose "id" and "name" it is given.
 */
public class Details_CategorieActivity extends Detail_SliderActivity {

    public Details_CategorieActivity() {
        this.url = ToolsUtil.get_posts_category;
    }
}
