/*
 * Two InputFilters for password fields.
 */
package com.ralbetec.jalnoren.account.core.utils

import android.text.InputFilter

/**
 * 密码输入过滤：不许空白，只许数字和字母
 */
object EditTextInputFilterUtil {

    /**
     * Strips whitespace from inserted text, so pasting "a b" inserts "ab".
     */
    fun getLengthFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        source.subSequence(start, end).filterNot { it.isWhitespace() }
    }

    /**
     * Keeps ASCII letters and digits only, so "é1" becomes "1".
     */
    fun getTextTypeFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        source.subSequence(start, end).filter { it in '0'..'9' || it in 'a'..'z' || it in 'A'..'Z' }
    }
}
