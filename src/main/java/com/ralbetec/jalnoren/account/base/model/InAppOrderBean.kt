/*
 * Immutable value holding the sku and osku strings of one in_app entry.
 */
package com.ralbetec.jalnoren.account.base.model

data class InAppOrderBean(
    val sku: String,
    val osku: String,
)
