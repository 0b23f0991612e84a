/*
 * Opens one debug page picked by its index in DebugSystemHelper.debugPageControl's page list.
 * toActivity stores the index in the intent extras, initData reads it back and looks up the page,
 * then initView puts either the page's own fragment or a WidgetFragment built from the index into
 * the window's content view.
 */
package com.ralbetec.jalnoren.debug.core.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.ralbetec.jalnoren.debug.core.DebugSystemHelper
import com.ralbetec.jalnoren.debug.core.R
import com.ralbetec.jalnoren.debug.core.base.BasePageData
import com.ralbetec.jalnoren.debug.core.page.FragmentPageData
import com.ralbetec.jalnoren.debug.core.page.WidgetPageData
import com.ralbetec.jalnoren.debug.core.ui.fragment.WidgetFragment

/**
 * 页面调试
 */
class PageActivity : AppCompatActivity(){
    var pageData: BasePageData? = null
    /**
     * Stays -1 when the intent carries no index.
     */
    var position = -1
    /**
     * 打开指定位置的调试页面
     */
    companion object {
        /**
         * The same key is written by toActivity and read by initData.
         */
        val DATA_ID_KEY = "DATA_ID_KEY"
        fun toActivity(activity: Activity, position: Int) {
            val intent = Intent(activity, PageActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(DATA_ID_KEY, position)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debugsystem_activity_page)
        initData()
        initView()
    }

    private fun initData(){
        position = intent.getIntExtra(DATA_ID_KEY, -1)
        pageData = DebugSystemHelper.debugPageControl.getPageList()[position]
        if(pageData==null){
            // finish does not stop onCreate, so initView still runs and its null check skips the
            // transaction.
            finish()
        }
    }

    private fun initView(){
        // After recreation the fragment manager restores the tagged fragment, so returning here
        // avoids replacing it with a second copy.
        if(supportFragmentManager.findFragmentByTag("PageFragment") != null ) return
        if(null != pageData){
            // Page types other than these two add no fragment, leaving the layout as set.
            if(pageData is FragmentPageData) {
                supportFragmentManager.beginTransaction()
                        .replace(android.R.id.content,(pageData as FragmentPageData).fragment, "PageFragment")
                        .commit()
            } else if(pageData is WidgetPageData) {
                supportFragmentManager.beginTransaction()
                        .replace(android.R.id.content,WidgetFragment.newInstance(position), "PageFragment")
                        .commit()
            }
        }

    }
}
