/*
 * Carries a name and content text, both starting as empty strings.
 */
package com.jalnoren.plugin.account.bean

/**
 * 售罄
 */
class SoldOutBean {

    var name: String? = ""
    var content: String? = ""

}
