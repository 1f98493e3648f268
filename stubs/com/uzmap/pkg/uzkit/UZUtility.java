/*
 * Stand-in for the host's utilities (com.uzmap.pkg host API): dp to pixel conversion at the
 * screen's density, and CSS colour strings (#rgb, #rrggbb, #rrggbbaa, rgb(), rgba()) to ARGB.
 */
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Color;

public class UZUtility {

    public static int dipToPix(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Anything that is none of the forms above gives transparent. */
    public static int parseCssColor(String css) {
        String s = css == null ? "" : css.trim().toLowerCase();
        try {
            if (s.startsWith("#")) {
                String hex = s.substring(1);
                if (hex.length() == 3) {
                    hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1)
                            + hex.charAt(2) + hex.charAt(2);
                }
                if (hex.length() == 6) {
                    hex = hex + "ff";
                }
                if (hex.length() == 8) {
                    long rgba = Long.parseLong(hex, 16);
                    return (int) ((rgba >>> 8) | ((rgba & 0xff) << 24));
                }
            } else if (s.startsWith("rgb") && s.endsWith(")")) {
                String[] parts = s.substring(s.indexOf('(') + 1, s.length() - 1).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()),
                        Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
        } catch (NumberFormatException e) {
            return Color.TRANSPARENT;
        }
        return Color.TRANSPARENT;
    }
}
