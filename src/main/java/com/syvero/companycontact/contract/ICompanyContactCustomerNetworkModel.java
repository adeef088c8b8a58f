package com.syvero.companycontact.contract;

import com.syvero.companycontact.bean.CustomerGroupData;
import com.syvero.companycontact.bean.CustomerGroupEntity;

import rx.Observable;

/**
 * The customer groups from the contact service.
 */
public interface ICompanyContactCustomerNetworkModel {

    /**
     * Loads the customer groups of my companies (kept on this device); one item a company.
     */
    Observable<CustomerGroupData<CustomerGroupEntity>> getCustomerGroupList();
}
