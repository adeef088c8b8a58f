package com.syvero.face.provider;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;
import com.syvero.content.widget.emoji.bean.Emojicon;
import com.syvero.db.dao.entity.EmojiDetail;
import com.syvero.db.dao.entity.EmojiGroup;
import com.syvero.face.R;
import com.syvero.face.model.FaceModel;
import com.syvero.face.view.FaceDetailActivity;
import com.syvero.network.tooncloud.FileTransferCallback;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        // FaceDetailActivity reads the pack id and title back from these extras; the activity's
        // context starts it, so no new-task flag is needed.
        Intent intent = new Intent(activity, FaceDetailActivity.class);
        intent.putExtra(FaceDetailActivity.EXTRA_PACK_ID, packId);
        intent.putExtra(FaceDetailActivity.EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    /**
     * The default emojis in the order the emoji panels show them: each one's code (as "[微笑]") and
     * the entry name of its picture.
     */
    @RouterPath("/getDefaultEmoji")
    public List<Emojicon> getDefaultEmoji() {
        Resources resources = AppContextUtils.getAppContext().getResources();
        String[] codes = resources.getStringArray(R.array.face_default_emoji_codes);
        // Icons are matched to codes by index, so both resource arrays must list their entries in
        // the same order.
        int[] icons = defaultIcons(resources);
        List<Emojicon> emojis = new ArrayList<>();
        // Loops over the codes and reads icons[i] for each, so an icon array shorter than the code
        // array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < codes.length; i++) {
            Emojicon emoji = new Emojicon();
            emoji.setEmojiDesc(codes[i]);
            // Stores the resource's entry name, not its numeric id, e.g. a drawable declared as
            // smile is stored as "smile".
            emoji.setEmojiIconId(resources.getResourceEntryName(icons[i]));
            emojis.add(emoji);
        }
        return emojis;
    }

    /**
     * The text with each default emoji's code that the expression matches shown as its picture;
     * other matches stay text.
     *
     * @param drawables where the pictures put in are added, when not null
     * @param callback  set on each picture put in, when not null
     */
    @RouterPath("/getExpressionStringByString")
    public SpannableString getExpressionStringByString(String str, String regularExpression,
                                                       List<Drawable> drawables, Drawable.Callback callback) {
        // A null text is treated as empty, so the result is an empty spannable rather than an
        // error.
        SpannableString spannable = new SpannableString(str == null ? "" : str);
        Resources resources = AppContextUtils.getAppContext().getResources();
        List<String> codes = Arrays.asList(resources.getStringArray(R.array.face_default_emoji_codes));
        int[] icons = defaultIcons(resources);
        // The expression is compiled on every call and run over the spannable itself, so match
        // offsets line up with span positions.
        Matcher matcher = Pattern.compile(regularExpression).matcher(spannable);
        while (matcher.find()) {
            // The whole match must equal a code exactly; a match that is not a default code is
            // skipped and stays text.
            int index = codes.indexOf(matcher.group());
            if (index < 0) {
                continue;
            }
            // mutate gives this picture its own state, so setting bounds or a callback does not
            // change other users of the same drawable.
            Drawable picture = resources.getDrawable(icons[index]).mutate();
            // Sized to its intrinsic width and height; no scaling to the text size happens here.
            picture.setBounds(0, 0, picture.getIntrinsicWidth(), picture.getIntrinsicHeight());
            if (callback != null) {
                picture.setCallback(callback);
            }
            if (drawables != null) {
                drawables.add(picture);
            }
            // Exclusive on both ends, so text later typed right before or after the code does not
            // join the picture span.
            spannable.setSpan(new ImageSpan(picture, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Shows a sticker of a message (a still picture) in the view, from the sticker's address.
     *
     * @param fbId the sticker's pack
     * @param text the sticker's name
     */
    @RouterPath("/showPicImage")
    public void showPicImage(View view, String fbId, String text, String url) {
        // The view is cast to ImageView, so any other view type throws ClassCastException.
        ToonImageLoader.getInstance().displayImage(url, (ImageView) view);
    }

    /**
     * Shows an animated sticker of a message in the view (a GIF view, which shows its first
     * frame), from the sticker's address.
     */
    @RouterPath("/showGifImage")
    public void showGifImage(View view, String fbId, String text, String url) {
        // The same cast to ImageView applies, and the image loader is handed the address as for
        // still stickers.
        ToonImageLoader.getInstance().displayImage(url, (ImageView) view);
    }

    /**
     * @return the downloaded sticker packs
     */
    @RouterPath("/queryAllEmojiGroup")
    public List<EmojiGroup> queryAllEmojiGroup() {
        return FaceModel.getInstance().queryAllEmojiGroup();
    }

    /**
     * @return the stickers of a downloaded pack
     */
    @RouterPath("/queryEmojiDetailByPackId")
    public List<EmojiDetail> queryEmojiDetailByPackId(String packId) {
        return FaceModel.getInstance().queryEmojiDetailByPackId(packId);
    }

    /**
     * Downloads a pack's zip; a download of the zip URL can be cancelled ({@link #cancelDownLoad}).
     */
    @RouterPath("/downLoadFaceBagWithZipCancelAllowed")
    public void downLoadFaceBagWithZipCancelAllowed(String packId, String zipUrl, FileTransferCallback callback) {
        FaceModel.getInstance().downLoadFaceBagWithZipCancelAllowed(packId, zipUrl, callback);
    }

    /**
     * Cancels the download of the pack's zip (by its URL).
     */
    @RouterPath("/cancelDownLoad")
    public void cancelDownLoad(String packId, String zipUrl) {
        // Passes the zip URL as the id and the pack's zip path, the same pair the download used,
        // so the transfer can be found.
        FaceModel.getInstance().cancelDownLoad(zipUrl, FaceModel.getInstance().getStorePathByFaceId(packId).getPath());
    }

    private static int[] defaultIcons(Resources resources) {
        // The array's entries are resource references; each is resolved to its id, with 0 for an
        // entry that is not a reference.
        TypedArray array = resources.obtainTypedArray(R.array.face_default_emoji_icons);
        int[] icons = new int[array.length()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = array.getResourceId(i, 0);
        }
        // Recycled once the ids are copied, since a TypedArray must be recycled after use and
        // cannot be read again afterwards.
        array.recycle();
        return icons;
    }
}
