/*
 * Builds explicit intents by class name for the card screens and starts them through one start
 * method, which chooses between a plain start and a start for a result. intent() adds the new-task
 * flag when the context is not an activity, which Android requires to start an activity from such
 * a context. Each open method fills in the extras its screen reads and passes a request code,
 * where -1 means no result is wanted. The open methods ignore start's return value, so a missing
 * screen only shows in the log, and the last group of open methods never starts anything.
 */
package com.syvero.toon.business.basicmodule.card.mutual;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.router.provider.card.SettingImageBean;
import com.syvero.toon.router.provider.card.TNPCustomFieldListBean;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;

/**
 * Opens the card module's screens with the extras each one reads. The screens are named by class
 * name, so a screen not in this build makes its call log and do nothing.
 */
public class OpenCardAssist {

    private static final String TAG = OpenCardAssist.class.getSimpleName();

    /**
     * Package prefix of the screens. The names below must match the activity classes exactly,
     * because nothing checks them until start.
     */
    private static final String VIEW = "com.syvero.toon.business.basicmodule.card.view.";
    public static final String CREATE_CARD = VIEW + "CreateCardActivity";
    public static final String MY_CREATE_CARD = VIEW + "MyCreateCardActivity";
    public static final String CARD_COMPLETE_INFORMATION = VIEW + "CardCompleteInformationActivity";
    public static final String CARD_MORE_SCENE = VIEW + "CardMoreSceneActivity";
    public static final String CARD_BASIC_INFO = VIEW + "CardBasicInfoActivity";
    public static final String CARD_CUSTOM_FIELD = VIEW + "CardCustomFieldActivity";
    public static final String CARD_PERSON_INFO = VIEW + "CardPersonInfoActivity";
    public static final String CARD_SETTING = VIEW + "CardSettingActivity";
    public static final String SETTING_IMAGE = VIEW + "SettingImageActivity";
    public static final String RELATION_OF_CARD = VIEW + "RelationOfCardActivity";
    public static final String QRCODE_OF_MINE = VIEW + "QRCodeOfMineActivity";

    public static Intent intent(Context context, String className) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        // Android refuses to start an activity from a context that is not an activity unless a new
        // task is requested, so the flag is set here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Starts the screen, for a result where requestCode is 0 or more and the context is an
     * activity.
     *
     * @return whether the screen was started
     */
    public static boolean start(Context context, Intent intent, int requestCode) {
        try {
            // A negative request code, or a context that is not an activity, falls back to a plain
            // start, so no result comes back in that case.
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            ToonLog.log_e(TAG, "screen not in this build: " + intent.getComponent());
            return false;
        }
    }

    /**
     * The first card ("0": back is blocked) or a further quick card.
     */
    public void openCreateCard(Activity activity, String enterType) {
        Intent intent = intent(activity, CREATE_CARD);
        intent.putExtra("enter_type", enterType);
        // The request code -1 means this screen is never started for a result.
        start(activity, intent, -1);
    }

    /**
     * A card of a scene; enterType "1" goes on to the scene's fields where it has any.
     */
    public void openNewCreateCard(Activity activity, String enterType, String sceneId, int requestCode) {
        Intent intent = intent(activity, MY_CREATE_CARD);
        intent.putExtra("enter_type", enterType);
        intent.putExtra("scene_id", sceneId);
        start(activity, intent, requestCode);
    }

    public void openCardCompleteInformationActivity(Activity activity, String sceneId, String avatarId, String sex,
                                                    String title, String content, String bigImage) {
        Intent intent = intent(activity, CARD_COMPLETE_INFORMATION);
        intent.putExtra("scene_id", sceneId);
        intent.putExtra("avatarId", avatarId);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("bigImage", bigImage);
        intent.putExtra("sex", sex);
        start(activity, intent, -1);
    }

