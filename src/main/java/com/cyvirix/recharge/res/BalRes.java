/*
 * Carries lastSocBal as an int and lastSocSyncDt as a String through plain accessors; before any
 * set they read 0 and null.
 */
package com.cyvirix.recharge.res;

public class BalRes {

	private int lastSocBal;
	private String lastSocSyncDt;

	public int getLastSocBal() {
		return lastSocBal;
	}

	public void setLastSocBal(int lastSocBal) {
		this.lastSocBal = lastSocBal;
	}

	public String getLastSocSyncDt() {
		return lastSocSyncDt;
	}

	public void setLastSocSyncDt(String lastSocSyncDt) {
		this.lastSocSyncDt = lastSocSyncDt;
	}

}
