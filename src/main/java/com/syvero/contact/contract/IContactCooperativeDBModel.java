package com.syvero.contact.contract;

import com.syvero.contact.bean.PublicNode;
import com.syvero.contact.bean.TNPCooperativeCardItem;

import java.util.List;

/**
 * The partners kept on this device.
 */
public interface IContactCooperativeDBModel {

    /**
     * The partner tree: companies, their partner groups, the partners.
     */
    List<PublicNode<TNPCooperativeCardItem>> getCooperativeNodeList();
}
