package com.syvero.contact.contract;

import com.syvero.contact.bean.CustomerGroupData;
import com.syvero.contact.bean.CustomerGroupEntity;

import rx.Observable;

/**
 * The customer groups from the contact service.
 */
public interface ICustomerNetworkModel {

    /**
     * Loads the customer groups of my companies (kept on this device); one item a company.
     */
    Observable<CustomerGroupData<CustomerGroupEntity>> getCustomerGroupList();
}
