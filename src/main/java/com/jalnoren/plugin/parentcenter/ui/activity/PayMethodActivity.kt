/*
 * Loads the goods list and picks the entry whose good_ident equals the productId extra. It copies
 * the dis extra onto that entry and opens PayMethodDialog bound to this activity. Both a missing
 * product and a failed load report "0" with the error message through LyPayGameCallback and
 * finish.
 */
package com.jalnoren.plugin.parentcenter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jalnoren.game.callback.LyPayGameCallback
import com.jalnoren.managers.LyManager
import com.jalnoren.net.observer.BaseObserver
import com.jalnoren.plugin.parentcenter.dialog.PayMethodDialog
import com.ralbetec.jalnoren.account.base.model.LyGoodsListDataBean

/** Hosts the LY pay-method chooser for one product of the goods list; ends with the chooser. */
class PayMethodActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val productId = intent.getStringExtra("productId")
        LyManager.getSkuDetails().subscribe(object : BaseObserver<List<LyGoodsListDataBean>>() {
            override fun onNext(list: List<LyGoodsListDataBean>) {
                val goods = list.firstOrNull { it.good_ident == productId }
                if (goods == null) {
                    // A missing product takes the same path as a load error, so the caller gets
                    // the same "0" result for both.
                    onError(IllegalArgumentException("no product $productId"))
                    return
                }
                goods.dis = intent.getStringExtra("dis")
                PayMethodDialog(this@PayMethodActivity, goods, this@PayMethodActivity).show()
            }

            override fun onError(e: Throwable) {
                LyPayGameCallback.callPay("0", e.message ?: "", productId)
                finish()
            }
        })
    }

    companion object {
        @JvmStatic
        fun toActivity(act: Activity, productId: String, dis: String) {
            // Both extras must be set here, since onCreate reads productId and dis back by these
            // keys.
            act.startActivity(Intent(act, PayMethodActivity::class.java).putExtra("productId", productId).putExtra("dis", dis))
        }
    }
}
