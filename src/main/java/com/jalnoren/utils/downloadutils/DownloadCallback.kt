package com.jalnoren.utils.downloadutils

/** What a single download reports, on the main thread. */
open class DownloadCallback {
    open fun onStart() {}
    open fun onFinish(path: String?) {}
    open fun onProgress(current: String?, fileSize: String?, progress: String?) {}
    open fun onFail(errorMessage: String?) {}
}
