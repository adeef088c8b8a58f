/*
 * Bridges the app's gallery request to the system content picker. openActivity starts this screen
 * with a GalleryConfig, and onCreate turns that config into an ACTION_GET_CONTENT request with
 * mime types and a multi-select flag. onActivityResult collects the chosen URIs, copies each into
 * the cache dir through copy, and returns both MediaInfo objects and their paths. The config
 * travels in the starting intent and is read again from there in both callbacks rather than kept
 * in a field. A cancelled pick, or one with no result intent, ends the screen with
 * RESULT_CANCELED.
 */
package com.syvero.picture.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.syvero.picture.gallery.entity.MediaInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The media picker: it lets the user pick pictures (and videos) with the phone's own picker and
 * answers them as MediaInfo in the extra "MEDIA_INFO" (copied into the app's cache), with
 * "isOriginal" false.
 */
public class GalleryActivity extends Activity {
    private static final String EXTRA_CONFIG = "gallery_config";
    private static final int PICK = 1;

    public static void openActivity(Activity activity, GalleryConfig config, int requestCode) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
        // The enter animation is applied only when one is set. The 0 in the exit slot gives the
        // calling screen no exit animation.
        if (config != null && config.enterAnim != 0) {
            activity.overridePendingTransition(config.enterAnim, 0);
        }
    }

    /**
     * Picks pictures (and videos when hasVideo) for the trends and comment editors, at most
     * limit of them; they also answer as local paths in the extra "PHOTOS".
     */
    public static void openActivity(Activity activity, boolean hasVideo, int limit, int requestCode) {
        // A limit of 1 marks the pick as single-photo, which turns off multi-select in onCreate.
        openActivity(activity, new GalleryConfig.Build().setHasVideo(hasVideo).setLimitPickPhoto(limit)
                .setSinglePhoto(limit == 1).build(), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalleryConfig config = (GalleryConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // With video the type is a wildcard and EXTRA_MIME_TYPES narrows it to pictures and
        // videos. A null config means pictures only, with multi-select on.
        pick.setType(config != null && config.hasVideo ? "*/*" : "image/*");
        pick.putExtra(Intent.EXTRA_MIME_TYPES, config != null && config.hasVideo
                ? new String[]{"image/*", "video/*"} : new String[]{"image/*"});
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config == null || !config.singlePhoto);
        // The picker is launched only on first creation. After a recreate, such as a rotation, the
        // picker started earlier is still pending, and launching again would stack a second one.
        if (savedInstanceState == null) {
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, or a missing intent, cancels the whole pick.
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        GalleryConfig config = (GalleryConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // Several picks arrive in ClipData and a single pick in getData. The loop stops at
        // limitPickPhoto: with a limit of 3 and 5 items picked, only the first 3 are copied. A
        // null config sets no limit.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount()
                    && (config == null || i < config.limitPickPhoto); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<MediaInfo> medias = new ArrayList<>();
        for (Uri uri : uris) {
            // Items that fail to copy are dropped, so the result can hold fewer entries than were
            // picked, even none, and still return RESULT_OK.
            MediaInfo info = copy(uri);
            if (info != null) {
                medias.add(info);
            }
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra("MEDIA_INFO", medias);
        // PHOTOS follows MEDIA_INFO in the same order, one path per copied item.
        ArrayList<String> paths = new ArrayList<>();
        for (MediaInfo info : medias) {
            paths.add(info.getPath());
        }
        result.putStringArrayListExtra("PHOTOS", paths);
        result.putExtra("isOriginal", false);
        setResult(RESULT_OK, result);
        finish();
    }

    private MediaInfo copy(Uri uri) {
        // Name taken from the clock; it is replaced only when the provider reports a display name.
        String name = "media_" + System.currentTimeMillis();
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0 && cursor.getString(index) != null) {
                    // getName keeps only the last segment of the display name, so the copy always
                    // lands directly in the cache dir.
                    name = new File(cursor.getString(index)).getName();
                }
            }
        } catch (Exception ignored) {
            // keep the generated name
        }
        File target = new File(getCacheDir(), name);
        // Both streams close on exit, the early null return included. Any read or write failure
        // makes the item count as not copied.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // The loop copies through an 8 KB buffer until read reports no more bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            return null;
        }
        MediaInfo info = new MediaInfo();
        info.setPath(target.getAbsolutePath());
        info.setTitle(name);
        // Size is the length of the copied file. The mime type comes from the provider and is null
        // when the provider does not know it.
        info.setSize(target.length());
        info.setMimeType(getContentResolver().getType(uri));
        return info;
    }
}
