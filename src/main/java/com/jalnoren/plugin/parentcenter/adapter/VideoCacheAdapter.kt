/*
 * Shows cached videos between a header row that reports storage space and a trailing footer row,
 * and lets the user mark videos as checked. Adapter positions are shifted by one: 0 is the header,
 * 1 through size are videos, and size+1 is the footer. Checked state lives on the VideoCacheBean
 * objects themselves. After each tap toggle and after selectAll, the DownloadManagerInterface is
 * told through updateAkeyToDelete so it can react to the new selection. setItemsAndNotify swaps in
 * a new list and redraws every row.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.jalnoren.bean.VideoCacheBean
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.interfaces.DownloadManagerInterface
import com.jalnoren.plugin.parentcenter.util.CommonUtil
import com.jalnoren.utils.UrlUtil
import com.jalnoren.widgets.RoundImageView
import com.bumptech.glide.Glide
import com.superdo.magina.autolayout.widget.AutoTextView

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 视频缓存列表适配器
 */
class VideoCacheAdapter(context: Context, list: List<VideoCacheBean>, dmif: DownloadManagerInterface) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context: Context = context
    var items: List<VideoCacheBean> = list
    var downloadManager: DownloadManagerInterface = dmif
    private val inflater = LayoutInflater.from(this.context)

    private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)

    companion object {
        private const val TYPE_HEAD = 0
        private var TYPE_ITEM = 1
        private var TYPE_BOTTOM = 2
    }

    /**
     * These strings go into the header text unchanged and start as "0M". A new value shows only
     * when row 0 is bound again.
     */
    var usedSpace:String = "0M"
    var freeSpace:String = "0M"

    /**
     * 一键选中
     */
    fun selectAll() {
        items?.let {
            for (bean in it) {
                bean.isChecked = true
            }
        }
        notifyDataSetChanged()
        downloadManager.updateAkeyToDelete()
    }

    /**
     * Video rows read items[position-1] because row 0 is the header; for example, position 1 binds
     * items[0]. The footer binds nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadViewHolder) {
            val toTextView = holder.itemView.findViewById<AutoTextView>(R.id.tv_sd_size)
            toTextView.text = "存储空间:已用"+usedSpace+"/剩余"+freeSpace
        } else if (holder is SonPackageViewHolder) {
            val bean = items[position-1]
            holder.bindData(bean)
        }
    }

    /**
     * With 3 items, position 0 is the header, 1 to 3 are items and 4 is the footer. With an empty
     * list, 0 is the header and 1 is the footer. This matches getItemCount's size+2.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                TYPE_HEAD
            }
            items.size+1 -> {
                TYPE_BOTTOM
            }
            else -> {
                TYPE_ITEM
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            TYPE_HEAD -> {
                val view = inflater.inflate(R.layout.item_video_cache_head, parent, false)
                viewHolder = HeadViewHolder(view)
            }
            TYPE_BOTTOM -> {
                val view = inflater.inflate(R.layout.item_video_cache_bottom, parent, false)
                viewHolder = BottomViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_video_cache, parent, false)
                viewHolder = SonPackageViewHolder(view)
            }
        }
        return viewHolder
    }

    /**
     * Adds two rows for the header and footer, so an empty list still yields 2.
     */
    override fun getItemCount(): Int {
        return items.size+2
    }

    private inner class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    private inner class SonPackageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Keeps the most recently bound bean so the click listener toggles the item currently
         * shown after the row is recycled.
         */
        var bean: VideoCacheBean? = null

        fun bindData(data: VideoCacheBean) {
            bean = data
            val tvName = itemView.findViewById<AutoTextView>(R.id.tv_name)
            tvName.text = data.title

            itemView.findViewById<AutoTextView>(R.id.tv_describe).text = data.describe

            // Loads the local file when imgPath is non-empty and exists there. Otherwise it loads
            // the resource base URL joined with imgUrl. The default cache icon is shown both while
            // loading and on failure.
            Glide.with(context)
                    .load(if (!TextUtils.isEmpty(data.imgPath) && File(data.imgPath).exists()) "file://${data.imgPath}"
                    else UrlUtil.getUrl4ResourceUrl() + data.imgUrl)
                    .placeholder(R.mipmap.ic_default_video_cache)
                    .error(R.mipmap.ic_default_video_cache)
                    .into(itemView.findViewById<RoundImageView>(R.id.img_app))

            // A tap flips the bean's isChecked flag, redraws this row and informs the download
            // manager. Taps that CommonUtil.isFastClick reports as too quick are ignored.
            itemView.findViewById<RoundImageView>(R.id.img_bg).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (CommonUtil.isFastClick()) {
                        return
                    }
                    bean?.let {
                        it.isChecked = !it.isChecked
                        updateCheckState(it.isChecked)
                        downloadManager?.updateAkeyToDelete()
                    }
                }

            })
            // Applies the bean's stored flag so a recycled row doesn't keep the previous item's
            // selected look.
            bean?.let {
                updateCheckState(it.isChecked)
            }
        }

        /**
         * 更新选中状态显示
         */
        fun updateCheckState(isChecked: Boolean) {
            if (isChecked) {
                itemView.findViewById<ImageView>(R.id.cb_son_package).setBackgroundResource(R.mipmap.icon_eyecare_model_selected)
                itemView.findViewById<RoundImageView>(R.id.img_bg).setBackgroundResource(R.color.selected_son_package_color)
            } else {
                itemView.findViewById<ImageView>(R.id.cb_son_package).setBackgroundResource(R.mipmap.icon_eyecare_model_uncheck)
                itemView.findViewById<RoundImageView>(R.id.img_bg).setBackgroundResource(R.color.normal_son_package_color)
            }
        }
    }

    private inner class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) { }

    /**
     * 更新视频缓存列表并刷新
     */
    fun setItemsAndNotify(list: List<VideoCacheBean>) {
        this.items = list
        notifyDataSetChanged()
    }
}
