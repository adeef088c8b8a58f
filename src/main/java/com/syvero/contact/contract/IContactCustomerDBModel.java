package com.syvero.contact.contract;

import com.syvero.contact.bean.PublicNode;
import com.syvero.contact.bean.TNPCustomerCardItem;

import java.util.List;

/**
 * The customers kept on this device.
 */
public interface IContactCustomerDBModel {

    /**
     * The customer tree: companies, their customer groups, the customers.
     */
    List<PublicNode<TNPCustomerCardItem>> getCustomerNodeList();
}
