/*
 * Holds one employee's name, car number and a check flag string; EmployeeAdapter treats the flag
 * as checked only when it is "1".
 */
package com.syriro.common.adapter;

public class Employee {

    private String name;
    private String carNo;
    private String checkButton;

    public Employee (String name,String carNo, String checkButton) {
        this.name = name;
        this.carNo = carNo;
        this.checkButton = checkButton;
    }

    public String getName() {
        return this.name;
    }

    public String getcarNo() {
        return this.carNo;
    }

    public String getCheckButton() {
        return checkButton;
    }

    public void setCheckButton(String checkButton) { this.checkButton = checkButton; }

}
