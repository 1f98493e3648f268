/*
 * Stand-in for the script engine host's page window (com.uzmap.pkg host API): the real host
 * renders the app's HTML page here. This one is only the layout that modules insert their views
 * into, and it tells UZResourcesIDFinder which app's resources to look names up in.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.widget.RelativeLayout;

public class UZWebView extends RelativeLayout {

    public UZWebView(Context context) {
        super(context);
        UZResourcesIDFinder.init(context);
    }
}
