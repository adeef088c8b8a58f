/*
 * Holds one colleague tree node, linked up to its parent and down to its children, with a flag for
 * whether its children are shown. Children start as an empty list and setChildren turns null into
 * an empty one, so getChildren never returns null. addChild keeps parent and child links in step;
 * setChildren does not set the children's parents.
 */
package com.syvero.companycontact.bean;

import com.syvero.toon.router.provider.feed.TNPStaffCardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the colleague tree: level 1 a company (feedId = my staff card there), level 2 a
 * department (feedId = its group id), level 3 a colleague (its staff card).
 */
public class Node {

    private int level;

    private String name;

    private String feedId;

    /**
     * Set for colleague rows.
     */
    private TNPStaffCardItem staff;

    private Node parent;

    private List<Node> children = new ArrayList<>();

    /**
     * Starts false, so a new node is collapsed.
     */
    private boolean expand;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public TNPStaffCardItem getStaff() {
        return staff;
    }

    public void setStaff(TNPStaffCardItem staff) {
        this.staff = staff;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public void setChildren(List<Node> children) {
        // Takes the caller's list itself, so later changes to that list change this node's
        // children.
        this.children = children == null ? new ArrayList<Node>() : children;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * Adds the child and makes this its parent.
     */
    public void addChild(Node child) {
        // Duplicates are not checked, and a node added under a second parent stays in the first
        // parent's list.
        child.setParent(this);
        children.add(child);
    }
}
