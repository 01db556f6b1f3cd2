/*
 * Keeps one static map from tag string to fragment, filled once when the class loads with a web
 * view fragment and a news comment fragment. getFragment returns that same instance on every call
 * with a given tag.
 */
package com.ixrotra.attendantfdog.ui.fragment;

import android.support.v4.app.Fragment;

import com.ixrotra.attendantfdog.module.square.view.NewsCommentFragment;
import com.ixrotra.attendantfdog.module.square.view.WebViewFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建Fragement
 */
public class CreateFragmentManager {

    public final static String WEB_VIEW_FRAG_TAG = "webViewFragTag";

    public final static String NEWS_COMMENT_FRAG_TAG = "newsCommentFragTag";


    private static Map<String,Fragment> fragments  = new HashMap<>();

    static{
        fragments.put(WEB_VIEW_FRAG_TAG,new WebViewFragment());
        fragments.put(NEWS_COMMENT_FRAG_TAG,new NewsCommentFragment());
    }


    /**
     * An unknown or null tag returns null, since HashMap.get finds no entry for it.
     */
    public static Fragment getFragment(String tag){
            return fragments.get(tag);
    }

}
