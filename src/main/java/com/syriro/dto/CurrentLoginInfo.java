/*
 * An Android Application subclass that keeps login session values in public fields and exposes
 * itself through a static instance assigned in onCreate. Other code reads and writes the session
 * directly on the object returned by getInstance.
 */
package com.syriro.dto;

import android.app.Application;
import android.content.Context;

/**
 * 로그인 정보
 */
public class CurrentLoginInfo extends Application {
    public static CurrentLoginInfo instance;
    public String userID;
    public String compNo;
    public String subCompNo;
    public String userLevel;

    public String checkKey;
    public String deviceToken;
    /**
     * 60 × 1000 × 1 = 60,000, which is one minute when read as milliseconds.
     */
    public int refreshTime = 60 * 1000 * 1; // 1분마다 새로고침
    public String currentCountry;
    public String keyChain;
    public boolean checktoken;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public Context getApplicationContext() {

        return super.getApplicationContext();
    }

    /**
     * Returns null until onCreate has run, so callers reached earlier must not dereference the
     * result.
     */
    public static CurrentLoginInfo getInstance() {
        return instance;
    }


    @Override
    public String toString() {
        // Every field except checktoken is included in the string.
        return "CurrentLoginInfo{" +
                ", userID='" + userID + '\'' +
                ", compNo='" + compNo + '\'' +
                ", subCompNo='" + subCompNo + '\'' +
                ", userLevel='" + userLevel + '\'' +
                ", checkKey='" + checkKey + '\'' +
                ", deviceToken='" + deviceToken + '\'' +
                ", refreshTime=" + refreshTime +
                ", currentCountry='" + currentCountry + '\'' +
                ", keyChain='" + keyChain + '\'' +
                '}';
    }
}
