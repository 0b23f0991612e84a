/*
 * Presenter for the account screen, adding nothing beyond its BasePresenter.
 */
package com.jalnoren.plugin.parentcenter.ui.presenter

import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.ui.view.MyAccountView

class MyAccountPresenter : BasePresenter<MyAccountView>()
