/*
 * Abstracts the address book storage so callers can read contacts by state, compare them with the
 * device and load their photos without knowing where the rows live.
 */
package com.syvero.addressBook.contract;

import android.widget.ImageView;

import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;

import java.util.List;

/**
 * The phone address book: the device's contacts and the local table of their sign-up states
 * ("0" not signed up, "1" signed up, "2" cards exchanged, "4" newly signed up, not yet seen).
 */
public interface IAddressBookModel {

    /**
     * @return whether the device has any contact with a phone number
     */
    boolean isExist();

    /**
     * Drops the rows whose contact is no longer on the device.
     */
    void clear();

    /**
     * @param phones the numbers to check, or null for all
     * @return those of them not signed up
     */
    List<String> getNotInstalledPhone(List<String> phones);

    /**
     * @param status a state, or null for all (the not signed up ones as AddressBookExtendBean)
     */
    List<AddressBookBean> getListByStatus(String status);

    /**
     * Always removes the local row; with deleteFromDevice true the contact is also removed from
     * the phone.
     */
    void deleteAddressBook(String contactId, boolean deleteFromDevice);

    /**
     * @return the device contact with all its numbers, or null
     */
    AddressBookBean getAndroidAddressBook(String contactId);

    /**
     * Writes each bean's status to the row with its contact id.
     */
    void updateStatusByBeans(List<AddressBookBean> beans);

    /**
     * Loads the photo of the device contact into image, with options deciding what shows without
     * one.
     */
    void setPhotoToImage(String contactId, ImageView image, ToonDisplayImageConfig options);
}
