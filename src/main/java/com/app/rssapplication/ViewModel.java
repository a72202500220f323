/*
 * Holds string values with plain getters and setters. The six instance fields belong to each
 * object. The five static fields are a single class-wide copy: any setter call overwrites the
 * value every caller reads, and each stays null until set.
 */
package com.app.rssapplication;

public class ViewModel {
    private String vdate,vtarun,vbal,vyog,vshishu,vabhyagat;
    /**
     * Static, so they are not tied to any instance. They keep their values for the life of the
     * process unless set again.
     */
    private static String avgt,avgb,avgy,avgs,avga;

    public static String getAvgt() {
        return avgt;
    }

    public static void setAvgt(String avgt) {
        ViewModel.avgt = avgt;
    }

    public static String getAvgb() {
        return avgb;
    }

    public static void setAvgb(String avgb) {
        ViewModel.avgb = avgb;
    }

    public static String getAvgy() {
        return avgy;
    }

    public static void setAvgy(String avgy) {
        ViewModel.avgy = avgy;
    }

    public static String getAvgs() {
        return avgs;
    }

    public static void setAvgs(String avgs) {
        ViewModel.avgs = avgs;
    }

    public static String getAvga() {
        return avga;
    }

    public static void setAvga(String avga) {
        ViewModel.avga = avga;
    }

    /**
     * The instance getters return whatever was last set, or null if nothing was.
     */
    public String getVdate() {
        return vdate;
    }

    public void setVdate(String vdate) {
        this.vdate = vdate;
    }

    public String getVtarun() {
        return vtarun;
    }

    public void setVtarun(String vtarun) {
        this.vtarun = vtarun;
    }

    public String getVbal() {
        return vbal;
    }

    public void setVbal(String vbal) {
        this.vbal = vbal;
    }

    public String getVyog() {
        return vyog;
    }

    public void setVyog(String vyog) {
        this.vyog = vyog;
    }

    public String getVshishu() {
        return vshishu;
    }

    public void setVshishu(String vshishu) {
        this.vshishu = vshishu;
    }

    public String getVabhyagat() {
        return vabhyagat;
    }

    public void setVabhyagat(String vabhyagat) {
        this.vabhyagat = vabhyagat;
    }
}
