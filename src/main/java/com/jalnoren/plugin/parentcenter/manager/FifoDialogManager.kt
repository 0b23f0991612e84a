/*
 * Shows dialogs one at a time in arrival order. showDialog enqueues the dialog, and if none is
 * current, it polls the head, shows it and hooks its dismiss so the next one follows. When a poll
 * finds nothing, the queue-empty listener runs and is then cleared.
 */
package com.jalnoren.plugin.parentcenter.manager

import android.app.Dialog
import android.content.DialogInterface
import com.jalnoren.plugin.parentcenter.base.FifoDialog
import java.util.LinkedList

/**
 * 按先进先出顺序依次显示弹窗.
 */
object FifoDialogManager {
    /**
     * 当前dialog.
     */
    private var currentDialog: FifoDialog? = null

    /**
     * 弹窗队列.
     */
    private val dialogQueue = LinkedList<FifoDialog>()
    var queueEmptyListener: FifoDialogInterface? = null

    fun interface FifoDialogInterface {
        fun onQueueEmpty()
    }

    /**
     * Forgets the current dialog without dismissing it, so the next showDialog call shows another
     * dialog at once.
     */
    fun clearCurrentDialog() {
        currentDialog = null
    }

    /**
     * （外部调用）显示dialog.
     */
    fun showDialog(dialog: Dialog?, listener: DialogInterface.OnDismissListener? = null) {
        //放入队列中
        if (dialog != null) {
            dialogQueue.offer(FifoDialog(dialog, listener))
        }

        //展示并移除当前dialog
        if (currentDialog == null) {
            currentDialog = dialogQueue.poll()

            currentDialog?.dialog?.let {
                if (!it.isShowing) {
                    it.show()
                }
                val shown = currentDialog
                // This replaces any dismiss listener set on the dialog itself. The caller's
                // listener is reached through the captured entry, and showDialog(null) then
                // advances the queue.
                it.setOnDismissListener { dialogInterface ->
                    currentDialog = null
                    shown?.onDismissListener?.onDismiss(dialogInterface)
                    showDialog(null)
                }
            } ?: queueEmptyListener?.onQueueEmpty()
                .also {
                    queueEmptyListener = null
                }
        }
    }

    /**
     * 关闭当前dialog.
     */
    fun dismissCurrentDialog() {
        currentDialog?.dialog?.dismiss()
    }
}
