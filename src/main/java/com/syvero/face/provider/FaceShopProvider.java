package com.syvero.face.provider;

import android.app.Activity;
import android.content.Intent;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;
import com.syvero.face.view.FaceDetailActivity;

/**
 * The sticker module's routes (toon://faceShopProvider).
 */
@RouterModule(host = "faceShopProvider", scheme = "toon")
public class FaceShopProvider implements IRouter {

    /**
     * Opens the sticker pack's detail screen.
     */
    @RouterPath("/openEmojiDetailActivity")
    public void openEmojiDetailActivity(Activity activity, String packId, String title) {
        Intent intent = new Intent(activity, FaceDetailActivity.class);
        intent.putExtra(FaceDetailActivity.EXTRA_PACK_ID, packId);
        intent.putExtra(FaceDetailActivity.EXTRA_TITLE, title);
        activity.startActivity(intent);
    }
}
