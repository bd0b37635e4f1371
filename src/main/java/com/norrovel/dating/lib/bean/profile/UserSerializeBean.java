/*
 * A mutable holder for one set of login details. The user name and id can only be written here,
 * while the password and real user name can also be read back.
 */
package com.norrovel.dating.lib.bean.profile;

/**
 * The credentials of a silent re-login, kept while the location is looked up.
 */
public class UserSerializeBean {
    /**
     * One shared instance is created when the class loads. Every caller using it sees and
     * overwrites the same values.
     */
    public static UserSerializeBean userBean = new UserSerializeBean();

    private String userName;
    private String password;
    private String userID;
    private String realUsername;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getRealUsername() {
        return realUsername;
    }

    public void setRealUsername(String realUsername) {
        this.realUsername = realUsername;
    }
}
