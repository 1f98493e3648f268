/*
 * Stand-in for the small-video recorder library's setup class (the library is not served by a
 * registry here): it keeps the folder that recordings are written under.
 */
package com.mabeijianxi.smallvideorecord2;

public class JianXiCamera {

    private static String sVideoCachePath;

    public static void setVideoCachePath(String path) {
        sVideoCachePath = path;
    }

    public static String getVideoCachePath() {
        return sVideoCachePath;
    }

    /** This stand-in has no encoder and keeps no log, so there is nothing to prepare. */
    public static void initialize(boolean isDebug, String logPath) {
    }
}
