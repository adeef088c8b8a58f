/*
 * Loads the departments of my companies through the contact module's colleague network model and
 * turns each emitted company into this module's CompanyDataEntity. The conversion is a Gson round
 * trip: the contact bean is written to JSON and read back as the local type. Fields are matched by
 * their JSON names, so any field the local bean lacks is dropped.
 */
package com.syvero.companycontact.model;

import com.google.gson.Gson;
import com.syvero.companycontact.bean.CompanyDataEntity;
import com.syvero.companycontact.bean.OrgGroupEntity;
import com.syvero.companycontact.contract.ICompanyContactColleagueNetworkModel;
import com.syvero.contact.model.ColleagueNetworkModel;

import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func1;

/**
 * The departments of my companies from the contact service (through the contact module's
 * colleague model, which keeps them on this device).
 */
public class CompanyContactColleagueNetworkModel implements ICompanyContactColleagueNetworkModel {

    @Override
    public Observable<CompanyDataEntity<OrgGroupEntity>> getOrgGroupList() {
        final Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic argument OrgGroupEntity, which
        // erasure would take from a plain class literal; one Gson and one type serve every emitted
        // company.
        final Type type = new com.google.gson.reflect.TypeToken<CompanyDataEntity<OrgGroupEntity>>() {
        }.getType();
        return new ColleagueNetworkModel().getOrgGroupList().map(
                new Func1<com.syvero.contact.bean.CompanyDataEntity<com.syvero.contact.bean.OrgGroupEntity>, CompanyDataEntity<OrgGroupEntity>>() {
                    @Override
                    public CompanyDataEntity<OrgGroupEntity> call(com.syvero.contact.bean.CompanyDataEntity<com.syvero.contact.bean.OrgGroupEntity> company) {
                        return gson.fromJson(gson.toJson(company), type);
                    }
                });
    }
}
