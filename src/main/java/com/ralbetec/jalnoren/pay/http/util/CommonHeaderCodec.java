/*
 * Encodes the CommonHeaderData header as standard Base64 on one line, and decodes it back to
 * bytes.
 */
package com.ralbetec.jalnoren.pay.http.util;

import android.util.Base64;

/** CommonHeaderData 头：Base64 */
public class CommonHeaderCodec {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
