/*
 * Opens the great search screen with the intent's tag extra as its scene, passing null, null and
 * -1 for the other arguments. It then finishes at once, so it never shows a screen of its own.
 */
package com.syvero.search;

import android.app.Activity;
import android.os.Bundle;

import com.syvero.search.provider.SearchProvider;

/**
 * 搜索模块单独运行时的入口（路由 /opensearchactivity_test）：以传入的 tag 为场景打开大搜索
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchProvider.startToGreatSearchActivity(this, getIntent().getStringExtra("tag"), null, null, -1);
        finish();
    }
}
