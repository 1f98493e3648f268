/*
 * Holds recording settings as mutable static fields, with times in milliseconds. MiniQuPaiModule
 * overwrites most of them before each recording, while SMALL_VIDEO_HEIGHT, MIN_FRAME_RATE and
 * GO_HOME keep the values set here.
 */
package com.minetix.britezo.miniqupaiplus;

public class RecorderConfig {
	/**
	 * 最大录制时间
	 */
	public static int RECORD_TIME_MAX = 6 * 1000;
	/**
	 * 视频高
	 */
	public static int SMALL_VIDEO_HEIGHT = 480;
	/**
	 * 视频宽
	 */
	public static int SMALL_VIDEO_WIDTH = 360;
	/**
	 * 码率
	 */
	public static int VIDEO_BITRATE;

	public static int MAX_FRAME_RATE = 20;

	public static int MIN_FRAME_RATE = 8;

	public static int captureThumbnailsTime = 1;

	public static boolean GO_HOME = false;

	/**
	 * This is 1.5 seconds, until a record call replaces it with minDuration * 1000.
	 */
	public static int RECORD_TIME_MIN = 1500;

    public static boolean FULL_SCREEN = false;

	public static boolean isBackCamera = true;
}
