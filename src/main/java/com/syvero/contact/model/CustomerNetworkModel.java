/*
 * Fetches the customer groups through CompanyContactTree.post, stores the raw answer locally with
 * saveGroups, and then emits one item per company parsed from the same JSON. The save runs inside
 * flatMap, so it happens only when a subscriber pulls the data.
 */
package com.syvero.contact.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.companycontact.model.CompanyContactCustomerNetworkModel;
import com.syvero.companycontact.model.CompanyContactTree;
import com.syvero.contact.bean.CustomerGroupData;
import com.syvero.contact.bean.CustomerGroupEntity;
import com.syvero.contact.contract.ICustomerNetworkModel;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The customer groups of my companies from the contact service, kept on this device.
 */
public class CustomerNetworkModel implements ICustomerNetworkModel {

    @Override
    public Observable<CustomerGroupData<CustomerGroupEntity>> getCustomerGroupList() {
        return CompanyContactTree.post(CompanyContactCustomerNetworkModel.PATH_GROUPS).flatMap(new Func1<String, Observable<CustomerGroupData<CustomerGroupEntity>>>() {
            @Override
            public Observable<CustomerGroupData<CustomerGroupEntity>> call(String data) {
                // Saved before parsing, so the local tree holds exactly what the service sent even
                // if Gson fails below.
                new CompanyContactTree(CompanyContactTree.CUSTOMER).saveGroups(data);
                List<CustomerGroupData<CustomerGroupEntity>> companies = new Gson().fromJson(data,
                        new TypeToken<List<CustomerGroupData<CustomerGroupEntity>>>() {
                        }.getType());
                // Each company becomes its own item, so subscribers receive a stream rather than
                // one list.
                return Observable.from(companies);
            }
        });
    }
}
