/*
 * Setup chain for the account component: initialize takes the Application and an optional
 * Retrofit, and setSharedPreferences takes an optional store. Listeners for both account kinds can
 * be added or removed, and removal accepts null. setAccountCallback installs the host's
 * IAccountCallback.
 */
package com.ralbetec.jalnoren.account.core.interfaces

import android.app.Application
import android.content.SharedPreferences
import com.ralbetec.jalnoren.account.base.interfaces.IAccountCallback
import com.ralbetec.jalnoren.account.base.interfaces.IAccountListener
import com.ralbetec.jalnoren.account.base.interfaces.IAccountMamaleListener
import retrofit2.Retrofit

/**
 * 账号组件的初始化接口，每个方法都返回自身以便链式调用
 */
interface IAccountHelper {
    fun setWriteSdCard(writeSDCard: Boolean): IAccountHelper
    fun updateWriteSdCard(writeSDCard: Boolean): IAccountHelper
    /**
     * Retrofit is nullable, so callers may initialize without one.
     */
    fun initialize(app: Application, retrofit: Retrofit?): IAccountHelper
    fun setSharedPreferences(sharedPreferences: SharedPreferences?): IAccountHelper
    fun addAccountListener(listener: IAccountListener): IAccountHelper
    fun removeAccountListener(listener: IAccountListener?): IAccountHelper
    fun addAccountMamaleListener(listener: IAccountMamaleListener): IAccountHelper
    fun removeAccountMamaleListener(listener: IAccountMamaleListener?): IAccountHelper
    fun setAccountCallback(accountCallback: IAccountCallback): IAccountHelper
}
