/*
 * Maps the message-type numbers used on the wire to named objects and back, in the style of a
 * hand-written enum. Each of the 34 static instances registers itself from its constructor at its
 * own slot in the private __values table. The two convert methods scan that table to find an
 * instance by its number or by its name. The int constants mirror the numbers passed to the
 * instances, so code can use either form.
 */
package com.solvotec.im.toon;

public final class TMTP_TYPE {
    /**
     * Plain numeric codes matching the instances below. For example, _TYPE_OFFMSG_REQ and
     * TYPE_OFFMSG_REQ.value() are both 60.
     */
    public static final int _TYPE_PING = 0;
    public static final int _TYPE_CONNECTREQ = 1;
    public static final int _TYPE_CONNECTRESP = 2;
    public static final int _TYPE_DISCONNECT = 3;
    public static final int _TYPE_KICKOUT = 4;
    public static final int _TYPE_KICK_ACK = 5;
    /**
     * Numbering jumps from 5 to 49, skips 56, and jumps again from 69 to 1001, so the wire values
     * cannot serve as table indexes.
     */
    public static final int _TYPE_MSGACK = 49;
    public static final int _TYPE_GROUP_NOTIFY_REQ = 50;
    public static final int _TYPE_NOTIFY_MSGREQ = 51;
    public static final int _TYPE_SINGLE_CHAT_MSGREQ = 52;
    public static final int _TYPE_GROUP_CHAT_MSGREQ = 53;
    public static final int _TYPE_SYNC_MSGREQ = 54;
    public static final int _TYPE_MOMENT_MSGREQ = 55;
    public static final int _TYPE_OFFMSG_COUNT_REQ = 57;
    public static final int _TYPE_OFFMSG_COUNT_RESP = 58;
    public static final int _TYPE_OFFMSG_COUNT_ACK = 59;
    public static final int _TYPE_OFFMSG_REQ = 60;
    public static final int _TYPE_OFFMSG_RESP = 61;
    public static final int _TYPE_MSG_SINGLE_OPERATE = 62;
    public static final int _TYPE_MSG_GROUP_OPERATE = 63;
    public static final int _TYPE_SYNC_SESSION_STATUS_REQ = 64;
    public static final int _TYPE_SYNC_SESSION_STATUS_RESP = 65;
    public static final int _TYPE_HOT_SESSION_REQ = 66;
    public static final int _TYPE_HOT_SESSION_RESP = 67;
    public static final int _TYPE_PULL_OFFMSG_REQ = 68;
    public static final int _TYPE_CLIENT_REPORT = 69;
    public static final int _TYPE_JOIN_GROUP_REQ = 1001;
    public static final int _TYPE_JOIN_GROUP_RESP = 1002;
    public static final int _TYPE_LEAVE_GROUP_REQ = 1003;
    public static final int _TYPE_LEAVE_GROUP_RESP = 1004;
    public static final int _TYPE_MONITORREQ = 1005;
    public static final int _TYPE_MONITORRESP = 1006;
    public static final int _TYPE_CLIENT_SYNCREQ = 1007;
    public static final int _TYPE_CLIENT_SYNCRESP = 1008;

    // Must be initialized before the instances below, which register themselves here
    private static TMTP_TYPE[] __values = new TMTP_TYPE[34];

