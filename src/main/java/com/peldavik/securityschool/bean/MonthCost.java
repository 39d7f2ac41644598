/*
 * Holds one month's charge figures as a mutable bean: a month label, a closed flag and three cost
 * amounts, each read and written through plain getter and setter pairs with no checks or derived
 * values.
 */
package com.peldavik.securityschool.bean;

public class MonthCost {
    private String chargeMonth;
    private boolean close;
    /**
     * The cost fields are boxed Double, so each stays null until its setter runs, and unboxing an
     * unset one into a double would throw.
     */
    private Double voiceCost;
    private Double extraVoiceUsage;
    private Double extraCost;

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public void setChargeMonth(String chargeMonth){
        this.chargeMonth=chargeMonth;
    }

    public String getChargeMonth() {
        return chargeMonth;
    }

    public void setVoiceCost(Double voiceCost) {
        this.voiceCost = voiceCost;
    }

    public Double getVoiceCost() {
        return voiceCost;
    }

    public Double getExtraVoiceUsage() {
        return extraVoiceUsage;
    }

    public void setExtraVoiceUsage(Double extraVoiceUsage) {
        this.extraVoiceUsage = extraVoiceUsage;
    }

    public Double getExtraCost() {
        return extraCost;
    }

    public void setExtraCost(Double extraCost) {
        this.extraCost = extraCost;
    }
}
