/*
 * Models the two outcomes of a kick acknowledgement as fixed singleton objects, each pairing an
 * int code with its label, with static lookups from either form back to the instance; the int
 * constants let callers switch on raw codes.
 */
package com.solvotec.im.toon;

// KICK CLIENT ACK 的结果
public final class KICK_RESULT
{
	
	// 成功
	public static final int _KICK_RESULT_SUCCESS = 0;
	// 失败
	public static final int _KICK_RESULT_FAILED = 1;

	// 必须在各实例之前初始化，构造函数会写入此数组
	private static KICK_RESULT[]    allValues = new  KICK_RESULT[2] ;

	// 成功
	public static final KICK_RESULT KICK_RESULT_SUCCESS = new KICK_RESULT(0, _KICK_RESULT_SUCCESS, "KICK_RESULT_SUCCESS");
	// 失败
	public static final KICK_RESULT KICK_RESULT_FAILED = new KICK_RESULT(1, _KICK_RESULT_FAILED, "KICK_RESULT_FAILED");

	// member variable
	private String label = new String();
	private int code  ;


	// ctor
	private KICK_RESULT(int index, int ordinal, String s)
	{
		label = s;
		code  = ordinal;
		// Registering itself here is what lets both convert methods find the instance; index picks
		// the array slot, while ordinal is the code that value() returns.
		allValues[index] = this;
	}

	public static KICK_RESULT convert(int ordinal) {
		for(int i=0; i < allValues.length; i++) {
			if(allValues[i].value() == ordinal)
				return allValues[i];
		}
		assert false;
		return null;
	}

	public static KICK_RESULT convert(String val) {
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
