/*
 * Hosts the card-creation screen by placing one CreateCardFragment in the container, reusing the
 * fragment restored by tag after recreation. It passes the "enter_type" extra to that fragment and
 * forwards activity results to it. The same entry type decides whether back leaves the screen.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.syvero.card.R;
import com.syvero.toon.common.base.BaseSimpleFragmentActivity;

public class CreateCardActivity extends BaseSimpleFragmentActivity {
    protected String enterType;

    protected CreateCardFragment firstFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_card);
        if (getIntent() != null && getIntent().getExtras() != null) {
            enterType = getIntent().getExtras().getString("enter_type");
        }
        // After recreation the fragment manager already holds the fragment, so it is looked up by
        // tag rather than a second copy being added.
        if (savedInstanceState != null) {
            firstFragment = (CreateCardFragment) getSupportFragmentManager().findFragmentByTag(CreateCardFragment.TAG);
        }
        if (firstFragment == null) {
            openFirstCard();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (firstFragment != null)
            firstFragment = null;
    }

    /**
     * A null enterType does not equal "0", so back then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // back is ignored when entered with type "0"
        if(!TextUtils.equals(enterType,"0")){
            this.finish();
        }
    }

    public void openFirstCard() {
        Bundle bundle = new Bundle();
        bundle.putString("enter_type", enterType);
        firstFragment = new CreateCardFragment();
        firstFragment.setArguments(bundle);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the replace go through even when the activity's state has
        // already been saved.
        fm.replace(R.id.fl_welcome_page_container, firstFragment, CreateCardFragment.TAG).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dropped when no fragment is held; otherwise the fragment hands them to its
        // presenter.
        if (firstFragment != null) {
            firstFragment.openActivityResult(requestCode, resultCode, data);
        }
    }
}
