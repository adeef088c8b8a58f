/*
 * Carries the fields sent when creating a card, as one serializable bean whose getters and setters
 * just read and write the matching field. All values are strings, including the numeric-looking
 * modes and the nested vcard structure.
 */
package com.syvero.toon.business.basicmodule.card.bean.net;

import java.io.Serializable;

public class TNPCreateCardInput implements Serializable {
    /**
     * avatar : a
     * big_image : b
     * exchange_mode : 2
     * lbs_status : 1
     * scene_id : s
     * subtitle : s
     * title : t
     * vcard : {"attrs": ["idCard", "bankCard"], "conf": ["avatarId","uri"]}
     */

    String avatar;

    /**
     * The fields are package-private, so classes in this package can read or write them without
     * the setters.
     */
    String big_image;

    /**
     * exchange_mode and lbs_status hold codes as text ("2" and "1" in the sample above), so they
     * must be compared as strings, not ints.
     */
    String exchange_mode;

    String lbs_status;

    String scene_id;

    String subtitle;

    String title;

    /**
     * vcard holds raw JSON text with "attrs" and "conf" arrays, as in the sample; this class never
     * parses or checks it, so the caller must build valid JSON.
     */
    String vcard;


    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public String getBig_image() {
        return big_image;
    }

    public void setBig_image(String big_image) {
        this.big_image = big_image;
    }

    public String getExchange_mode() {
        return exchange_mode;
    }

    public void setExchange_mode(String exchange_mode) {
        this.exchange_mode = exchange_mode;
    }

    public String getLbs_status() {
        return lbs_status;
    }

    public void setLbs_status(String lbs_status) {
        this.lbs_status = lbs_status;
    }


    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVcard() {
        return vcard;
    }

    public void setVcard(String vcard) {
        this.vcard = vcard;
    }
}
