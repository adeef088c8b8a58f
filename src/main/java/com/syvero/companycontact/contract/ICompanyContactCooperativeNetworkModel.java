package com.syvero.companycontact.contract;

import com.syvero.companycontact.bean.CooperGroupEntity;
import com.syvero.companycontact.bean.CooperativeGroupData;

import rx.Observable;

/**
 * The partner groups from the contact service.
 */
public interface ICompanyContactCooperativeNetworkModel {

    /**
     * Loads the partner groups of my companies (kept on this device); one item a company.
     */
    Observable<CooperativeGroupData<CooperGroupEntity>> getCooperativeGroupList();
}
