/*
 * Fetches the partner groups through CompanyContactTree.post, stores the raw answer locally with
 * saveGroups, and then emits one item per company parsed from the same JSON. The save runs inside
 * flatMap, so it happens only when a subscriber pulls the data.
 */
package com.syvero.contact.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.companycontact.model.CompanyContactCooperativeNetworkModel;
import com.syvero.companycontact.model.CompanyContactTree;
import com.syvero.contact.bean.CooperativeGroupData;
import com.syvero.contact.bean.CooperGroupEntity;
import com.syvero.contact.contract.ICooperativeNetworkModel;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The partner groups of my companies from the contact service, kept on this device.
 */
public class CooperativeNetworkModel implements ICooperativeNetworkModel {

    @Override
    public Observable<CooperativeGroupData<CooperGroupEntity>> getCooperativeGroupList() {
        return CompanyContactTree.post(CompanyContactCooperativeNetworkModel.PATH_GROUPS).flatMap(new Func1<String, Observable<CooperativeGroupData<CooperGroupEntity>>>() {
            @Override
            public Observable<CooperativeGroupData<CooperGroupEntity>> call(String data) {
                // Saved before parsing, so the local tree holds exactly what the service sent even
                // if Gson fails below.
                new CompanyContactTree(CompanyContactTree.COOPERATIVE).saveGroups(data);
                List<CooperativeGroupData<CooperGroupEntity>> companies = new Gson().fromJson(data,
                        new TypeToken<List<CooperativeGroupData<CooperGroupEntity>>>() {
                        }.getType());
                // Each company becomes its own item, so subscribers receive a stream rather than
                // one list.
                return Observable.from(companies);
            }
        });
    }
}
