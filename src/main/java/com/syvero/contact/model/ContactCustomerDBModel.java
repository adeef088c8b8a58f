/*
 * Builds the customer tree from the customer data kept on this device. CompanyContactTree walks
 * that data and calls the NodeMaker given here to create each node and to link a child to its
 * parent, and the finished top-level nodes come back as the list. One Gson serves every make call.
 */
package com.syvero.contact.model;

import com.google.gson.Gson;
import com.syvero.companycontact.model.CompanyContactCustomerDBModel;
import com.syvero.companycontact.model.CompanyContactTree;
import com.syvero.contact.bean.PublicNode;
import com.syvero.contact.bean.TNPCustomerCardItem;
import com.syvero.contact.contract.IContactCustomerDBModel;

import java.util.List;

/**
 * The customers of my companies kept on this device (the company contacts' tables).
 */
public class ContactCustomerDBModel implements IContactCustomerDBModel {

    @Override
    public List<PublicNode<TNPCustomerCardItem>> getCustomerNodeList() {
        final Gson gson = new Gson();
        return new CompanyContactTree(CompanyContactTree.CUSTOMER).getNodeList(new CompanyContactTree.NodeMaker<PublicNode<TNPCustomerCardItem>>() {
            @Override
            public PublicNode<TNPCustomerCardItem> make(int level, String name, String feedId, String json) {
                PublicNode<TNPCustomerCardItem> node = new PublicNode<>();
                node.setLevel(level);
                node.setName(name);
                node.setFeedId(feedId);
                // A json means a customer card: its parsed item becomes the node's data and
                // overrides the feedId and name passed in, the name coming from
                // CompanyContactCustomerDBModel.showName; without json the node keeps the given
                // level, name and id.
                if (json != null) {
                    TNPCustomerCardItem item = gson.fromJson(json, TNPCustomerCardItem.class);
                    node.setData(item);
                    node.setFeedId(item.getFeedId());
                    node.setName(CompanyContactCustomerDBModel.showName(item));
                }
                return node;
            }

            @Override
            public void add(PublicNode<TNPCustomerCardItem> parent, PublicNode<TNPCustomerCardItem> child) {
                // The tree decides the parent; the child is appended after the ones already added.
                parent.addChild(child);
            }
        });
    }
}
