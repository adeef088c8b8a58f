/*
 * Static helpers with no shared state: formatContactFeed fills in missing pinyin on the caller's
 * feed objects and returns a sorted copy; formatTNPFeed only narrows its type; getImageByte turns
 * an ImageView's drawable into PNG bytes; and isShouldHideKeyboard tests a touch against an
 * EditText's window position.
 */
package com.syvero.contact.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers of the contact screens: list order, avatars as bytes, the keyboard.
 */
public class ContactToolUtil {

    /**
     * Sorts the feeds for the A-Z list: by pinyin of the title (made from the title where
     * missing), letters first, anything else ("#") last.
     *
     * @return a new sorted list; null for null
     */
    public static List<? extends TNPFeed> formatContactFeed(List<? extends TNPFeed> list) {
        if (list == null) {
            return null;
        }
        // Copying keeps the caller's list order unchanged, but the pinyin filled in below is
        // written into the same feed objects the caller holds.
        List<TNPFeed> sorted = new ArrayList<TNPFeed>(list);
        for (TNPFeed feed : sorted) {
            // Only feeds with empty pinyin and a non-empty title are filled in; a feed with
            // neither keeps an empty key and sorts with the "#" group.
            if (TextUtils.isEmpty(feed.getTitlePinYin()) && !TextUtils.isEmpty(feed.getTitle())) {
                feed.setTitlePinYin(StringsUtils.converterToSpell(feed.getTitle()));
            }
        }
        Collections.sort(sorted, new Comparator<TNPFeed>() {
            @Override
            public int compare(TNPFeed a, TNPFeed b) {
                String ka = sortKey(a);
                String kb = sortKey(b);
                // The group comes from the first character of the upper-cased key: "zhang" becomes
                // "ZHANG" and goes with the letters, while "123" or "" goes after all letters.
                // Within a group, compareTo orders by character code, so "AN" comes before "B".
                boolean la = ka.length() > 0 && ka.charAt(0) >= 'A' && ka.charAt(0) <= 'Z';
                boolean lb = kb.length() > 0 && kb.charAt(0) >= 'A' && kb.charAt(0) <= 'Z';
                if (la != lb) {
                    return la ? -1 : 1;
                }
                return ka.compareTo(kb);
            }
        });
        return sorted;
    }

    @SuppressWarnings("unchecked")
    public static List<TNPFeed> formatTNPFeed(List<? extends TNPFeed> list) {
        // The unchecked cast holds because formatContactFeed returns either null or an ArrayList
        // of TNPFeed.
        return (List<TNPFeed>) formatContactFeed(list);
    }

    private static String sortKey(TNPFeed feed) {
        return feed.getTitlePinYin() == null ? "" : feed.getTitlePinYin().toUpperCase();
    }

    /**
     * @return the picture the view shows, as PNG bytes; null when it shows none
     */
    public static byte[] getImageByte(ImageView view) {
        if (view == null || view.getDrawable() == null) {
            return null;
        }
        Drawable drawable = view.getDrawable();
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // A drawable with no intrinsic size reports -1 or 0, so the size is raised to 1 to
            // keep createBitmap from rejecting it.
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * @return whether a touch outside the focused text field should hide the keyboard
     */
    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            // The comparisons are strict: with left 20 and width 100, a touch at x 20 counts as
            // outside and returns true. Any view that isn't an EditText gives false.
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        return false;
    }
}
