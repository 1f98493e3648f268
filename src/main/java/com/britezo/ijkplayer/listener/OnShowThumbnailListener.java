/*
 * Callback that gives the implementer a GIF view for a thumbnail, and a logo image with its parent
 * view.
 */
package com.britezo.ijkplayer.listener;

import android.view.View;
import android.widget.ImageView;

import pl.droidsonroids.gif.GifImageView;

public interface OnShowThumbnailListener {
    void onShowThumbnail(GifImageView gifImageView);
    void onShowLogo(final View logoParent,final ImageView ivLogo);
}
