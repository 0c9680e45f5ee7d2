/*
 * Models a reply holding a message, a status and a list of DataBean entries, each carrying a
 * single ReplyUrl string.
 */
package com.syriro.dto;

import java.io.Serializable;
import java.util.List;

public class StgooglemapurlDto implements Serializable {

    private String Msg;
    private String Status;
    /**
     * Null until set. The list is stored and returned by reference, so callers share it. With no
     * toString override, printing shows only the default class-name-and-hash text.
     */
    private List<DataBean> Data;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    /**
     * Serializable, so an outer object whose Data has entries can be serialized.
     */
    public static class DataBean implements Serializable {

        private String ReplyUrl;

        public String getReplyUrl() {
            return ReplyUrl;
        }

        public void setReplyUrl(String replyUrl) {
            ReplyUrl = replyUrl;
        }
    }
}
