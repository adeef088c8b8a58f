/*
 * Keeps one process-wide counter that goes up each time the offered sticker packs change. Readers
 * compare it with the value they saw last. For example, a panel that last saw 3 and now reads 4
 * knows it has to reload its list.
 */
package com.syvero.face.util;

/**
 * The sticker packs the chat's panel offers first: after a download the panel's list is read
 * again (it tells its screens through {@link DownloadEmojiUtil}).
 */
public class EmojiUtils {

    /**
     * Built eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same counter.
     */
    private static final EmojiUtils sInstance = new EmojiUtils();

    private long mRecommendVersion;

    public static EmojiUtils getInstance() {
        return sInstance;
    }

    /**
     * Marks the offered packs as changed.
     */
    public synchronized void updateRecommend() {
        // Both methods are synchronized, so increments from several threads are never lost and a
        // reader never sees half of the 64-bit long.
        mRecommendVersion++;
    }

    /**
     * @return how many times the offered packs changed
     */
    public synchronized long getRecommendVersion() {
        return mRecommendVersion;
    }
}
