/*
 * Fetches the customer entries of my companies and stores them through
 * CompanyContactTree.saveItems, which replaces every stored customer entry in one transaction.
 */
package com.syvero.companycontact.util;

import com.syvero.companycontact.model.CompanyContactTree;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads the customers of my companies from the contact service onto this device.
 */
public class CompanyContactCustomerBusinessUtil {

    static final String PATH_FEED = "/user/contact/getCustomerFeed";

    /**
     * Replaces the customers kept on this device with the service's.
     */
    public Observable<Object> updateCustomerFeed() {
        return CompanyContactTree.post(PATH_FEED).map(new Func1<String, Object>() {
            @Override
            public Object call(String data) {
                // The save runs inside map, so a save that fails ends the stream with an error,
                // and the data is emitted only once it is stored.
                new CompanyContactTree(CompanyContactTree.CUSTOMER).saveItems(data);
                return data;
            }
        });
    }
}