    /**
     * Slot indexes run from 0 to 33 and must stay unique and within the 34-entry table. A new
     * instance needs both the next index and a larger table, or class initialization fails with an
     * out-of-bounds index.
     */
    public static final TMTP_TYPE TYPE_PING = new TMTP_TYPE(0, 0, "TYPE_PING");
    public static final TMTP_TYPE TYPE_CONNECTREQ = new TMTP_TYPE(1, 1, "TYPE_CONNECTREQ");
    public static final TMTP_TYPE TYPE_CONNECTRESP = new TMTP_TYPE(2, 2, "TYPE_CONNECTRESP");
    public static final TMTP_TYPE TYPE_DISCONNECT = new TMTP_TYPE(3, 3, "TYPE_DISCONNECT");
    public static final TMTP_TYPE TYPE_KICKOUT = new TMTP_TYPE(4, 4, "TYPE_KICKOUT");
    public static final TMTP_TYPE TYPE_KICK_ACK = new TMTP_TYPE(5, 5, "TYPE_KICK_ACK");
    /**
     * From here on, the slot index and the wire value differ. For example, slot 6 holds value 49.
     */
    public static final TMTP_TYPE TYPE_MSGACK = new TMTP_TYPE(6, 49, "TYPE_MSGACK");
    public static final TMTP_TYPE TYPE_GROUP_NOTIFY_REQ = new TMTP_TYPE(7, 50, "TYPE_GROUP_NOTIFY_REQ");
    public static final TMTP_TYPE TYPE_NOTIFY_MSGREQ = new TMTP_TYPE(8, 51, "TYPE_NOTIFY_MSGREQ");
    public static final TMTP_TYPE TYPE_SINGLE_CHAT_MSGREQ = new TMTP_TYPE(9, 52, "TYPE_SINGLE_CHAT_MSGREQ");
    public static final TMTP_TYPE TYPE_GROUP_CHAT_MSGREQ = new TMTP_TYPE(10, 53, "TYPE_GROUP_CHAT_MSGREQ");
    public static final TMTP_TYPE TYPE_SYNC_MSGREQ = new TMTP_TYPE(11, 54, "TYPE_SYNC_MSGREQ");
    public static final TMTP_TYPE TYPE_MOMENT_MSGREQ = new TMTP_TYPE(12, 55, "TYPE_MOMENT_MSGREQ");
    public static final TMTP_TYPE TYPE_OFFMSG_COUNT_REQ = new TMTP_TYPE(13, 57, "TYPE_OFFMSG_COUNT_REQ");
    public static final TMTP_TYPE TYPE_OFFMSG_COUNT_RESP = new TMTP_TYPE(14, 58, "TYPE_OFFMSG_COUNT_RESP");
    public static final TMTP_TYPE TYPE_OFFMSG_COUNT_ACK = new TMTP_TYPE(15, 59, "TYPE_OFFMSG_COUNT_ACK");
    public static final TMTP_TYPE TYPE_OFFMSG_REQ = new TMTP_TYPE(16, 60, "TYPE_OFFMSG_REQ");
    public static final TMTP_TYPE TYPE_OFFMSG_RESP = new TMTP_TYPE(17, 61, "TYPE_OFFMSG_RESP");
    public static final TMTP_TYPE TYPE_MSG_SINGLE_OPERATE = new TMTP_TYPE(18, 62, "TYPE_MSG_SINGLE_OPERATE");
    public static final TMTP_TYPE TYPE_MSG_GROUP_OPERATE = new TMTP_TYPE(19, 63, "TYPE_MSG_GROUP_OPERATE");
    public static final TMTP_TYPE TYPE_SYNC_SESSION_STATUS_REQ = new TMTP_TYPE(20, 64, "TYPE_SYNC_SESSION_STATUS_REQ");
    public static final TMTP_TYPE TYPE_SYNC_SESSION_STATUS_RESP = new TMTP_TYPE(21, 65, "TYPE_SYNC_SESSION_STATUS_RESP");
    public static final TMTP_TYPE TYPE_HOT_SESSION_REQ = new TMTP_TYPE(22, 66, "TYPE_HOT_SESSION_REQ");
    public static final TMTP_TYPE TYPE_HOT_SESSION_RESP = new TMTP_TYPE(23, 67, "TYPE_HOT_SESSION_RESP");
    public static final TMTP_TYPE TYPE_PULL_OFFMSG_REQ = new TMTP_TYPE(24, 68, "TYPE_PULL_OFFMSG_REQ");
    public static final TMTP_TYPE TYPE_CLIENT_REPORT = new TMTP_TYPE(25, 69, "TYPE_CLIENT_REPORT");
    public static final TMTP_TYPE TYPE_JOIN_GROUP_REQ = new TMTP_TYPE(26, 1001, "TYPE_JOIN_GROUP_REQ");
    public static final TMTP_TYPE TYPE_JOIN_GROUP_RESP = new TMTP_TYPE(27, 1002, "TYPE_JOIN_GROUP_RESP");
    public static final TMTP_TYPE TYPE_LEAVE_GROUP_REQ = new TMTP_TYPE(28, 1003, "TYPE_LEAVE_GROUP_REQ");
    public static final TMTP_TYPE TYPE_LEAVE_GROUP_RESP = new TMTP_TYPE(29, 1004, "TYPE_LEAVE_GROUP_RESP");
    public static final TMTP_TYPE TYPE_MONITORREQ = new TMTP_TYPE(30, 1005, "TYPE_MONITORREQ");
    public static final TMTP_TYPE TYPE_MONITORRESP = new TMTP_TYPE(31, 1006, "TYPE_MONITORRESP");
    public static final TMTP_TYPE TYPE_CLIENT_SYNCREQ = new TMTP_TYPE(32, 1007, "TYPE_CLIENT_SYNCREQ");
    public static final TMTP_TYPE TYPE_CLIENT_SYNCRESP = new TMTP_TYPE(33, 1008, "TYPE_CLIENT_SYNCRESP");

    /**
     * Stores the name that toString returns and the number that value returns, then records the
     * instance at __values[index], which is what makes it findable by convert.
     */
    private TMTP_TYPE(int index, int val, String s) {
        this.__T = new String();
        this.__value = 0;
        this.__T = s;
        this.__value = val;
        TMTP_TYPE.__values[index] = this;
    }

    /**
     * Scans the slots in order and returns the instance whose value matches; convert(57) returns
     * TYPE_OFFMSG_COUNT_REQ from slot 13. For an unknown number such as 56, the loop ends and the
     * assert throws AssertionError only when assertions are enabled. Otherwise null is returned.
     */
    public static TMTP_TYPE convert(int val) {
        int i;
        for (i = 0; i < __values.length; ++i) {
            // Every slot must be filled, since an empty slot would make this call throw
            // NullPointerException. The constructors fill all 34 slots.
            if (__values[i].value() != val) {
                continue;
            }

            return __values[i];
        }

        assert (false);

        return null;
    }

    /**
     * Runs the same scan keyed on the constructor's name, which equals the field name, so
     * convert("TYPE_PING") returns TYPE_PING. Matching is exact and case-sensitive, and an unknown
     * or null name ends as in convert(int).
     */
    public static TMTP_TYPE convert(String val) {
        int i;
        for (i = 0; i < __values.length; ++i) {
            if (!__values[i].toString().equals(val)) {
                continue;
            }

            return __values[i];
        }

        assert (false);

        return null;
    }

    public int value() {
        return this.__value;
    }

    /**
     * Returns the registered name, which is what convert(String) matches against.
     */
    public String toString() {
        return this.__T;
    }

    private String __T;
    private int __value;
}
