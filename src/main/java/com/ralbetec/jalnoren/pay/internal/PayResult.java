/*
 * Carries one pay SDK result: a status, a code, an error text and a mutable map of extra values.
 * The map starts empty and is filled through getResult. The constants name the status values, and
 * callers compare getStatus against them.
 */
package com.ralbetec.jalnoren.pay.internal;

import java.util.HashMap;
import java.util.Map;

/** 支付 SDK 的结果 */
public class PayResult {
    public static final int SUCCESS = 1;
    public static final int FAIL = 2;
    public static final int CANCEL = 3;
    /** 小程序支付返回，需按 extraData 撤单 */
    public static final int APPLET = 97;
    /** 结果待服务器确认 */
    public static final int CONFIRM = 99;

    private final int status;
    private final int code;
    private final String error;
    private final Map<String, Object> result = new HashMap<>();

    public PayResult(int status, int code, String error) {
        this.status = status;
        this.code = code;
        this.error = error;
    }

    public int getStatus() {
        return status;
    }

    public Map<String, Object> getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
