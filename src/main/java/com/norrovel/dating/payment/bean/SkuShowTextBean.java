/*
 * Mutable holder filled field by field. The display texts are stored ready-made as strings, and
 * only price is numeric. payTime, month, introductoryPrice and unit have setters but no getters,
 * so they are written but cannot be read back through this class.
 */
package com.norrovel.dating.payment.bean;

/**
 * One product row of a payment page, built from the store's product details: the texts shown
 * (sum, monthly, saving, introductory price) and the SKU it buys.
 */
public class SkuShowTextBean {
    private String sku;
    private boolean sub;
    private String payTime;
    private int month;
    private String payMoPrice;
    private String paySave;
    private String introductoryPrice;
    private String introductorySumPrice;
    private String paySumPrice;
    /**
     * A float holds prices only approximately: 9.99f is stored as 9.98999977…, so arithmetic on it
     * can differ in the last digits. The sums shown to the user are kept separately as strings.
     */
    private float price;
    private String unit;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public boolean isSub() {
        return sub;
    }

    public void setSub(boolean sub) {
        this.sub = sub;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getPayMoPrice() {
        return payMoPrice;
    }

    public void setPayMoPrice(String payMoPrice) {
        this.payMoPrice = payMoPrice;
    }

    public String getPaySave() {
        return paySave;
    }

    public void setPaySave(String paySave) {
        this.paySave = paySave;
    }

    public void setIntroductoryPrice(String introductoryPrice) {
        this.introductoryPrice = introductoryPrice;
    }

    public String getIntroductorySumPrice() {
        return introductorySumPrice;
    }

    public void setIntroductorySumPrice(String introductorySumPrice) {
        this.introductorySumPrice = introductorySumPrice;
    }

    public String getPaySumPrice() {
        return paySumPrice;
    }

    public void setPaySumPrice(String paySumPrice) {
        this.paySumPrice = paySumPrice;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
