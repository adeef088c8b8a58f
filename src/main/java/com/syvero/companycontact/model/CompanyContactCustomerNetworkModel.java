/*
 * Fetches the customer groups of my companies, stores them on this device and emits them one
 * company at a time. The answer is first written through CompanyContactTree.saveGroups, which
 * replaces every stored customer company and group. Only then is it parsed into CustomerGroupData
 * items, so subscribers see companies only after the local copy has changed.
 */
package com.syvero.companycontact.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.companycontact.bean.CustomerGroupData;
import com.syvero.companycontact.bean.CustomerGroupEntity;
import com.syvero.companycontact.contract.ICompanyContactCustomerNetworkModel;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The customer groups of my companies from the contact service, kept on this device.
 */
public class CompanyContactCustomerNetworkModel implements ICompanyContactCustomerNetworkModel {

    public static final String PATH_GROUPS = "/user/contact/getCustomerGroupList";

    @Override
    public Observable<CustomerGroupData<CustomerGroupEntity>> getCustomerGroupList() {
        return CompanyContactTree.post(PATH_GROUPS).flatMap(new Func1<String, Observable<CustomerGroupData<CustomerGroupEntity>>>() {
            @Override
            public Observable<CustomerGroupData<CustomerGroupEntity>> call(String data) {
                new CompanyContactTree(CompanyContactTree.CUSTOMER).saveGroups(data);
                List<CustomerGroupData<CustomerGroupEntity>> companies = new Gson().fromJson(data,
                        new TypeToken<List<CustomerGroupData<CustomerGroupEntity>>>() {
                        }.getType());
                // An empty array completes the stream without emitting anything.
                return Observable.from(companies);
            }
        });
    }
}
