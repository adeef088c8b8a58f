/*
 * Holds the shown values of a personal card, each a plain string set through its setter.
 */
package com.syvero.toon.business.frame.bean;

/**
 * What the own-card page shows of my personal card: its face, watermark, age, star sign, number and sex.
 */
public class CardSFViewBean {

    /**
     * The avatar image, as a string.
     */
    private String avatar;

    private String title;

    private String subtitle;

    private String background;

    /**
     * The watermark, as a string; the name is kept as written.
     */
    private String watermarkURl;

    /**
     * Age, star sign, number and sex are strings, so no number format is applied.
     */
    private String cardAge;

    private String cardConstellation;

    private String cardNo;

    private String cardSex;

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

    public void setWatermarkURl(String watermarkURl) {
        this.watermarkURl = watermarkURl;
    }

    public void setCardAge(String cardAge) {
        this.cardAge = cardAge;
    }

    public void setCardConstellation(String cardConstellation) {
        this.cardConstellation = cardConstellation;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardSex(String cardSex) {
        this.cardSex = cardSex;
    }
}
