/*
 * Runs one purchase screen for a plan passed in the intent. onCreate fills the labels and asks the
 * pay manager for channels, and showChannels turns them into buttons. Every button clears the
 * report guard and then starts a payment with the activity itself as the callback. The manager's
 * callbacks update the status line and report, and qrcodeShown records whether codes are on
 * screen. close reads qrcodeShown to decide between cancelling the QR order and reporting a
 * cancel.
 */
package com.jalnoren.plugin.pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalnoren.bean.PurchaseDataBean;
import com.jalnoren.game.callback.PayGameCallback;
import com.jalnoren.managers.PayManager;
import com.jalnoren.plugins.pao.AccountPao;
import com.ralbetec.jalnoren.pay.PayType;
import com.ralbetec.jalnoren.pay.http.IGetChannelCallback;
import com.ralbetec.jalnoren.pay.http.IPayQrcodeCallback;
import com.ralbetec.jalnoren.pay.http.IRestorePurchaseCallback;
import com.ralbetec.jalnoren.pay.http.PayBean;
import com.ralbetec.jalnoren.pay.http.payflow.PayManager2;
import com.ralbetec.jalnoren.pay.internal.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 支付页：方案、会员状态与服务器给出的支付渠道；扫码支付时显示各渠道的二维码图（整幅在屏内）直到付款、放弃或关闭。
 * 每次支付的结果只回给游戏一次
 */
