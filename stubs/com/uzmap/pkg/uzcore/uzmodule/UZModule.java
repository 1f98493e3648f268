/*
 * Stand-in for the host's module base class (com.uzmap.pkg host API). The host constructs each
 * module with its page window; views go into that window, fs:// paths live in the app's files
 * folder, and the host hands activity results back through onActivityResult.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;

public class UZModule {

    private static final String FS = "fs://";

    protected Activity mContext;
    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
        mContext = (Activity) webView.getContext();
    }

    public Activity getContext() {
        return mContext;
    }

    /** This window has no frames and does not scroll, so fixedOn and fixed change nothing. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        mWebView.addView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        mWebView.removeView(view);
    }

    public String makeRealPath(String path) {
        if (path != null && path.startsWith(FS)) {
            return new File(mContext.getFilesDir(), path.substring(FS.length())).getPath();
        }
        return path;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mContext.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
