package com.ralbetec.jalnoren.autolayout.extensions.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

/** An image with rounded corners (mCornerRadius) and a border (mBorderWidth, mBorderColor). */
class BBUISuperImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    var mBorderColor = 0
    var mBorderWidth = 0f
    var mCornerRadius = 0f
    private val clipMatrix: Matrix by lazy(BBUISuperImageViewMatrix)
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    override fun onDraw(canvas: Canvas) {
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, mCornerRadius, mCornerRadius, Path.Direction.CW)
        // The border is drawn inside the view: the picture is clipped to the rounded shape scaled in by it.
        clipMatrix.setScale(1 - 2 * mBorderWidth / width.coerceAtLeast(1), 1 - 2 * mBorderWidth / height.coerceAtLeast(1), width / 2f, height / 2f)
        path.transform(clipMatrix)
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
        if (mBorderWidth > 0) {
            paint.color = mBorderColor
            paint.strokeWidth = mBorderWidth
            rect.inset(mBorderWidth / 2, mBorderWidth / 2)
            canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, paint)
        }
    }
}
