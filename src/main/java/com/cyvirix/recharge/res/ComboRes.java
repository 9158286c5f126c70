/*
 * Pairs an int ID with a displayText string through plain accessors; unset, they read 0 and null.
 */
package com.cyvirix.recharge.res;

public class ComboRes {

	private int ID;
	private String displayText;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

}
