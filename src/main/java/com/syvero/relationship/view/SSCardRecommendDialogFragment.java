/*
 * Variant of CardRecommendDialogFragment that hides the close control and requires at least three
 * selected cards before the exchange goes ahead.
 */
package com.syvero.relationship.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.syvero.toon.R;
import com.syvero.toon.router.provider.card.TNPGetListCardResult;

import java.util.List;

public class SSCardRecommendDialogFragment extends CardRecommendDialogFragment {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // closeView is prepared by the parent's onCreateDialog, so hiding it must follow that
        // call.
        closeView.setVisibility(View.GONE);
        return dialog;
    }

    public void exchangeFriend() {
        List<TNPGetListCardResult> selectCard = mAdapter.getSelectCard();
        // Two selected cards shows a toast and stops, three calls super.exchangeFriend; a null
        // list skips the check entirely.
        if (selectCard != null && selectCard.size() < 3) {
            Toast.makeText(getActivity(), getString(R.string.select_three_item_at_lease), Toast.LENGTH_SHORT).show();
        } else {
            super.exchangeFriend();
        }
    }

}
