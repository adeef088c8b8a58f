/*
 * Reads my colleague tree from the contact module's colleague model and returns it rebuilt from
 * this module's Node class. copy walks the tree depth-first and copies the level, name, feedId and
 * staff of each node. It recurses into the children, so the result keeps the same shape and order
 * but shares no node with the source.
 */
package com.syvero.companycontact.model;

import com.syvero.companycontact.bean.Node;
import com.syvero.companycontact.contract.ICompanyContactColleagueDBModel;
import com.syvero.contact.model.ContactColleagueDBModel;

import java.util.ArrayList;
import java.util.List;

/**
 * My colleagues kept on this device (the contact module's colleague tables), as a tree.
 */
public class CompanyContactColleagueDBModel implements ICompanyContactColleagueDBModel {

    @Override
    public List<Node> getColleagueNodeList() {
        return copy(new ContactColleagueDBModel().getColleagueNodeList());
    }

    private static List<Node> copy(List<com.syvero.contact.bean.Node> nodes) {
        List<Node> list = new ArrayList<>();
        for (com.syvero.contact.bean.Node from : nodes) {
            Node node = new Node();
            node.setLevel(from.getLevel());
            node.setName(from.getName());
            node.setFeedId(from.getFeedId());
            node.setStaff(from.getStaff());
            // Children are copied before they are attached, so a company node receives departments
            // whose colleagues are already filled in.
            for (Node child : copy(from.getChildren())) {
                node.addChild(child);
            }
            list.add(node);
        }
        return list;
    }
}
