/*
 * Holds the collection object type codes and maps between chat message types and those codes. Both
 * lookups scan the same pair table, one matching the first column and the other the second. Each
 * returns its input unchanged when nothing matches.
 */
package com.syvero.collections.util;

/**
 * Keys and object types of the collections screens.
 */
public class CollectionsConfig {

    /**
     * Intent extra: the collection (JSON of TNPUserNewCollection) the detail and the text editor
     * show.
     */
    public static final String COLLECTIONDETAILBEAN = "collectionDetailBean";

    /** 名片 */
    public static final String TYPE_CARD = "1";
    /** 群组 */
    public static final String TYPE_GROUP = "2";
    /** 动态 */
    public static final String TYPE_TRENDS = "3";
    /** 文字 */
    public static final String TYPE_TEXT = "4";
    /** 其他名片 */
    public static final String TYPE_OTHER_CARD = "5";
    /** 图片 */
    public static final String TYPE_IMAGE = "6";
    /** 语音 */
    public static final String TYPE_VOICE = "7";
    /** 视频 */
    public static final String TYPE_VIDEO = "8";
    /** 文件 */
    public static final String TYPE_FILE = "9";
    /** 链接 */
    public static final String TYPE_LINK = "10";
    /** 位置 */
    public static final String TYPE_LOCATION = "11";
    /** 论坛帖子 */
    public static final String TYPE_FORUM_CONTENT = "12";
    /** 话题 */
    public static final String TYPE_TOPIC_CONTENT = "13";
    /** 分享的动态 */
    public static final String TYPE_SHARE_TRENDS = "14";

    /**
     * Chat message types (ChatMessageBean.msgType) and the collection types they are kept as, in
     * pairs: text, voice, image, gif, location, video, file, url.
     */
    private static final String[][] CHAT_TYPES = {
            {"1", TYPE_TEXT}, {"2", TYPE_VOICE}, {"3", TYPE_IMAGE}, {"12", TYPE_IMAGE},
            {"5", TYPE_LOCATION}, {"10", TYPE_VIDEO}, {"14", TYPE_FILE}, {"18", TYPE_LINK}};

    /**
     * @return the collection type a chat message of msgType is kept as; the msgType itself when
     * it has none
     */
    public static String collectionTypeOfChat(String msgType) {
        // This is a linear scan. equals is called on the table entry, so a null msgType matches
        // nothing and comes back as null.
        for (String[] pair : CHAT_TYPES) {
            if (pair[0].equals(msgType)) {
                return pair[1];
            }
        }
        // Unmatched types pass through unchanged, so the caller always gets a value back for
        // non-null input.
        return msgType;
    }

    /**
     * @return the chat message type a collection of objectType is sent back to a chat as; the
     * objectType itself when it has none
     */
    public static String chatTypeOfCollection(String objectType) {
        // Image has two chat types, "3" and "12", and the first matching pair wins, so an image
        // collection always goes back as "3". For example, "6" gives "3", and "11" gives "5".
        for (String[] pair : CHAT_TYPES) {
            if (pair[1].equals(objectType)) {
                return pair[0];
            }
        }
        return objectType;
    }
}
