/*
 * Shows an array of strings full screen. toActivity puts the array in the launch intent, and
 * onCreate shows each string as its own selectable text block in a vertical scroll view.
 */
package com.ralbetec.jalnoren.debug.core.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * 文本详情：每段一块
 */
class ContentActivity : AppCompatActivity() {
    companion object {
        private const val CONTENT_KEY = "CONTENT_KEY"

        fun toActivity(activity: Activity, content: Array<String>) {
            activity.startActivity(Intent(activity, ContentActivity::class.java).putExtra(CONTENT_KEY, content))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this)
        list.orientation = LinearLayout.VERTICAL
        // A missing extra gives an empty screen.
        for (text in intent.getStringArrayExtra(CONTENT_KEY) ?: arrayOf()) {
            list.addView(TextView(this).apply {
                this.text = text
                setTextIsSelectable(true)
                setPadding(16, 8, 16, 8)
            })
        }
        // A ScrollView takes only one direct child, so the blocks are stacked inside a single
        // LinearLayout.
        setContentView(ScrollView(this).apply { addView(list) })
    }
}
