/*
 * Host hooks that show or hide a fragment handed over by the login flow.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

import androidx.fragment.app.Fragment;

public interface ILoginBackgroundListener {
    void showBackgroundFragment(Fragment fragment);

    void hideBackgroundFragment(Fragment fragment);
}
