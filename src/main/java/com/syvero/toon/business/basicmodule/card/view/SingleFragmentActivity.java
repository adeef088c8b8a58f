/*
 * An activity that shows a single fragment, built by class name with the arguments taken from its
 * intent, and passes on the results of screens opened through it. On first creation it adds the
 * fragment to a container with a generated id and tags it with its class name. The tag is how
 * onActivityResult later finds the fragment to forward results to it.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.syvero.toon.common.base.BaseActivity;

/**
 * A screen holding one fragment of another module (basicProvider /openSingleFragment): the
 * fragment's class name and arguments come with the intent; the fragment draws its own header and
 * sets this screen's result.
 */
public class SingleFragmentActivity extends BaseActivity {

    public static final String FRAGMENT_CLASS = "fragmentClass";
    public static final String FRAGMENT_ARGUMENTS = "bundle";
    public static final String TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The container is built in code, so it needs a unique id for the fragment transaction to
        // target.
        content.setId(View.generateViewId());
        setContentView(content);
        // After a re-creation the fragment manager restores the fragment itself. Adding it again
        // would put a second copy on top.
        if (savedInstanceState != null) {
            return;
        }
        String fragmentClass = getIntent().getStringExtra(FRAGMENT_CLASS);
        Fragment fragment = Fragment.instantiate(this, fragmentClass,
                getIntent().getBundleExtra(FRAGMENT_ARGUMENTS));
        // The class name doubles as the tag, which onActivityResult uses to find this fragment.
        getSupportFragmentManager().beginTransaction().add(content.getId(), fragment, fragmentClass)
                .commitAllowingStateLoss();
    }

    /**
     * The fragment's presenters open their screens on this activity: their results go to the
     * fragment (those the fragment opened itself reach it through the super class).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support FragmentActivity stores a fragment's index in the upper 16 bits of the
        // request code. Zero upper bits therefore means the request was started on the activity
        // itself, and only those results are forwarded by hand.
        if (requestCode >> 16 == 0) {
            getSupportFragmentManager().findFragmentByTag(getIntent().getStringExtra(FRAGMENT_CLASS))
                    .onActivityResult(requestCode, resultCode, data);
        }
    }
}
