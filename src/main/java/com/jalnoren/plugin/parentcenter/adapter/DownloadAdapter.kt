/*
 * Shows package items in a RecyclerView framed by one header row and one footer row, so adapter
 * positions sit one ahead of the package list. getItemViewType picks the row kind from the
 * position, onCreateViewHolder inflates the matching layout, and onBindViewHolder either writes
 * the storage text into the header or binds a package to its row. Checked state lives on each
 * bean's isChecked; a row tap or selectAll changes it and then calls the download manager's
 * updateAkeyToDelete. usedSize and freeSize are read only when the header binds, so the header
 * must be redrawn after changing them.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.SonPackageBean
import com.jalnoren.plugin.parentcenter.interfaces.DownloadManagerInterface
import com.jalnoren.plugin.parentcenter.manager.SupperAppUmengManager
import com.jalnoren.plugin.parentcenter.util.CommonUtil
import com.jalnoren.widgets.RoundImageView
import com.bumptech.glide.Glide
import com.superdo.magina.autolayout.widget.AutoTextView

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 游戏下载 APP 列表适配器
 */
class DownloadAdapter constructor(context: Context, list: List<SonPackageBean>, dmif:
DownloadManagerInterface) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context: Context
    var packages: List<SonPackageBean>
    var downloadManager: DownloadManagerInterface
    private val inflater: LayoutInflater
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
    // 已用空间
    var usedSize: String = "0M"
    // 剩余空间
    var freeSize: String = "0M"

    init {

        this.context = context
        this.packages = list
        this.downloadManager = dmif
        this.inflater = LayoutInflater.from(context)
    }

    companion object {

        /**
         * View-type codes: header 0, package row 1, footer 2. getItemViewType and
         * onCreateViewHolder both compare against these, so the three values must stay distinct.
         */
        private val headType = 0
        private var normalType = 1
        private var bottomType = 2
    }


    /**
     * 全选
     */
    fun selectAll() {

        // Marks every bean checked, redraws all rows, then notifies the download manager once
        // after the loop rather than per item.
        for (bean in this.packages!!) {
            bean.isChecked = true
        }
        notifyDataSetChanged()
        downloadManager.updateAkeyToDelete()
    }


    override fun getItemCount(): Int {

        // Two rows are added: the header at 0 and the footer at the end. With 3 packages there are
        // 5 rows; with an empty list there are still 2.
        return packages!!.size + 2
    }


    override fun getItemViewType(position: Int): Int {

        if (position == 0) {
            return headType
        } else if (position == packages!!.size + 1) {
            return bottomType
        } else {
            return normalType
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is HeadViewHolder) {
            val tvSdSize = holder.itemView.findViewById(R.id.tv_sd_size) as AutoTextView
            tvSdSize.text = "存储空间:已用$usedSize/剩余$freeSize"
        } else if (holder is SonPackageViewHolder) {

            // Subtracts 1 to skip the header, so position 1 maps to packages[0]. Footer holders
            // match neither branch and are left unbound.
            holder.bind(this.packages.get(position - 1))
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == headType) {
            val view = inflater.inflate(R.layout.item_game_son_package_head,
                    parent,
                    false)
            return HeadViewHolder(view)
        } else if (viewType == bottomType) {
            val view = inflater.inflate(R.layout.item_game_son_package_bottom,
                    parent,
                    false)
            return BottomViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_game_son_package,
                    parent,
                    false)
            return SonPackageViewHolder(view)
        }
    }


    private inner class SonPackageViewHolder(itemView: View) : RecyclerView.ViewHolder (itemView){

        /**
         * Set on every bind; the click listener reads it at click time to know which bean to
         * toggle.
         */
        var bean: SonPackageBean ?= null

        fun bind(data: SonPackageBean) {
            bean = data

            val name = itemView.findViewById(R.id.tv_name) as AutoTextView
            name.text = data.name

            val describe = itemView.findViewById(R.id.tv_describe) as AutoTextView
            describe.text = data.describe

            Glide.with(context).load("file://"+data.iconPath).placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon).into(itemView.findViewById(R.id.img_app) as ImageView)

            val checkBox = itemView.findViewById(R.id.img_bg) as RoundImageView
            // Each bind installs a new listener, which replaces the one from the holder's previous
            // item.
            checkBox.setOnClickListener(object :View.OnClickListener{

                override fun onClick(view: View?) {
                    // Taps that CommonUtil.isFastClick reports as too quick are dropped, so a
                    // double tap does not toggle twice.
                    if (CommonUtil.isFastClick()){
                        return
                    }
                    SupperAppUmengManager.sendEvent("check_box")
                    if (bean != null) {
                        // The toggle changes the bean itself, so the state survives view recycling
                        // and is what selectAll and the download manager see. Only this row is
                        // redrawn.
                        bean!!.isChecked = !bean!!.isChecked
                        updateCheckState(bean!!.isChecked)
                        downloadManager.updateAkeyToDelete()
                    }
                }
            })

            // Restores the visuals from the bean's state, because a recycled view may still show
            // the previous item's look.
            if (bean != null) {
                updateCheckState(bean!!.isChecked)
            }
        }

        /**
         * Both branches set both the checkbox image and the img_bg background, so no look from an
         * earlier item can remain.
         */
        fun updateCheckState(z: Boolean) {
            if (z) {
                val cbSonPackage = itemView.findViewById(R.id.cb_son_package) as ImageView
                cbSonPackage.setBackgroundResource(R.mipmap.icon_eyecare_model_selected)
                val imgBg = itemView.findViewById(R.id.img_bg) as RoundImageView
                imgBg.setBackgroundResource(R.color.selected_son_package_color)
            } else {
                val cbSonPackage = itemView.findViewById(R.id.cb_son_package) as ImageView
                cbSonPackage.setBackgroundResource(R.mipmap.icon_eyecare_model_uncheck)
                val imgBg = itemView.findViewById(R.id.img_bg) as RoundImageView
                imgBg.setBackgroundResource(R.color.normal_son_package_color)
            }
        }
    }
    /**
     * The header and footer holders keep no state; the header text is written in onBindViewHolder.
     */
    private inner class HeadViewHolder constructor(itemView: View) :
            RecyclerView.ViewHolder(itemView)

    private inner class BottomViewHolder constructor(itemView: View) :
            RecyclerView.ViewHolder(itemView)

    /**
     * Swaps in the caller's list reference and redraws every row, header included. The list is
     * stored as given, so later changes made to it by the caller appear on the next bind.
     */
    fun updatePackages(list: MutableList<SonPackageBean>) {
        this.packages = list
        notifyDataSetChanged()
    }

}
