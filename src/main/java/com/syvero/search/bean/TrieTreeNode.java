/*
 * Node of a trie whose children are keyed by string, holding its character, depth, parent link,
 * the word built so far, a tail flag and a word count. At match points it holds lists of GsTNPFeed
 * grouped by key, and it is Serializable so a tree can be stored.
 */
package com.syvero.search.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrieTreeNode implements Serializable {
    /*
     *  子节点映射
     */
    public Map<String, TrieTreeNode> children = new HashMap<>();

    /*
     *  当前节点的字符
     */
    public char value;

    /*
     *  匹配到某一个点的时候 能获取到数据
     */
    public Map<String, List<GsTNPFeed>> dataMap;

    /*
     *  标识当前节点是否为某一个词的结尾
     */
    public boolean isTail = false;

    /*
     *  当前深度
     */
    public short depth;

    /*
     *  跟当前节点关联的词数
     */
    public int wordCount = 0;

    /*
     *  当前节点做拼接之后组成的字符串
     */
    public StringBuilder word = new StringBuilder();

    public TrieTreeNode parent;
}
