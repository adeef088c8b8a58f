package com.syvero.contact.contract;

import com.syvero.contact.bean.CompanyDataEntity;
import com.syvero.contact.bean.OrgGroupEntity;

import rx.Observable;

/**
 * The colleague side of the contact service: the companies of my staff cards and their
 * departments.
 */
public interface IColleagueNetworkModel {

    /**
     * Each company with its departments, stored into the colleague tables as they come.
     */
    Observable<CompanyDataEntity<OrgGroupEntity>> getOrgGroupList();
}
