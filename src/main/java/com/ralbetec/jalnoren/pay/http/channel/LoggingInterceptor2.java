/*
 * OkHttp interceptor that, only while LogUtil's debug flag is on, logs the request's URL, method,
 * headers and body before passing it down the chain, and the response body afterwards, then
 * returns the response unchanged. The mode fixed at construction picks which header is decoded for
 * the log: client-info through HeaderCodec, or CommonHeaderData through CommonHeaderCodec. All
 * output goes to Log.i under the tag "JalnoRenPay".
 */
package com.ralbetec.jalnoren.pay.http.channel;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.pay.http.channel.codec.HeaderCodec;
import com.ralbetec.jalnoren.pay.http.util.CommonHeaderCodec;
import com.ralbetec.jalnoren.pay.internal.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 日志记录拦截器
 */
public class LoggingInterceptor2 implements Interceptor {

    /**
     * The mode constants are plain public static ints compared by value. Any mode other than
     * MODE_CLIENT_INFO takes the CommonHeaderData branch.
     */
    public static int MODE_COMMON_HEADER = 0;
    public static int MODE_CLIENT_INFO = 1;

    private int mode = MODE_COMMON_HEADER;
    public LoggingInterceptor2(int mode) {
        this.mode = mode;
    }

    /**
     * The debug flag is read separately before and after proceed, so a change in between logs only
     * one side. An IOException from proceed propagates to the caller with nothing logged for the
     * response.
     */
    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //--------请求之前--------
        if(LogUtil.isIsDebug())
            logRequest(request);
        //实际发起网络请求
        Response response = chain.proceed(request);

        //--------响应之后--------
        if(LogUtil.isIsDebug())
            logResponse(response);
        return response;
    }

    private void logRequest(Request request){
        if(request==null){
            return;
        }
        Log.i("JalnoRenPay", "Url   : "+request.url().url().toString());
        Log.i("JalnoRenPay", "Method: "+request.method());
        Log.i("JalnoRenPay", "Heads : "+ request.headers());
        String data;
        if(mode==MODE_CLIENT_INFO){
            data = request.headers().get("client-info");
            if(!TextUtils.isEmpty(data)){
                Log.i("JalnoRenPay", "Heads decode client-info: "+HeaderCodec.decode(data));
            }
        }else{
            data = request.headers().get("CommonHeaderData");
            if(!TextUtils.isEmpty(data)){
                Log.i("JalnoRenPay", "Heads decode commonHeaderData: "+new String(CommonHeaderCodec.decode(data)));
            }
        }

        // The body is written into a local Buffer only for printing, with the charset taken from
        // Content-Type and defaulting to UTF-8. An IOException here is printed and swallowed, so
        // the request still proceeds.
        RequestBody requestBody = request.body();
        if(requestBody==null) return;
        try {
            final Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            MediaType mediaType = requestBody.contentType();
            Charset charset = mediaType!=null ? mediaType.charset() : null;
            if (charset == null) {
                charset = Charset.forName("utf-8");
            }
            Log.i("JalnoRenPay", "Params: "+buffer.readString(charset));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void logResponse(Response response){
        // Only successful (2xx) responses are logged; others return before the body is touched.
        if(response==null || !response.isSuccessful()){
            return;
        }
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength(); // body byte数量
        BufferedSource source = responseBody.source();
        try {
            // request(Long.MAX_VALUE) pulls the whole body into the source's buffer. If it fails,
            // the exception is printed and whatever was already buffered is logged.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();
        Charset charset = Charset.forName("utf-8");
        MediaType contentType = responseBody.contentType();
        if (contentType != null && contentType.charset() != null) {
            charset = contentType.charset();
        }
        // contentLength is -1 when unknown, so that case still logs; only an explicit zero length
        // skips. Reading from a clone leaves the source's buffer intact, so whoever consumes the
        // response later still gets the full body.
        if (contentLength != 0) {
            String resp = buffer.clone().readString(charset); // 读取 body
            Log.i("JalnoRenPay", "Response: " + resp);
        }
    }
}
