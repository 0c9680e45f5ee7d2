/*
 * Wraps a reply as message and status strings plus an untyped Data value. Serializing it fails
 * unless whatever Data holds is itself Serializable.
 */
package com.syriro.dto;

import java.io.Serializable;

public class RankdriverDto implements Serializable {
    private String Msg;
    private String Status;
    private Object Data;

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

    public Object getData() {
        return Data;
    }

    public void setData(Object data) {
        Data = data;
    }
}
