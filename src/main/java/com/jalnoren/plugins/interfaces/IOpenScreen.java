/*
 * Contract for open-screen ad plugins. checkOpenScreen and preloadOpenScreen take the config item,
 * and isOpenScreenReady reports readiness. showOpenScreen takes only a root view and a callback,
 * with no config item.
 */
package com.jalnoren.plugins.interfaces;

import android.view.ViewGroup;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;

/** An ad plugin that shows open-screen (splash) ads. */
public interface IOpenScreen {
    boolean checkOpenScreen(AdConfigItemBean bean);

    void preloadOpenScreen(AdConfigItemBean bean, IPreloadOpenScreenCallback callback);

    boolean isOpenScreenReady();

    void showOpenScreen(ViewGroup rootView, IShowOpenScreenCallback callback);
}
