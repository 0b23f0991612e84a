/*
 * Controls for the debug panel, each building its own view for a given context. WidgetButton
 * creates a plain button that shows its name and calls the listener it was given.
 */
package com.ralbetec.jalnoren.debug.base.widget

import android.content.Context
import android.view.View
import android.widget.Button

/**
 * 调试面板控件
 */
abstract class BaseWidget {
    abstract fun createView(context: Context): View
}

class WidgetButton(private val name: String, private val listener: View.OnClickListener) : BaseWidget() {
    override fun createView(context: Context): View {
        val button = Button(context)
        button.text = name
        button.setOnClickListener(listener)
        return button
    }
}
