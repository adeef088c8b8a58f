/*
 * Enum-like set of seven connection outcomes, each an instance that pairs an int value with its
 * label. The private constructor stores every instance in the static values array at its index,
 * and both convert methods scan that array linearly. Here each index equals its value, 0 to 6.
 */
package com.solvotec.im.toon;

public final class CONNECT_RESULT {

	public static final int _CONNECT_RESULT_SUCCESS = 0;
	public static final int _CONNECT_RESULT_ERROR_PROTOCOL = 1;
	public static final int _CONNECT_RESULT_ERROR_INDICATE = 2;
	public static final int _CONNECT_RESULT_SERVICE_UNAVAILABLE = 3;
	public static final int _CONNECT_RESULT_ERROR_USERNAME_OR_PASSWORD = 4;
	public static final int _CONNECT_RESULT_KICKOUT = 5;
	public static final int _CONNECT_RESULT_OTHER = 6;
	// must be initialized before the constants below register themselves
	private static CONNECT_RESULT[] values = new CONNECT_RESULT[7];
	public static final CONNECT_RESULT CONNECT_RESULT_SUCCESS = new CONNECT_RESULT(
			0, 0, "CONNECT_RESULT_SUCCESS");
	public static final CONNECT_RESULT CONNECT_RESULT_ERROR_PROTOCOL = new CONNECT_RESULT(
			1, 1, "CONNECT_RESULT_ERROR_PROTOCOL");
	public static final CONNECT_RESULT CONNECT_RESULT_ERROR_INDICATE = new CONNECT_RESULT(
			2, 2, "CONNECT_RESULT_ERROR_INDICATE");
	public static final CONNECT_RESULT CONNECT_RESULT_SERVICE_UNAVAILABLE = new CONNECT_RESULT(
			3, 3, "CONNECT_RESULT_SERVICE_UNAVAILABLE");
	public static final CONNECT_RESULT CONNECT_RESULT_ERROR_USERNAME_OR_PASSWORD = new CONNECT_RESULT(
			4, 4, "CONNECT_RESULT_ERROR_USERNAME_OR_PASSWORD");
	public static final CONNECT_RESULT CONNECT_RESULT_KICKOUT = new CONNECT_RESULT(
			5, 5, "CONNECT_RESULT_KICKOUT");
	public static final CONNECT_RESULT CONNECT_RESULT_OTHER = new CONNECT_RESULT(
			6, 6, "CONNECT_RESULT_OTHER");
	private String label = new String();
	private int intValue;

	/**
	 * Returns the instance whose value matches. Example: 5 returns CONNECT_RESULT_KICKOUT. For an
	 * unknown value such as 9, it throws AssertionError if assertions are enabled, and otherwise
	 * returns null.
	 */
	public static CONNECT_RESULT convert(int value) {
		for (int i = 0; i < values.length; ++i) {
			if (values[i].value() == value) {
				return values[i];
			}
		}
		assert (false);
		return null;
	}

	/**
	 * Matches on the exact, case-sensitive label, so "CONNECT_RESULT_OTHER" returns the last
	 * constant; any other string gives null, or AssertionError when assertions are enabled.
	 */
	public static CONNECT_RESULT convert(String value) {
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
	 * Registering the instance here is what makes convert able to find it.
	 */
	private CONNECT_RESULT(int index, int value, String label) {
		this.label = label;
		this.intValue = value;
		values[index] = this;
	}
}
