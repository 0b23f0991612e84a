/*
 * Shared base for the password-change dialogs. It owns one loading dialog and sends the change
 * request through LoginRepository. On failure it reports the error and leaves the dialog open so
 * the user can retry. On success it closes both the loading dialog and itself.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog

import android.content.Context
import android.text.TextUtils

import com.ralbetec.jalnoren.account.core.base.BaseDialog
import com.ralbetec.jalnoren.account.core.base.BaseObserver
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog
import com.ralbetec.jalnoren.account.core.repository.LoginRepository
import com.ralbetec.jalnoren.account.core.utils.ToastUtil

abstract class BaseModifyPasswordDialog(context: Context) : BaseDialog(context) {

    /**
     * Created together with the dialog, so subclasses can use the same spinner without building
     * their own.
     */
    val loadingDialog = LoadingDialog(context).apply { setTitle("请稍后") }

    /**
     * 更改密码
     */
    fun updatePassword(phone: String, oldPwd: String, newPwd: String) {
        // The title is set again before every request, replacing the default set at construction.
        loadingDialog.setTitle("修改中")
        loadingDialog.show()

        LoginRepository.updatePassword(phone, oldPwd, newPwd).subscribe(object : BaseObserver<String>() {
            override fun onError(e: Throwable) {
                if (!TextUtils.isEmpty(e.message)) {
                    ToastUtil.showToastShort(e.message)
                } else {
                    ToastUtil.showToastShort("修改失败")
                }
                // The password dialog stays open after an error, so the user can correct the input
                // and submit again.
                loadingDialog.dismiss()
            }
            override fun onNext(t: String) {
                // A non-empty server message is shown as a toast; an empty one closes the dialogs
                // without a toast.
                if ((!TextUtils.isEmpty(t))) {
                    ToastUtil.showToastShort(t)
                }
                loadingDialog.dismiss()
                dismiss()
            }
        })
    }

}
