package com.norrovel.dating.basic.model;

/**
 * What a sign-up started from a Facebook log-in has gathered so far; a new Facebook log-in clears
 * what is left of an earlier one (null when none was started).
 */
public class RegisterBean {
    private static RegisterBean registerBean;

    public static RegisterBean getInstance() {
        return registerBean;
    }

    public static void setRegisterBean(RegisterBean bean) {
        registerBean = bean;
    }

    public void clear() {
        if (registerBean == this) registerBean = null;
    }
}