    public void openCardMoreSceneActivity(Activity activity, String sceneId) {
        Intent intent = intent(activity, CARD_MORE_SCENE);
        intent.putExtra("scene_id", sceneId);
        start(activity, intent, -1);
    }

    public void openCardBasicInfoActivity(Activity activity, String feedId, TNPGetListSceneCardResult data,
                                          int requestCode) {
        Intent intent = intent(activity, CARD_BASIC_INFO);
        intent.putExtra("feedId", feedId);
        intent.putExtra("data", data);
        start(activity, intent, requestCode);
    }

    /**
     * @param type 1 add, 2 edit
     */
    public void openCardCustomFieldActivity(Activity activity, String title, int type, boolean isSubmit,
                                            TNPCustomFieldListBean data, String feedId, int position, int requestCode) {
        // The extras are put through a Bundle, and the screen reads the same keys as it would with
        // putExtra.
        Bundle extras = new Bundle();
        extras.putString("title", title);
        extras.putInt("type", type);
        extras.putBoolean("isSubmit", isSubmit);
        extras.putString("feedId", feedId);
        extras.putSerializable("data", data);
        extras.putInt("position", position);
        Intent intent = intent(activity, CARD_CUSTOM_FIELD);
        intent.putExtras(extras);
        start(activity, intent, requestCode);
    }

    public void openCardPreviewActivity(Context context, String feedId) {
        Intent intent = intent(context, CARD_PERSON_INFO);
        intent.putExtra("feedId", feedId);
        start(context, intent, -1);
    }

    public void openCardSettingActivity(Activity activity, String feedId, int requestCode) {
        Intent intent = intent(activity, CARD_SETTING);
        // The setting screen reads the feed id under the key beVisitFeedId, not feedId.
        intent.putExtra("beVisitFeedId", feedId);
        start(activity, intent, requestCode);
    }

    public void openSettingImage(Activity activity, SettingImageBean bean, int requestCode) {
        Intent intent = intent(activity, SETTING_IMAGE);
        intent.putExtra("settingImage", bean);
        start(activity, intent, requestCode);
    }

    public void openRelationOfCard(Context context, Object bean, int requestCode) {
        Intent intent = intent(context, RELATION_OF_CARD);
        // The bean must be Serializable; anything else throws ClassCastException here, before the
        // screen is started.
        intent.putExtra("bean", (java.io.Serializable) bean);
        // With a context that is not an activity, the request code is ignored and the screen
        // starts without a result.
        start(context, intent, requestCode);
    }

    public void openMyQRCodeCard(Context context) {
        start(context, intent(context, QRCODE_OF_MINE), -1);
    }

    /**
     * The field-edit, level, exchange-mode, card-delete and location screens are not part of
     * this build: these calls only log.
     */
    public void openCardFieldEditActivity(Activity activity, String feedId, String title, String value, String hint,
                                          int limit, int position, int type, int requestCode) {
        // All arguments are ignored. Nothing is started, so no result ever reaches the caller's
        // request code.
        ToonLog.log_e(TAG, "no field-edit screen in this build");
    }

    public void openCardFieldEditActivity(Activity activity, String title, String value, String hint, int limit,
                                          String fieldId, int requestCode) {
        ToonLog.log_e(TAG, "no field-edit screen in this build");
    }

    public void openCardLevel(Activity activity, String feedId, int requestCode) {
        ToonLog.log_e(TAG, "no card-level screen in this build");
    }

    public void openExchangeMode(Activity activity, String feedId, String joinMethod, int requestCode) {
        ToonLog.log_e(TAG, "no exchange-mode screen in this build");
    }

    public void openCardDelete(Context context, String feedId) {
        ToonLog.log_e(TAG, "no card-delete screen in this build");
    }

    public void openCardLocationActivity(Activity activity, String lbsStatus, String locationDetail, boolean isSetting,
                                         String feedId, int requestCode) {
        ToonLog.log_e(TAG, "no card-location screen in this build");
    }
}
