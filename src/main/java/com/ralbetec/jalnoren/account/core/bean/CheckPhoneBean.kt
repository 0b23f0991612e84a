/*
 * Holds one nullable token, which starts as an empty string.
 */
package com.ralbetec.jalnoren.account.core.bean

class CheckPhoneBean {

    var token: String? = ""
}
