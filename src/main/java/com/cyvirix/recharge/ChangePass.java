package com.cyvirix.recharge;

/**
 * Reply of changePassword; succCode 300 means the change was refused and msg says why.
 */
public class ChangePass {

    private int succCode;
    private String msg;

    public int getSuccCode() {
        return succCode;
    }

    public String getMsg() {
        return msg;
    }
}
