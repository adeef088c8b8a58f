/*
 * Carries the picker options as a Serializable object so that they can travel in an Intent extra.
 * The fields are package-private so GalleryActivity reads them directly, and Build is the way to
 * set them from outside the package.
 */
package com.syvero.picture.gallery;

import java.io.Serializable;

/**
 * What the media picker lets the user pick: how many pictures, whether videos (and how long) and
 * originals, which types, and the animations of its screen.
 */
public class GalleryConfig implements Serializable {
    int enterAnim;
    int exitAnim;
    /**
     * Defaults to 9 when the builder never sets it; every other field starts at 0, false or null.
     */
    int limitPickPhoto = 9;
    boolean singlePhoto;
    boolean hasOriginalPic;
    boolean hasVideo;
    int maxVideoTime;
    String[] filterMimeTypes;
    long maxImageSize;

    /**
     * Builds a configuration.
     */
    public static class Build {
        /**
         * build returns this same instance, so a setter called after build still changes the
         * config it returned.
         */
        private final GalleryConfig mConfig = new GalleryConfig();

        public Build setAnimation(int enterAnim, int exitAnim) {
            mConfig.enterAnim = enterAnim;
            mConfig.exitAnim = exitAnim;
            return this;
        }

        /**
         * Separate from setSinglePhoto; GalleryActivity decides between single and multiple
         * selection from singlePhoto alone.
         */
        public Build setLimitPickPhoto(int limit) {
            mConfig.limitPickPhoto = limit;
            return this;
        }

        public Build setSinglePhoto(boolean singlePhoto) {
            mConfig.singlePhoto = singlePhoto;
            return this;
        }

        public Build setHasOriginalPic(boolean hasOriginalPic) {
            mConfig.hasOriginalPic = hasOriginalPic;
            return this;
        }

        public Build setHasVideo(boolean hasVideo) {
            mConfig.hasVideo = hasVideo;
            return this;
        }

        /**
         * @param seconds the longest video
         */
        public Build setMaxVideoTime(int seconds) {
            mConfig.maxVideoTime = seconds;
            return this;
        }

        public Build setFilterMimeTypes(String[] mimeTypes) {
            mConfig.filterMimeTypes = mimeTypes;
            return this;
        }

        public Build setMaxImageSize(long bytes) {
            mConfig.maxImageSize = bytes;
            return this;
        }

        public GalleryConfig build() {
            return mConfig;
        }
    }
}
