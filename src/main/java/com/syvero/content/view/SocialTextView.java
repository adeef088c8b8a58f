/*
 * Holds the data model for one trend's content, a list of typed media; only the nested MediaBean
 * bean is present here.
 */
package com.syvero.content.view;

/**
 * The content of a trend as its rows show it: a list of media, each a text, picture, place,
 * video, voice or title.
 */
public class SocialTextView {

    /**
     * One medium of a trend's content: 0 text, 1 picture, 2 place, 3 video, 4 voice, 5 title.
     */
    public static class MediaBean {

        /**
         * Kind of medium, numbered as in the class comment; which of the other fields hold values
         * depends on it, and the rest stay null or 0.
         */
        private int type;

        private String text;

        private String imageUrl;

        /**
         * Picture height, paired with imageWidth below; both are 0 until set.
         */
        private int imageHeight;

        private int imageWidth;

        /**
         * Latitude and longitude are kept as strings, so callers parse them before doing any
         * arithmetic.
         */
        private String latitude;

        private String longitude;

        private String location;

        private String resUrl;

        private int duration;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getResUrl() {
            return resUrl;
        }

        public void setResUrl(String resUrl) {
            this.resUrl = resUrl;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
