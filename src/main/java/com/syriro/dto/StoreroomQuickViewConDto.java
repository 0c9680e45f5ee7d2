/*
 * Holds user, company and user level as Strings that start empty, so the getters return "" until
 * set.
 */
package com.syriro.dto;

import java.io.Serializable;

public class StoreroomQuickViewConDto implements Serializable {
    private String UserID="";
    private String CompNo="";
    private String UserLevel="";

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getCompNo() {
        return CompNo;
    }

    public void setCompNo(String compNo) {
        CompNo = compNo;
    }

    public String getUserLevel() {
        return UserLevel;
    }

    public void setUserLevel(String userLevel) {
        UserLevel = userLevel;
    }

    @Override
    public String toString() {
        // The output starts with the label QuickViewConDto, not this class's name. Values are
        // quoted, so an empty field shows as ''.
        return "QuickViewConDto{" +
                "UserID='" + UserID + '\'' +
                ", CompNo='" + CompNo + '\'' +
                ", UserLevel='" + UserLevel + '\'' +
                '}';
    }
}
