package com.syriro.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Holds Msg, Status and a list of DataBean rows, each holding only ReplyUrl. Data is null until
 * set.
 */
public class StgooglemapurlDto implements Serializable {

    private String Msg;
    private String Status;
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
     * Not Serializable, so serializing an outer object whose Data has entries fails.
     */
    public static class DataBean {

        private String ReplyUrl;

        public String getReplyUrl() {
            return ReplyUrl;
        }

        public void setReplyUrl(String replyUrl) {
            ReplyUrl = replyUrl;
        }
    }
}
