package com.syvero.companycontact.contract;

import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.bean.TNPCooperativeCardItem;

import java.util.List;

/**
 * The partners kept on this device.
 */
public interface ICompanyContactCooperativeDBModel {

    /**
     * The partner tree: companies, their partner groups, the partners.
     */
    List<PublicNode<TNPCooperativeCardItem>> getCooperativeNodeList();
}
