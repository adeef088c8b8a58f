/*
 * A value object for one picked file that Android can pass through an Intent as a Parcelable;
 * GalleryActivity returns lists of it.
 */
package com.syvero.picture.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or video picked from the phone: its file, type, title, size, dimensions and rotation.
 */
public class MediaInfo implements Parcelable {
    private String path;
    private String mimeType;
    private String title;
    private long size;
    private int width;
    private int height;
    private int rotation;

    public MediaInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: path, mimeType, title,
     * size, width, height, rotation. A new field has to go into both at the same place in that
     * order, or every later field is misread.
     */
    protected MediaInfo(Parcel in) {
        path = in.readString();
        mimeType = in.readString();
        title = in.readString();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        rotation = in.readInt();
    }

    /**
     * Android needs this static CREATOR to rebuild items, for example in
     * getParcelableArrayListExtra.
     */
    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because it holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; writeString and readString carry a null through unchanged.
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeString(title);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(rotation);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
