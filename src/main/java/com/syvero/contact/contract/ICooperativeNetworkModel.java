package com.syvero.contact.contract;

import com.syvero.contact.bean.CooperativeGroupData;
import com.syvero.contact.bean.CooperGroupEntity;

import rx.Observable;

/**
 * The partner groups from the contact service.
 */
public interface ICooperativeNetworkModel {

    /**
     * Loads the partner groups of my companies (kept on this device); one item a company.
     */
    Observable<CooperativeGroupData<CooperGroupEntity>> getCooperativeGroupList();
}
