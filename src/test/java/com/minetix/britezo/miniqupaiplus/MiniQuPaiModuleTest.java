/*
 * Tests the video module's calls on a Robolectric activity, with the test standing in for the
 * host. Answers are gathered as strings in arrival order. When record starts the recorder
 * activity, runStartedActivity builds that activity and sends its result to onActivityResult, the
 * route the module's final answer takes. The tests check record's parameters through the static
 * fields of RecorderConfig, the camera id that was opened, the files and the media-scan broadcast
 * that follow, and the permission, cache-size and clear-cache answers.
 */
package com.minetix.britezo.miniqupaiplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class MiniQuPaiModuleTest {

    private final List<String> answers = new ArrayList<>();
    private Activity activity;
    private MiniQuPaiModule module;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new MiniQuPaiModule(new UZWebView(activity));
    }

    private UZModuleContext call(String param) throws Exception {
        return new UZModuleContext(new JSONObject(param), (ret, delete) -> answers.add(ret.toString()));
    }

    /** Plays the host: runs the activity that the module started and hands its result back. */
    private ShadowActivity.IntentForResult runStartedActivity() {
        // Expects record to have started an activity; if none was started, started is null and the
        // next line throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, started.intent).setup().get();
        module.onActivityResult(started.requestCode, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        return started;
    }

    /** A camera that is denied or that another app holds: opening it throws, as on a device. */
    @Implements(Camera.class)
    public static class BusyCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    public void permissionCheckRequestsOnlyWhatIsMissing() throws Exception {
        // With nothing granted, a single request with code 1 asks for both CAMERA and
        // RECORD_AUDIO, and the answer is false.
        module.jsmethod_permissionCheck(call("{}"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertEquals(1, request.requestCode);

        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        module.jsmethod_permissionCheck(call("{}"));
        // Once both are granted, no new request is made (the last request is still the same
        // object) and the answer is true.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals("[{\"status\":false}, {\"status\":true}]", answers.toString());
    }

    @Test
    public void recordConfiguresStartsRecorderAndAnswersItsFiles() throws Exception {
        // minDuration and maxDuration arrive in seconds and are stored in milliseconds: 3 becomes
        // 3000 and 10 becomes 10000; the back camera opens camera id 0.
        module.jsmethod_record(call("{'isBackCamera':true,'videoWidth':240,'minDuration':3,'maxDuration':10}"));
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(240, RecorderConfig.SMALL_VIDEO_WIDTH);
        assertEquals(10000, RecorderConfig.RECORD_TIME_MAX);
        assertEquals(3000, RecorderConfig.RECORD_TIME_MIN);
        assertTrue(RecorderConfig.isBackCamera);
        ShadowActivity.IntentForResult started = runStartedActivity();
        assertEquals(MediaRecorderActivity.class.getName(), started.intent.getComponent().getClassName());

        // The first answer has status true and data with videoPath and thumbnailPath, both real
        // files, with the video inside VIDEOPATH.
        JSONObject data = new JSONObject(answers.get(0)).getJSONObject("data");
        File video = new File(data.getString("videoPath"));
        assertTrue(new JSONObject(answers.get(0)).getBoolean("status"));
        assertTrue(video.isFile() && new File(data.getString("thumbnailPath")).isFile());
        assertTrue(video.getPath().startsWith(MiniQuPaiModule.VIDEOPATH));
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals("file://" + video.getPath(), scan.getDataString());
    }

    @Test
    public void recordFallsBackTo480WhenNoPreviewSizeHasTheWidth() throws Exception {
        // 720 matches no preview width, so the width drops to 480; without maxDuration the maximum
        // is 8000 ms, and the front camera is id 1.
        module.jsmethod_record(call("{'isBackCamera':false,'videoWidth':720}"));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(480, RecorderConfig.SMALL_VIDEO_WIDTH);
        assertEquals(8000, RecorderConfig.RECORD_TIME_MAX);
        assertFalse(RecorderConfig.isBackCamera);
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void recordAnswersFalseWhenTheCameraCannotOpen() throws Exception {
        // When the camera cannot open, record answers false and starts no recorder.
        module.jsmethod_record(call("{}"));
        assertEquals("[{\"status\":false}]", answers.toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void resultsWithoutVideoAnswerFalseAndOthersNothing() throws Exception {
        // A result that comes before any record call produces no answer.
        module.onActivityResult(MiniQuPaiModule.RECORD_REQUEST_CODE, Activity.RESULT_OK, new Intent());
        assertTrue(answers.isEmpty());

        module.jsmethod_record(call("{}"));
        int code = MiniQuPaiModule.RECORD_REQUEST_CODE;
        // A cancelled result, and a result with another request code, also produce no answer.
        module.onActivityResult(code, Activity.RESULT_CANCELED, new Intent().putExtra("videoPath", "/v.mp4"));
        module.onActivityResult(code + 1, Activity.RESULT_OK, new Intent().putExtra("videoPath", "/v.mp4"));
        assertTrue(answers.isEmpty());
        // An OK result with a null intent, or with no videoPath extra, answers false, once for
        // each.
        module.onActivityResult(code, Activity.RESULT_OK, null);
        module.onActivityResult(code, Activity.RESULT_OK, new Intent().putExtra("thumbnailPath", "/t.jpg"));
        assertEquals("[{\"status\":false}, {\"status\":false}]", answers.toString());
    }

    @Test
    public void getCacheSizeCountsFilesInTheCache() throws Exception {
        runStartedActivityAfterRecord();
        try (RandomAccessFile file = new RandomAccessFile(new File(MiniQuPaiModule.VIDEOPATH, "big.mp4"), "rw")) {
            // 1572864 bytes is 1.5 × 1048576, so the size is given in MiB with two decimals,
            // "1.50".
            file.setLength(1572864);
        }
        answers.clear();
        module.jsmethod_getCacheSize(call("{}"));
        assertEquals("[{\"status\":true,\"cacheSize\":\"1.50\"}]", answers.toString());
    }

    @Test
    public void clearCacheDeletesTheFolder() throws Exception {
        runStartedActivityAfterRecord();
        answers.clear();
        module.jsmethod_clearCache(call("{}"));
        module.jsmethod_getCacheSize(call("{}"));

        // clearCache deletes the VIDEOPATH folder itself, and getCacheSize on the missing folder
        // still answers true with "0.00".
        assertFalse(new File(MiniQuPaiModule.VIDEOPATH).exists());
        assertEquals("[{\"status\":true}, {\"status\":true,\"cacheSize\":\"0.00\"}]", answers.toString());
    }

    private void runStartedActivityAfterRecord() throws Exception {
        module.jsmethod_record(call("{}"));
        runStartedActivity();
    }
}
