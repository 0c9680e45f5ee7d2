/*
 * Request body for adding a map marker. It is a mutable bean of fifteen String fields. Some
 * describe the point itself: name, address, phone, note, X and Y coordinates on the 84 basis, two
 * classes, report ID, sharing and show level. The rest are the company, station, user and check
 * key of whoever adds it. Callers create it with the no-argument constructor and fill it through
 * the setters; nothing is validated or converted, so each field stays null until set, and toString
 * renders every field for logging.
 */
package com.syriro.dto;

import java.io.Serializable;

/**
 * 加入對點訊息@ApiModel("地图显示车辆信息参数")
 *
 * 加入地图标注请求实体*/
public class AddMarkerConDto implements Serializable{
    /**
     * 公司代码
     */
    private String CompNo;
    /**
     * 站別
     */
    private String SubCompNo;
    /**
     * 標註點地址
     */
    private String MAddr;
    /**
     * 標註點名稱
     */
    private String MName;
    /**
     * 標註點電話
     */
    private String MTel;
    /**
     * 標註點備註
     */
    private String Note;
    /**
     * 使用者編號
     */
    private String UserID;
    /**
     * 驗証碼
     */
    private String CheckKey;
    /**
     * 以84 為基準X 座標
     */
    private String PX;
    /**
     * 以84 為基準Y 座標
     */
    private String PY; /**
     * X 代號
     */
    private String ReportID;
    /**
     * Y 代號
     */
    private String Sharing;
    /**
     * 標註點分類1
     */
    private String Class1;
    /**
     * 標註點分類2
     */
    private String Class2;
    /**
     * Show level of the marker, kept as raw text; it is written by setShowLevel and read only
     * through geShowLevel.
     */
    private String ShowLevel;

    /**
     * Explicit no-argument constructor that leaves every field null; keeping it matters if another
     * constructor is added, since Java then stops supplying the implicit one.
     */
    public AddMarkerConDto() {
    }


    public String getCompNo() {
        return CompNo;
    }
    public void setCompNo(String compNo) {
        CompNo = compNo;
    }
    public String getSubCompNo() {
        return SubCompNo;
    }
    public void setSubCompNo(String subCompNo) {
        SubCompNo = subCompNo;
    }
    public String getMAddr() {
        return MAddr;
    }
    public void setMAddr(String mAddr) {
        MAddr = mAddr;
    }
    public String getMName() {
        return MName;
    }
    public void setMName(String mName) {
        MName = mName;
    }
    public String getMTel() {
        return MTel;
    }
    public void setMTel(String mTel) {
        MTel = mTel;
    }
    public String getNote() {
        return Note;
    }
    public void setNote(String note) {
        Note = note;
    }
    public String getUserID() {
        return UserID;
    }
    public void setUserID(String userID) {
        UserID = userID;
    }
    public String getCheckKey() {
        return CheckKey;
    }
    public void setCheckKey(String checkKey) {
        CheckKey = checkKey;
    }
    public String getPX() {
        return PX;
    }
    /**
     * Coordinates are stored as text exactly as given, so a value such as "121.5" is never parsed
     * or range-checked here.
     */
    public void setPX(String px) {
        PX = px;
    }
    public String getPY() {
        return PY;
    }
    public void setPY(String py) {
        PY = py;
    }
    public String getReportID() {
        return ReportID;
    }
    public void setReportID(String reportID) {
        ReportID = reportID;
    }
    public String getSharing() {
        return Sharing;
    }
    public void setSharing(String sharing) {
        Sharing = sharing;
    }
    public String getClass1() {
        return Class1;
    }
    public void setClass1(String class1) {
        Class1 = class1;
    }
    public String getClass2() {
        return Class2;
    }
    public void setClass2(String class2) {
        Class2 = class2;
    }

    public void setShowLevel(String showLevel) {
        ShowLevel = showLevel;
    }

    /**
     * Only reader of ShowLevel; callers must use this exact name, and JavaBeans introspection,
     * which looks for get-prefixed readers, reports showLevel as write-only.
     */
    public String geShowLevel() {
        return ShowLevel;
    }

    /**
     * Lists all fifteen fields in declaration order; string concatenation turns an unset field
     * into the text null, so an unset MTel prints as MTel='null'.
     */
    @Override
    public String toString() {
        return "AddMarkerConDto{" +
                "CompNo='" + CompNo + '\'' +
                ", SubCompNo='" + SubCompNo + '\'' +
                ", MAddr='" + MAddr + '\'' +
                ", MName='" + MName + '\'' +
                ", MTel='" + MTel + '\'' +
                ", Note='" + Note + '\'' +
                ", UserID='" + UserID + '\'' +
                ", CheckKey='" + CheckKey + '\'' +
                ", PX='" + PX + '\'' +
                ", PY='" + PY + '\'' +
                ", ReportID='" + ReportID + '\'' +
                ", Sharing='" + Sharing + '\'' +
                ", Class1='" + Class1 + '\'' +
                ", Class2='" + Class2 + '\'' +
                ", ShowLevel='" + ShowLevel + '\'' +
                '}';
    }
}
