package com.ralbetec.jalnoren.debug.base.widget

import android.view.View

/** INTERIM, until the debug panel (issue 3) is in the build. */
class WidgetButton(val name: String, val listener: View.OnClickListener)
