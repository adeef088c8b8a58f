/*
 * A parcelable, cloneable holder for one block of rich content. It holds text, a type, an image
 * url and local path, a resource url, the image size, a place and its coordinates, a duration, and
 * extra info. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and CREATOR builds instances through that constructor.
 */
package com.syvero.forum.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One medium of a rich-edit content: 0 text, 1 picture, 2 place, 3 video, 4 voice, 5 title; a
 * picture or video keeps its local path until it is uploaded.
 */
public class ContentBean implements Parcelable, Cloneable {

    private String id;

    private String text;

    /**
     * Boxed so that a missing type can stay null. That is why it is written with writeValue:
     * writeInt cannot carry null.
     */
    private Integer type;

    private String imageUrl;

    private String localPath;

    private String resUrl;

    /**
     * The image size and the duration are primitives, so they default to 0 when never set.
     */
    private int imageHeight;

    private int imageWidth;

    private String location;

    /**
     * The coordinates are strings, not numbers.
     */
    private String latitude;

    private String longitude;

    private int duration;

    /**
     * Not written to the Parcel, so a copy rebuilt from a Parcel has a null extInfo.
     */
    private java.util.List<ExtInfo> extInfo;

    public ContentBean() {
    }

    /**
     * Must read in the same order and with the same types as writeToParcel. Adding a field means
     * adding it at the same position in both methods.
     */
    protected ContentBean(Parcel in) {
        id = in.readString();
        text = in.readString();
        // readValue with Integer's class loader pairs with writeValue and gives back null when
        // null was written.
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        imageUrl = in.readString();
        localPath = in.readString();
        resUrl = in.readString();
        imageHeight = in.readInt();
        imageWidth = in.readInt();
        location = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
        dest.writeValue(type);
        dest.writeString(imageUrl);
        dest.writeString(localPath);
        dest.writeString(resUrl);
        dest.writeInt(imageHeight);
        dest.writeInt(imageWidth);
        dest.writeString(location);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        // Only strings, an int value and ints are written, with no file descriptors, so no content
        // flags are reported.
        return 0;
    }

    public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
        @Override
        public ContentBean createFromParcel(Parcel in) {
            return new ContentBean(in);
        }

        @Override
        public ContentBean[] newArray(int size) {
            return new ContentBean[size];
        }
    };

    @Override
    public ContentBean clone() throws CloneNotSupportedException {
        // Object.clone copies the fields one by one, so the clone shares the same extInfo list.
        // The cast holds because super.clone returns an object of the same runtime class.
        return (ContentBean) super.clone();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public java.util.List<ExtInfo> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(java.util.List<ExtInfo> extInfo) {
        this.extInfo = extInfo;
    }
}
