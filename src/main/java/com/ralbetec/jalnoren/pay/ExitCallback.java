/*
 * Receives the pay type that was active when JalnoRenPay.exit ends a payment.
 */
package com.ralbetec.jalnoren.pay;

public interface ExitCallback {
    void onExit(PayType payType);
}
