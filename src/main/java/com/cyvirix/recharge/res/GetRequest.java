/*
 * Mutable holder for twenty-one request fields, each with a getter that returns it and a setter
 * that replaces it, with no validation or conversion. Numeric fields use int, dates and text use
 * String, and glName and ssName are typed Object; unset fields read as 0 or null.
 */
package com.cyvirix.recharge.res;

public class GetRequest {

	private int bankGLAcc;
	private String cheqBank;
	private String cheqBranch;
	private String cheqNo;
	/**
	 * dateTime, like opDate, is held as an unparsed String, so its format is whatever the caller
	 * set.
	 */
	private String dateTime;
	private String details;
	private int duration;
	private String durationDWMY;
	private String extra;
	/**
	 * Typed Object, so readers must check or cast what getGlName returns before use; the same
	 * holds for ssName.
	 */
	private Object glName;
	/**
	 * The int amount fields hold whole numbers only; passing 1250.75 needs a cast, which truncates
	 * it to 1250.
	 */
	private int initialAmt;
	private int initialAmtPaid;
	private int instAmt;
	private int loanFdAmt;
	private String opDate;
	private int perId;
	private int pkId;
	private int socId;
	private int ssId;
	private Object ssName;
	private String title;

	public int getBankGLAcc() {
		return bankGLAcc;
	}

	/**
	 * Stores the int as given with no range check, so 0 and negative values are kept.
	 */
	public void setBankGLAcc(int bankGLAcc) {
		this.bankGLAcc = bankGLAcc;
	}

	public String getCheqBank() {
		return cheqBank;
	}

	public void setCheqBank(String cheqBank) {
		this.cheqBank = cheqBank;
	}

	public String getCheqBranch() {
		return cheqBranch;
	}

	public void setCheqBranch(String cheqBranch) {
		this.cheqBranch = cheqBranch;
	}

	public String getCheqNo() {
		return cheqNo;
	}

	public void setCheqNo(String cheqNo) {
		this.cheqNo = cheqNo;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getDurationDWMY() {
		return durationDWMY;
	}

	public void setDurationDWMY(String durationDWMY) {
		this.durationDWMY = durationDWMY;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public Object getGlName() {
		return glName;
	}

	public void setGlName(Object glName) {
		this.glName = glName;
	}

	public int getInitialAmt() {
		return initialAmt;
	}

	public void setInitialAmt(int initialAmt) {
		this.initialAmt = initialAmt;
	}

	public int getInitialAmtPaid() {
		return initialAmtPaid;
	}

	public void setInitialAmtPaid(int initialAmtPaid) {
		this.initialAmtPaid = initialAmtPaid;
	}

	public int getInstAmt() {
		return instAmt;
	}

	public void setInstAmt(int instAmt) {
		this.instAmt = instAmt;
	}

	public int getLoanFdAmt() {
		return loanFdAmt;
	}

	public void setLoanFdAmt(int loanFdAmt) {
		this.loanFdAmt = loanFdAmt;
	}

	public String getOpDate() {
		return opDate;
	}

	public void setOpDate(String opDate) {
		this.opDate = opDate;
	}

	public int getPerId() {
		return perId;
	}

	public void setPerId(int perId) {
		this.perId = perId;
	}

	public int getPkId() {
		return pkId;
	}

	public void setPkId(int pkId) {
		this.pkId = pkId;
	}

	public int getSocId() {
		return socId;
	}

	public void setSocId(int socId) {
		this.socId = socId;
	}

	public int getSsId() {
		return ssId;
	}

	public void setSsId(int ssId) {
		this.ssId = ssId;
	}

	public Object getSsName() {
		return ssName;
	}

	/**
	 * Accepts any object, including null; no type is enforced here.
	 */
	public void setSsName(Object ssName) {
		this.ssName = ssName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
