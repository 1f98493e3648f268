/*
 * Checks how the player delegate places its SurfaceView across activities. Resume, pause and
 * resume again on one activity must leave exactly one zero-size surface in its content view. After
 * finish, a new activity's resume gives that activity its own surface while the first activity
 * keeps its one.
 */
package com.britezo.ijkplayer.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayDelegateTest {

    /**
     * Writes "WxH " from the layout params of each SurfaceView child, so "0x0 " means one surface
     * with width and height both 0, and "" means none.
     */
    private static String surfaces(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        StringBuilder sizes = new StringBuilder();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof SurfaceView) {
                sizes.append(child.getLayoutParams().width).append('x').append(child.getLayoutParams().height).append(' ');
            }
        }
        return sizes.toString();
    }

    @Test
    public void resumeAddsOneZeroSizeSurfaceViewUntilFinish() {
        AppInfo appInfo = new AppInfo();
        PlayDelegate delegate = new PlayDelegate();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        delegate.onApplicationCreate(first.getApplication(), appInfo);
        delegate.onActivityResume(first, appInfo);
        delegate.onActivityPause(first, appInfo);
        // A second resume with no finish in between must not add a second surface.
        delegate.onActivityResume(first, appInfo);
        assertEquals("0x0 ", surfaces(first));

        delegate.onActivityFinish(first, appInfo);
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        delegate.onActivityResume(second, appInfo);
        assertEquals("0x0 ", surfaces(second));
        // The first activity still shows one surface, so resuming on the new activity does not
        // take it away from the old one.
        assertEquals("0x0 ", surfaces(first));
    }
}
