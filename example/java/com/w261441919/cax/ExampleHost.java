/*
 * Drives the script modules from a Robolectric test the way the page engine would. It builds one
 * activity whose content is a UZWebView, gives the player delegate its create and resume events,
 * then replays a JSON array in which each step is either a tap or a module method call. Modules
 * are built the first time their name appears and then reused, so views and state that one call
 * leaves behind are there for later calls. After each step the main looper runs one second ahead.
 * At the end the delegate gets pause and finish before the window is drawn to a file.
 */
package com.w261441919.cax;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.britezo.ijkplayer.module.PlayDelegate;
import com.dorrobex.uilistcard.UIListCard;
import com.minetix.britezo.miniqupaiplus.MiniQuPaiModule;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the script engine host's part, and no more: an Activity whose content is the page window,
 * the player's app delegate called on the activity's lifecycle, and the steps of a calls file
 * (example/calls.json, or -Dcalls=FILE) sent to the modules as JavaScript would. Each answer is
 * printed as "Module.method -> {...}"; the window is saved to target/example.png at the end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleHost {

    /**
     * Names a calls file may use in "module", mapped to the class built for each; for a name not
     * listed, MODULES.get gives null and the call step throws a NullPointerException.
     */
    private static final Map<String, Class<? extends UZModule>> MODULES = new HashMap<>();

    static {
        MODULES.put("UIListCard", UIListCard.class);
        MODULES.put("MiniQuPaiModule", MiniQuPaiModule.class);
    }

    /**
     * Modules built so far, keyed by name, so later calls to the same module reach the instance
     * that holds its open views.
     */
    private final Map<String, UZModule> loaded = new HashMap<>();
    private final AppInfo appInfo = new AppInfo();
    private final PlayDelegate delegate = new PlayDelegate();
    private Activity activity;
    private UZWebView window;

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTitle("ExampleHost");
        window = new UZWebView(activity);
        activity.setContentView(window);
        // The delegate gets its application callback before the first resume, the same order
        // PlayDelegateTest uses.
        delegate.onApplicationCreate(activity.getApplication(), appInfo);
        resume();

        // Each element is either {"tap":[x,y]} or {"module":...,"method":...,"param":{...}};
        // "param" may be left out, in which case optJSONObject passes null to the module's
        // context.
        String file = System.getProperty("calls", "example/calls.json");
        JSONArray steps = new JSONArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        for (int i = 0; i < steps.length(); i++) {
            JSONObject step = steps.getJSONObject(i);
            if (step.has("tap")) {
                JSONArray at = step.getJSONArray("tap");
                tap((float) at.getDouble(0), (float) at.getDouble(1));
            } else {
                call(step.getString("module"), step.getString("method"), step.optJSONObject("param"));
            }
            // Lets the list's delayed click and any scroll run.
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        // Pause comes before finish, as when a real activity ends; the window is saved only after
        // the delegate has had both.
        delegate.onActivityPause(activity, appInfo);
        delegate.onActivityFinish(activity, appInfo);
        save();
    }

    private void call(String name, String method, JSONObject param) throws Exception {
        UZModule module = loaded.get(name);
        if (module == null) {
            // Every listed module needs a public constructor that takes the UZWebView it draws
            // into.
            module = MODULES.get(name).getConstructor(UZWebView.class).newInstance(window);
            loaded.put(name, module);
        }
        String label = name + "." + method;
        System.out.println("call " + label);
        // The callback prints every answer a module sends, so one call can print several lines
        // under the same label, for example an open followed later by click events; deleteCallback
        // is ignored.
        UZModuleContext context = new UZModuleContext(param,
                (ret, deleteCallback) -> System.out.println(label + " -> " + ret));
        // A method name such as "open" resolves to the public jsmethod_open(UZModuleContext); a
        // name with no such method throws NoSuchMethodException.
        module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);

        // Only the next started activity is taken and run, so at most one per call.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A permission request also starts an activity, the system's; only the app's own are run.
        if (started != null && started.intent.getComponent() != null) {
            Intent intent = started.intent;
            // asSubclass throws ClassCastException if the named component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The host activity is paused while the other runs and resumed afterwards, so the
            // delegate sees the same lifecycle the real host would give it.
            delegate.onActivityPause(activity, appInfo);
            Activity other = Robolectric.buildActivity(type, intent).setup().get();
            // The other activity's result code and intent, whatever it set during setup, go back
            // to the calling module together with the original request code.
            module.onActivityResult(started.requestCode, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
            resume();
        }
    }

    /**
     * x and y are pixels in the decor view; the down and up events share one point and are 50 ms
     * apart, so they make a click and not a long press.
     */
    private void tap(float x, float y) {
        View root = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        System.out.println("tap " + (int) x + "," + (int) y);
    }

    private void resume() {
        delegate.onActivityResume(activity, appInfo);
        // The count covers only direct SurfaceView children of the content view, which shows
        // whether a resume adds a surface.
        System.out.println("PlayDelegate.onActivityResume -> surface views: " + surfaceViews());
    }

    private int surfaceViews() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int count = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SurfaceView) {
                count++;
            }
        }
        return count;
    }

    private void save() throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the picture covers the whole window,
        // title included.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/example.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect; target/ must already
            // exist or FileOutputStream throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved to target/example.png");
    }
}
