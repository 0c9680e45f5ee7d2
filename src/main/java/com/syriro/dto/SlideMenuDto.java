/*
 * One row of the side menu: id, title, icon resource, a message count and the public newFun text,
 * with a toString for logging.
 */
package com.syriro.dto;

import java.io.Serializable;

/**
 * Description : 侧边菜单 (one row of the side menu)
 */

public class SlideMenuDto implements Serializable {

    private int menuId;
    private String title;
    private int iconId;
    private int msgCount;
    /**
     * The server's checkNewFun reply, compared as text by SideMenuListItemAdapter.
     */
    public String newFun;

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    /**
     * Text fields are quoted and a null prints as 'null', so a row without newFun logs as
     * newFun='null'.
     */
    @Override
    public String toString() {
        return "SlideMenuDto{" +
                "menuId=" + menuId +
                ", title='" + title + '\'' +
                ", iconId=" + iconId +
                ", msgCount=" + msgCount +
                ", newFun='" + newFun + '\'' +
                '}';
    }
}
