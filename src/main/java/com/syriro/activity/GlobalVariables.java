package com.syriro.activity;

/**
 * Process-wide holder of the video server's session (JSESSIONID). The list screens' okhttp login
 * sets it, and the video fragments hand it to NetClient.SetSession. Set and read on the UI thread.
 */
public class GlobalVariables {

    private static GlobalVariables instance;

    private String keyNetClient = "";

    private GlobalVariables() {
    }

    public static synchronized GlobalVariables getInstance() {
        if (instance == null) {
            instance = new GlobalVariables();
        }
        return instance;
    }

    public String getKeyNetClient() {
        return keyNetClient;
    }

    public void setKeyNetClient(String keyNetClient) {
        this.keyNetClient = keyNetClient;
    }
}
