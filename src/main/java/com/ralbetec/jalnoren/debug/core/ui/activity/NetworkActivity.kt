/*
 * Shows a list of recorded HTTP requests and opens a detail screen for the one tapped. onCreate
 * builds the adapter and its click listener in initView, then updateData hands it
 * DebugNetworkManager.logs. Each row colours its text by request state and fills a tag list with
 * method, duration, start and end times and decoded parameters. A tap routes the row's HttpGroup
 * through showHttpInfo, which turns its fields into labelled strings and passes them to
 * ContentActivity.
 */
package com.ralbetec.jalnoren.debug.core.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralbetec.jalnoren.debug.core.R
import com.ralbetec.jalnoren.debug.core.base.BaseAdapter
import com.ralbetec.jalnoren.debug.core.base.BaseViewHolder
import com.ralbetec.jalnoren.debug.core.bean.HttpGroup
import com.ralbetec.jalnoren.debug.core.manager.DebugNetworkManager
import com.ralbetec.jalnoren.debug.core.manager.TagManager
import com.ralbetec.jalnoren.debug.core.utils.Base64Utils
import com.ralbetec.jalnoren.debug.core.utils.StringUtil

import kotlinx.android.synthetic.main.debugsystem_activity_network.*

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 网络监控
 */
class NetworkActivity: AppCompatActivity() {
    private var mAdapter: BaseAdapter<HttpGroup>? = null
    /**
     * Shared by the row binder and showHttpInfo so both show times in the same millisecond
     * pattern; a zero timestamp is never formatted but replaced by a placeholder label.
     */
    var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debugsystem_activity_network)
        initView()
        // Must follow initView: updateData reaches the adapter through a safe call, so with a null
        // mAdapter the data would be silently dropped.
        updateData()
    }

    private fun initView(){
        mAdapter = object : BaseAdapter<HttpGroup>(R.layout.debugsystem_item_list,null){
            override fun convert(holder: BaseViewHolder, item: HttpGroup) {
                var tvMsg:TextView = holder.getView(R.id.tv_msg)
                var linBg:LinearLayout = holder.getView(R.id.lin_bg)
                // Only 1 and 2 are named states; any other value, including 0, is coloured as
                // still loading.
                if(item.state==1){//加载成功
                    tvMsg.setTextColor(resources.getColor(R.color.color_http_load_success))
                }else if(item.state==2){//加载失败
                    tvMsg.setTextColor(resources.getColor(R.color.color_http_load_error))
                }else{//加载中
                    tvMsg.setTextColor(resources.getColor(R.color.color_http_loading))
                }
                //设置链接识别关键词
                TagManager.initKeyword(holder.getView(R.id.tv_msg),item.url)
                //实例tag数据
                //耗时
                val times = if(item.timeConsuming==0L) "加载中" else {
                    "耗时" + item.timeConsuming + "ms"
                }

                //开始时间
                var startTimeStr = if(item.startTime!=0L) sdf.format(Date(item.startTime)) else "开始时间"

                //结束时间
                var endTimeStr = if(item.endTime!=0L) sdf.format(Date(item.endTime)) else "结束时间"
                // A zero duration shows the loading label, so 350 becomes 耗时350ms; zero start or
                // end times show placeholders instead of a 1970 date.
                TagManager.initTagRv(holder.getView(R.id.rv_tag),null,
                    item.method,
                    times,
                    startTimeStr,
                    endTimeStr,
                    StringUtil.decode(item.requestParameters)
                )
            }
        }

        mAdapter?.setItemDataClickListner(object :BaseAdapter.OnRecyclerViewItemDataClickListener<Any>() {
            override fun onItemClick(data: Any?, position: Int) {
                // The listener is typed Any, so this cast relies on the adapter holding only
                // HttpGroup items.
                showHttpInfo(data as HttpGroup)
            }
        })
        var linearLayoutManager = LinearLayoutManager(this)
        // Fills from the bottom, so the end of the logs list is in view when the screen opens.
        linearLayoutManager.stackFromEnd = true
        rv_network.layoutManager = linearLayoutManager
        rv_network.adapter = mAdapter
    }

    private fun updateData(){
        // Called only from onCreate here, so the list is handed over once per creation.
        mAdapter?.setData(DebugNetworkManager.logs)
    }


    /**
     * 显示网络数据
     * @param data 网络数据
     */
    fun showHttpInfo(data: HttpGroup) {
        val times = if (data.timeConsuming == 0L) "加载中" else {
            "耗时"+data.timeConsuming.toString()+"ms"
        }
        //开始时间
        var startTime = if(data.startTime!=0L) sdf.format(Date(data.startTime)) else "开始时间"
        //结束时间
        var endTime = if(data.endTime!=0L) sdf.format(Date(data.endTime)) else "结束时间"
        val list: ArrayList<String> = ArrayList()
        list.add("请求链接:${data.url}")
        list.add("请求参数:" + StringUtil.decode(data.requestParameters))
        list.add("请求结果:"+StringUtil.decode(data.responseContent))
        val headBuf = StringBuffer()
        headBuf.append("加密请求头:")
        // First pass lists every header exactly as stored.
        val headerIter: Iterator<String> = data.headers.keys.iterator()
        while (headerIter.hasNext()) {
            val key = headerIter.next()
            headBuf.append("\n$key:${data.headers[key]}")
        }
        list.add(headBuf.toString())

        val deHeadBuf = StringBuffer()
        deHeadBuf.append("解密请求头:")
        val deheaderIter: Iterator<String> = data.headers.keys.iterator()
        while (deheaderIter.hasNext()) {
            val key = deheaderIter.next()
            var value = data.headers[key]
            // Only these two keys are Base64-decoded and read as UTF-8; other headers are copied
            // unchanged, and if the exception is caught the value stays in its stored form.
            if ("CommonHeaderData" == key || "CommonHeaderInfo" == key) {
                try {
                    val decode = Base64Utils.decode(value)
                    val charset: Charset = Charset.forName("UTF-8")
                    value = String(decode, charset)
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }
            deHeadBuf.append("\n$key:$value")
        }
        list.add(deHeadBuf.toString())
        list.add("请求开始时间:$startTime")
        list.add("请求结束时间:$endTime")
        // Added without a prefix because the duration label already carries its own wording.
        list.add(times)
        list.add("请求方式:"+data.method)
        list.add("请求协议:"+data.protocol)
        list.add("请求内容类型:"+data.contentType)
        list.add("请求内容长度:"+data.contentLength)
        val errorBuf = StringBuffer()
        errorBuf.append("错误数据:")
        // Each error gets its own line; with no errors the entry is just the heading.
        for (error in data.errors) {
            errorBuf.append("\n$error")
        }
        list.add(errorBuf.toString())
        // The strings are passed in the order they were added above.
        ContentActivity.toActivity(this, list.toTypedArray<String>())
    }
}
