package com.jalnoren.interfaces;

import android.view.SurfaceView;

/**
 * Access to the game view for other modules.
 */
public interface IGameCallback {
    SurfaceView getGameSurfaceView();

    void setGamePadding(int left, int top, int right, int bottom);

    int getLeftPadding();
}
