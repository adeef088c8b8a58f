/*
 * Enumerates the eight result codes a message acknowledgement can carry as singleton objects, each
 * holding an int code and a name label. Each constructor stores its instance in a shared array,
 * and the two convert methods scan that array to map a raw code or a label back to the matching
 * instance; value and toString return the two fields.
 */
package com.solvotec.im.toon;

// MESSAGE_INFO 消息ACK内容的解释
public final class MESSAGE_ACK_RESULT
{
	// 消息发送成功
	public static final int _MESSAGE_ACK_MSG_SUCCESS = 0;
	// 没有权限发消息
	public static final int _MESSAGE_ACK_MSG_PROHIBITED = 1;
	// 订阅源不存在
	public static final int _MESSAGE_ACK_MSG_ILLEGAL_FROM = 2;
	// 不存在此用户
	public static final int _MESSAGE_ACK_MSG_ILLEGAL_TO = 3;
	// 消息体太长
	public static final int _MESSAGE_ACK_MSG_TOOLONG = 4;
	// Server内部错误
	public static final int _MESSAGE_ACK_MSG_SERVERERROR = 5;
	// 消息格式错误
	public static final int _MESSAGE_ACK_MSG_FORMATERROR = 6;
	// 该群不存在或者你不在该群
	public static final int _MESSAGE_ACK_MSG_NOTINGROUP = 7;

	// 必须在各实例之前初始化，构造函数会写入此数组
	private static MESSAGE_ACK_RESULT[]    allValues = new  MESSAGE_ACK_RESULT[8] ;

	// 消息发送成功
	public static final MESSAGE_ACK_RESULT MESSAGE_ACK_MSG_SUCCESS = new MESSAGE_ACK_RESULT(0, _MESSAGE_ACK_MSG_SUCCESS, "MESSAGE_ACK_MSG_SUCCESS");
	// 没有权限发消息
	public static final MESSAGE_ACK_RESULT MESSAGE_ACK_MSG_PROHIBITED = new MESSAGE_ACK_RESULT(1, _MESSAGE_ACK_MSG_PROHIBITED, "MESSAGE_ACK_MSG_PROHIBITED");
	// 订阅源不存在
	public static final MESSAGE_ACK_RESULT MESSAGE_ACK_MSG_ILLEGAL_FROM = new MESSAGE_ACK_RESULT(2, _MESSAGE_ACK_MSG_ILLEGAL_FROM, "MESSAGE_ACK_MSG_ILLEGAL_FROM");
	// 不存在此用户
	public static final MESSAGE_ACK_RESULT MESSAGE_ACK_MSG_ILLEGAL_TO = new MESSAGE_ACK_RESULT(3, _MESSAGE_ACK_MSG_ILLEGAL_TO, "MESSAGE_ACK_MSG_ILLEGAL_TO");
	// 消息体太长
	public static final MESSAGE_ACK_RESULT MESSAGE_ACK_MSG_TOOLONG = new MESSAGE_ACK_RESULT(4, _MESSAGE_ACK_MSG_TOOLONG, "MESSAGE_ACK_MSG_TOOLONG");
	// Server内部错误
	public static final MESSAGE_ACK_RESULT MESSAGE_ACK_MSG_SERVERERROR = new MESSAGE_ACK_RESULT(5, _MESSAGE_ACK_MSG_SERVERERROR, "MESSAGE_ACK_MSG_SERVERERROR");
	// 消息格式错误
	public static final MESSAGE_ACK_RESULT MESSAGE_ACK_MSG_FORMATERROR = new MESSAGE_ACK_RESULT(6, _MESSAGE_ACK_MSG_FORMATERROR, "MESSAGE_ACK_MSG_FORMATERROR");
	// 该群不存在或者你不在该群
	public static final MESSAGE_ACK_RESULT MESSAGE_ACK_MSG_NOTINGROUP = new MESSAGE_ACK_RESULT(7, _MESSAGE_ACK_MSG_NOTINGROUP, "MESSAGE_ACK_MSG_NOTINGROUP");

	// member variable
	private String label = new String();
	private int code  ;


	// ctor
	private MESSAGE_ACK_RESULT(int index, int ordinal, String s)
	{
		label = s;
		code  = ordinal;
		// Here index and code match for every constant, so slot n holds code n, but convert still
		// searches by code rather than indexing directly.
		allValues[index] = this;
	}

	/**
	 * Linear scan over the eight registered instances, e.g. convert(4) returns
	 * MESSAGE_ACK_MSG_TOOLONG. An unknown code such as 9 reaches assert false, which throws
	 * AssertionError only when assertions are enabled; otherwise null is returned.
	 */
	public static MESSAGE_ACK_RESULT convert(int ordinal) {
		for(int i=0; i < allValues.length; i++) {
			if(allValues[i].value() == ordinal)
				return allValues[i];
		}
		assert false;
		return null;
	}

	/**
	 * Matches by exact, case-sensitive label; a null or unmatched string ends in the same
	 * assert-then-null path, since equals(null) is false.
	 */
	public static MESSAGE_ACK_RESULT convert(String val) {
		for(int i=0; i < allValues.length; i++) {
			if(allValues[i].toString().equals(val))
				return allValues[i];
		}
		assert false;
		return null;
	}

	public int value() {
		return code;
	}

	public String toString() {
		return label;
	}

}
