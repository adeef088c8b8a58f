/*
 * Builds the partner tree for the partner screens from the rows CompanyContactTree keeps under the
 * cooperative kind. getCooperativeNodeList hands the tree a NodeMaker that turns each row into a
 * PublicNode and links each child to its parent. showName picks the label an entry is shown under.
 */
package com.syvero.companycontact.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.bean.TNPCooperativeCardItem;
import com.syvero.companycontact.contract.ICompanyContactCooperativeDBModel;

import java.util.List;

/**
 * The partners of my companies kept on this device ({@link CompanyContactTree#COOPERATIVE}).
 */
public class CompanyContactCooperativeDBModel implements ICompanyContactCooperativeDBModel {

    /**
     * The name a partner shows under: my remark, the partner remarks or the card's title.
     */
    public static String showName(TNPCooperativeCardItem item) {
        // My own remark wins even over non-empty partner remarks; an empty or null value falls
        // through to the next choice, and the title comes last.
        if (!TextUtils.isEmpty(item.getRemarkName())) {
            return item.getRemarkName();
        }
        return TextUtils.isEmpty(item.getPartRemarks()) ? item.getTitle() : item.getPartRemarks();
    }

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
                // Only entry rows carry JSON, and for them the tree passes a null name and feedId.
                // The parsed card's feedId and display name replace those nulls, while company and
                // group nodes keep the name and id they were given.
                if (json != null) {
                    TNPCooperativeCardItem item = gson.fromJson(json, TNPCooperativeCardItem.class);
                    node.setData(item);
                    node.setFeedId(item.getFeedId());
                    node.setName(showName(item));
                }
                return node;
            }

            @Override
            public void add(PublicNode<TNPCooperativeCardItem> parent, PublicNode<TNPCooperativeCardItem> child) {
                parent.addChild(child);
            }
        });
    }
}
