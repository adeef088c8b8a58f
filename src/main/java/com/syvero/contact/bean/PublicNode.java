/*
 * A generic tree node that carries a payload T in place of a staff card. Children are added only
 * through addChild, which also sets the parent, and the list starts empty and is never replaced.
 * The partner list activity opens the card in data when a level-3 row is tapped.
 */
package com.syvero.contact.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a company contact tree (customers, partners): level 1 a company (feedId = my staff
 * card there), level 2 a group (feedId = its group id), level 3 an entry (data).
 */
public class PublicNode<T> {

    private int level;

    private String name;

    private String feedId;

    /**
     * Read by the partner list only for level-3 nodes.
     */
    private T data;

    private PublicNode<T> parent;

    private List<PublicNode<T>> children = new ArrayList<>();

    /**
     * Starts false, so a new node is closed until the adapter sets it.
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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public PublicNode<T> getParent() {
        return parent;
    }

    public void setParent(PublicNode<T> parent) {
        this.parent = parent;
    }

    public List<PublicNode<T>> getChildren() {
        return children;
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
    public void addChild(PublicNode<T> child) {
        // A child added twice to this node appears twice in the list.
        child.setParent(this);
        children.add(child);
    }
}
