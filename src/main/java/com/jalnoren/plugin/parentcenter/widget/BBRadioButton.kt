/*
 * Plain RadioButton subclass with the constructor that XML layout inflation calls.
 */
package com.jalnoren.plugin.parentcenter.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton

class BBRadioButton(context: Context, attrs: AttributeSet?) : RadioButton(context, attrs)
