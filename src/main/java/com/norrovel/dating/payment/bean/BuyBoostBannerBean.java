package com.norrovel.dating.payment.bean;

/** One page of the boost banner: its animation, its tip and which of the two layouts it uses. */
public class BuyBoostBannerBean {
    private String anim;
    private String tip;
    private int type;

    public void setAnim(String anim) {
        this.anim = anim;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
