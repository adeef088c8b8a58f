/*
 * Represents the three at-mention modes, none, all and some, as singletons with an int code and a
 * label, each resolvable from either form through convert.
 */
package com.solvotec.im.toon;

// AT 信令类型
public final class MSG_AT_TYPE
{
	public static final int _AT_NONE = 0;
	public static final int _AT_ALL = 1;
	public static final int _AT_SOME = 2;

	// 必须在各实例之前初始化，构造函数会写入此数组
	private static MSG_AT_TYPE[]    allValues = new  MSG_AT_TYPE[3] ;

	public static final MSG_AT_TYPE AT_NONE = new MSG_AT_TYPE(0, _AT_NONE, "AT_NONE");
	public static final MSG_AT_TYPE AT_ALL = new MSG_AT_TYPE(1, _AT_ALL, "AT_ALL");
	public static final MSG_AT_TYPE AT_SOME = new MSG_AT_TYPE(2, _AT_SOME, "AT_SOME");

	// member variable
	private String label = new String();
	private int code  ;


	// ctor
	private MSG_AT_TYPE(int index, int ordinal, String s)
	{
		label = s;
		code  = ordinal;
		// Static initializers run top to bottom, so if allValues were moved below the instance
		// fields this store would hit a null array and class initialization would fail.
		allValues[index] = this;
	}

	public static MSG_AT_TYPE convert(int ordinal) {
		for(int i=0; i < allValues.length; i++) {
			if(allValues[i].value() == ordinal)
				return allValues[i];
		}
		assert false;
		return null;
	}

	/**
	 * A null or unknown label returns null when assertions are off.
	 */
	public static MSG_AT_TYPE convert(String val) {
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
