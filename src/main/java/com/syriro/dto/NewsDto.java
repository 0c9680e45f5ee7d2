/*
 * Holds one news message as eight strings for Java serialization and display. There is no logic,
 * and values pass through unchanged. No serialVersionUID is declared, so the runtime computes one
 * from the class shape, and any field change breaks reading older serialized copies.
 */
package com.syriro.dto;

import java.io.Serializable;

/**
 * Description : news
 */

public class NewsDto implements Serializable{

    /**
     * These fields are package-private and start as empty strings, so unset values read as ""
     * rather than null. Classes in com.syriro.dto can assign them without going through the setters.
     * All values, IsRead and PostTime included, are kept as text.
     */
    String Body = "";
    String IsRead = "";
    String LinkUrl = "";
    String MsgNo = "";
    String PicUrl = "";
    String PostTime = "";
    String Title = "";
    String Version = "";

    public String getBody() {
        return Body;
    }

    /**
     * Every setter here accepts null and stores it, which replaces the "" default. After
     * setBody(null), getBody() returns null and toString prints Body='null'.
     */
    public void setBody(String Body) {
        this.Body = Body;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String IsRead) {
        this.IsRead = IsRead;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public String getMsgNo() {
        return MsgNo;
    }

    public void setMsgNo(String MsgNo) {
        this.MsgNo = MsgNo;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String PostTime) {
        this.PostTime = PostTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    @Override
    public String toString() {
        // On an untouched instance every field prints as '', for example Title=''. Each call
        // builds a new string from all eight fields.
        return "ADMessageDto{" +
                "Body='" + Body + '\'' +
                ", IsRead='" + IsRead + '\'' +
                ", LinkUrl='" + LinkUrl + '\'' +
                ", MsgNo='" + MsgNo + '\'' +
                ", PicUrl='" + PicUrl + '\'' +
                ", PostTime='" + PostTime + '\'' +
                ", Title='" + Title + '\'' +
                ", Version='" + Version + '\'' +
                '}';
    }
}