public class PayActivity extends Activity implements IPayQrcodeCallback {
    /**
     * Intent extra key for the plan; PluginPay puts the bean under it.
     */
    public static final String PLAN = "plan";
    private PurchaseDataBean bean;
    private PayManager2 manager;
    private TextView status;
    private LinearLayout qrcode;
    /**
     * Cleared by every channel button; report sends only while this is false, so each payment
     * attempt yields at most one result.
     */
    private boolean reported;
    /**
     * Set when codes are drawn and cleared by every final callback.
     */
    private boolean qrcodeShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        // Null when started without a plan: the title falls back to the subscribe string, the
        // price stays blank, no channels are fetched and nothing is ever reported.
        bean = (PurchaseDataBean) getIntent().getSerializableExtra(PLAN);
        status = findViewById(R.id.pay_status);
        qrcode = findViewById(R.id.pay_qrcode);
        ((TextView) findViewById(R.id.pay_title)).setText(bean == null ? getString(R.string.pay_subscribe)
                : TextUtils.isEmpty(bean.name) ? bean.id : bean.name);
        ((TextView) findViewById(R.id.pay_price)).setText(bean == null ? "" : getString(R.string.pay_price, bean.price));
        ((TextView) findViewById(R.id.pay_member)).setText(AccountPao.isPaid() ? R.string.pay_member_on : R.string.pay_member_off);
        findViewById(R.id.pay_restore).setOnClickListener(v -> restore());
        findViewById(R.id.pay_close).setOnClickListener(v -> close());
        manager = PayManager.INSTANCE.manager();
        if (bean != null) {
            manager.getPayChannel(this, new IGetChannelCallback() {
                @Override
                public void onSuccess(Map<PayType, String> channels) {
                    showChannels(channels);
                }

                @Override
                public void onFail(String msg) {
                    // A channel lookup failure only shows its message; nothing is reported to the
                    // game here.
                    status.setText(getString(R.string.pay_no_channel, msg));
                }
            });
        }
    }

    private void showChannels(Map<PayType, String> channels) {
        LinearLayout box = findViewById(R.id.pay_channels);
        List<PayBean> qrcodes = new ArrayList<>();
        for (Map.Entry<PayType, String> channel : channels.entrySet()) {
            // Each PayBean carries the same plan id, price and name; only the pay type differs.
            PayBean pay = new PayBean(channel.getKey(), bean.id, bean.price, bean.name);
            if (PayType.isQrcodePay(channel.getKey())) {
                qrcodes.add(pay);
            }
            addButton(box, channel.getValue(), v -> manager.pay(this, pay, this));
        }
        // The combined button appears only with two or more QR channels; for example, three
        // channels of which two are QR give four buttons.
        if (qrcodes.size() > 1) {
            addButton(box, getString(R.string.pay_all_qrcode), v -> manager.payQrcodeList(this, qrcodes, this));
        }
    }

    private void addButton(LinearLayout box, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        // The wrapper runs before the given listener, so the status shows paying and the guard is
        // open before the manager is called.
        button.setOnClickListener(v -> {
            reported = false;
            status.setText(R.string.pay_paying);
            listener.onClick(v);
        });
        box.addView(button);
    }

    private void restore() {
        status.setText(R.string.pay_restoring);
        manager.restorePurchase(this, null, new IRestorePurchaseCallback() {
            @Override
            public void onSuccess(List<String> productIds) {
                // An empty list shows that nothing was restored; otherwise the ids are joined, as
                // in "a,b". A restore never reports to the game.
                status.setText(productIds.isEmpty() ? getString(R.string.pay_restore_none) : getString(R.string.pay_restored, TextUtils.join(",", productIds)));
            }

            @Override
            public void onFail(String msg) {
                status.setText(getString(R.string.pay_restore_fail, msg));
            }
        });
    }

    /** 扫码支付中关闭时最后确认一次订单，结果经回调上报；否则按取消上报 */
    private void close() {
        if (qrcodeShown) {
            manager.cancelQrcode(false);
        } else if (bean != null) {
            // If a result was already reported, the report guard drops this cancel.
            report(PayGameCallback.CANCEL, "");
        }
        // The exit callback only logs the type it receives.
        manager.exit(this, type -> LogUtil.i("pay exit " + type));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the close button, so the same report rules apply.
        close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.destroy(getApplication());
    }

    private void report(String code, String info) {
        if (!reported && bean != null) {
            reported = true;
            PayManager.INSTANCE.report(bean, code, info);
        }
    }

    @Override
    public void onSuccess() {
        // Only updates the status; results reach the game from onCancel, onFail, onServerSuccess,
        // onServerFail or a cancel in close.
        status.setText(R.string.pay_confirming);
    }

    @Override
    public void onQrcode(PayType type, String code) {
        // A single code takes the list path as a one-item list.
        onQrcode(Collections.singletonList(Pair.create(type, code)));
    }

    @Override
    public void onQrcode(List<Pair<PayType, String>> qrcodes) {
        qrcodeShown = true;
        // Clearing first makes a later QR callback replace the earlier codes instead of adding to
        // them.
        qrcode.removeAllViews();
        DisplayMetrics screen = getResources().getDisplayMetrics();
        // The side fits all codes in one row, with one spare column of width, and uses at most
        // half the screen height; on a 1080x1920 screen with two codes it is min(960, 1080/3) =
        // 360 px.
        int side = Math.min(screen.heightPixels / 2, screen.widthPixels / (qrcodes.size() + 1));
        for (Pair<PayType, String> item : qrcodes) {
            LinearLayout cell = new LinearLayout(this);
            cell.setOrientation(LinearLayout.VERTICAL);
            TextView name = new TextView(this);
            name.setText(PayType.getName(item.first.getIndex()));
            name.setGravity(Gravity.CENTER);
            name.setTextColor(Color.BLACK);
            cell.addView(name);
            ImageView image = new ImageView(this);
            image.setImageBitmap(qrImage(item.second, side));
            // The view is sized side by side, the same as the bitmap, so the code is not scaled.
            cell.addView(image, side, side);
            qrcode.addView(cell);
        }
        qrcode.setVisibility(View.VISIBLE);
        // Posted so it runs after layout, when the width and height are real; the rectangle covers
        // the whole box, and true scrolls it into view at once.
        qrcode.post(() -> qrcode.requestRectangleOnScreen(new Rect(0, 0, qrcode.getWidth(), qrcode.getHeight()), true));
        status.setText(R.string.pay_scan);
    }

    private static Bitmap qrImage(String code, int side) {
        try {
            // ZXing scales the code to the requested side, so the matrix is exactly side by side.
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
            int[] pixels = new int[side * side];
            for (int i = 0; i < pixels.length; i++) {
                // Pixels run row by row: index i is column i % side and row i / side; with side
                // 360, i = 725 is column 5, row 2.
                pixels[i] = matrix.get(i % side, i / side) ? Color.BLACK : Color.WHITE;
            }
            return Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // An encoding failure becomes an unchecked exception, which onQrcode does not catch.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void onCancel() {
        // Every final callback clears qrcodeShown, so a later close reports a cancel instead of
        // cancelling a QR order.
        qrcodeShown = false;
        status.setText(R.string.pay_cancelled);
        report(PayGameCallback.CANCEL, "");
    }

    @Override
    public void onFail(int code, String msg) {
        qrcodeShown = false;
        status.setText(getString(R.string.pay_failed, code, msg));
        // The failure code is only shown; the report carries just the message.
        report(PayGameCallback.FAIL, msg);
    }

    @Override
    public void onServerSuccess() {
        qrcodeShown = false;
        // A non-empty tip replaces the default success text, and the tip is passed as the report's
        // info in either case.
        status.setText(TextUtils.isEmpty(bean.tip) ? getString(R.string.pay_success) : bean.tip);
        report(PayGameCallback.SUCCESS, bean.tip);
    }

    @Override
    public void onServerFail(String msg) {
        qrcodeShown = false;
        status.setText(getString(R.string.pay_unpaid, msg));
        report(PayGameCallback.FAIL, msg);
    }
}
