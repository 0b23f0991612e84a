/*
 * Shows cached packages in a RecyclerView between a header row with storage usage and a footer
 * row, so adapter positions are shifted by one against list indices. Each item row toggles its
 * bean's isChecked on tap. Both that toggle and selectAll call updateAkeyToDelete on the
 * DownloadManagerInterface, so the delete-all control can follow the selection. updateAll swaps in
 * a new list and redraws every row.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.KikiCacheInfoBean
import com.jalnoren.plugin.parentcenter.interfaces.DownloadManagerInterface
import com.jalnoren.plugin.parentcenter.util.CommonUtil
import com.jalnoren.widgets.RoundImageView
import com.bumptech.glide.Glide
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * Describe：缓存列表的 adapter
 */
class CacheAdapter(var context: Context, var list: List<KikiCacheInfoBean>, dmif: DownloadManagerInterface) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var downloadManager: DownloadManagerInterface = dmif
    /**
     * usedSize and freeSize are read only when the header binds, so after changing them the header
     * must be rebound, for example with notifyItemChanged(0), to show the new values.
     */
    var usedSize = "0M"
    var freeSize = "0M"

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            TYPE_HEAD -> holder = HeadViewHolder(inflater.inflate(R.layout.item_game_son_package_head, parent, false))
            TYPE_ITEM -> holder = SonPackageViewHolder(inflater.inflate(R.layout.item_game_son_package, parent, false))
            TYPE_BOTTOM -> holder = BottomViewHolder(inflater.inflate(R.layout.item_game_son_package_bottom, parent, false))
            else -> holder = SonPackageViewHolder(inflater.inflate(R.layout.item_game_son_package, parent, false))
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadViewHolder) {
            // 显示存储空间
            holder.itemView.findViewById<AutoTextView>(R.id.tv_sd_size).text = "存储空间:" + "已用" + usedSize + "/" + "剩余" + freeSize
        } else if (holder is SonPackageViewHolder) {
            // The position is shifted by one for the header: with 3 beans, positions 1 to 3 show
            // list[0] to list[2].
            holder.bind(list.get(position - 1))
        }
    }

    override fun getItemViewType(position: Int): Int {
        var type = TYPE_ITEM
        // For a list of size n, position 0 is the header, 1 to n are items and n+1 is the footer;
        // with an empty list the footer sits at position 1.
        if (position == 0) {
            type = TYPE_HEAD
        } else if (position == list.size + 1) {
            type = TYPE_BOTTOM
        }
        return type
    }

    override fun getItemCount(): Int {
        // The two extra rows are the header and footer, so an empty list still yields 2 rows.
        return list.size + 2
    }

    /**
     * Marks every bean, including ones already checked; the full redraw lets each bound row pick
     * up the flag through bind before the download manager is told.
     */
    fun selectAll() {
        if (list != null) {
            for (bean in list) {
                bean.isChecked = true
            }
        }
        notifyDataSetChanged()
        // 更新一键删除的状态
        downloadManager.updateAkeyToDelete()
    }


    fun updateAll(list: List<KikiCacheInfoBean>) {
        // Assigning the reference does not copy the list, so later changes to the caller's list
        // appear at the next bind.
        this.list = list
        notifyDataSetChanged()
    }


    private inner class SonPackageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the bean from the latest bind; the click listener reads this field, so after
         * recycling a tap acts on the bean last bound to this holder.
         */
        var bean: KikiCacheInfoBean? = null

        fun bind(data: KikiCacheInfoBean) {
            this.bean = data
            itemView.findViewById<AutoTextView>(R.id.tv_name).text = data.name
            itemView.findViewById<AutoTextView>(R.id.tv_describe).text = data.describe
            Glide.with(context).load("file://" + data.iconPath).placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).into(itemView.findViewById<ImageView>(R.id.img_app))

            // Each bind sets a new listener that replaces the previous one, so a recycled row
            // never toggles a stale bean.
            itemView.findViewById<RoundImageView>(R.id.img_bg).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Taps flagged by CommonUtil.isFastClick are dropped, so a quick double tap
                    // does not flip the state twice.
                    if (CommonUtil.isFastClick()) return
                    bean?.let {
                        it.isChecked = !it.isChecked
                        // Only this row's views are updated and the adapter is not notified; the
                        // bean's flag decides the look when the row is rebound.
                        updateCheckState(it.isChecked)

                        // 更新一键删除的状态
                        downloadManager.updateAkeyToDelete()
                    }
                }

            })

            bean?.let {
                updateCheckState(it.isChecked)
            }
        }

        /**
         * Checked state shows in two places, the checkbox icon and the row background color; both
         * are set in either branch so a reused view never keeps the other state.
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

    private inner class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private inner class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private val TYPE_HEAD = 0
        private val TYPE_ITEM = 1
        private val TYPE_BOTTOM = 2

    }
}
