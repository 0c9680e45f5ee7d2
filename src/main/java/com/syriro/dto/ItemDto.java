/*
 * Pairs an Item string with an ItemCheck flag, both behind accessors, and the flag uses the
 * boolean is-prefix getter.
 */
package com.syriro.dto;

import java.io.Serializable;

public class ItemDto implements Serializable {
    private String Item;
    /**
     * ItemCheck is a primitive boolean, so it starts as false rather than null.
     */
    private boolean ItemCheck;

    public String getItem() {
        return Item;
    }

    public void setItem(String item) {
        this.Item = item;
    }

    public boolean isItemCheck() {
        return ItemCheck;
    }

    public void setItemCheck(boolean itemCheck) {
        this.ItemCheck = itemCheck;
    }

}
