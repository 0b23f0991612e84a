package com.ralbetec.jalnoren.account.ui.jalnoren

/**
 * INTERIM, until the account UI (issue 5) is in the build: registers nothing, so Account's default
 * UI control answers. Delete src/interim when src/main/java/.../account/ui comes in.
 */
object AccountUiHelper {
    fun init() {
    }
}
