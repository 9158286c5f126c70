/*
 * Mutable holder for thirty-six scheme settings: twenty-nine int fields, six String fields and one
 * float, Master_ROI. Every field has a getter that returns it and a setter that replaces it, with
 * no checks, so any value, including 0, negatives and null strings, is kept as given. Accessor
 * names repeat the field name after get or set with its first letter capitalised, so After_Months
 * becomes getAfter_Months and pkSubSchemid becomes getPkSubSchemid. Before any setter runs, int
 * fields read 0, Master_ROI reads 0.0f and String fields read null.
 */
package com.cyvirix.recharge.res;

public class GetSchemaPolicy {

	/**
	 * Fields keep their mixed naming as declared, with capitals and underscores; only pkSubSchemid
	 * and socId start in lower case.
	 */
	private int Active;
	private int After_Months;
	private int Comm_Per;
	private int Dura_Change;
	private int Dura_Defa_Change;
	/**
	 * Dura_Defa_DWMY, InstAfterDefaDWMY and OrderBy are plain Strings; nothing here restricts
	 * which values they take.
	 */
	private String Dura_Defa_DWMY;
	private int Duration_Sys;
	private int FixedInstallmentAmount;
	private int FkSchemid;
	private int Gen_Duration;
	private int InstAfterDWMYModify;
	private String InstAfterDefaDWMY;
	private int InstAfterEveryDefa;
	private int InstAfterEveryModify;
	private int InstFromDateDefa;
	private int InstallmentAmount;
	private int InstallmentFrom;
	private int InstallmentSystem;
	private int Installment_Amt_Style;
	private int InterestAdd2Principal;
	private int InterestSystem;
	/**
	 * The only float field; it keeps about seven significant digits, so 12.5 is stored exactly
	 * while 0.1 becomes the nearest float, and a double must be cast when passed to setMaster_ROI.
	 */
	private float Master_ROI;
	private int OC_Add2Principal;
	private String OrderBy;
	private int PenaltyAdd2Principal;
	private int Personwise;
	private int ReqFixInstDay;
	private String Scheme_Name;
	private int Schemwise;
	private String ShortCode;
	private int Spot_Comm_Per;
	private String SubScheme_Name;
	private int Weight_Per;
	private int WithdrawSystem;
	/**
	 * pkSubSchemid is an ordinary int like FkSchemid; nothing here enforces uniqueness or any link
	 * between the two.
	 */
	private int pkSubSchemid;
	private int socId;

	public int getActive() {
		return Active;
	}

	/**
	 * The parameter shares the field's name, so this.Active is needed; a bare Active = Active
	 * would assign the parameter to itself and leave the field unchanged. Every setter below
	 * relies on the same form.
	 */
	public void setActive(int Active) {
		this.Active = Active;
	}

	public int getAfter_Months() {
		return After_Months;
	}

	public void setAfter_Months(int After_Months) {
		this.After_Months = After_Months;
	}

	public int getComm_Per() {
		return Comm_Per;
	}

	/**
	 * Takes an int, so a fractional value must be cast first; casting 2.5 passes 2, since the cast
	 * truncates toward zero.
	 */
	public void setComm_Per(int Comm_Per) {
		this.Comm_Per = Comm_Per;
	}

	public int getDura_Change() {
		return Dura_Change;
	}

	public void setDura_Change(int Dura_Change) {
		this.Dura_Change = Dura_Change;
	}

	public int getDura_Defa_Change() {
		return Dura_Defa_Change;
	}

	public void setDura_Defa_Change(int Dura_Defa_Change) {
		this.Dura_Defa_Change = Dura_Defa_Change;
	}

	public String getDura_Defa_DWMY() {
		return Dura_Defa_DWMY;
	}

	public void setDura_Defa_DWMY(String Dura_Defa_DWMY) {
		this.Dura_Defa_DWMY = Dura_Defa_DWMY;
	}

	public int getDuration_Sys() {
		return Duration_Sys;
	}

	public void setDuration_Sys(int Duration_Sys) {
		this.Duration_Sys = Duration_Sys;
	}

	public int getFixedInstallmentAmount() {
		return FixedInstallmentAmount;
	}

	public void setFixedInstallmentAmount(int FixedInstallmentAmount) {
		this.FixedInstallmentAmount = FixedInstallmentAmount;
	}

	public int getFkSchemid() {
		return FkSchemid;
	}

	public void setFkSchemid(int FkSchemid) {
		this.FkSchemid = FkSchemid;
	}

	public int getGen_Duration() {
		return Gen_Duration;
	}

	public void setGen_Duration(int Gen_Duration) {
		this.Gen_Duration = Gen_Duration;
	}

	public int getInstAfterDWMYModify() {
		return InstAfterDWMYModify;
	}

	public void setInstAfterDWMYModify(int InstAfterDWMYModify) {
		this.InstAfterDWMYModify = InstAfterDWMYModify;
	}

	public String getInstAfterDefaDWMY() {
		return InstAfterDefaDWMY;
	}

	public void setInstAfterDefaDWMY(String InstAfterDefaDWMY) {
		this.InstAfterDefaDWMY = InstAfterDefaDWMY;
	}

