/*
 * Constants shared by the chat recommendation screens. They cover blacklist state values, phone
 * install tags, string keys, request codes and the category codes 1 to 4. Many groups reuse the
 * same literal strings, so a value only has meaning inside its own group.
 */
package com.syvero.toon.business.recommend.chatrecommend.configs;

public class ChatRecommendConfigs {
    public static final int MSG_TYPE = 21;
    public static final String PROJECT_NAME = "recommend";
    /**
     * Three distinct blacklist states, "0", "1" and "2". Compare against these constants, not
     * against a boolean.
     */
    public static final String VALUE_NOT_BlACK = "0";
    public static final String VALUE_IS_BLACK = "1";
    public static final String VALUE_BE_BLACK = "2";
    public static final String TAG_PHONE_INSTALL = "1";
    public static final String TAG_PHONE_UNINSTALL = "0";
    /**
     * The sentinel "-1" cannot clash with the category codes "1" to "4" defined below.
     */
    public static final String ALL_CARD = "-1";//全部
    /**
     * "feedId" differs from TAG_SEND_CHAT_DATA_2 ("myFeedId"), so the two keys are not
     * interchangeable.
     */
    public static final String MY_FEED_ID = "feedId";
    public static final String MORE_BEANS = "moreBeans";

    /**
     * These reuse "1" to "3", which are also the card, forum and group chat codes. A bare "1" is
     * ambiguous outside its group.
     */
    public static final String TAG_SEND_CHAT_SEARCH_RESULT_NAME = "1";
    public static final String TAG_SEND_CHAT_SEARCH_RESULT_RENAME = "2";
    public static final String TAG_SEND_CHAT_SEARCH_RESULT_STAFF = "3";

    public final static String TAG_SEND_CHAT_1 = "1";
    public final static String TAG_SEND_CHAT_2 = "2";
    public final static String TAG_SEND_CHAT_3 = "3";
    public final static String TAG_SEND_CHAT_4 = "4";

    /**
     * Matches the type list in ChatRecommendSearchBean: 1 card, 2 forum, 3 group chat, 4 address
     * book. TAG_SEND_CHAT_1 to _4 carry the same strings.
     */
    public final static String TAG_SEND_CHAT_CARD = "1";
    public final static String TAG_SEND_CHAT_FORUM = "2";
    public final static String TAG_SEND_CHAT_GROUPCHAT = "3";
    public final static String TAG_SEND_CHAT_ADDRESSBOOK = "4";

    /**
     * These key names match the chatType, myFeedId and talker parameters that every presenter init
     * receives.
     */
    public final static String TAG_SEND_CHAT_DATA_1 = "chatType";
    public final static String TAG_SEND_CHAT_DATA_2 = "myFeedId";
    public final static String TAG_SEND_CHAT_DATA_3 = "talker";

    public final static String TAG_SEND_CHAT_BODY = "msgBody";

    public final static int TAG_SEND_CHAT_OK = 0x00;
    /**
     * The four request codes run consecutively from 0x2711 to 0x2714, so each target page returns
     * a distinct code.
     */
    public final static int TAG_SEND_CHAT_REQUEST_CODE_CARD = 0x2711;
    public final static int TAG_SEND_CHAT_REQUEST_CODE_ADDRESSBOOK = 0x2712;
    public final static int TAG_SEND_CHAT_REQUEST_CODE_GROUPCHAT = 0x2713;
    public final static int TAG_SEND_CHAT_REQUEST_CODE_FORUM = 0x2714;

    public final static int TAG_SEND_CHAT_CHAT_CARD = 0x34;
    public final static int TAG_SEND_CHAT_CHAT_GROUP = 0x35;

    /**
     * URL type codes reuse "1" to "3" as well. The three names below are parameter keys, not type
     * codes.
     */
    public final static String TAG_SEND_CHAT_TOON_URL_CARD = "1";
    public final static String TAG_SEND_CHAT_TOON_URL_GROUP_CHAT = "2";
    public final static String TAG_SEND_CHAT_TOON_URL_PHONE = "3";
    public final static String TAG_SEND_CHAT_TOON_URL_GROUP_CHAT_NAME = "groupId";
    public final static String TAG_SEND_CHAT_TOON_URL_PHONE_NAME = "name";
    public final static String TAG_SEND_CHAT_TOON_URL_PHONE_PHONE = "phoneNumber";
}
