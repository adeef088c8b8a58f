/*
 * Holds the settings of a rich text editor: per-element limits for text, images, voice, map, video
 * and title, plus flags for location, spreading and trends syncing, a source channel number and
 * extra key-value pairs. Each limit is usually filled from a JSON string through its setXJson
 * method, which Gson parses into the matching type. A null limit means that element is off, and
 * the isAddX methods test exactly that. Implementing Serializable lets the whole object be
 * serialized, which works only if every field's type is serializable as well.
 */
package com.syvero.trends.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.trends.bean.RichEditCountLimit;
import com.syvero.trends.bean.RichEditTitleLimit;
import com.syvero.trends.bean.RichEditVideo;
import com.syvero.trends.bean.RichEditVoice;

import java.io.Serializable;
import java.util.HashMap;

public class RichEditConfig implements Serializable {
    private RichEditCountLimit text;
    private RichEditCountLimit image;
    private RichEditVoice voice;
    private RichEditCountLimit map;
    private RichEditVideo video;
    private RichEditTitleLimit title;
    /**
     * Location and spreading are on by default; the trends sync option is hidden by default but
     * checked once it is shown.
     */
    private boolean locationEnable = true;
    private boolean spreadEnable = true;
    private boolean trendsSynchronizedEnable = false;//是否显示动态同步在富文本编辑页的选项
    private boolean isTrendsSynchronizedChecked = true;//动态是否同步
    /**
     * The default 0 equals RichEdtSourceConfig.SOURCE_TRENDS.
     */
    private int sourceCannel = 0;//来源渠道
    private HashMap<String, String> extra;
    private String visitFeedId;

    public void setTextJson(String json) {
        // Unlike the other setXJson methods, an empty string here leaves the current text limit
        // unchanged instead of clearing it, so text cannot be switched off this way; setText(null)
        // does that.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Gson throws a JsonSyntaxException on malformed JSON, and neither this method nor the
        // sibling setters catch it.
        Gson gson = new Gson();
        text = gson.fromJson(json, RichEditCountLimit.class);
    }

    public void setImageJson(String json) {
        if (TextUtils.isEmpty(json)) {
            // An empty string turns images off, so isAddImage then returns false.
            image = null;
        } else {
            Gson gson = new Gson();
            image = gson.fromJson(json, RichEditCountLimit.class);
        }
    }

    public void setVoiceJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            voice = gson.fromJson(json, RichEditVoice.class);
        } else {
            voice = null;
        }
    }

    public void setVideoJson(String json) {
        if (TextUtils.isEmpty(json)) {
            video = null;
        } else {
            Gson gson = new Gson();
            video = gson.fromJson(json, RichEditVideo.class);
        }
    }

    public void setMapJson(String json) {
        if (TextUtils.isEmpty(json)) {
            map = null;
        } else {
            Gson gson = new Gson();
            map = gson.fromJson(json, RichEditCountLimit.class);
        }
    }

    public void setTitleJson(String json) {
        if (TextUtils.isEmpty(json)) {
            title = null;
        } else {
            Gson gson = new Gson();
            title = gson.fromJson(json, RichEditTitleLimit.class);
        }
    }

    public RichEditCountLimit getImage() {
        return image;
    }

    public boolean isLocationEnable() {
        return locationEnable;
    }

    public RichEditCountLimit getMap() {
        return map;
    }

    public boolean isSpreadEnable() {
        return spreadEnable;
    }

    public RichEditCountLimit getText() {
        return text;
    }

    public RichEditTitleLimit getTitle() {
        return title;
    }

    public RichEditVoice getVoice() {
        return voice;
    }

    public RichEditVideo getVideo() {
        return video;
    }

    /**
     * Each isAddX method reports whether that element is enabled, judged only by whether its limit
     * object is set.
     */
    public boolean isAddImage() {
        return image !=null;
    }
    public boolean isAddMap() {
        return map != null;
    }
    public boolean isAddText() {
        return text != null;
    }
    public boolean isAddTitle() {
        return  title != null;
    }
    public boolean isAddVideo() {
        return video != null;
    }

    public boolean isAddVoice() {
        return voice != null;
    }

    public void setImage(RichEditCountLimit image) {
        this.image = image;
    }

    public void setLocationEnable(boolean locationEnable) {
        this.locationEnable = locationEnable;
    }

    public void setMap(RichEditCountLimit map) {
        this.map = map;
    }

    public void setSpreadEnable(boolean spreadEnable) {
        this.spreadEnable = spreadEnable;
    }

    public void setText(RichEditCountLimit text) {
        this.text = text;
    }

    public void setTitle(RichEditTitleLimit title) {
        this.title = title;
    }

    public void setVideo(RichEditVideo video) {
        this.video = video;
    }

    public void setVoice(RichEditVoice voice) {
        this.voice = voice;
    }

    public int getSourceCannel() {
        return sourceCannel;
    }

    public void setSourceCannel(int sourceCannel) {
        this.sourceCannel = sourceCannel;
    }

    public HashMap<String, String> getExtra() {
        return extra;
    }

    /**
     * The map is stored by reference, not copied.
     */
    public void setExtra(HashMap<String, String> extra) {
        this.extra = extra;
    }

    public boolean isTrendsSynchronizedEnable() {
        return trendsSynchronizedEnable;
    }

    /**
     * This controls only whether the sync option is shown; the chosen value is kept in
     * isTrendsSynchronizedChecked.
     */
    public void setTrendsSynchronizedEnable(boolean trendsSynchronizedEnable) {
        this.trendsSynchronizedEnable = trendsSynchronizedEnable;
    }

    public boolean isTrendsSynchronizedChecked() {
        return isTrendsSynchronizedChecked;
    }

    public void setTrendsSynchronizedChecked(boolean trendsSynchronizedChecked) {
        isTrendsSynchronizedChecked = trendsSynchronizedChecked;
    }

    public String getVisitFeedId() {
        return visitFeedId;
    }

    public void setVisitFeedId(String visitFeedId) {
        this.visitFeedId = visitFeedId;
    }
}
