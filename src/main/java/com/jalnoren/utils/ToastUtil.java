/*
 * Shows short toasts through the application context. A null or empty message shows nothing, and
 * toastShort does the same as showToastShort.
 */
package com.jalnoren.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.jalnoren.app.App;

public class ToastUtil {

    public static void showToastShort(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(App.get(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toastShort(String msg) {
        showToastShort(msg);
    }
}
