package com.ralbetec.jalnoren.account.ui.mamale

/**
 * INTERIM, until the account UI (issue 5) is in the build: registers nothing, so Account's default
 * LY control answers. Delete src/interim when src/main/java/.../account/ui comes in.
 */
object MamaleUIHelper {
    fun init() {
    }
}
