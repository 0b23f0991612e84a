/*
 * Draws the image cropped to fill the view, inside rounded corners and an optional border. With no
 * radius and no border, or with no usable drawable or width, the normal ImageView drawing is used.
 * Otherwise the drawable is drawn into a bitmap, scaled and centered through a shader matrix, and
 * painted as a rounded rectangle. The border is stroked on top.
 */
package com.ralbetec.jalnoren.autolayout.extensions.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.ImageView

/**
 * 圆角、描边的图片控件，图片按 centerCrop 铺满
 */
open class BBUISuperImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ImageView(context, attrs, defStyleAttr) {
    var mBorderColor = Color.TRANSPARENT
    var mBorderWidth = 0f
    var mCornerRadius = 0f
    /**
     * One matrix object is built on first use and reset on each draw.
     */
    private val mMatrix by lazy(BBUISuperImageViewMatrix)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        val d = drawable
        if (d == null || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0 || width == 0 || (mCornerRadius <= 0f && mBorderWidth <= 0f)) {
            super.onDraw(canvas)
            return
        }
        // A new bitmap at the drawable's intrinsic size is made on every draw.
        val bitmap = Bitmap.createBitmap(d.intrinsicWidth, d.intrinsicHeight, Bitmap.Config.ARGB_8888)
        // The drawable's bounds are saved and restored, so drawing it into the bitmap does not
        // move it for anything else.
        val bounds = d.copyBounds()
        d.setBounds(0, 0, bitmap.width, bitmap.height)
        d.draw(Canvas(bitmap))
        d.bounds = bounds
        // The larger ratio fills the view. For a 200×100 bitmap in a 100×100 view, the scale is
        // max(0.5, 1) = 1 and the x shift is (100 − 200) / 2 = −50, which centers the crop.
        val scale = Math.max(width / bitmap.width.toFloat(), height / bitmap.height.toFloat())
        mMatrix.setScale(scale, scale)
        mMatrix.postTranslate((width - bitmap.width * scale) / 2, (height - bitmap.height * scale) / 2)
        // CLAMP repeats the edge pixels if the shader reaches past the bitmap.
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(mMatrix)
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        paint.style = Paint.Style.FILL
        // The shader supplies the colors. The paint color only gives the alpha here.
        paint.color = Color.BLACK
        paint.shader = shader
        canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, paint)
        if (mBorderWidth > 0f) {
            paint.shader = null
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = mBorderWidth
            paint.color = mBorderColor
            // The rect is moved in by half the stroke width, so the whole border stays inside the
            // view.
            rect.inset(mBorderWidth / 2, mBorderWidth / 2)
            canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, paint)
        }
    }
}
