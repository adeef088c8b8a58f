/*
 * Fetches the partner groups of my companies, stores them on this device and emits them one
 * company at a time. The answer's data is first written through CompanyContactTree.saveGroups,
 * which replaces every stored cooperative company and group. Only after that is the data parsed
 * into CooperativeGroupData items, so subscribers see companies only once the local copy has been
 * updated.
 */
package com.syvero.companycontact.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.companycontact.bean.CooperativeGroupData;
import com.syvero.companycontact.bean.CooperGroupEntity;
import com.syvero.companycontact.contract.ICompanyContactCooperativeNetworkModel;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The partner groups of my companies from the contact service, kept on this device.
 */
public class CompanyContactCooperativeNetworkModel implements ICompanyContactCooperativeNetworkModel {

    public static final String PATH_GROUPS = "/user/contact/getCooperativeGroupList";

    @Override
    public Observable<CooperativeGroupData<CooperGroupEntity>> getCooperativeGroupList() {
        return CompanyContactTree.post(PATH_GROUPS).flatMap(new Func1<String, Observable<CooperativeGroupData<CooperGroupEntity>>>() {
            @Override
            public Observable<CooperativeGroupData<CooperGroupEntity>> call(String data) {
                new CompanyContactTree(CompanyContactTree.COOPERATIVE).saveGroups(data);
                List<CooperativeGroupData<CooperGroupEntity>> companies = new Gson().fromJson(data,
                        new TypeToken<List<CooperativeGroupData<CooperGroupEntity>>>() {
                        }.getType());
                // An empty array completes the stream without emitting anything.
                return Observable.from(companies);
            }
        });
    }
}
