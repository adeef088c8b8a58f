/*
 * Enum-like set of three single-bit flags, 1, 2 and 4, each registered in the static values array
 * at index 0 to 2. Unlike CONNECT_RESULT, the index differs from the value. Both convert methods
 * scan that array.
 */
package com.solvotec.im.toon;

public final class FLAG_BITS {

	public static final int _FLAG_BIT_ISDUP = 1;
	public static final int _FLAG_BIT_UPSTREAM_SENDTO_APPID = 2;
	public static final int _FLAG_BIT_NO_OFFLINE_MSG = 4;
	// must be initialized before the constants below register themselves
	private static FLAG_BITS[] values = new FLAG_BITS[3];
	public static final FLAG_BITS FLAG_BIT_ISDUP = new FLAG_BITS(0, 1,
			"FLAG_BIT_ISDUP");
	public static final FLAG_BITS FLAG_BIT_UPSTREAM_SENDTO_APPID = new FLAG_BITS(
			1, 2, "FLAG_BIT_UPSTREAM_SENDTO_APPID");
	public static final FLAG_BITS FLAG_BIT_NO_OFFLINE_MSG = new FLAG_BITS(2, 4,
			"FLAG_BIT_NO_OFFLINE_MSG");
	private String label = new String();
	private int intValue;

	/**
	 * Matches single flag values only. Example: 4 returns FLAG_BIT_NO_OFFLINE_MSG, but a combined
	 * mask such as 3 matches nothing and yields null, or AssertionError when assertions are
	 * enabled.
	 */
	public static FLAG_BITS convert(int value) {
		for (int i = 0; i < values.length; ++i) {
			if (values[i].value() == value) {
				return values[i];
			}
		}
		assert (false);
		return null;
	}

	public static FLAG_BITS convert(String value) {
		for (int i = 0; i < values.length; ++i) {
			if (values[i].toString().equals(value)) {
				return values[i];
			}
		}
		assert (false);
		return null;
	}

	public int value() {
		return this.intValue;
	}

	public String toString() {
		return this.label;
	}

	/**
	 * The index picks the array slot, and the value is the bit itself.
	 */
	private FLAG_BITS(int index, int value, String label) {
		this.label = label;
		this.intValue = value;
		values[index] = this;
	}
}
