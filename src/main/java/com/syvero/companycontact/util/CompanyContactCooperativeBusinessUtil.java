/*
 * Fetches the partner entries of my companies and stores them through
 * CompanyContactTree.saveItems, which replaces every stored partner entry in one transaction.
 */
package com.syvero.companycontact.util;

import com.syvero.companycontact.model.CompanyContactTree;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads the partners of my companies from the contact service onto this device.
 */
public class CompanyContactCooperativeBusinessUtil {

    static final String PATH_FEED = "/user/contact/getCooperativeFeed";

    /**
     * Replaces the partners kept on this device with the service's.
     */
    public Observable<Object> updateCooperativeFeed() {
        return CompanyContactTree.post(PATH_FEED).map(new Func1<String, Object>() {
            @Override
            public Object call(String data) {
                // The save runs inside map, so a save that fails ends the stream with an error,
                // and the raw data is emitted only after it is stored.
                new CompanyContactTree(CompanyContactTree.COOPERATIVE).saveItems(data);
                return data;
            }
        });
    }
}
