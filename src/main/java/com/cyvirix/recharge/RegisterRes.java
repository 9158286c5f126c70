/*
 * Serializable data holder for a registered user's record: name, address, area, city, phone
 * numbers, login name, password, and several integer ids, limits and status. Two constructors fill
 * different subsets of the fields, and any field they skip keeps its Java default of null or 0
 * until a setter changes it. Plain getters and setters read and write each field with no checks.
 */
package com.cyvirix.recharge;

import java.io.Serializable;

/**
 * Being Serializable allows a whole record to be put into an Intent extra or a Bundle.
 */
public class RegisterRes implements Serializable {
    /**
     * These three public fields are set only by the short constructor; per_id is a separate field
     * from perId.
     */
    public int reg_id;
    public int per_id;
    public String mob_no;
    /**
     * The String fields are package-private and are read from outside the package through the
     * getters; deviceId is set by neither constructor.
     */
    String accLinkPortal, deviceId, per_address, area, city, division, empNo, extraNo, memNo, mobNo1, mobNo2, per_phoneNo,
            perName, userName, password, walletLinkMobNo, mobileApp;
    /**
     * These ints stay 0 unless the long constructor or a setter assigns them; only status is set
     * by both constructors.
     */
    int minBalOrCreditLimit, perId, portalUserId, status, walletLinkUniqId;

    /**
     * Sets every String field except deviceId and mob_no, and the int fields perId, portalUserId,
     * status, walletLinkUniqId and minBalOrCreditLimit; reg_id and per_id stay 0.
     */
    public RegisterRes(String accLinkPortal, String per_address, String area, String city, String division, String empNo, String extraNo, String memNo, String mobNo1, String mobNo2, String per_phoneNo, String perName, String userName, String password, String walletLinkMobNo, String mobileApp, int minBalOrCreditLimit, int perId, int portalUserId, int status, int walletLinkUniqId) {
        this.accLinkPortal = accLinkPortal;
        this.per_address = per_address;
        this.area = area;
        this.city = city;
        this.division = division;
        this.empNo = empNo;
        this.extraNo = extraNo;
        this.memNo = memNo;
        this.mobNo1 = mobNo1;
        this.mobNo2 = mobNo2;
        this.per_phoneNo = per_phoneNo;
        this.perName = perName;
        this.userName = userName;
        this.password = password;
        this.walletLinkMobNo = walletLinkMobNo;
        this.mobileApp = mobileApp;
        this.minBalOrCreditLimit = minBalOrCreditLimit;
        this.perId = perId;
        this.portalUserId = portalUserId;
        this.status = status;
        this.walletLinkUniqId = walletLinkUniqId;

    }

    /**
     * Sets only perName, reg_id, per_id, mob_no, status and password; every other field keeps its
     * default.
     */
    public RegisterRes(String perName,int reg_id, int per_id, String mob_no, int status, String password ) {
        this.perName = perName;
        this.reg_id = reg_id;
        this.per_id = per_id;
        this.mob_no = mob_no;
        this.status = status;
        this.password = password;


    }
    public String getAccLinkPortal() {
        return accLinkPortal;
    }

    public void setAccLinkPortal(String accLinkPortal) {
        this.accLinkPortal = accLinkPortal;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPer_address() {
        return per_address;
    }

    public void setPer_address(String per_address) {
        this.per_address = per_address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getExtraNo() {
        return extraNo;
    }

    public void setExtraNo(String extraNo) {
        this.extraNo = extraNo;
    }

    public String getMemNo() {
        return memNo;
    }

    public void setMemNo(String memNo) {
        this.memNo = memNo;
    }

    public String getMobNo1() {
        return mobNo1;
    }

    public void setMobNo1(String mobNo1) {
        this.mobNo1 = mobNo1;
    }

    public String getMobNo2() {
        return mobNo2;
    }

    public void setMobNo2(String mobNo2) {
        this.mobNo2 = mobNo2;
    }

    public String getPer_phoneNo() {
        return per_phoneNo;
    }

    public void setPer_phoneNo(String per_phoneNo) {
        this.per_phoneNo = per_phoneNo;
    }

    public String getPerName() {
        return perName;
    }

    public void setPerName(String perName) {
        this.perName = perName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the password exactly as the constructor or setter stored it.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWalletLinkMobNo() {
        return walletLinkMobNo;
    }

    public void setWalletLinkMobNo(String walletLinkMobNo) {
        this.walletLinkMobNo = walletLinkMobNo;
    }

    public String getMobileApp() {
        return mobileApp;
    }

    public void setMobileApp(String mobileApp) {
        this.mobileApp = mobileApp;
    }

    public int getMinBalOrCreditLimit() {
        return minBalOrCreditLimit;
    }

    public void setMinBalOrCreditLimit(int minBalOrCreditLimit) {
        this.minBalOrCreditLimit = minBalOrCreditLimit;
    }

    public int getPerId() {
        return perId;
    }

    public void setPerId(int perId) {
        this.perId = perId;
    }

    public int getPortalUserId() {
        return portalUserId;
    }

    public void setPortalUserId(int portalUserId) {
        this.portalUserId = portalUserId;
    }

    /**
     * Status is the only int that both constructors fill, so it is set however the record was
     * built.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWalletLinkUniqId() {
        return walletLinkUniqId;
    }

    public void setWalletLinkUniqId(int walletLinkUniqId) {
        this.walletLinkUniqId = walletLinkUniqId;
    }
    /**
     * reg_id, per_id and mob_no, together with their accessors, match the short constructor's
     * fields.
     */
    public int getReg_id() {
        return reg_id;
    }

    public void setReg_id(int reg_id) {
        this.reg_id = reg_id;
    }

    /**
     * Distinct from getPerId: per_id comes from the short constructor and perId from the long one.
     */
    public int getPer_id() {
        return per_id;
    }

    public void setPer_id(int per_id) {
        this.per_id = per_id;
    }


    /**
     * Distinct from mobNo1 and mobNo2: mob_no is filled only by the short constructor or this
     * setter.
     */
    public String getMob_no() {
        return mob_no;
    }

    public void setMob_no(String mob_no) {
        this.mob_no = mob_no;
    }
}
