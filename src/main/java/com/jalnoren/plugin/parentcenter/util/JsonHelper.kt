/*
 * Wraps a single lazily created Gson instance that every call shares. It turns objects into JSON
 * strings and parses strings or org.json JSONObject values back into a requested Class or
 * reflected Type. fromJsonObject goes through the String-based fromJson, so every parse path
 * handles a JsonSyntaxException by printing its stack trace and returning null.
 */
package com.jalnoren.plugin.parentcenter.util

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * Json助手
 *
 */
object JsonHelper {

    private val gsonLazy = lazy { Gson() }

    /**
     * Delegating to gsonLazy builds the Gson instance on first use and reuses it afterwards.
     */
    private val gson: Gson by gsonLazy

    /**
     * Object转Json字符串
     */
    fun toJson(src: Any): String {
        return gson.toJson(src)
    }

    /**
     * Object转Json字符串
     * @param typeOfSrc 多参数时传类型
     */
    fun toJson(src: Any, typeOfSrc: Type): String {
        return gson.toJson(src, typeOfSrc)
    }

    /**
     * JsonObject 转指定类型
     */
    fun <T> fromJsonObject(json: JSONObject?, classOfT: Class<T>): T? {
        // A null JSONObject returns null without calling Gson.
        return if (json != null) fromJson(json.toString(),classOfT) else null
    }

    /**
     * Json 转指定类型
     */
    fun <T> fromJson(json: String, classOfT: Class<T>): T? {
        return try {
            gson.fromJson(json, classOfT)
        } catch (e: JsonSyntaxException) {
            // Only JsonSyntaxException is caught here, so any other runtime exception from Gson
            // reaches the caller.
            e.printStackTrace()
            null
        }
    }

    /**
     * json 转指定类型,多参数使用方法
     */
    fun <T> fromJson(json: String, typeOfT: Type): T? {
        return try {
            gson.fromJson(json, typeOfT)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }
}
