/*
 * Stand-in for the host's core utilities (com.uzmap.pkg host API): pixel to dp conversion at the
 * screen's density.
 */
package com.uzmap.pkg.uzcore;

import android.content.res.Resources;

public class UZCoreUtil {

    public static int pixToDip(int pix) {
        return Math.round(pix / Resources.getSystem().getDisplayMetrics().density);
    }
}
