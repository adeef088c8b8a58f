/*
 * Shows a message dialog for the company screens by asking the router's "viewProvider" service for
 * "/dialogUtils" with a map of context, title, message and the two button texts. The three public
 * variants only choose which of title and left button to leave null, and all of them go through
 * the private dialog method. The service answers with the number of the button pressed, which is
 * mapped onto the listener's two callbacks. A failed call is only logged.
 */
package com.syvero.toon.business.company.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.common.dialog.listener.DialogViewListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The company screens' dialogs (viewProvider /dialogUtils): the listener hears the button
 * chosen (the right one confirms).
 */
public class ViewRouter extends BaseComRouter {

    /** viewProvider's answers for the right and the left button */
    private static final int BUTTON_RIGHT = 1;
    private static final int BUTTON_LEFT = 2;

    /**
     * Every key is put even when its value is null, which HashMap allows. The public variants ask
     * for "no title" or "no left button" only by passing null here.
     */
    private void dialog(Activity activity, String title, String message, String left, String right,
                        final DialogViewListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("context", activity);
        params.put("title", title);
        params.put("message", message);
        params.put("btnLeftContent", left);
        params.put("btnRightContent", right);
        // scheme is the field inherited from BaseComRouter. Nothing is returned here: the outcome
        // goes to the Resolve or to the Reject below.
        AndroidRouter.open(scheme, "viewProvider", "/dialogUtils", params).call(new Resolve<Object>() {
            @Override
            public void call(Object button) {
                // A null listener is allowed. The dialog is still opened and only the answer is
                // dropped.
                if (listener == null) {
                    return;
                }
                // An answer that is not an Integer, or is an Integer other than 1 or 2, reaches
                // neither callback. The listener therefore cannot count on hearing about every
                // close.
                if (button instanceof Integer && (Integer) button == BUTTON_RIGHT) {
                    listener.btnRightConfirm();
                } else if (button instanceof Integer && (Integer) button == BUTTON_LEFT) {
                    listener.btnLeftCancel();
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                // On failure the listener is never called. Only the error's text is written to the
                // log, under this class's simple name.
                ToonLog.log_e(ViewRouter.class.getSimpleName(), "dialogUtils: " + e);
            }
        });
    }

    /**
     * A message with two buttons and no title.
     */
    public void dialogNoTitletTwoBtnHaveCallBack(Activity activity, String message, String left, String right,
                                                 DialogViewListener listener) {
        // Only the title is left null; both button texts are passed as given.
        dialog(activity, null, message, left, right, listener);
    }

    /**
     * A titled message with one button.
     */
    public void dialogExistTitleOneBtn(Activity activity, String title, String message, String button,
                                       DialogViewListener listener) {
        // The single button is passed as the right one, so pressing it reaches
        // listener.btnRightConfirm.
        dialog(activity, title, message, null, button, listener);
    }

    /**
     * A titled message with one OK button, whose press the listener hears.
     */
    public void dialogExistTitleOneBtnHaveCallBack(Activity activity, String title, String message,
                                                   DialogViewListener listener) {
        // The button text is the platform's own OK string, read through the activity's resources.
        dialog(activity, title, message, null, activity.getString(android.R.string.ok), listener);
    }
}
