/*
 * Asks a grown-up to multiply two random numbers and returns result 1 for the right answer. The
 * whole screen is built in code: a title line, the question, a number-only input and a confirm
 * button. The question view must be assigned before ask() runs, because ask() writes the question
 * into it. ask() is called once after setContentView and again after every wrong try; each call
 * replaces answer.
 */
package com.jalnoren.plugin.verify

import android.app.Activity
import android.content.res.Configuration
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.jalnoren.utils.ToastUtil
import java.util.Random

/** Asks a product of two numbers only a grown-up knows; the right answer ends with result 1, back with 0. */
class VerifyActivity : Activity() {
    private val random = Random()
    private var answer = 0
    private lateinit var question: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is locked only when the extra equals Configuration.ORIENTATION_PORTRAIT. A
        // missing extra reads as 0 and, like any other value, gives sensor landscape.
        requestedOrientation = if (intent.getIntExtra("orientation", 0) == Configuration.ORIENTATION_PORTRAIT)
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        root.addView(TextView(this).apply { text = "${intent.getStringExtra("title") ?: ""}：请家长回答" })
        question = TextView(this).apply { id = android.R.id.message }
        root.addView(question)
        val input = EditText(this).apply { id = android.R.id.input; inputType = InputType.TYPE_CLASS_NUMBER }
        root.addView(input)
        root.addView(Button(this).apply {
            text = "确定"
            setOnClickListener {
                // The trimmed input is compared as text with the answer's decimal string. For 42,
                // "42" and " 42 " match, but "042" does not.
                if (input.text.toString().trim() == answer.toString()) {
                    setResult(1)
                    finish()
                } else {
                    ToastUtil.showToastShort("回答错误，请重试")
                    input.setText("")
                    // A wrong try clears the input and draws a fresh pair, so the next check uses
                    // the new answer.
                    ask()
                }
            }
        })
        setContentView(root)
        ask()
    }

    private fun ask() {
        // nextInt(7) yields 0 to 6, so each factor is 3 to 9 and the answer is 9 to 81. For
        // example, draws of 4 and 2 give 7 × 5 = 35.
        val a = 3 + random.nextInt(7)
        val b = 3 + random.nextInt(7)
        answer = a * b
        question.text = "$a × $b = ?"
    }
}
