/*
 * Holds one card scene's record as plain text fields, each with a getter and a setter, and does no
 * checking or conversion, so every value is kept exactly as set, null included. It is Serializable
 * with no serialVersionUID declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and copies serialized before the change no
 * longer read back.
 */
package com.syvero.db.dao.entity;

import java.io.Serializable;

/**
 * A card scene (kind of card one can create: its name, icon, colour, preset avatars, card image, watermark and whether it needs vCard fields), kept locally by the card module.
 */
public class SceneInfo implements Serializable {

    private String sceneId;

    private String sceneName;

    private String sceneSummary;

    private String sceneIcon;

    private String sceneColor;

    private String sceneAvatar;

    private String sceneCardImage;

    private String sceneWatermark;

    /**
     * A String rather than a boolean, so whatever text callers use for yes and no is passed
     * through untouched.
     */
    private String needVcard;

    private String status;

    /**
     * Kept as text like status; if two sort values are compared as Strings they order by
     * characters, so "10" comes before "9".
     */
    private String sort;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getSceneSummary() {
        return sceneSummary;
    }

    public void setSceneSummary(String sceneSummary) {
        this.sceneSummary = sceneSummary;
    }

    public String getSceneIcon() {
        return sceneIcon;
    }

    public void setSceneIcon(String sceneIcon) {
        this.sceneIcon = sceneIcon;
    }

    public String getSceneColor() {
        return sceneColor;
    }

    public void setSceneColor(String sceneColor) {
        this.sceneColor = sceneColor;
    }

    public String getSceneAvatar() {
        return sceneAvatar;
    }

    public void setSceneAvatar(String sceneAvatar) {
        this.sceneAvatar = sceneAvatar;
    }

    public String getSceneCardImage() {
        return sceneCardImage;
    }

    public void setSceneCardImage(String sceneCardImage) {
        this.sceneCardImage = sceneCardImage;
    }

    public String getSceneWatermark() {
        return sceneWatermark;
    }

    public void setSceneWatermark(String sceneWatermark) {
        this.sceneWatermark = sceneWatermark;
    }

    public String getNeedVcard() {
        return needVcard;
    }

    public void setNeedVcard(String needVcard) {
        this.needVcard = needVcard;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
