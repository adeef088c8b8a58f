package com.syvero.companycontact.contract;

import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.bean.TNPCustomerCardItem;

import java.util.List;

/**
 * The customers kept on this device.
 */
public interface ICompanyContactCustomerDBModel {

    /**
     * The customer tree: companies, their customer groups, the customers.
     */
    List<PublicNode<TNPCustomerCardItem>> getCustomerNodeList();
}
