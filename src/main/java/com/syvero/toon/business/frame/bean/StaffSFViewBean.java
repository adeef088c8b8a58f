/*
 * Holds the shown values of a staff card, each a plain string set through its setter.
 */
package com.syvero.toon.business.frame.bean;

/**
 * What the own-card page shows of my staff card: its face, number and links.
 */
public class StaffSFViewBean {

    private String avatar;

    private String title;

    private String subtitle;

    private String background;

    /**
     * Number, phone and e-mail are strings; no format is checked.
     */
    private String cardNo;

    private String cardPhone;

    private String cardEmail;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardPhone(String cardPhone) {
        this.cardPhone = cardPhone;
    }

    public void setCardEmail(String cardEmail) {
        this.cardEmail = cardEmail;
    }
}
