package com.jalnoren.plugin.parentcenter.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalnoren.plugin.parentcenter.bean.PostInfoBean
import com.jalnoren.plugin.parentcenter.interfaces.RemoveFullScreenFragmentListener

/** A post of the parent center (a mail, the mini program's entrance): its page full screen, with a way back. */
class PostInfoFragment : Fragment() {
    var listener: RemoveFullScreenFragmentListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(0xFFFFFFFF.toInt())
        root.isClickable = true
        root.addView(TextView(requireContext()).apply {
            text = "返回"
            setPadding(24, 24, 24, 24)
            setOnClickListener { listener?.closeCourseIntroduce(this@PostInfoFragment) }
        })
        val web = WebView(requireContext())
        web.webViewClient = WebViewClient()
        root.addView(web, LinearLayout.LayoutParams(-1, -1))
        web.loadUrl(arguments?.getString(LINK) ?: "")
        return root
    }

    companion object {
        const val MINIPROGRAM_ENTRANCED = "MINIPROGRAM_ENTRANCED"
        private const val LINK = "link"

        /** The post's link goes in the arguments, which a recreated fragment gets back. */
        fun newInstance(post: PostInfoBean) = PostInfoFragment().also { it.arguments = Bundle().apply { putString(LINK, post.link) } }
    }
}
