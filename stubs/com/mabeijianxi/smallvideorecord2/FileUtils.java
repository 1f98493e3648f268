/*
 * Stand-in for the small-video recorder library's file helpers (the library is not served by a
 * registry here): a folder's size in MB and its removal.
 */
package com.mabeijianxi.smallvideorecord2;

import java.io.File;

public class FileUtils {

    public static double getDirSize(File dir) {
        return bytes(dir) / 1024.0 / 1024.0;
    }

    private static long bytes(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += bytes(child);
            }
        }
        return total;
    }

    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
