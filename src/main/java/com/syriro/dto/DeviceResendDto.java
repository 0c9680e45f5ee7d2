/*
 * Holds three String values, IS_IO_ON, IPNO and IO, each with a plain getter and setter and no
 * checks.
 */
package com.syriro.dto;

import java.io.Serializable;

/*
    장치 재 요청
 */
public class DeviceResendDto implements Serializable {

    /**
     * IS_IO_ON is a String rather than a boolean, so null means it was never set.
     */
    private String IS_IO_ON;
    private String IPNO;
    private String IO;

    public String getIPNO() {
        return IPNO;
    }

    public void setIPNO(String in_IPNO) {
        IPNO = in_IPNO;
    }

    public String getIO() {
        return IO;
    }

    public void setIO(String in_IO) {
        IO = in_IO;
    }

    public String getIS_IO_ON() {
        return IS_IO_ON;
    }

    public void setIS_IO_ON(String in_IS_IO_ON) {
        IS_IO_ON = in_IS_IO_ON;
    }
}
