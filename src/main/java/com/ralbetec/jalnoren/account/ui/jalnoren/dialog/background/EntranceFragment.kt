/*
 * Shows a full-screen background image cropped to the screen's landscape aspect ratio.
 * onCreateView inflates the layout and stores it in holderFrame, which initBg then needs in order
 * to find the ImageView. getRatio measures the display, getBitmapFromResId decodes the resource,
 * and initBg cuts a region matching that ratio from the bottom of the bitmap. Any failure in this
 * chain is printed and leaves the image unset.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.background

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.ralbetec.jalnoren.account.ui.jalnoren.R

class EntranceFragment : Fragment() {
    /**
     * Set in onCreateView before initView runs, because initBg looks up the ImageView through it.
     */
    lateinit var holderFrame: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        holderFrame = inflater.inflate(R.layout.account_fragment_entrance, container, false)
        initView()
        return holderFrame
    }

    private fun initView() {
        initBg()
    }

    private fun initBg() {
        try {
            val ratio = getRatio()
            val bitmap = getBitmapFromResId(context!!, R.mipmap.account_entrance_bg)!!
            // Keeps the full bitmap width and derives the height. For example, a 2000x1500 bitmap
            // with ratio 1.778 gives cutH 1125.
            var cutH = (bitmap.width / ratio).toInt()
            var cutW = bitmap.width
            // If the bitmap is too short, keep its full height and narrow the width instead. A
            // 2000x1000 bitmap gives cutH 1000 and cutW 1778.
            if (cutH > bitmap.height) {
                cutH = bitmap.height
                cutW = (cutH * ratio).toInt()
            }
            // The crop is anchored at the bottom edge and the left edge. In the 2000x1500 example
            // it starts at y 375.
            val bg = Bitmap.createBitmap(bitmap, 0, bitmap.height - cutH, cutW, cutH)
            holderFrame.findViewById<ImageView>(R.id.img_bg).setImageBitmap(bg)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun getRatio(): Float {
        var dmHeight: Int
        var dmWith: Int
        if (Build.VERSION.SDK_INT >= 17) {
            val dm = DisplayMetrics()
            (context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay.getRealMetrics(dm)
            dmHeight = dm.heightPixels
            dmWith = dm.widthPixels
        } else {
            val point = Point()
            (context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay.getSize(point)
            dmHeight = point.y
            dmWith = point.x
        }
        // Swaps the values so dmWith holds the longer side. The ratio is then at least 1 in either
        // orientation: 1080x1920 gives 1920/1080, about 1.778.
        if (dmHeight >= dmWith) {
            val i = dmHeight
            dmHeight = dmWith
            dmWith = i
        }
        return dmWith * 1f / dmHeight
    }

    fun getBitmapFromResId(context: Context, resId: Int): Bitmap? {
        val options = BitmapFactory.Options()
        // RGB_565 has no alpha and uses 2 bytes per pixel.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inPurgeable = true
        options.inInputShareable = true
        //获取资源图片
        val `is` = context.resources.openRawResource(resId)
        // use closes the resource stream even if decoding throws.
        return `is`.use { BitmapFactory.decodeStream(it, null, options) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
