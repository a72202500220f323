/*
 * Holds the logged-in user's details and place names in static fields with plain getters and
 * setters. Since nothing is per-instance, every caller in the process reads and writes the same
 * values, and each one stays null until its setter is called. MasikVrutFragment reads getUserID,
 * getNUser and getSUser and compares them to decide which shakha list to request and which checks
 * to run. None of the accessors synchronize, validate or copy; a setter simply replaces the stored
 * reference.
 */
package com.app.rssapplication;

public class Model {

    /**
     * Each field is static, so its value lasts for the life of the process and is overwritten by
     * the next setter call.
     */
    private static String LoginUsername;
    private static String LUserid;
    private static String LPwd;
    private static String TUser;
    private static String NUser;
    private static String GSUser;
    private static String GNSUser;
    private static String SUser;
    private static String Rachna;
    private static String Name;
    private static String Email;
    private static String Mobile;
    private static String UserID;
    private static String DeviceId;
    private static String Mahanagar;
    private static String District;
    private static String Taluka;
    private static String Mandal;
    private static String Gam;
    private static String GamShakha;
    private static String GNNagar;
    private static String GNVasti;
    private static String GNShakha;
    private static String Vibhag;
    private static String Nagar;
    private static String DeviceModel;
    private static String Bhag;
    private static String Vasti;
    private static String Shakha;

    public static String getDeviceModel() {
        return DeviceModel;
    }

    public static void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel;
    }

    public static  String getLoginUsername() {
        return LoginUsername;
    }

    public static void setLoginUsername(String loginUsername) {
        LoginUsername = loginUsername;
    }

    public static String getLUserid() {
        return LUserid;
    }

    public static void setLUserid(String LUserid) {
        Model.LUserid = LUserid;
    }

    public static String getLPwd() {
        return LPwd;
    }

    public static void setLPwd(String LPwd) {
        Model.LPwd = LPwd;
    }

    public static String getTUser() {
        return TUser;
    }
    public static void setTUser(String TUser) {
        Model.TUser = TUser;
    }
    /**
     * MasikVrutFragment treats the user as a Nagar user when this value equals getUserID; when it
     * is null that comparison is false.
     */
    public static String getNUser() {
        return NUser;
    }
    public static void setNUser(String nUser) {
        NUser = nUser;
    }
    public static String getGSUser() {
        return GSUser;
    }
    public static void setGSUser(String GSUser) {
        Model.GSUser = GSUser;
    }
    public static String getGNSUser() {
        return GNSUser;
    }
    public static void setGNSUser(String gNSUser) {
        GNSUser = gNSUser;
    }
    /**
     * Checked only when getUserID does not equal getNUser; a match makes the fragment request
     * GetShakha with the user id.
     */
    public static String getSUser() {
        return SUser;
    }
    public static void setSUser(String sUser) {
        SUser = sUser;
    }
    public static String getRachna() {
        return Rachna;
    }
    public static void setRachna(String rachna) {
        Rachna = rachna;
    }
    public static String getName() {
        return Name;
    }
    public static void setName(String name) {
        Name = name;
    }
    public static String getEmail() {
        return Email;
    }
    public static void setEmail(String email) {
        Email = email;
    }
    public static String getMobile() {
        return Mobile;
    }
    public static void setMobile(String mobile) {
        Mobile = mobile;
    }
    /**
     * The fragment calls equals on this value, so it must be set before
     * MasikVrutFragment.onCreateView runs.
     */
    public static String getUserID() {
        return UserID;
    }
    public static void setUserID(String userID) {
        UserID = userID;
    }
    public static String getDeviceId() {
        return DeviceId;
    }
    public static void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }
    public static String getMahanagar() {
        return Mahanagar;
    }
    public static void setMahanagar(String mahanagar) {
        Mahanagar = mahanagar;
    }
    public static String getDistrict() {
        return District;
    }
    public static void setDistrict(String district) {
        District = district;
    }
    public static String getTaluka() {
        return Taluka;
    }
    public static void setTaluka(String taluka) {
        Taluka = taluka;
    }
    public static String getMandal() {
        return Mandal;
    }
    public static void setMandal(String mandal) {
        Mandal = mandal;
    }
    public static String getGam() {
        return Gam;
    }
    public static void setGam(String gam) {
        Gam = gam;
    }
    public static String getGamShakha() {
        return GamShakha;
    }
    public static void setGamShakha(String gamShakha) {
        GamShakha = gamShakha;
    }
    public static String getGNNagar() {
        return GNNagar;
    }
    public static void setGNNagar(String gNNagar) {
        GNNagar = gNNagar;
    }
    public static String getGNVasti() {
        return GNVasti;
    }
    public static void setGNVasti(String gNVasti) {
        GNVasti = gNVasti;
    }
    public static String getGNShakha() {
        return GNShakha;
    }
    public static void setGNShakha(String gNShakha) {
        GNShakha = gNShakha;
    }
    public static String getBhag() {
        return Bhag;
    }
    public static void setBhag(String bhag) {
        Bhag = bhag;
    }
    public static String getNagar() {
        return Nagar;
    }
    public static void setNagar(String nagar) {
        Nagar = nagar;
    }
    public static String getVasti() {
        return Vasti;
    }
    public static void setVasti(String vasti) {
        Vasti = vasti;
    }
    public static String getShakha() {
        return Shakha;
    }
    public static void setShakha(String shakha) {
        Shakha = shakha;
    }
    public static String getVibhag() {
        return Vibhag;
    }
    public static void setVibhag(String vibhag) {
        Vibhag = vibhag;
    }


}
