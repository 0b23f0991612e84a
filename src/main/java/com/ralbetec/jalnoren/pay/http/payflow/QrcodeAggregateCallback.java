/*
 * Collects QR codes from several single-channel pay requests that share this callback and hands
 * them to IPayQrcodeCallback as one list once expectedCount channels have answered. Every other
 * event is forwarded at most once, each guarded by its own flag. qrcodeCount also marks delivery
 * by being set to -1 once the list has been handed over.
 */
package com.ralbetec.jalnoren.pay.http.payflow;

import android.util.Pair;

import com.ralbetec.jalnoren.pay.PayType;
import com.ralbetec.jalnoren.pay.http.IPayCallback;
import com.ralbetec.jalnoren.pay.http.IPayQrcodeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于聚合多次单渠道支付请求的二维码
 */
public class QrcodeAggregateCallback implements IPayCallback {

    private IPayQrcodeCallback callback;
    /**
     * The number of channel answers to wait for, counting both codes and failures.
     */
    private int expectedCount;//预期的二维码数量
    private int qrcodeCount = 0;


    private boolean successNotified = false;
    private boolean failNotified = false;
    private boolean serverSuccessNotified = false;
    private boolean serverFailNotified = false;
    private boolean cancelNotified = false;

    /**
     * The callback receives this same list object on delivery.
     */
    List<Pair<PayType, String>> qrcodes = new ArrayList<>();
    public QrcodeAggregateCallback(IPayQrcodeCallback callback, int expectedCount) {
        this.callback = callback;
        this.expectedCount = expectedCount;
    }

    @Override
    public void onSuccess() {
        if(successNotified){
            return;
        }
        successNotified = true;
        if(this.callback!=null){
            this.callback.onSuccess();
        }
    }

    @Override
    public void onQrcode(PayType type, String qrcode) {
        // With expectedCount 2, the first code makes the count 1 and the second makes it 2, which
        // delivers both. After delivery the count is -1, so a late code raises it to 0 and is
        // added to the list but not delivered again, unless expectedCount is 0.
        qrcodeCount++;

        Pair<PayType, String> item = new Pair<>(type, qrcode);
        qrcodes.add(item);

        if(qrcodeCount==expectedCount){//二维码数量已经满足，则触发回调函数
            if(this.callback!=null){
                qrcodeCount = -1;//防止重复回调
                this.callback.onQrcode(qrcodes);
            }
        }
    }

    @Override
    public void onCancel() {
        if(cancelNotified){
            return;
        }
        cancelNotified = true;
        //已经成功或失败时，不调用cancel回调
        if(successNotified||failNotified){
            return;
        }
        if(this.callback!=null){
            this.callback.onCancel();
        }
    }

    @Override
    public void onFail(int code, String msg) {
        // Before delivery, a failure only counts toward expectedCount. One failed channel
        // therefore does not end the whole request: the codes collected are delivered once every
        // channel has answered, and the failure is forwarded only when no channel gave a code.
        if(qrcodeCount!=-1){
            // With expectedCount 2, a failure followed by a code gives count 1 then 2, so the
            // single code is delivered. Two failures reach 2 with an empty list, and only then is
            // the second failure's code and message forwarded. After delivery, failures skip
            // counting and go straight to the once-only guard.
            qrcodeCount++;
            if(qrcodeCount!=expectedCount){
                return;
            }
            qrcodeCount = -1;
            if(!qrcodes.isEmpty()){
                if(this.callback!=null){
                    this.callback.onQrcode(qrcodes);
                }
                return;
            }
        }
        if(failNotified){
            return;
        }
        failNotified = true;
        if(this.callback!=null){
            this.callback.onFail(code, msg);
        }
    }



    @Override
    public void onServerSuccess() {
        if(serverSuccessNotified){
            return;
        }
        serverSuccessNotified = true;
        if(this.callback!=null){
            this.callback.onServerSuccess();
        }
    }

    @Override
    public void onServerFail(String msg) {
        if(serverFailNotified){
            return;
        }
        serverFailNotified = true;
        if(this.callback!=null){
            this.callback.onServerFail(msg);
        }
    }
}
