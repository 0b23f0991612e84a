/*
 * Host callbacks for closing a full-screen course fragment and for selecting a home menu and tab,
 * passing an optional LoadFramgentBean.
 */
package com.jalnoren.plugin.parentcenter.interfaces

import androidx.fragment.app.Fragment
import com.jalnoren.plugin.parentcenter.bean.LoadFramgentBean

interface RemoveFullScreenFragmentListener {
    /**
     * 关闭课程页.
     */
    fun closeCourseIntroduce(fragment: Fragment)

    /**
     * 切换TabLayout.
     */
    fun tabSelect(homeMenu: Int, tabMenu: Int, loadFragment: LoadFramgentBean?)
}
