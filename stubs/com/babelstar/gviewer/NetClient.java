/*
 * Stand-in for the babelstar gviewer SDK (com.babelstar.gviewer), the vendor library that streams
 * video and audio from in-car DVRs; it is not served here. The car video screens call it; this
 * plain version keeps the server, session and play state it is given and shows what would play.
 * Only the members the project calls.
 */
package com.babelstar.gviewer;

import java.util.HashMap;

/**
 * The SDK's global state: directory server, session, and the real-time play handles opened by
 * VideoView.StartAV(). GetRPlayStatus answers 0 for a handle that is playing with a session and a
 * directory server set, 1 (cannot connect) otherwise.
 */
public class NetClient {
    static String dirSvrAddress;
    static String dirSvrLanAddress;
    static int dirSvrPort;
    static int dirSvrLanPort;
    static String session;

    /** Open real-time play handles and whether sound was asked for on each. */
    private static final HashMap<Long, Boolean> realPlays = new HashMap<Long, Boolean>();
    private static long lastHandle;

    public static synchronized void UnInitialize() {
        session = null;
        realPlays.clear();
    }

    public static synchronized void SetDirSvr(String address, String lanAddress, int port, int lanPort) {
        dirSvrAddress = address;
        dirSvrLanAddress = lanAddress;
        dirSvrPort = port;
        dirSvrLanPort = lanPort;
    }

    public static synchronized void SetSession(String session) {
        NetClient.session = session;
    }

    public static synchronized int GetRPlayStatus(long realHandle) {
        boolean connected = realPlays.containsKey(realHandle) && session != null && session.length() > 0 && dirSvrAddress != null;
        return connected ? 0 : 1;
    }

    public static synchronized void RPlayPlaySound(long realHandle, int play) {
        if (realPlays.containsKey(realHandle)) {
            realPlays.put(realHandle, play != 0);
        }
    }

    /**
     * Copies the handle's received audio into buffer and answers the byte count. No DVR stream
     * reaches this stand-in, so a playing handle with sound on answers 0 (nothing received yet);
     * an unknown handle or one without sound answers -1.
     */
    public static synchronized int GetWavData(long realHandle, byte[] buffer, int length) {
        Boolean sound = realPlays.get(realHandle);
        return sound != null && sound ? 0 : -1;
    }

    static synchronized long openRealPlay() {
        lastHandle++;
        realPlays.put(lastHandle, false);
        return lastHandle;
    }

    static synchronized void closeRealPlay(long realHandle) {
        realPlays.remove(realHandle);
    }

    static synchronized boolean isRealPlayOpen(long realHandle) {
        return realPlays.containsKey(realHandle);
    }
}
