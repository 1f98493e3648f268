/*
 * Stand-in for the small-video recorder library's camera recording screen (a device: there is no
 * camera to record from here). It writes a placeholder video file (an empty MP4 header) and a
 * plain thumbnail image into a new folder under the cache path, returns RESULT_OK with the extras
 * videoPath and thumbnailPath, and finishes.
 */
package com.mabeijianxi.smallvideorecord2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaRecorderActivity extends Activity {

    private static final byte[] EMPTY_MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm',
            0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = String.valueOf(System.currentTimeMillis());
        File dir = new File(JianXiCamera.getVideoCachePath(), name);
        File video = new File(dir, name + ".mp4");
        File thumbnail = new File(dir, name + ".jpg");
        try {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(video)) {
                out.write(EMPTY_MP4);
            }
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.DKGRAY);
            try (OutputStream out = new FileOutputStream(thumbnail)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            setResult(RESULT_OK, new Intent().putExtra("videoPath", video.getPath())
                    .putExtra("thumbnailPath", thumbnail.getPath()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
