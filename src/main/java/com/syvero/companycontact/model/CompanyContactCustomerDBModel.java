/*
 * Builds the customer tree for the customer screens from the rows CompanyContactTree keeps under
 * the customer kind. getCustomerNodeList hands the tree a NodeMaker that turns each row into a
 * PublicNode and links each child to its parent. showName picks the label an entry is shown under.
 */
package com.syvero.companycontact.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.bean.TNPCustomerCardItem;
import com.syvero.companycontact.contract.ICompanyContactCustomerDBModel;

import java.util.List;

/**
 * The customers of my companies kept on this device ({@link CompanyContactTree#CUSTOMER}).
 */
public class CompanyContactCustomerDBModel implements ICompanyContactCustomerDBModel {

    /**
     * The name a customer shows under: a phone contact's ("5", "6") name, else my remark, the
     * customer remarks or the card's title.
     */
    public static String showName(TNPCustomerCardItem item) {
        // Entries of type "5" or "6" show their customer name even when a remark is set. Every
        // other type falls through to my remark, then the customer remarks, then the title,
        // skipping any value that is empty or null.
        if (TextUtils.equals(item.getType(), "5") || TextUtils.equals(item.getType(), "6")) {
            return item.getCustName();
        }
        if (!TextUtils.isEmpty(item.getRemarkName())) {
            return item.getRemarkName();
        }
        return TextUtils.isEmpty(item.getCustRemarks()) ? item.getTitle() : item.getCustRemarks();
    }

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
                // Only entry rows have JSON. For them the parsed card supplies the feedId and the
                // display name, overriding the nulls the tree passes; company and group nodes keep
                // the name and id they were given.
                if (json != null) {
                    TNPCustomerCardItem item = gson.fromJson(json, TNPCustomerCardItem.class);
                    node.setData(item);
                    node.setFeedId(item.getFeedId());
                    node.setName(showName(item));
                }
                return node;
            }

            @Override
            public void add(PublicNode<TNPCustomerCardItem> parent, PublicNode<TNPCustomerCardItem> child) {
                parent.addChild(child);
            }
        });
    }
}
