/*
 * Encodes and decodes the client-info header as UTF-8 text in URL-safe Base64, on one line with
 * padding kept; for example "ab" encodes to "YWI=".
 */
package com.ralbetec.jalnoren.pay.http.channel.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** client-info 头：URL 安全的 Base64 文本 */
public class HeaderCodec {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decode(String data) {
        return new String(Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
