/*
 * Base for password-change dialogs: updatePassword shows a loading dialog while LyLoginRepository
 * processes the change. It then toasts the server's text or a fallback. A success also closes this
 * dialog, while a failure leaves it open so the user can try again.
 */
package com.ralbetec.jalnoren.account.ui.mamale.dialog

import android.content.Context
import android.text.TextUtils
import com.ralbetec.jalnoren.account.core.base.BaseDialog
import com.ralbetec.jalnoren.account.core.base.BaseObserver
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog
import com.ralbetec.jalnoren.account.core.repository.lianyong.LyLoginRepository
import com.ralbetec.jalnoren.account.core.utils.ToastUtil

abstract class BaseModifyPasswordDialog(context: Context) : BaseDialog(context) {
    val loadingDialog = LoadingDialog(context).apply { setTitle("修改中") }
    fun updatePassword(phone: String, oldPwd: String, newPwd: String) {
        loadingDialog.show()
        LyLoginRepository.updatePassword(phone, oldPwd, newPwd)
            .subscribe(object : BaseObserver<String>() {
                override fun onError(e: Throwable) {
                    if (!TextUtils.isEmpty(e.message)) {
                        ToastUtil.showToastShort(e.message)
                    } else {
                        ToastUtil.showToastShort("修改失败")
                    }
                    loadingDialog.dismiss()
                }

                // An empty success text shows no toast, but the dialog still closes.
                override fun onNext(t: String) {
                    if (!TextUtils.isEmpty(t)) {
                        ToastUtil.showToastShort(t)
                    }
                    loadingDialog.dismiss()
                    // Closes this dialog itself, through whatever dismiss it or a subclass
                    // defines, not loadingDialog.
                    dismiss()
                }
            })
    }
}