	public int getInstAfterEveryDefa() {
		return InstAfterEveryDefa;
	}

	public void setInstAfterEveryDefa(int InstAfterEveryDefa) {
		this.InstAfterEveryDefa = InstAfterEveryDefa;
	}

	public int getInstAfterEveryModify() {
		return InstAfterEveryModify;
	}

	public void setInstAfterEveryModify(int InstAfterEveryModify) {
		this.InstAfterEveryModify = InstAfterEveryModify;
	}

	public int getInstFromDateDefa() {
		return InstFromDateDefa;
	}

	public void setInstFromDateDefa(int InstFromDateDefa) {
		this.InstFromDateDefa = InstFromDateDefa;
	}

	public int getInstallmentAmount() {
		return InstallmentAmount;
	}

	/**
	 * Nothing here links this value to FixedInstallmentAmount or Installment_Amt_Style; each is
	 * set on its own.
	 */
	public void setInstallmentAmount(int InstallmentAmount) {
		this.InstallmentAmount = InstallmentAmount;
	}

	public int getInstallmentFrom() {
		return InstallmentFrom;
	}

	public void setInstallmentFrom(int InstallmentFrom) {
		this.InstallmentFrom = InstallmentFrom;
	}

	public int getInstallmentSystem() {
		return InstallmentSystem;
	}

	public void setInstallmentSystem(int InstallmentSystem) {
		this.InstallmentSystem = InstallmentSystem;
	}

	public int getInstallment_Amt_Style() {
		return Installment_Amt_Style;
	}

	public void setInstallment_Amt_Style(int Installment_Amt_Style) {
		this.Installment_Amt_Style = Installment_Amt_Style;
	}

	public int getInterestAdd2Principal() {
		return InterestAdd2Principal;
	}

	public void setInterestAdd2Principal(int InterestAdd2Principal) {
		this.InterestAdd2Principal = InterestAdd2Principal;
	}

	public int getInterestSystem() {
		return InterestSystem;
	}

	public void setInterestSystem(int InterestSystem) {
		this.InterestSystem = InterestSystem;
	}

	/**
	 * Returns the stored float; widening it to double keeps the float's rounding, so 0.1f reads
	 * back as about 0.10000000149.
	 */
	public float getMaster_ROI() {
		return Master_ROI;
	}

	public void setMaster_ROI(float Master_ROI) {
		this.Master_ROI = Master_ROI;
	}

	public int getOC_Add2Principal() {
		return OC_Add2Principal;
	}

	public void setOC_Add2Principal(int OC_Add2Principal) {
		this.OC_Add2Principal = OC_Add2Principal;
	}

	public String getOrderBy() {
		return OrderBy;
	}

	public void setOrderBy(String OrderBy) {
		this.OrderBy = OrderBy;
	}

	public int getPenaltyAdd2Principal() {
		return PenaltyAdd2Principal;
	}

	public void setPenaltyAdd2Principal(int PenaltyAdd2Principal) {
		this.PenaltyAdd2Principal = PenaltyAdd2Principal;
	}

	public int getPersonwise() {
		return Personwise;
	}

	public void setPersonwise(int Personwise) {
		this.Personwise = Personwise;
	}

	public int getReqFixInstDay() {
		return ReqFixInstDay;
	}

	public void setReqFixInstDay(int ReqFixInstDay) {
		this.ReqFixInstDay = ReqFixInstDay;
	}

	public String getScheme_Name() {
		return Scheme_Name;
	}

	public void setScheme_Name(String Scheme_Name) {
		this.Scheme_Name = Scheme_Name;
	}

	public int getSchemwise() {
		return Schemwise;
	}

	public void setSchemwise(int Schemwise) {
		this.Schemwise = Schemwise;
	}

	public String getShortCode() {
		return ShortCode;
	}

	public void setShortCode(String ShortCode) {
		this.ShortCode = ShortCode;
	}

	public int getSpot_Comm_Per() {
		return Spot_Comm_Per;
	}

	public void setSpot_Comm_Per(int Spot_Comm_Per) {
		this.Spot_Comm_Per = Spot_Comm_Per;
	}

	public String getSubScheme_Name() {
		return SubScheme_Name;
	}

	public void setSubScheme_Name(String SubScheme_Name) {
		this.SubScheme_Name = SubScheme_Name;
	}

	public int getWeight_Per() {
		return Weight_Per;
	}

	public void setWeight_Per(int Weight_Per) {
		this.Weight_Per = Weight_Per;
	}

	public int getWithdrawSystem() {
		return WithdrawSystem;
	}

	public void setWithdrawSystem(int WithdrawSystem) {
		this.WithdrawSystem = WithdrawSystem;
	}

	public int getPkSubSchemid() {
		return pkSubSchemid;
	}

	public void setPkSubSchemid(int pkSubSchemid) {
		this.pkSubSchemid = pkSubSchemid;
	}

	public int getSocId() {
		return socId;
	}

	/**
	 * No uniqueness or range is enforced on socId; 0 is both the unset value and a value a caller
	 * can set.
	 */
	public void setSocId(int socId) {
		this.socId = socId;
	}

}
