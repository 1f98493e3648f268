package com.minetix.britezo.miniqupaiplus;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.mabeijianxi.smallvideorecord2.FileUtils;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniQuPaiModule extends UZModule {

	/**
	 * Matched in onActivityResult to pick out the recorder's result.
	 */
	static final int RECORD_REQUEST_CODE = 100111;
	/**
	 * Callback of the latest record call. A new record call replaces it, so only the most recent
	 * caller gets the result.
	 */
	private UZModuleContext mJsCallback;
    /**
     * Static, so it is shared by every instance and set again by each constructor.
     */
    public static String VIDEOPATH;
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final String[] permissionManifest = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

	public MiniQuPaiModule(UZWebView webView) {
		super(webView);
        VIDEOPATH = makeRealPath("fs://miniqupai/");
        File f= new File(VIDEOPATH);
        if(!f.exists()){
            f.mkdir();
        }
        JianXiCamera.setVideoCachePath(VIDEOPATH);
        JianXiCamera.initialize(false,null);
	}

    @UzJavascriptMethod
    public void jsmethod_permissionCheck(UZModuleContext moduleContext){
        boolean permissionState=true;
        // Below Android 6.0 permissions are granted at install, so the status stays true without a
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Every permission is checked, and a single missing one turns the status false.
            for (String permission : permissionManifest) {
                if (PermissionChecker.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionState=false;
                }
            }
            if(!permissionState) {
                // The request is asynchronous and its outcome is not awaited. The callback below
                // reports status false, so JavaScript checks again once the user has answered.
                ActivityCompat.requestPermissions(mContext, permissionManifest, PERMISSION_REQUEST_CODE);
            }
        }
        // Any exception here is swallowed and no callback is sent.
        try {
            JSONObject ret = new JSONObject();
            ret.put("status", permissionState);
            moduleContext.success(ret, true);
        }catch (Exception e){}
    }

	@UzJavascriptMethod
	public void jsmethod_record(final UZModuleContext moduleContext){
		mJsCallback = moduleContext;
		// Durations are in seconds and converted to milliseconds below. The defaults are 2 and 8
		// seconds.
		int minDuration=moduleContext.optInt("minDuration",2);
		int maxDuration=moduleContext.optInt("maxDuration",8);
		int videoWidth=moduleContext.optInt("videoWidth",480);
		boolean isBackCamera=moduleContext.optBoolean("isBackCamera",true);
		Camera camera = null;
        boolean findWidth=false;
        try {
    	    if(isBackCamera){
                // Camera id 0 is used for the back camera and 1 for the front. The camera is
                // opened only to read its preview sizes and is released before the recorder
                // starts, because a camera can only be held by one client at a time.
                camera = Camera.open(0);
                List<Camera.Size> backSizeList = camera.getParameters().getSupportedPreviewSizes();
                for (Camera.Size bSize : backSizeList) {
                    // The requested width is matched against each preview size's height. With
                    // videoWidth 720, a 1280x720 size is a match.
                    if (bSize.height == videoWidth) {
                        findWidth=true;
                        break;
                    }
                }
                camera.release();
            }else{
    		    camera=Camera.open(1);
                List<Camera.Size> frontSizeList = camera.getParameters().getSupportedPreviewSizes();
                for (Camera.Size fSize : frontSizeList) {
                    if (fSize.height == videoWidth) {
                        findWidth=true;
                        break;
                    }
                }
                camera.release();

    	    }
        } catch (RuntimeException e) {
            // The camera is denied or held by another app, so no recording can start.
            JSONObject ret=new JSONObject();
            try {
                ret.put("status",false);
            }catch (JSONException e1){}
            mJsCallback.success(ret,true);
            return;
        }
        // If no preview size has that height, the width falls back to 480.
        if(!findWidth){
            videoWidth=480;
        }
		// These static settings are written before the activity is started and stay in place for
		// later recordings until the next record call overwrites them. For example, maxDuration 8
		// gives RECORD_TIME_MAX 8000.
		RecorderConfig.FULL_SCREEN=true;
		RecorderConfig.SMALL_VIDEO_WIDTH=videoWidth;
		RecorderConfig.RECORD_TIME_MAX=maxDuration*1000;
		RecorderConfig.RECORD_TIME_MIN=minDuration*1000;
		RecorderConfig.MAX_FRAME_RATE=20;
		RecorderConfig.VIDEO_BITRATE=580000;
        RecorderConfig.captureThumbnailsTime=1;
		RecorderConfig.isBackCamera=isBackCamera;
		Intent intent = new Intent(getContext(), MediaRecorderActivity.class);
		try {
            startActivityForResult(intent,RECORD_REQUEST_CODE);
        }catch (Exception e){
            JSONObject ret=new JSONObject();
            try {
                ret.put("status",false);
            }catch (JSONException e1){}
            mJsCallback.success(ret,true);
        }
		
	}
	    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores results when no record call is pending.
        if (mJsCallback == null) {
            return;
        }
        // Any result other than RESULT_OK, such as a cancel, sends no callback.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RECORD_REQUEST_CODE) {
                if (data == null) {
                     JSONObject ret=new JSONObject();
                    try {
                        ret.put("status",false);
                    }catch (JSONException e){}
                    mJsCallback.success(ret, true);
                } else {
                    String videoPath = data.getStringExtra("videoPath");
                    String thumbnailPath=data.getStringExtra("thumbnailPath");
                    // Without a video path the recording counts as failed.
                    if (TextUtils.isEmpty(videoPath)) {
                        JSONObject ret=new JSONObject();
                        try {
                            ret.put("status",false);
                        }catch (JSONException e){}
                        mJsCallback.success(ret, true);
                    }else{
                        // On success the reply is {status: true, data: {videoPath,
                        // thumbnailPath}}. A null thumbnailPath is left out, since org.json
                        // removes keys put with null.
                        JSONObject ret=new JSONObject();
                        try {
                            ret.put("status",true);
                            JSONObject path=new JSONObject();
                            path.put("videoPath",videoPath);
                            path.put("thumbnailPath",thumbnailPath);
                            ret.put("data",path);
                            //更新媒体库
                            Uri videoUri = Uri.parse("file://" + videoPath);
                            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            scanIntent.setData(videoUri);
                            mContext.sendBroadcast(scanIntent);
                        }catch(Exception e){
                            try {
                                ret.put("status", false);
                            }catch (JSONException e1){}
                            e.printStackTrace();
                        }
                        mJsCallback.success(ret, true);
                    }
                }
            }else{
                return;
            }
        }
    }

    @UzJavascriptMethod
    public void jsmethod_getCacheSize(final UZModuleContext moduleContext){
        try{
            File workFile= new File(VIDEOPATH);
            // The size comes from FileUtils.getDirSize and is formatted to two decimals as a
            // string, so 1.5 becomes "1.50".
            double cacheSize=FileUtils.getDirSize(workFile);
            JSONObject ret=new JSONObject();
            ret.put("status",true);
            DecimalFormat fnum = new DecimalFormat("0.00");
            ret.put("cacheSize",fnum.format(cacheSize));
            moduleContext.success(ret, true);
        }catch(Exception e){}
    }

    @UzJavascriptMethod
    public void jsmethod_clearCache(final UZModuleContext moduleContext){
        try{
            // Hands the whole cache directory to FileUtils.deleteDir. If an exception is thrown,
            // no callback is sent.
            FileUtils.deleteDir(new File(VIDEOPATH));
            JSONObject ret=new JSONObject();
            ret.put("status",true);
            moduleContext.success(ret, true);
        }catch(Exception e){
        }
    }
}
