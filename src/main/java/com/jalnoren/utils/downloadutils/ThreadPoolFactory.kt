package com.jalnoren.utils.downloadutils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadPoolFactory {
    private val pool: ExecutorService by lazy { Executors.newFixedThreadPool(3) }

    /** The pool that downloads and unpacks run on. */
    @JvmStatic
    fun getDlApkPool(): ExecutorService = pool
}
