/*
 * Builds a character trie from the whitespace-separated words of feed keys and answers lookups
 * with the feeds stored on the node a query reaches. createTrieTree walks down from the shared
 * root, reusing or creating one node per character and adding the feed to that node's list. This
 * gives each node every feed whose words pass through it. getSearchResultList follows the query
 * characters from the same root and returns the deepest matched node's list, or null when the
 * query is not fully matched.
 */
package com.syvero.search.util;

import android.text.TextUtils;

import com.syvero.search.bean.GsTNPFeed;
import com.syvero.search.bean.TrieTreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTrieTreeMaker {

    public TrieTreeNode root;

    public SearchTrieTreeMaker(){
        root = new TrieTreeNode();
    }

    public void createTrieTree(String key, GsTNPFeed feed){
        if(!TextUtils.isEmpty(key)){
            // Each word is inserted from root on its own, so "Red Car" builds two paths, "red" and
            // "car", both carrying the feed.
            String [] words = key.split("\\s+");
            for(String s: words) {
                TrieTreeNode node = root;
                char c;
                short depth = 0;
                for (int i = 0, length = s.length(); i < length; i++) {
                    //转小写
                    int tempC = s.charAt(i);
                    // Only ASCII A to Z are lowercased, by adding 32: 'B' (66) becomes 'b' (98).
                    // Other characters, Chinese ones included, are stored unchanged.
                    if (tempC >= 65 && tempC <= 90) {
                        tempC += 32;
                    }
                    c = (char) tempC;
                    TrieTreeNode child = createChildTrieTree(c, depth, node, feed);

                    String keyStr = String.valueOf(child.value);
                    // For a new child this links it to the parent. For an existing child it
                    // re-puts the same node under the same key.
                    node.children.put(keyStr, child);
                    node = child;
                    depth++;
                }
                // The flag is only ever set, so a node that ends one word stays marked when a
                // longer word passes through it.
                node.isTail = true;
            }
        }
    }

    private TrieTreeNode createChildTrieTree(char c, short depth, TrieTreeNode parent, GsTNPFeed feed){

        String keyStr = String.valueOf(c);
        TrieTreeNode child = getChild(keyStr, depth, parent);
        if(child == null){
            child = new TrieTreeNode();
            child.depth = depth;
            child.parent = parent;
            child.value = c;
            // word holds the whole path from root: parent word "ca" plus 't' gives "cat".
            child.word.append(parent.word).append(c);
        }

        //添加该字对应的title
        Map<String, List<GsTNPFeed>> dataMap;
        if(child.dataMap == null){
            dataMap = new HashMap<>();
        } else {
            dataMap = child.dataMap;
        }

        List<GsTNPFeed> list;
        // The map only ever has the node's own character as a key, so each node keeps one list.
        // The contains check stops a feed being added twice when the same key is inserted again.
        if(dataMap.get(keyStr) == null){
            list = new ArrayList<>();
        } else {
            list = dataMap.get(keyStr);
        }
        if(!list.contains(feed)) {
            list.add(feed);
        }
        dataMap.put(keyStr, list);
        child.dataMap = dataMap;

        return child;
    }

    private TrieTreeNode getChild(String keyStr, short depth, TrieTreeNode parent){
        Map<String, TrieTreeNode> children = parent.children;
        return children.get(keyStr);
    }

    public List<GsTNPFeed> getSearchResultList(String key, String pinyin){

        //1.判断key和pinyin是否合法
        List<GsTNPFeed> list = new ArrayList<>();
        key = ActivityUtil.filter(key);
        // Either input being empty gives null, not an empty list.
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(pinyin)){
            return null;
        }

        //2.遍历key
        int length = key.length();
        int count = 0;
        TrieTreeNode node = root;

        // 按关键字的字符查找子节点，节点为空时回到根节点
        for(; count < length; count++){
            if(node == null){
                node = root;
            } else {
                String charKey = String.valueOf(key.charAt(count));
                TrieTreeNode child = node.children.get(charKey);
                // The first unmatched character ends the walk, leaving count as the number of
                // characters matched.
                if(child == null) {
                    break;
                }
                // This is the node's own stored list, returned without copying.
                list = child.dataMap.get(charKey);
                node = child;
            }
        }

        //遍历汉字查询
        for(int i = 0; i < length; i++){
            char c = key.charAt(i);
            String charKey = String.valueOf(c);
            while(node != null && node.children.get(charKey) != null) {
                TrieTreeNode child = node.children.get(charKey);
                if (child != null) {
                    list = child.dataMap.get(charKey);
                }
                node = child;
                count++;
            }
        }

        // With "abc" inserted, "ab" matches 2 of 2 characters and returns the feeds on 'b'. "abx"
        // stops at count 2 of 3 and returns null.
        if(count < length && node != null){
            list = null;
        }

        return  list;
    }

}
