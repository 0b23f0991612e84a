package com.ralbetec.jalnoren.account.ui.jalnoren.ui

import androidx.fragment.app.Fragment

/**
 * INTERIM, until the account UI (issue 5) is in the build: an empty debug page. Delete src/interim
 * when src/main/java/.../account/ui comes in.
 */
class AccountSdkFragment : Fragment()
