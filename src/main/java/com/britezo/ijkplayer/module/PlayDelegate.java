/*
 * Application delegate that adds one zero-sized SurfaceView to the activity's content when an
 * activity resumes, and keeps it in a field. Finishing the activity clears that field, so the next
 * resume adds a fresh view. The create and pause callbacks do nothing.
 */
package com.britezo.ijkplayer.module;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class PlayDelegate extends ApplicationDelegate {

    //添加到Activity中的0尺寸SurfaceView
    private SurfaceView surfaceView=null;

    @Override
    public void onApplicationCreate(Context context, AppInfo appInfo) {

    }

    @Override
    public void onActivityResume(Activity activity, AppInfo appInfo) {
        // The null check stops later resumes of the same activity from stacking extra views.
        if(surfaceView==null){
            surfaceView=new SurfaceView(activity);
            activity.addContentView(surfaceView,new RelativeLayout.LayoutParams(0,0));
        }
    }

    @Override
    public void onActivityPause(Activity activity, AppInfo appInfo) {

    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo appInfo) {
        surfaceView=null;
    }
}
