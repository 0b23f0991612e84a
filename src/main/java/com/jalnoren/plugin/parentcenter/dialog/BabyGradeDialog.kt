/*
 * Lets the user pick one of six grades, turns the choice into an estimated birthday saved through
 * Account, then closes. initViews sizes the views, swaps the title's background for a copy with
 * rounded top corners, wires each button to saveBirthdayByGrade with its number and applies an
 * optional title. The rounding takes two steps: drawableToBitmap renders the background drawable,
 * then toRoundedBitmap masks that bitmap.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.utils.LayoutUtil.initLinMargins
import com.jalnoren.utils.LayoutUtil.initLinView
import com.jalnoren.utils.LayoutUtil.initLinWH
import com.jalnoren.utils.LayoutUtil.initPadding
import com.jalnoren.utils.LayoutUtil.initRelWH
import com.jalnoren.utils.LayoutUtil.initTs
import com.jalnoren.utils.UIUtil
import com.ralbetec.jalnoren.account.base.Account
import com.ralbetec.jalnoren.account.base.model.BabyInfoBean
import kotlinx.android.synthetic.main.dialog_baby_grade.*
import java.util.Calendar

/**
 * 描述：宝贝年级
 */
class BabyGradeDialog(mContext: Context, var title: String? = null) : BaseNewDialog<BaseView, BasePresenter<BaseView>>(mContext), BaseView {

    override fun getContentLayoutId() = R.layout.dialog_baby_grade
    override fun createPresenter(): BasePresenter<BaseView>? = null

    override fun initViews() {
        initRelWH(lay_baby_grade, 964f, 0f)
        initLinWH(tv_baby_title, 0f, 138f)
        initTs(tv_baby_title, 50)
        initPadding(lin_baby_grade, 0f, 76f, 0f, 76f)
        initLinWH(tv_baby_grade1, 234f, 130f)
        initLinView(tv_baby_grade2, 234f, 130f, 58f, 0f, 0f, 0f)
        initLinView(tv_baby_grade3, 234f, 130f, 58f, 0f, 0f, 0f)
        initLinWH(tv_baby_grade4, 234f, 130f)
        initLinView(tv_baby_grade5, 234f, 130f, 58f, 0f, 0f, 0f)
        initLinView(tv_baby_grade6, 234f, 130f, 58f, 0f, 0f, 0f)
        initLinMargins(lin_baby_grade2, 0f, 64f, 0f, 0f)
        initTs(tv_baby_grade1, 46)
        initTs(tv_baby_grade2, 46)
        initTs(tv_baby_grade3, 46)
        initTs(tv_baby_grade4, 46)
        initTs(tv_baby_grade5, 46)
        initTs(tv_baby_grade6, 46)

        // The title's layout background must have a positive intrinsic width and height, because
        // drawableToBitmap sizes its bitmap from them and Bitmap.createBitmap rejects zero or
        // negative sizes.
        val drawable = drawableToBitmap(tv_baby_title.background)
        tv_baby_title.setBackgroundDrawable(BitmapDrawable(context.resources, toRoundedBitmap(drawable)))

        // Buttons 1 to 6 pass grades 1 to 6 in order; each click saves a birthday and dismisses
        // the dialog.
        tv_baby_grade1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                saveBirthdayByGrade(1)
            }

        })
        tv_baby_grade2.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                saveBirthdayByGrade(2)
            }

        })
        tv_baby_grade3.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                saveBirthdayByGrade(3)
            }

        })
        tv_baby_grade4.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                saveBirthdayByGrade(4)
            }

        })
        tv_baby_grade5.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                saveBirthdayByGrade(5)
            }

        })
        tv_baby_grade6.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                saveBirthdayByGrade(6)
            }

        })
        // A null or empty title keeps the text set in the layout.
        if (!TextUtils.isEmpty(title)) {
            tv_baby_title.text = title
        }
        // Tapping outside does not close the dialog, so the grade choice is not skipped that way.
        setCanceledOnTouchOutside(false)
    }

    /**
     * Subtracts grade years from the current date and time, so grade 3 gives a birthday exactly
     * three years earlier at the same clock time. The value is stored in seconds, since
     * timeInMillis is divided by 1000. Existing baby info is updated so its other fields are kept;
     * if none exists, a new BabyInfoBean is created and only its birthday is set here.
     */
    fun saveBirthdayByGrade(grade: Int) {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -grade)
        val babyInfoBean = Account.getBabyInfo() ?: BabyInfoBean()
        babyInfoBean.birthday = calendar.timeInMillis / 1000
        Account.updateBabyInfo(babyInfoBean)
        dismiss()
    }

    /**
     * Renders the drawable at its intrinsic size and keeps an alpha channel (ARGB_8888) unless the
     * drawable reports itself opaque, in which case RGB_565 is used. setBounds must come before
     * draw, or the drawable paints into its old bounds.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Draws a mask that joins a rounded rectangle with a plain rectangle starting roundPx below
     * the top, then draws the source with SRC_IN so only pixels under the mask remain. The output
     * is ARGB_8888 so the cut corners can be transparent.
     */
    fun toRoundedBitmap(bitmap: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        val roundPx = UIUtil.dip2Px(10).toFloat()
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = -0x10000
        // Square off the bottom corners, only the top ones stay rounded
        canvas.drawRect(Rect(0, roundPx.toInt(), bitmap.width, bitmap.height), paint)
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)
        // SRC_IN keeps the source only where the mask has alpha, so the mask's own color never
        // appears.
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }

    override fun showLoding() {}
    override fun showResultFail(msg: String) {}
}
