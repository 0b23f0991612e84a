/*
 * Binds a list of CourseBean units to card items in a RecyclerView, each showing a title, a
 * subject icon and a remotely loaded image, and keeps one selectedPosition that every holder
 * compares itself against. Each ViewHolder stores a ChangeItemViewHelper in its itemView tag, and
 * whatever reads that tag feeds it scroll offsets so the card shrinks and its title switches
 * between selected and unselected styling. Selection moves through onItemSelected, which updates
 * selectedPosition and reports it through chanagePosition, while taps on a non-selected item go to
 * onItemClick. Most methods first call PatchProxy.proxy with a redirect from the companion object
 * and return its result instead of running their body when isSupported is true.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.bean.CourseBean
import com.jalnoren.plugin.parentcenter.manager.CourseRoomResourcesManager
import com.jalnoren.plugin.parentcenter.widget.layoutmanager.ChangeItemViewHelper
import com.jalnoren.utils.LayoutUtil
import com.jalnoren.utils.UrlUtil
import com.jalnoren.widgets.RoundImageView
import com.bumptech.glide.Glide
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * Description: 单元课程适配器
 */
public class CourseUnitAdapter(
    context: Context,
    list: List<CourseBean>,
    selectedColor: Int = R.color.color_course_0_2
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Redirect slots handed to PatchProxy.proxy: adapter methods and setters use
     * changeQuickRedirect, while the posted Runnable, the scroll helper and the click listener
     * each pass their own slot.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        @JvmField
        var holderChangeQuickRedirect: ChangeQuickRedirect? = null
        @JvmField
        var runnableChangeQuickRedirect: ChangeQuickRedirect? = null
        @JvmField
        var helperChangeQuickRedirect: ChangeQuickRedirect? = null
        @JvmField
        var clickChangeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Shared by all holders; starts at 0, so the first item is styled as selected until
     * onItemSelected moves it.
     */
    var selectedPosition:Int = 0


    override fun getItemCount():Int {		
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "getItemCount()", arrayOf<Class<*>>(), Int::class.java);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        return courseBeans.size
    }

    /**
     * Fills only content, not selection styling; bold, colour and text size are set by the posted
     * Runnable and by onScrollChanged.
     */
    override fun onBindViewHolder(holder:RecyclerView.ViewHolder, position:Int) {		
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(holder,position), this, changeQuickRedirect, false, "onBindViewHolder(RecyclerView\$ViewHolder,int)", arrayOf<Class<*>>(RecyclerView.ViewHolder::class.java,Int::class.java), Void.TYPE);
        if (patchProxyResult.isSupported) {
            return
        }
        val courseBean = courseBeans[position]
        holder.itemView.findViewById<AutoTextView>(R.id.tv_title).setText(courseBean.knowledge_name)
        holder.itemView.findViewById<ImageView>(R.id.icon_discipline).setBackgroundResource(CourseRoomResourcesManager.instance.getDisciplineIcon(courseBean.subject_id))
        // The image URL is the UrlUtil resource base joined to courseBean.image, and the default
        // unit icon covers both loading and failure.
        com.bumptech.glide.Glide.with(context)
            .load(UrlUtil.getUrl4ResourceUrl() + courseBean.image)
            .placeholder(R.mipmap.icon_default_unit)
            .error(R.mipmap.icon_default_unit)
            .into(holder.itemView.findViewById<RoundImageView>(R.id.img_unit))
    }

    override fun onCreateViewHolder(parent:ViewGroup, viewType:Int):RecyclerView.ViewHolder{		
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(parent,viewType), this, changeQuickRedirect, false, "onCreateViewHolder(ViewGroup,int)", arrayOf<Class<*>>(ViewGroup::class.java,Int::class.java), RecyclerView.ViewHolder::class.java);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as RecyclerView.ViewHolder
        }
        // Relies on init having set inflater; the !! calls throw if inflation yields null.
        val view: View? = inflater!!.inflate(R.layout.item_course_unit, null);
        return view?.let { ViewHolder(it) }!!
    }

    /**
     * Assigning a list only stores it; nothing here notifies the adapter, so the caller must
     * trigger a refresh itself.
     */
    var courseBeans: List<CourseBean> = list
        set(courseBeans) {		
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(courseBeans), this, changeQuickRedirect, false, "do(List)", arrayOf<Class<*>>(List::class.java), Void.TYPE);
            if (patchProxyResult.isSupported) {
                return
            }
            field = courseBeans
        }

    /**
     * Glide and colour lookups read this property, but inflater keeps the LayoutInflater built
     * from the constructor context in init.
     */
    var context: Context = context
        set(context) {		
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, "do(Context)", arrayOf<Class<*>>(Context::class.java), Void.TYPE);
            if (patchProxyResult.isSupported) {
                return
            }
            field = context
        }
    var inflater: LayoutInflater? = null

    /**
     * Runs after the property initializers above it, so inflater is non-null before any
     * onCreateViewHolder call.
     */
    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * Returns null for a null or out-of-range position; with three items, position 3 or -1 gives
     * null.
     */
    public fun getCourseBean(position:Int?):CourseBean?{		
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(position), this, changeQuickRedirect, false, "do(Integer)", arrayOf<Class<*>>(Int::class.javaObjectType), CourseBean::class.java);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as CourseBean?
        }
        if (position == null) {
            return null;
        }
        if (position < 0 || position >= courseBeans.size) {
            return null;
        }
        return courseBeans[position];
    }
    /**
     * A colour resource id, resolved through context.resources.getColor, not a packed colour
     * value.
     */
    var selectedColor:Int = selectedColor


    /**
     * onItemClick is raised by the item click listener, and chanagePosition by onItemSelected once
     * selectedPosition has changed.
     */
    public interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun chanagePosition(position:Int)
    }
    var mOnItemClickListener:OnItemClickListener? = null

    inner class ViewHolder : RecyclerView.ViewHolder {


        constructor(itemView: View) : super(itemView) {
            // Posted rather than run inline because adapterPosition is not yet known while the
            // holder is being constructed; it runs once per holder, so later restyling comes from
            // onScrollChanged.
            itemView.findViewById<AutoTextView>(R.id.tv_title).post(object : Runnable {
                override fun run() {
                    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, runnableChangeQuickRedirect, false, "run()", arrayOf<Class<*>>(), Void.TYPE);
                    if (patchProxyResult.isSupported) {
                        return
                    }
                    if (this@CourseUnitAdapter.selectedPosition == this@ViewHolder.adapterPosition) {
                        //加粗
                        itemView.findViewById<AutoTextView>(R.id.tv_title).paint.setFakeBoldText(true)
                        // Selected style is bold, selectedColor and size 50 through
                        // LayoutUtil.initTs; unselected is plain, grey and size 40.
                        itemView.findViewById<AutoTextView>(R.id.tv_title).setTextColor(context.resources.getColor(selectedColor))
                        LayoutUtil.initTs(itemView.findViewById<AutoTextView>(R.id.tv_title),50)
                    } else {
                        itemView.findViewById<AutoTextView>(R.id.tv_title).paint.setFakeBoldText(false)
                        itemView.findViewById<AutoTextView>(R.id.tv_title).setTextColor(Color.parseColor("#999999"))
                        LayoutUtil.initTs(itemView.findViewById<AutoTextView>(R.id.tv_title),40)
                    }
                }
            })
            // Stored as the item view's tag so that code holding only the View can reach this
            // helper.
            itemView.tag = object : ChangeItemViewHelper {
                override fun onScrollChanged(offset:Float, totalRange:Int) {
                    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(offset,totalRange), this, helperChangeQuickRedirect, false, "do(float,int)", arrayOf<Class<*>>(Float::class.java,Int::class.java), Void.TYPE);
                    if (patchProxyResult.isSupported) {
                        return
                    }
                    // The pivot is the card's bottom centre, taken from its layout params, so the
                    // card shrinks toward its bottom edge.
                    itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).pivotX = itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).layoutParams.width.toFloat() / 2
                    itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).pivotY = itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).layoutParams.height.toFloat()
                    val maxR: Float = totalRange.toFloat()
                    val translationY = Math.abs(offset)
                    // rate is |offset| / totalRange, capped at 1; with totalRange 300, offset -150
                    // gives rate 0.5, scale 1 - 0.25 × 0.5 = 0.875 and cover alpha 0.5, and offset
                    // 400 caps at rate 1, scale 0.75 and alpha 0.
                    val rate: Float = (if (translationY - maxR > 0) maxR else translationY) / maxR
                    val scaleXY: Float = 1 - scaleFactor * rate
                    itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).scaleX = scaleXY
                    itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).scaleY = scaleXY

                    // The isFakeBoldText check means the title is restyled only when its state
                    // differs, not on every scroll step.
                    if (this@CourseUnitAdapter.selectedPosition == this@ViewHolder.adapterPosition) {//选中状态
                        if (!itemView.findViewById<AutoTextView>(R.id.tv_title).paint.isFakeBoldText) {
                            //加粗
                            itemView.findViewById<AutoTextView>(R.id.tv_title).paint.setFakeBoldText(true)
                            itemView.findViewById<AutoTextView>(R.id.tv_title).setTextColor(context.resources.getColor(selectedColor))
                            LayoutUtil.initTs(itemView.findViewById<AutoTextView>(R.id.tv_title),50)
                        }
                        if (itemView.findViewById<ImageView>(R.id.img_cover).visibility == View.GONE) {
                            itemView.findViewById<ImageView>(R.id.img_cover).visibility = View.VISIBLE
                        }
                        // The cover fades out as the selected card moves away from offset 0, and
                        // non-selected cards hide it entirely.
                        itemView.findViewById<ImageView>(R.id.img_cover).alpha = 1 - rate
                    } else {
                        if (itemView.findViewById<AutoTextView>(R.id.tv_title).paint.isFakeBoldText) {
                            itemView.findViewById<AutoTextView>(R.id.tv_title).paint.setFakeBoldText(false)
                            itemView.findViewById<AutoTextView>(R.id.tv_title).setTextColor(Color.parseColor("#999999"))
                            LayoutUtil.initTs(itemView.findViewById<AutoTextView>(R.id.tv_title),40)
                        }
                        if (itemView.findViewById<ImageView>(R.id.img_cover).visibility == View.VISIBLE) {
                            itemView.findViewById<ImageView>(R.id.img_cover).visibility = View.GONE
                        }
                    }

                }

                // Only updates state and notifies the listener; the holders' visuals follow on
                // their next onScrollChanged call.
                override fun onItemSelected() {
                    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, helperChangeQuickRedirect, false, "do()", arrayOf<Class<*>>(), Void.TYPE);
                    if (patchProxyResult.isSupported) {
                        return
                    }
                    if (this@CourseUnitAdapter.selectedPosition != this@ViewHolder.adapterPosition) {
                        selectedPosition = this@ViewHolder.adapterPosition
                        mOnItemClickListener?.chanagePosition(selectedPosition)
                    }
                }
            }
            // Taps on the item that is already selected are ignored, and a tap never changes
            // selectedPosition itself.
            itemView.setOnClickListener(object : View.OnClickListener{

                public override fun onClick(view:View) {		
                    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(view), this, clickChangeQuickRedirect, false, "onClick(View)", arrayOf<Class<*>>(View::class.java), Void.TYPE);
                    if (patchProxyResult.isSupported) {
                        return
                    }
                    if (this@CourseUnitAdapter.selectedPosition != this@ViewHolder.adapterPosition) {
                        mOnItemClickListener?.onItemClick(view, adapterPosition)
                    }
                }
            })
        }
        /**
         * Largest shrink applied in onScrollChanged; at full rate the card is drawn at 0.75 of its
         * size.
         */
        var scaleFactor: Float = 0.25f
    }
}
