/*
 * Enumerates three offline-message delivery outcomes as singletons pairing an int code with a
 * label, each resolvable from either form through convert.
 */
package com.solvotec.im.toon;

public final class OFFMSG_RESULT
{
	// 消息发送成功
	public static final int _OFFMSG_CODE_OK = 0;
	// 消息发送成功，但还有未发送完成的离线消息
	public static final int _OFFMSG_CODE_MORE = 1;
	// 消息发送失败
	public static final int _OFFMSG_CODE_FAIL = 6;

	// 必须在各实例之前初始化，构造函数会写入此数组
	private static OFFMSG_RESULT[]    allValues = new  OFFMSG_RESULT[3] ;

	// 消息发送成功
	public static final OFFMSG_RESULT OFFMSG_CODE_OK = new OFFMSG_RESULT(0, _OFFMSG_CODE_OK, "OFFMSG_CODE_OK");
	// 消息发送成功，但还有未发送完成的离线消息
	public static final OFFMSG_RESULT OFFMSG_CODE_MORE = new OFFMSG_RESULT(1, _OFFMSG_CODE_MORE, "OFFMSG_CODE_MORE");
	// 消息发送失败
	public static final OFFMSG_RESULT OFFMSG_CODE_FAIL = new OFFMSG_RESULT(2, _OFFMSG_CODE_FAIL, "OFFMSG_CODE_FAIL");

	// member variable
	private String label = new String();
	private int code  ;


	// ctor
	private OFFMSG_RESULT(int index, int ordinal, String s)
	{
		label = s;
		code  = ordinal;
		// index is only the array slot and need not equal the code: OFFMSG_CODE_FAIL sits in slot
		// 2 but has code 6.
		allValues[index] = this;
	}

	/**
	 * Matches on code, not slot: convert(6) passes slots 0 and 1 and returns OFFMSG_CODE_FAIL from
	 * slot 2, while convert(2) matches nothing and returns null when assertions are off.
	 */
	public static OFFMSG_RESULT convert(int ordinal) {
		for(int i=0; i < allValues.length; i++) {
			if(allValues[i].value() == ordinal)
				return allValues[i];
		}
		assert false;
		return null;
	}

	public static OFFMSG_RESULT convert(String val) {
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
