/*
 * Pairs a SubCompNo with a SubCompValue as two Strings, with accessors and a toString. Unlike most
 * of the classes here, it does not implement Serializable.
 */
package com.syriro.dto;

public class GoodsAssignSubCompDto {

    /**
     * The fields are package-private and start as null.
     */
    String SubCompNo;
    String SubCompValue;

    public String getSubCompValue() {
        return SubCompValue;
    }

    public void setSubCompValue(String subCompValue) {
        SubCompValue = subCompValue;
    }

    public String getSubCompNo() {
        return SubCompNo;
    }

    public void setSubCompNo(String subCompNo) {
        SubCompNo = subCompNo;
    }

    @Override
    public String toString() {
        return "GoodsAssignSubCompDto{" +
                "SubCompNo='" + SubCompNo + '\'' +
                ", SubCompValue='" + SubCompValue + '\'' +
                '}';
    }
}
