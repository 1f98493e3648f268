/*
 * Callback interface through which a player view reports panel visibility, playback start, pause,
 * error and end, back and full-screen button taps, portrait-mode toggles and single taps.
 */
package com.britezo.ijkplayer.listener;

public interface OnPlayerViewChangeListener {

    public void changePanel(boolean isShowPanel);

    public void startPlay();

    public void pausePlay();

    public void pauseLivePlay();

    public void playerError();

    public void playerEnd();

    public void toggleBackbtn();

    public void toggleFullScreen();

    public void toggleXuanji();

    public void toggleCollection();

    public void toggleQingxidu();

    public void toggleDownload();

    //竖屏状态变化
    public void togglePortraitFullScreen();

    //竖屏状态下的返回按钮
    public void togglePortraitBackbtn();

    public void viewSingleClick();
}
