/*
 * Adapter over Retrofit's Callback that sends a successful HTTP response to onSuccessResponse and
 * every other outcome to onError as a "code_description" string. Exceptions thrown by the subclass
 * handlers are caught here. Network failures use the prefix -999, non-2xx responses their HTTP
 * status, and exceptions from onSuccessResponse -995.
 */
package com.ralbetec.jalnoren.pay.http.payflow;

import com.ralbetec.jalnoren.pay.internal.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自定义的retrofit2.Callback回调，主要是屏蔽部分未处理好的异常
 */
public abstract class RetrofitCallback<T> implements Callback<T> {
    public abstract void onSuccessResponse(Call<T> call, Response<T> response);
    public abstract void onError(String describe);

    @Override
    public void onFailure(Call call, Throwable e) {
        try{
            // An exception thrown by onError is logged through LogUtil.e and not rethrown.
            onError("-999_" + e.toString());
        }catch (Exception e1) {
            LogUtil.e(e1);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try{
            if(response.isSuccessful()){
                onSuccessResponse(call, response);
            }else {//通知服务器响应异常
                try {
                    // For example, a 404 gives "404_resopnse error"; an exception from this
                    // onError is printed and swallowed.
                    onError(response.code()+"_resopnse error");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            try {
                onError("-995_"+e.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
