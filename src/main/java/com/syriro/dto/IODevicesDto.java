/*
 * Holds four String values, IO_error, IO_id, IO_switch and IO_title, each with a getter and
 * setter. The class is Serializable and has no toString.
 */
package com.syriro.dto;

import java.io.Serializable;

public class IODevicesDto implements Serializable {

    private String IO_error;
    private String IO_id;
    /**
     * IO_switch is text, not a boolean, so callers interpret its value themselves, and like the
     * other fields it starts as null.
     */
    private String IO_switch;
    private String IO_title;

    public String getIO_error() {
        return IO_error;
    }

    public void setIO_error(String IO_error) {
        this.IO_error = IO_error;
    }

    public String getIO_id() {
        return IO_id;
    }

    public void setIO_id(String IO_id) {
        this.IO_id = IO_id;
    }

    public String getIO_switch() {
        return IO_switch;
    }

    public void setIO_switch(String IO_switch) {
        this.IO_switch = IO_switch;
    }

    public String getIO_title() {
        return IO_title;
    }

    public void setIO_title(String IO_title) {
        this.IO_title = IO_title;
    }
}
