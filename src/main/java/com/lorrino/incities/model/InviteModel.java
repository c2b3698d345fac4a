package com.lorrino.incities.model;

/**
 * One contact in the invite list and whether it is ticked. The tick is set with setSelected and
 * read with getIsSlected; both use the same field.
 */
public class InviteModel {

    private String userName, phoneNumber;
    private boolean selected;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean getIsSlected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
