package com.syvero.companycontact.contract;

import com.syvero.companycontact.bean.CompanyDataEntity;
import com.syvero.companycontact.bean.OrgGroupEntity;

import rx.Observable;

/**
 * The departments of my companies from the contact service.
 */
public interface ICompanyContactColleagueNetworkModel {

    /**
     * Loads the departments of my companies (kept on this device); one item a company.
     */
    Observable<CompanyDataEntity<OrgGroupEntity>> getOrgGroupList();
}
