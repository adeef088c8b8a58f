/*
 * Wraps one ClientReport reference in a public mutable field, which stays null after the
 * no-argument constructor.
 */
package com.solvotec.im.toon;

public final class ClientReportHolder {

	public ClientReport value;

	public ClientReportHolder() {
	}

	public ClientReportHolder(ClientReport value) {
		this.value = value;
	}
}
