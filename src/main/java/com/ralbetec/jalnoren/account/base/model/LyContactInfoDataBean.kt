/*
 * Contact record in which localImg alone can be replaced after construction.
 */
package com.ralbetec.jalnoren.account.base.model

data class LyContactInfoDataBean(
    val update_time: String,
    val name: String,
    val img: String,
    var localImg: String,
    val code: String,
)
