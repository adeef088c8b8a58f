/*
 * Holds one phone contact, with its name, initial, avatar id and image, phone numbers, status and
 * a has-mobile flag, through plain getters and setters that do no checks. It can be serialized,
 * except for the avatar image.
 */
package com.syvero.toon.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

public class AddressBookBean implements Serializable {

    private String contactId;
    private String name;
    private String initial;
    private String avatarId;
    /**
     * Marked transient because Bitmap is not Serializable; after deserialization it is null and
     * has to be set again.
     */
    private transient Bitmap avatarImg;
    /**
     * mobilePhone, phoneList and hasMobile are set separately and nothing here keeps them in step,
     * so a caller that changes one must update the others itself.
     */
    private String mobilePhone;
    private List<String> phoneList;
    private String status;
    private boolean hasMobile;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public Bitmap getAvatarImg() {
        return avatarImg;
    }

    public void setAvatarImg(Bitmap avatarImg) {
        this.avatarImg = avatarImg;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public List<String> getPhoneList() {
        // Returns the stored list itself, which may be null.
        return phoneList;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isHasMobile() {
        return hasMobile;
    }

    public void setHasMobile(boolean hasMobile) {
        this.hasMobile = hasMobile;
    }
}
