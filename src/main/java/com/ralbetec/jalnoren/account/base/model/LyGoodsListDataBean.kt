/*
 * Goods list entry with every value held as a String; dis alone is reassignable, and six fields
 * may be null.
 */
package com.ralbetec.jalnoren.account.base.model

data class LyGoodsListDataBean(
    val update_time: String,
    val id: String,
    val good_ident: String,
    val good_name: String?,
    val sub_name: String?,
    val price: String,
    val num: String?,
    val description: String?,
    val original_price: String?,
    var dis: String?,
)
