/*
 * Builds InputFilters: the first drops a whole insertion unless every character is an ASCII letter
 * or digit, and the second keeps an insertion but strips its whitespace.
 */
package com.jalnoren.plugin.parentcenter.util

import android.text.InputFilter

object EditTextInputFilterUtil {
    fun filterLetterOrDigit() = InputFilter { source, start, end, _, _, _ ->
        if (source.subSequence(start, end).all { it.isLetterOrDigit() && it.code < 128 }) null else ""
    }

    fun filterNoSpace() = InputFilter { source, start, end, _, _, _ ->
        if (source.subSequence(start, end).any { it.isWhitespace() }) source.subSequence(start, end).filterNot { it.isWhitespace() } else null
    }
}
