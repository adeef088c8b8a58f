/*
 * Builds the partner tree from the partner data kept on this device. CompanyContactTree walks that
 * data and calls the NodeMaker given here to create each node and to link a child to its parent,
 * and the finished top-level nodes come back as the list. One Gson serves every make call.
 */
package com.syvero.contact.model;

import com.google.gson.Gson;
import com.syvero.companycontact.model.CompanyContactCooperativeDBModel;
import com.syvero.companycontact.model.CompanyContactTree;
import com.syvero.contact.bean.PublicNode;
import com.syvero.contact.bean.TNPCooperativeCardItem;
import com.syvero.contact.contract.IContactCooperativeDBModel;

import java.util.List;

/**
 * The partners of my companies kept on this device (the company contacts' tables).
 */
public class ContactCooperativeDBModel implements IContactCooperativeDBModel {

    @Override
    public List<PublicNode<TNPCooperativeCardItem>> getCooperativeNodeList() {
        final Gson gson = new Gson();
        return new CompanyContactTree(CompanyContactTree.COOPERATIVE).getNodeList(new CompanyContactTree.NodeMaker<PublicNode<TNPCooperativeCardItem>>() {
            @Override
            public PublicNode<TNPCooperativeCardItem> make(int level, String name, String feedId, String json) {
                PublicNode<TNPCooperativeCardItem> node = new PublicNode<>();
                node.setLevel(level);
                node.setName(name);
                node.setFeedId(feedId);
                // A json means a partner card: its parsed item becomes the node's data and
                // overrides the feedId and name passed in, the name coming from
                // CompanyContactCooperativeDBModel.showName; without json the node keeps the given
                // level, name and id.
                if (json != null) {
                    TNPCooperativeCardItem item = gson.fromJson(json, TNPCooperativeCardItem.class);
                    node.setData(item);
                    node.setFeedId(item.getFeedId());
                    node.setName(CompanyContactCooperativeDBModel.showName(item));
                }
                return node;
            }

            @Override
            public void add(PublicNode<TNPCooperativeCardItem> parent, PublicNode<TNPCooperativeCardItem> child) {
                // The tree decides the parent; the child is appended after the ones already added.
                parent.addChild(child);
            }
        });
    }
}
