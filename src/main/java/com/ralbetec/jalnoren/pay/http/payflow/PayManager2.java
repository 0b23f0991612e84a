/*
 * Runs the payment flow on top of a server handler (BasePayChannel). initialize picks and caches
 * one handler per PayServer, so it must run before pay, payQrcodeList, restorePurchase or
 * getPayChannel; until then serverHandler is null. pay asks the handler to create an order, then
 * either starts a client SDK payment through JalnoRenPay and confirms it with a few short server
 * queries, or hands a QR string to the caller and polls the server until it is paid, cancelled or
 * out of tries. All payment state is shared through payRecords, one PayRecord per PayType. Delayed
 * confirmations are posted with ThreadHelper.postUiThread. Every method first offers its call to
 * PatchProxy and skips its own body when a loaded patch reports isSupported.
 */
package com.ralbetec.jalnoren.pay.http.payflow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.pay.JalnoRenPay;
import com.ralbetec.jalnoren.pay.ExitCallback;
import com.ralbetec.jalnoren.pay.IOnPaymentListener;
import com.ralbetec.jalnoren.pay.PayType;
import com.ralbetec.jalnoren.pay.http.IGetChannelCallback;
import com.ralbetec.jalnoren.pay.http.IPayCallback;
import com.ralbetec.jalnoren.pay.http.IPayQrcodeCallback;
import com.ralbetec.jalnoren.pay.http.IRestorePurchaseCallback;
import com.ralbetec.jalnoren.pay.http.PayBean;
import com.ralbetec.jalnoren.pay.http.PayHttpConfig;
import com.ralbetec.jalnoren.pay.http.PayServer;
import com.ralbetec.jalnoren.pay.http.channel.BasePayChannel;
import com.ralbetec.jalnoren.pay.http.server.character.CharacterServerHandler;
import com.ralbetec.jalnoren.pay.http.server.world.WorldServerHandler;
import com.ralbetec.jalnoren.pay.internal.AbstractPayParams;
import com.ralbetec.jalnoren.pay.internal.LogUtil;
import com.ralbetec.jalnoren.pay.internal.PayResult;
import com.ralbetec.jalnoren.pay.internal.ThreadHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PayManager2 {
    /**
     * Redirect consulted by every PatchProxy.proxy call in this class. When a patch handles the
     * method, its result is used and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cache of handlers by PayServer. Calling initialize again with the same server reuses the
     * cached handler instead of creating a new one.
     */
    private Map<PayServer, BasePayChannel> servers = new HashMap<>();
    /**
     * Handler for the current server, set only by initialize. Every order, query, submit, cancel,
     * restore and channel request goes through it.
     */
    private BasePayChannel serverHandler;
    /**
     * Holds at most one record per PayType. Starting another payment of the same type replaces the
     * entry. Any poll still running for an older order then reads the new record's counters and
     * flags, because each poll looks the record up again by type.
     */
    private Map<PayType, PayManager2.PayRecord> payRecords = new HashMap<>();
    /**
     * Set by initialize. It is passed to every analytics and channel callback wrapper and gives
     * the analytics hook used in confirmQrcodePay, which checks it for null.
     */
    private PayHttpConfig payHttpConfig;
    private static PayManager2 instance;

    private PayManager2() {
    }

    /**
     * Lazy singleton. The null check runs inside the class lock, so every call takes the lock.
     * ThreadHelper.init runs once, when the instance is first created, before this class posts any
     * delayed work.
     */
    public static PayManager2 getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, "", new Class[0], PayManager2.class);
        if (proxyResult.isSupported) {
            return (PayManager2)proxyResult.result;
        } else {
            synchronized(PayManager2.class) {
                if (instance == null) {
                    instance = new PayManager2();
                    ThreadHelper.init();
                }
            }

            return instance;
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public PayHttpConfig getPayHttpConfig() {
        return this.payHttpConfig;
    }

    /**
     * Always returns true, so the check in initialize passes.
     */
    public boolean isConfigured() {
        return true;
    }

    /**
     * Passes the exit request to the SDK payment of every stored record, in HashMap order, so one
     * callback may be invoked once per SDK record.
     */
    public void exit(Activity activity, ExitCallback callback) {
        if (!PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, "a(Activity,ExitCallback)", new Class[]{Activity.class, ExitCallback.class}, Void.TYPE).isSupported) {
            Iterator<PayManager2.PayRecord> iterator = this.payRecords.values().iterator();

            while(iterator.hasNext()) {
                PayManager2.PayRecord record = iterator.next();
                // Qrcode payments have no SDK payment to exit
                if (record.payment != null) {
                    record.payment.exit(activity, callback);
                }
            }

        }
    }

    /**
     * Delegates straight to the handler; calling this before initialize throws
     * NullPointerException because serverHandler is still null.
     */
    public void restorePurchase(Activity activity, PayType payType, IRestorePurchaseCallback callback) {
        if (!PatchProxy.proxy(new Object[]{activity, payType, callback}, this, changeQuickRedirect, false, "a(Activity,PayType,IRestorePurchaseCallback)", new Class[]{Activity.class, PayType.class, IRestorePurchaseCallback.class}, Void.TYPE).isSupported) {
            this.serverHandler.restorePurchase(activity, payType, callback);
        }
    }

    /**
     * Creates an order through the handler, then branches on the pay type once the order comes
     * back. All outcomes reach the caller through an AnalyticsPayCallback wrapper. A null or
     * typeless bean fails at once without contacting the server.
     */
    public void pay(final Activity activity, PayBean payBean, IPayCallback callback) {
        if (!PatchProxy.proxy(new Object[]{activity, payBean, callback}, this, changeQuickRedirect, false, "a(Activity,PayBean,IPayCallback)", new Class[]{Activity.class, PayBean.class, IPayCallback.class}, Void.TYPE).isSupported) {
            // A null activity throws NullPointerException here, before any callback is created.
            LogUtil.i("pay activity:" + activity.toString());
            // Used only as the analytics label; it stays "default" when the bean or its type is
            // null.
            String payTypeName = "default";
            if (null != payBean && payBean.getPayType() != null) {
                payTypeName = payBean.getPayType().name();
            }

            // Every result below goes to this wrapper rather than straight to the caller's
            // callback, so each outcome passes through it with the type label and the current
            // config.
            final AnalyticsPayCallback payCallback = new AnalyticsPayCallback(callback, this.payHttpConfig, payTypeName);
            if (null != payBean && payBean.getPayType() != null) {
                LogUtil.i("pay payBean:" + payBean.toString());
                final PayType payType = payBean.getPayType();
                // Receives the handler's order result as a string map.
                ResultCallback<Map<String, String>> orderCallback = new ResultCallback<Map<String, String>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Map<String, String> result) {
                        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "a(Map)", new Class[]{Map.class}, Void.TYPE).isSupported) {
                            // The keys are read exactly as spelled. A missing key gives null. A
                            // null or empty "params" makes startQrcodePay return false without
                            // calling back.
                            String orderId = result.get("orderId_comfirm");
                            String params = result.get("params");
                            // Fetched for every type but passed on only for SDK payments.
                            Map<PayType, AbstractPayParams> payParams = PayManager2.this.serverHandler.getPayParams(payType);
                            // SDK types go to JalnoRenPay. Qrcode types get the QR string from
                            // "params" and start polling.
                            if (PayType.isCommonSDKPay(payType)) {
                                PayManager2.this.startCommonSdkPay(activity, payType, orderId, params, payParams, payCallback);
                            } else if (PayType.isQrcodePay(payType)) {
                                PayManager2.this.startQrcodePay(activity, payType, orderId, params, payCallback);
                            } else if (PayType.isGoogleOrHuaweiPay(payType)) {
                            }

                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "a(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                            // When order creation fails, a qrcode type reports code 3 directly.
                            // Every other type goes through notifyFail, which reports code 2.
                            if (PayType.isQrcodePay(payType)) {
                                if (payCallback != null) {
                                    payCallback.onFail(3, message);
                                }
                            } else {
                                PayManager2.this.notifyFail(payCallback, payType.name(), message);
                            }

                        }
                    }
                };
                // Sends the order request. Everything after this happens in orderCallback.
                this.serverHandler.pay(activity, payBean, payType, orderCallback);
            } else {
                // Reached when the bean or its type is null; reports code 2 with "invoke fail".
                this.notifyFail(payCallback, "", "invoke fail");
            }

        }
    }

    /**
     * Checks every bean first, so a single bad type fails the whole call before any order is
     * created. One bean is paid through the plain wrapper. Several beans each get their own order,
     * and all results are combined through one QrcodeAggregateCallback.
     */
    public void payQrcodeList(final Activity activity, List<PayBean> payBeans, IPayQrcodeCallback callback) {
        if (!PatchProxy.proxy(new Object[]{activity, payBeans, callback}, this, changeQuickRedirect, false, "a(Activity,List,IPayQrcodeCallback)", new Class[]{Activity.class, List.class, IPayQrcodeCallback.class}, Void.TYPE).isSupported) {
            // Labelled "default". It serves validation failures and the single-bean path.
            final AnalyticsPayCallback payCallback = new AnalyticsPayCallback(callback, this.payHttpConfig, "default");
            // Stays empty for a null or empty list, so that failure carries an empty message.
            String failMessage = "";
            if (null != payBeans && !payBeans.isEmpty()) {
                Iterator<PayBean> iterator = payBeans.iterator();

                // Only Alipay and WeChat qrcode payments are accepted here
                while(iterator.hasNext()) {
                    PayBean payBean = iterator.next();
                    // equals is called on the constants, so a null pay type counts as not qrcode
                    // and fails the call.
                    boolean isQrcode = PayType.ALI_QRCODE.equals(payBean.getPayType()) || PayType.WECAHT_QRCODE.equals(payBean.getPayType());
                    if (!isQrcode) {
                        // The message is the offending type. For example, with the list
                        // [ALI_QRCODE, X], validation stops at X and reports it, and no order is
                        // made for ALI_QRCODE because startPay only runs after the loop.
                        failMessage = "" + payBean.getPayType();
                        this.notifyFail(payCallback, "", failMessage);
                        return;
                    }

                    LogUtil.i("payForQrCode payBean:" + payBean.toString());
                }

                // A single bean bypasses the aggregate callback, so the caller's results pass
                // through just the "default" wrapper.
                if (payBeans.size() == 1) {
                    this.startPay(activity, payCallback, payBeans.get(0));
                } else {
                    // Built from the caller's raw callback and the bean count, for example 2 for
                    // one Alipay plus one WeChat bean. Each per-bean wrapper below reports into
                    // it.
                    QrcodeAggregateCallback aggregateCallback = new QrcodeAggregateCallback(callback, payBeans.size());
                    Iterator<PayBean> beanIterator = payBeans.iterator();

                    while(beanIterator.hasNext()) {
                        PayBean payBean = beanIterator.next();
                        String payTypeName = "default";
                        if (null != payBean && payBean.getPayType() != null) {
                            payTypeName = payBean.getPayType().name();
                        }

                        // Each bean gets its own analytics label, taken from its pay type.
                        AnalyticsPayCallback itemCallback = new AnalyticsPayCallback(aggregateCallback, this.payHttpConfig, payTypeName);
                        this.startPay(activity, itemCallback, payBean);
                    }
                }
            } else {
                this.notifyFail(payCallback, "", failMessage);
            }

        }
    }

    /**
     * Always reports code 2 with the given message; a null callback is ignored.
     */
    private void notifyFail(IPayCallback callback, String payTypeName, String message) {
        if (!PatchProxy.proxy(new Object[]{callback, payTypeName, message}, this, changeQuickRedirect, false, "a(IPayCallback,String,String)", new Class[]{IPayCallback.class, String.class, String.class}, Void.TYPE).isSupported) {
            if (callback != null) {
                callback.onFail(2, message);
            }

        }
    }

    /**
     * Order path used by payQrcodeList. On success it always continues with startQrcodePay,
     * relying on the earlier check that limits types to the two qrcode types. On failure it
     * reports code 2 through notifyFail.
     */
    private void startPay(final Activity activity, final IPayCallback callback, PayBean payBean) {
        if (!PatchProxy.proxy(new Object[]{activity, callback, payBean}, this, changeQuickRedirect, false, "a(Activity,IPayCallback,PayBean)", new Class[]{Activity.class, IPayCallback.class, PayBean.class}, Void.TYPE).isSupported) {
            final PayType payType = payBean.getPayType();
            ResultCallback<Map<String, String>> orderCallback = new ResultCallback<Map<String, String>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Map<String, String> result) {
                    if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "a(Map)", new Class[]{Map.class}, Void.TYPE).isSupported) {
                        // Same result keys as in pay. "params" carries the QR string.
                        String orderId = result.get("orderId_comfirm");
                        String params = result.get("params");
                        PayManager2.this.serverHandler.getPayParams(payType);
                        PayManager2.this.startQrcodePay(activity, payType, orderId, params, callback);
                    }
                }

                @Override
                public void onFail(String message) {
                    if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "a(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                        PayManager2.this.notifyFail(callback, payType.name(), message);
                    }
                }
            };
            this.serverHandler.pay(activity, payBean, payType, orderCallback);
        }
    }

    /**
     * Returns false, without calling back, when the QR string is null or empty. Otherwise it hands
     * the QR string to the caller and registers a fresh record. That record holds everything
     * cancelQrcode needs for a final query. It then schedules the first status query 10 s later
     * and returns true.
     */
    private boolean startQrcodePay(Activity activity, PayType payType, String orderId, String qrcode, IPayCallback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, payType, orderId, qrcode, callback}, this, changeQuickRedirect, false, "a(Activity,PayType,String,String,IPayCallback)", new Class[]{Activity.class, PayType.class, String.class, String.class, IPayCallback.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else {
            boolean isEmpty = TextUtils.isEmpty(qrcode);
            if (isEmpty) {
                return false;
            } else {
                if (callback != null) {
                    // The caller receives the QR string before polling starts.
                    callback.onQrcode(payType, qrcode);
                }

                // Creating a new record resets both counters and both flags for this type. It also
                // silently replaces any earlier record for the same type.
                PayManager2.PayRecord record = new PayManager2.PayRecord();
                this.payRecords.put(payType, record);
                record.orderId = orderId;
                record.callback = callback;
                // Weak reference, so a pending record does not hold the activity. cancelQrcode
                // skips its final query once the activity has been collected.
                record.activityRef = new WeakReference<>(activity);
                record.qrcodeConfirmCount = 0;
                record.cancelled = false;
                // Timeline if payment never completes: first query at 10 s, then one every 5 s
                // after each failure, so query 20 goes out at about 10 + 19 × 5 = 105 s, plus
                // network time, before the final failure.
                this.scheduleConfirm(activity, payType, orderId, callback, 10000L);
                return true;
            }
        }
    }

    /**
     * Builds and starts a JalnoRenPay payment with the server's params and per-type custom params.
     * The listener maps the SDK result to caller callbacks and, where needed, to a server
     * confirmation. The return value is whatever start() reports.
     */
    private boolean startCommonSdkPay(final Activity activity, final PayType payType, final String orderId, final String params, Map<PayType, AbstractPayParams> payParams, final IPayCallback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, payType, orderId, params, payParams, callback}, this, changeQuickRedirect, false, "a(Activity,PayType,String,String,Map,IPayCallback)", new Class[]{Activity.class, PayType.class, String.class, String.class, Map.class, IPayCallback.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        }
        // The record is stored before start() so that exit and destroy can reach the payment.
        // confirmPay's retry counter also needs this record to exist.
        final PayManager2.PayRecord record = new PayManager2.PayRecord();
        this.payRecords.put(payType, record);
        record.payment = JalnoRenPay.with(activity).payType(payType).customPayParamsMap(payParams).params(params).setOnPaymentListener(new IOnPaymentListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Status 1 means client success: onSuccess, then a server confirm if there is an order
            // id. Status 3 gives onCancel. Status 97 passes extraData to handleAppletResponse.
            // Status 99 either submits the order (WECHAT_APPLET) or goes to the server confirm.
            // Any other status reports the SDK's own code and error.
            public void handleResult(PayResult payResult) {
                if (!PatchProxy.proxy(new Object[]{payResult}, this, changeQuickRedirect, false, "a(PayResult)", new Class[]{PayResult.class}, Void.TYPE).isSupported) {
                    if (payResult.getStatus() == 1) {
                        if (callback != null) {
                            callback.onSuccess();
                        }

                        // With no order id there is nothing to confirm, so the caller gets
                        // onSuccess but no server callback.
                        if (TextUtils.isEmpty(orderId)) {
                            return;
                        }
                    } else {
                        if (payResult.getStatus() == 3) {
                            if (callback != null) {
                                callback.onCancel();
                            }

                            return;
                        }

                        // Anything that is neither 99 nor 97 here is a failure, reported with the
                        // SDK result's code and message.
                        if (payResult.getStatus() != 99) {
                            if (payResult.getStatus() == 97) {
                                // Cast to String; a non-String value would throw
                                // ClassCastException.
                                String extraData = (String)payResult.getResult().get("extraData");
                                PayManager2.this.handleAppletResponse(activity, payType, extraData, callback);
                                return;
                            }

                            if (callback != null) {
                                callback.onFail(payResult.getCode(), payResult.getError());
                            }

                            return;
                        }

                        // Only WECHAT_APPLET confirms through submitOrder, once and without
                        // retries.
                        if (payType == PayType.WECHAT_APPLET) {
                            PayManager2.this.confirmApplet(activity, payType, orderId, callback);
                            return;
                        }

                        // For status 99 without an order id, the caller receives no callback at
                        // all.
                        if (TextUtils.isEmpty(orderId)) {
                            return;
                        }
                    }

                    // Resets the retry budget for this payment. Example: first query after 3 s; on
                    // failure confirmCount becomes 1, then 2, with a retry 1 s after each; the
                    // third failure reports onServerFail. That is three queries at roughly 3, 4
                    // and 5 s. notifyResult is false, so only server callbacks follow.
                    record.confirmCount = 0;
                    PayManager2.this.confirmPayDelayed(activity, payType, orderId, callback, 3000L);
                }
            }

            @Override
            public void onResult(Object result) {
                // The SDK result is cast to PayResult; any other object type would throw
                // ClassCastException.
                this.handleResult((PayResult)result);
            }
        });
        return record.payment.start();
    }

    /**
     * Stops pending qrcode polls by flagging each open record as cancelled. Unless
     * disableLastConfirm is set, it also sends one final query with lastConfirm true. That query
     * reports onSuccess if the order turns out to be paid, and onCancel if it fails.
     */
    public void cancelQrcode(boolean disableLastConfirm) {
        if (!PatchProxy.proxy(new Object[]{disableLastConfirm ? (byte)1 : 0}, this, changeQuickRedirect, false, "a(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            LogUtil.i("JalnoRenPayHttp cancelQrcode disableLastConfirm:" + disableLastConfirm);
            Iterator<Map.Entry<PayType, PayManager2.PayRecord>> iterator = this.payRecords.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<PayType, PayManager2.PayRecord> entry = iterator.next();
                PayType payType = entry.getKey();
                PayManager2.PayRecord record = entry.getValue();
                // Records that already succeeded or were already cancelled are skipped, so
                // repeated calls send at most one final query per record.
                if (!record.succeeded && !record.cancelled) {
                    record.cancelled = true;
                    // SDK records never set orderId, callback or activityRef, so the empty orderId
                    // check stops them here and they are only flagged.
                    if (!disableLastConfirm && !TextUtils.isEmpty(record.orderId) && record.callback != null && record.activityRef.get() != null) {
                        LogUtil.i("JalnoRenPayHttp cancelQrcode payConfirmForQrcode");
                        this.confirmQrcodePay(record.activityRef.get(), payType, record.orderId, record.callback, true);
                    }
                }
            }

        }
    }

    /**
     * Asks the server to submit the order once. Success gives onSuccess and onServerSuccess;
     * failure gives code 2 and onServerFail. There is no retry.
     */
    private void confirmApplet(final Activity activity, PayType payType, String orderId, final IPayCallback callback) {
        if (!PatchProxy.proxy(new Object[]{activity, payType, orderId, callback}, this, changeQuickRedirect, false, "b(Activity,PayType,String,IPayCallback)", new Class[]{Activity.class, PayType.class, String.class, IPayCallback.class}, Void.TYPE).isSupported) {
            ResultCallback<String> confirmCallback = new ResultCallback<String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFail(String message) {
                    if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "a(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                        if (callback != null) {
                            LogUtil.i("payConfirmForApplet fail, message:" + message);
                            callback.onFail(2, message);
                            callback.onServerFail(message);
                        }

                    }
                }

                @Override
                public void onSuccess(String result) {
                    if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "b(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                        if (callback != null) {
                            LogUtil.i("payConfirmForApplet onSuccess");
                            callback.onSuccess();
                            callback.onServerSuccess();
                        }

                    }
                }
            };
            this.serverHandler.submitOrder(activity, orderId, confirmCallback);
        }
    }

    /**
     * Entry point for SDK payment confirmation. It always passes notifyResult false, so only
     * server callbacks are sent.
     */
    private void confirmPayDelayed(Activity activity, PayType payType, String orderId, IPayCallback callback, long delayMillis) {
        if (!PatchProxy.proxy(new Object[]{activity, payType, orderId, callback, delayMillis}, this, changeQuickRedirect, false, "a(Activity,PayType,String,IPayCallback,long)", new Class[]{Activity.class, PayType.class, String.class, IPayCallback.class, Long.TYPE}, Void.TYPE).isSupported) {
            this.retryConfirmPay(activity, payType, orderId, callback, delayMillis, false);
        }
    }

    /**
     * Posts one confirmPay after the delay through ThreadHelper.postUiThread, carrying
     * notifyResult through unchanged.
     */
    private void retryConfirmPay(final Activity activity, final PayType payType, final String orderId, final IPayCallback callback, long delayMillis, final boolean notifyResult) {
        if (!PatchProxy.proxy(new Object[]{activity, payType, orderId, callback, delayMillis, notifyResult ? (byte)1 : 0}, this, changeQuickRedirect, false, "a(Activity,PayType,String,IPayCallback,long,boolean)", new Class[]{Activity.class, PayType.class, String.class, IPayCallback.class, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            LogUtil.i("payConfirm repeatePayConfirm");
            ThreadHelper.postUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        PayManager2.this.confirmPay(activity, payType, orderId, callback, notifyResult);
                    }
                }
            }, delayMillis);
        }
    }

    /**
     * Sends one status query. Success reports onServerSuccess, plus onSuccess when notifyResult is
     * set. On failure it counts the attempt in the type's record and retries 1 s later, until the
     * count reaches 3.
     */
    private void confirmPay(final Activity activity, final PayType payType, final String orderId, final IPayCallback callback, final boolean notifyResult) {
        if (!PatchProxy.proxy(new Object[]{activity, payType, orderId, callback, notifyResult ? (byte)1 : 0}, this, changeQuickRedirect, false, "a(Activity,PayType,String,IPayCallback,boolean)", new Class[]{Activity.class, PayType.class, String.class, IPayCallback.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            ResultCallback<String> queryCallback = new ResultCallback<String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(String result) {
                    if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "b(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                        if (callback != null) {
                            LogUtil.i("payConfirm onServerSuccess");
                            if (notifyResult) {
                                callback.onSuccess();
                            }

                            callback.onServerSuccess();
                        }

                    }
                }

                @Override
                public void onFail(String message) {
                    if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "a(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                        // The record is looked up when the failure arrives, so the counter used is
                        // that of the newest record for this type.
                        PayManager2.PayRecord record = PayManager2.this.payRecords.get(payType);
                        if (record == null) {
                            callback.onServerFail("payStatus is not exist");
                        } else {
                            // Retry the confirmation up to 3 times
                            ++record.confirmCount;
                            if (record.confirmCount < 3) {
                                LogUtil.i("payConfirm fail, mConfirmTimes:" + record.confirmCount);
                                // Retries go back through confirmPayDelayed with a 1 s delay.
                                PayManager2.this.confirmPayDelayed(activity, payType, orderId, callback, 1000L);
                            } else if (callback != null) {
                                LogUtil.i("payConfirm onServerFail, mConfirmTimes:" + record.confirmCount);
                                if (notifyResult) {
                                    callback.onFail(2, message);
                                }

                                callback.onServerFail(message);
                            }

                        }
                    }
                }
            };
            this.serverHandler.query(activity, orderId, queryCallback);
        }
    }

    /**
     * Sends extraData to the handler's cancelOrder request. Success reports onSuccess and
     * onServerSuccess; failure reports code 2 and onServerFail.
     */
    private void handleAppletResponse(final Activity activity, final PayType payType, final String extraData, final IPayCallback callback) {
        if (!PatchProxy.proxy(new Object[]{activity, payType, extraData, callback}, this, changeQuickRedirect, false, "a(Activity,PayType,String,IPayCallback)", new Class[]{Activity.class, PayType.class, String.class, IPayCallback.class}, Void.TYPE).isSupported) {
            ResultCallback<String> responseCallback = new ResultCallback<String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(String result) {
                    if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "b(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                        if (callback != null) {
                            LogUtil.i("hanlderAppletResponse onSuccess");
                            callback.onSuccess();
                            callback.onServerSuccess();
                        }

                    }
                }

                @Override
                public void onFail(String message) {
                    if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "a(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                        if (callback != null) {
                            LogUtil.i("hanlderAppletResponse fail, message:" + message);
                            callback.onFail(2, message);
                            callback.onServerFail(message);
                        }

                    }
                }
            };
            this.serverHandler.cancelOrder(activity, extraData, responseCallback);
        }
    }

    /**
     * Posts the first qrcode status query after the delay, with lastConfirm false.
     */
    private void scheduleConfirm(final Activity activity, final PayType payType, final String orderId, final IPayCallback callback, long delayMillis) {
        if (!PatchProxy.proxy(new Object[]{activity, payType, orderId, callback, delayMillis}, this, changeQuickRedirect, false, "b(Activity,PayType,String,IPayCallback,long)", new Class[]{Activity.class, PayType.class, String.class, IPayCallback.class, Long.TYPE}, Void.TYPE).isSupported) {
            ThreadHelper.postUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        PayManager2.this.confirmQrcodePay(activity, payType, orderId, callback, false);
                    }
                }
            }, delayMillis);
        }
    }

    /**
     * Sends one status query for a qrcode order. A query is sent only if the record exists and is
     * not cancelled, or when this is the final query from cancelQrcode. The reply either ends the
     * flow or schedules another poll.
     */
    private void confirmQrcodePay(final Activity activity, final PayType payType, final String orderId, final IPayCallback callback, final boolean lastConfirm) {
        if (!PatchProxy.proxy(new Object[]{activity, payType, orderId, callback, lastConfirm ? (byte)1 : 0}, this, changeQuickRedirect, false, "b(Activity,PayType,String,IPayCallback,boolean)", new Class[]{Activity.class, PayType.class, String.class, IPayCallback.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            final PayManager2.PayRecord record = this.payRecords.get(payType);
            // A missing record reports code 2 and onServerFail with the same message.
            if (record == null) {
                callback.onFail(2, "payStatus is not exist");
                callback.onServerFail("payStatus is not exist");
            } else if (!record.cancelled || lastConfirm) {
                LogUtil.i("payConfirmForQrcode payType:" + payType);
                ResultCallback<String> queryCallback = new ResultCallback<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String result) {
                        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "b(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                            // Cancellation may land while a query is in flight. The flag is
                            // checked again on the reply, so a cancelled poll ends silently.
                            if (record.cancelled && !lastConfirm) {
                                LogUtil.i("User Cancel payConfirmForQrcode");
                            } else {
                                if (callback != null) {
                                    // Setting succeeded makes later cancelQrcode calls skip this
                                    // record. It is set only when a callback exists.
                                    record.succeeded = true;
                                    callback.onSuccess();
                                    callback.onServerSuccess();
                                }

                                // An analytics event is recorded only when both the config and its
                                // analytics callback are present.
                                if (PayManager2.this.payHttpConfig != null && PayManager2.this.payHttpConfig.getAnalyticsCallback() != null) {
                                    PayManager2.this.payHttpConfig.getAnalyticsCallback().recordEvent("", payType.name());
                                }

                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "a(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                            if (record.cancelled && !lastConfirm) {
                                LogUtil.i("User Cancel payConfirmForQrcode");
                            } else {
                                // A failed final query is treated as a cancellation: the caller
                                // gets onCancel and polling stops.
                                if (lastConfirm) {
                                    LogUtil.i("payConfirm fail, cancelQrcodeLastConfirm true");
                                    if (callback != null) {
                                        callback.onCancel();
                                    }

                                    if (PayManager2.this.payHttpConfig != null && PayManager2.this.payHttpConfig.getAnalyticsCallback() != null) {
                                        PayManager2.this.payHttpConfig.getAnalyticsCallback().recordEvent("", payType.name());
                                    }

                                    return;
                                }

                                // Poll again every 5 seconds, at most 20 times
                                ++record.qrcodeConfirmCount;
                                if (record.qrcodeConfirmCount < 20) {
                                    LogUtil.i("payConfirm fail, mQrcodeConfirmTimes:" + record.qrcodeConfirmCount);
                                    // The next poll re-enters confirmQrcodePay, which reads the
                                    // record and its cancelled flag again before querying.
                                    ThreadHelper.postUiThread(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                PayManager2.this.confirmQrcodePay(activity, payType, orderId, callback, false);
                                            }
                                        }
                                    }, 5000L);
                                } else {
                                    // Reached after the 20th failed query. It reports code 2 with
                                    // an empty message and records the analytics event.
                                    if (callback != null) {
                                        callback.onFail(2, "");
                                        callback.onServerFail("");
                                    }

                                    if (PayManager2.this.payHttpConfig != null && PayManager2.this.payHttpConfig.getAnalyticsCallback() != null) {
                                        PayManager2.this.payHttpConfig.getAnalyticsCallback().recordEvent("", payType.name());
                                    }
                                }

                            }
                        }
                    }
                };
                this.serverHandler.query(activity, orderId, queryCallback);
            } else {
                LogUtil.i("User Cancel payConfirmForQrcode");
            }
        }
    }

    /**
     * Asks the handler for the available channels. The results go through a ChannelCallback built
     * with the current config.
     */
    public void getPayChannel(Context context, IGetChannelCallback callback) {
        if (!PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, "a(Context,IGetChannelCallback)", new Class[]{Context.class, IGetChannelCallback.class}, Void.TYPE).isSupported) {
            LogUtil.i("getPayChannel");
            ChannelCallback channelCallback = new ChannelCallback(callback, this.payHttpConfig);
            this.serverHandler.getChannels(context, channelCallback);
        }
    }

    /**
     * Passes the application to every stored SDK payment. Records stay in payRecords afterwards.
     */
    public void destroy(Application application) {
        if (!PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, "a(Application)", new Class[]{Application.class}, Void.TYPE).isSupported) {
            Iterator<PayManager2.PayRecord> iterator = this.payRecords.values().iterator();

            while(iterator.hasNext()) {
                PayManager2.PayRecord record = iterator.next();
                if (record.payment != null) {
                    record.payment.destroy(application);
                }
            }

        }
    }

    /**
     * A null config throws NullPointerException at the log line. An unknown PayServer is logged
     * and then throws RuntimeException. For a cached server, or a newly created CHARACTER or WORLD
     * handler, setConfig is called each time, so a reused handler always sees the latest config.
     */
    public void initialize(PayHttpConfig config) {
        if (!PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, "a(PayHttpConfig)", new Class[]{PayHttpConfig.class}, Void.TYPE).isSupported) {
            LogUtil.i("initialize payHttpConfig:" + config.toString());
            this.payHttpConfig = config;
            if (!this.isConfigured()) {
                throw new RuntimeException("");
            } else {
                PayServer payServer = this.payHttpConfig.getPayServer();
                // A server seen before reuses its handler instead of creating a new one.
                if (this.servers.containsKey(payServer)) {
                    this.serverHandler = this.servers.get(payServer);
                } else {
                    BasePayChannel handler = null;
                    if (payServer == PayServer.CHARACTER) {
                        handler = new CharacterServerHandler();
                    } else if (payServer == PayServer.WORLD) {
                        handler = new WorldServerHandler();
                    } else {
                        LogUtil.e("initialize mServer is empty");
                    }

                    // Only CHARACTER and WORLD create handlers; any other server ends here.
                    if (handler == null) {
                        throw new RuntimeException("");
                    }

                    this.serverHandler = handler;
                    this.servers.put(payServer, this.serverHandler);
                }

                // Applied on every initialize, including when the cached handler is reused.
                BasePayChannel currentHandler = this.serverHandler;
                currentHandler.setConfig(this.payHttpConfig);
                LogUtil.i("initialize mServer:" + this.serverHandler.getClass().getName());
            }
        }
    }

    /**
     * Per-type payment state. SDK payments fill payment and confirmCount. Qrcode payments fill
     * orderId, callback, activityRef, qrcodeConfirmCount, cancelled and succeeded. The outer class
     * reads and writes the private fields directly.
     */
    public static class PayRecord {
        public static ChangeQuickRedirect changeQuickRedirect;
        private IPayCallback callback;
        private JalnoRenPay payment;
        private String orderId;
        private WeakReference<Activity> activityRef;
        /**
         * Failed SDK confirmation queries; at 3, confirmPay stops retrying.
         */
        private int confirmCount = 0;
        /**
         * Failed qrcode polls; at 20, confirmQrcodePay reports failure.
         */
        private int qrcodeConfirmCount = 0;
        /**
         * Set by cancelQrcode. It is checked before each poll and again on each reply.
         */
        private boolean cancelled = false;
        /**
         * Set on a successful qrcode confirmation so cancelQrcode leaves the record alone.
         */
        private boolean succeeded = false;
    }
}
