/*
 * Holds one sticker as the face service returns it, inside TNPFaceDetailOutputForm's list. It has
 * only getters, so its fields are filled by Gson when FaceModel parses a pack's details, and the
 * rest of the code only reads it.
 */
package com.syvero.face.bean;

import java.io.Serializable;

/**
 * One sticker of a pack as the face service lists it: its place in the pack and its images.
 */
public class FaceDetail implements Serializable {

    private String faceBagId;
    private String faceId;
    /**
     * A primitive int, so a sequence the response leaves out reads as 0 rather than null.
     */
    private int sequence;
    private String name;
    private String icon;
    private String iconUrl;
    private String gif;
    private String gifUrl;

    public String getFaceBagId() {
        return faceBagId;
    }

    public String getFaceId() {
        return faceId;
    }

    public int getSequence() {
        return sequence;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getGif() {
        return gif;
    }

    public String getGifUrl() {
        return gifUrl;
    }
}
