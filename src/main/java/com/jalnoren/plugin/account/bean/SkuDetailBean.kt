/*
 * Describes one purchasable item as parsed by Gson, with snake_case JSON keys mapped to camelCase
 * properties through SerializedName. Only id, name, ident and price are non-null, and every other
 * field may be absent. Equality and hashing are written out by hand over all fourteen properties,
 * so two beans match only when every field matches.
 */
package com.jalnoren.plugin.account.bean

import com.google.gson.annotations.SerializedName

data class SkuDetailBean(
    val id: Int,
    val name: String,
    val ident: String,
    val oident: String?,
    val price: String,
    @SerializedName("original_price") val originalPrice: String?,
    @SerializedName("corner_desc") val cornerDesc: String?,
    @SerializedName("is_show_price") val isShowPrice: String?,
    @SerializedName("shop_mall_img") val shopMallImg: String?,
    val image: String?,
    @SerializedName("button_img") val buttonImg: String?,
    @SerializedName("start_time") val startTime: String?,
    @SerializedName("end_time") val endTime: String?,
    @SerializedName("link_id") val linkId: String?
) {
    /**
     * Compares the same set of fields that hashCode mixes in; adding a property means adding it to
     * both, or equal beans could hash differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SkuDetailBean) return false
        return id == other.id &&
                name == other.name &&
                ident == other.ident &&
                oident == other.oident &&
                price == other.price &&
                originalPrice == other.originalPrice &&
                cornerDesc == other.cornerDesc &&
                isShowPrice == other.isShowPrice &&
                shopMallImg == other.shopMallImg &&
                image == other.image &&
                buttonImg == other.buttonImg &&
                startTime == other.startTime &&
                endTime == other.endTime &&
                linkId == other.linkId
    }

    override fun hashCode(): Int {
        // Seeds with id, then for each field multiplies by 31 and adds that field's hash, with
        // null counting as 0. For example, id 2 and a name hash of 5 give 67 after two steps, and
        // overflow simply wraps.
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + ident.hashCode()
        result = 31 * result + (oident?.hashCode() ?: 0)
        result = 31 * result + price.hashCode()
        result = 31 * result + (originalPrice?.hashCode() ?: 0)
        result = 31 * result + (cornerDesc?.hashCode() ?: 0)
        result = 31 * result + (isShowPrice?.hashCode() ?: 0)
        result = 31 * result + (shopMallImg?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (buttonImg?.hashCode() ?: 0)
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + (linkId?.hashCode() ?: 0)
        return result
    }
}
