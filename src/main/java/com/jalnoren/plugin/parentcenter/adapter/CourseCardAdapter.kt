/*
 * Shows course-room cards in a RecyclerView, with one start boundary item before them and one end
 * boundary item after them, so adapter position p maps to data index p-1 through toDataIndex. Only
 * the card at expandedPosition is drawn at scale 1, and the others are drawn at collapsedScale.
 * Each card's itemView tag holds a CardUnfoldListener. Its fold() collapses the card in the shared
 * expandedItemView through that view's own unfold(), then animates this card up and records it as
 * the expanded one. Every scale change goes through applyScale, which recomputes the card's pivot,
 * margins and widths on the view's message queue.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.bean.CourseRoomBean
import com.jalnoren.plugin.parentcenter.manager.CourseRoomResourcesManager
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.widgets.RoundImageView
import com.superdo.magina.autolayout.AutoLayout
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 功能：资源列表适配器
 */
class CourseCardAdapter constructor(context: Context, courseRooms: MutableList<CourseRoomBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var context: Context
    /**
     * Set to 414 units by initSizes, which applyScale calls on every step, so a value passed to
     * setItemWidth only lasts until the next scale change.
     */
    private var itemWidth: Float = 0.toFloat()
    /**
     * Computed by initSizes, but in the code shown it is read only through getExpandedWidth.
     */
    private var expandedWidth: Float = 0.toFloat()
    private var inflater: LayoutInflater? = null
    private var listener: OnItemClickListener? = null
    private var courseRooms: MutableList<CourseRoomBean>
    /**
     * The itemView of the card currently at full scale. fold() collapses it through its tag, and
     * bindCourseRoom clears it when that view is rebound to another position.
     */
    private var expandedItemView: View? = null
    /**
     * An adapter position, not a data index. Starting at 1 makes the first data card the expanded
     * one, because position 0 is the start boundary.
     */
    private var expandedPosition: Int = 0

    init {
        this.context = context
        this.courseRooms = courseRooms
        this.expandedPosition = 1
        inflater = LayoutInflater.from(context)
        initSizes()
    }

    private fun initSizes() {
        itemWidth = 414f * AutoLayout.getUnitSize()
        expandedWidth = 704 * AutoLayout.getUnitSize()

    }

    /**
     * With 3 course rooms the count is 5. An empty list still yields the two boundary items.
     */
    override fun getItemCount(): Int {
        // 首尾各有一个边界元素
        return courseRooms.size + 2
    }

    /**
     * For a count of 5, position 0 is typeStart, position 4 is typeEnd and positions 1 to 3 are
     * typeItem.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return typeStart
        }
        return if (position == itemCount - 1) {
            typeEnd
        } else typeItem

    }

    /**
     * Each view type gets its own layout and holder class, and onBindViewHolder tells them apart
     * by holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == typeStart) {
            val view = inflater!!.inflate(R.layout.view_course_card_start_boundary, null)
            return StartBoundaryHolder(view)
        } else if (viewType == typeEnd) {
            val view = inflater!!.inflate(R.layout.view_course_card_end_boundary, null)
            return EndBoundaryHolder(view)
        } else {
            val view = inflater!!.inflate(R.layout.view_course_card, null)
            return ViewHolder(view)
        }
    }


    /**
     * Holds one course card and its scale state. It draws the card at full or collapsed scale and
     * handles taps on the card.
     */
    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val animDuration = 300L
        // 伸展状态
        private val expandedState = 1
        // 起始状态
        private var restPosition = 0
        /**
         * Holds either expandedState (1) or restPosition (0). It is used both as a state value and
         * as the early-return guard in fold() and unfold().
         */
        private var currentState = this.restPosition
        /**
         * The scale for non-expanded cards. It is also the fixed point of the margin formula in
         * applyScale, where a scale equal to it gives the base left margin.
         */
        private var collapsedScale = 0.9f
        private var courseRoom: CourseRoomBean? = null
        /**
         * Both default listeners only forward the animated value to applyScale. fold() and
         * unfold() read these fields when they start an animation, so replacements set through the
         * setters take effect on the next animation.
         */
        private var foldListener: ValueAnimator.AnimatorUpdateListener
        private var unfoldListener: ValueAnimator.AnimatorUpdateListener

        init {
            foldListener = object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val value = animation.animatedValue as Float
                    applyScale(value)

                }
            }
            unfoldListener = object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val value = animation.animatedValue as Float
                    applyScale(value)

                }
            }
            // Posted so that it runs after the holder has been attached and adapterPosition is
            // meaningful. At construction it is not yet bound to any position.
            itemView.post(object : Runnable {
                override fun run() {
                    if (getExpandedPosition() == adapterPosition) {
                        applyScale(1f)
                        // Uses expandedPosition, which equals this holder's adapterPosition in
                        // this branch, so the analytics event carries the age range of the card
                        // being shown expanded.
                        val courseRoomBean = courseRooms[toDataIndex(expandedPosition)]
                        UmengAnalytics.get().sendEvent("CDBC0233B7D26AE75ED80EE85ECA497B", CourseRoomResourcesManager.instance.getAgeRange(courseRoomBean.age_text))
                        setExpandedItemView(itemView)
                        currentState = expandedState
                    } else {
                        applyScale(collapsedScale)
                        currentState = restPosition
                    }
                }
            })
            // Stores the fold/unfold control on the view itself, so code that holds only the View,
            // such as fold() through expandedItemView, can drive any card.
            itemView.tag = object : CardUnfoldListener {
                override fun unfold() {

                    // Already collapsed, so nothing is animated.
                    if (currentState == restPosition) {
                        return
                    }

                    // Animates from 1 down to collapsedScale over 300 ms. The state is set to rest
                    // immediately, not at the end of the animation.
                    val valueAnimator = ValueAnimator.ofFloat(1f, collapsedScale)
                    valueAnimator.addUpdateListener(unfoldListener)
                    valueAnimator.duration = animDuration
                    valueAnimator.start()
                    currentState = restPosition

                }

                override fun fold() {

                    // Already expanded, so nothing is animated. Because currentState is set before
                    // the animation runs, repeated calls during the 300 ms also return here.
                    if (currentState == expandedState) {
                        return
                    }
                    // Collapses the card expanded before this one, so that at most one card is at
                    // full scale at a time.
                    if (expandedItemView != null && expandedItemView!!.tag is CardUnfoldListener) {
                        (expandedItemView!!.tag as CardUnfoldListener).unfold()
                    }

                    // Animates from collapsedScale up to 1, the reverse of unfold().
                    val valueAnimator = ValueAnimator.ofFloat(collapsedScale, 1f)
                    valueAnimator.addUpdateListener(foldListener)
                    valueAnimator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator?) {
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            // Reads expandedPosition at the end of the animation, not when it
                            // started. If another card was folded within the 300 ms, the event
                            // reports that card's age range.
                            val courseRoomBean = courseRooms[toDataIndex(expandedPosition)]
                            UmengAnalytics.get().sendEvent("CDBC0233B7D26AE75ED80EE85ECA497B", CourseRoomResourcesManager.instance.getAgeRange(courseRoomBean.age_text))
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                        }

                        override fun onAnimationRepeat(animation: Animator?) {
                        }
                    })
                    valueAnimator.duration = animDuration
                    valueAnimator.start()
                    // Sets the state, the shared view and the position before the animation
                    // finishes, so an immediate fold() on another card collapses this one.
                    currentState = expandedState
                    setExpandedItemView(itemView)
                    setCurrentPosition(getLayoutPosition())

                }

                override fun isExpanded(): Boolean {

                    return currentState == expandedState

                }
            }
            // Reports adapterPosition, which counts the start boundary. Listeners map it to data
            // with getCourseRoom or toDataIndex.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (getOnItemClickListener() != null) {
                        getOnItemClickListener()!!.onItemClick(v, adapterPosition)
                    }
                }
            })
        }

        fun setCurrentState(currentState: Int) {
            this.currentState = currentState
        }

        /**
         * Every call posts its work, so each animation frame triggers a posted layout pass. The
         * card (R.id.lay) is scaled, and the item itself is resized so that neighbouring cards
         * follow the changing width.
         */
        private fun applyScale(scaleFactor: Float) {

            itemView.post(object : Runnable {
                override fun run() {

                    initSizes()
                    // A pivot at the bottom-left corner makes the card shrink toward that corner,
                    // so its left edge and baseline stay in place.
                    itemView.findViewById<View>(R.id.lay).setPivotX(0f)
                    itemView.findViewById<View>(R.id.lay).setPivotY(itemView.findViewById<View>(R.id.lay).height.toFloat())

                    val leftMargin = 94f * AutoLayout.getUnitSize()
                    // With unit size u, scale 1 gives (1-0.9)*2900u+94u = 384u and collapsedScale
                    // gives 94u, so the objective box slides right as the card grows.
                    val midLeftMargin = (scaleFactor - collapsedScale) * 2900f * AutoLayout.getUnitSize() + leftMargin
                    val lp = itemView.findViewById<View>(R.id.lin_educational_objective).layoutParams as RelativeLayout.LayoutParams
                    lp.setMargins(midLeftMargin.toInt(), 0, 0, 0)
                    itemView.findViewById<View>(R.id.lin_educational_objective).requestLayout()
                    itemView.findViewById<View>(R.id.lay).requestLayout()

                    itemView.findViewById<View>(R.id.lay).scaleX = scaleFactor
                    itemView.findViewById<View>(R.id.lay).scaleY = scaleFactor

                    val card = itemView.findViewById<AutoRelativeLayout>(R.id.lay)
                    val layoutParams2 = card.layoutParams as RelativeLayout.LayoutParams
                    // The card is itemWidth wide, in design units like the margins around it.
                    layoutParams2.width = getItemWidth().toInt()
                    // The offset is zero at scale 1. At 0.9 it is (414u+94u)*(-0.1)/2 = -25.4u,
                    // and the doubled, negative right margin pulls the layout in to match the
                    // visually shrunken card.
                    val offset = (getItemWidth() + midLeftMargin) * (scaleFactor - 1) / 2f
                    layoutParams2.setMargins(0, 0, offset.toInt() * 2, 0)

                    // At scale 1 the width is 46u+414u+384u-94u = 750u. At 0.9 it is
                    // 46u+414u+94u-94u-50.8u = 409.2u.
                    itemView.layoutParams.width = (46f * AutoLayout.getUnitSize() + (getItemWidth() + midLeftMargin - leftMargin + offset * 2f)).toInt()
                    // 与卡片宽度相差不足 10 时直接对齐卡片宽度
                    if (getItemWidth() - itemView.layoutParams.width > 0 && getItemWidth() - itemView.layoutParams.width < 10) {
                        itemView.layoutParams.width = getItemWidth().toInt()
                    }

                    itemView.requestLayout()
                }
            })
        }

        fun bindCourseRoom(courseRoomBean: CourseRoomBean) {
            this.courseRoom = courseRoomBean
            // Called from onBindViewHolder, so the scale is decided by layoutPosition at bind time
            // rather than by any earlier animation state.
            if (getExpandedPosition() == layoutPosition) {
                applyScale(1f)
                setExpandedItemView(itemView)
                currentState = expandedState
            } else {
                applyScale(collapsedScale)
                // A recycled view that used to be the expanded one must not stay in
                // expandedItemView. Otherwise a later fold() would try to collapse a card now
                // showing another course.
                if (expandedItemView == itemView) {
                    setExpandedItemView(null)
                }
                currentState = restPosition
            }
        }

        fun setCollapsedScale(collapsedScale: Float) {

            this.collapsedScale = collapsedScale
        }

        fun setUnfoldListener(unfoldListener: ValueAnimator.AnimatorUpdateListener) {

            this.unfoldListener = unfoldListener
        }

        fun setFoldListener(foldListener: ValueAnimator.AnimatorUpdateListener) {

            this.foldListener = foldListener
        }

        fun getUnfoldListener(): ValueAnimator.AnimatorUpdateListener {
            return unfoldListener
        }

        fun getFoldListener(): ValueAnimator.AnimatorUpdateListener {
            return foldListener
        }

        fun getAnimDuration(): Long {
            return animDuration
        }

        fun getCurrentState(): Int {
            return currentState
        }

        fun getCollapsedScale(): Float {
            return collapsedScale
        }

        fun getExpandedState(): Int {
            return expandedState
        }

        fun getRestPosition(): Int {
            return restPosition
        }

        fun getCourseRoom(): CourseRoomBean? {
            return courseRoom
        }

        fun setCourseRoom(courseRoom: CourseRoomBean?) {
            this.courseRoom = courseRoom
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CourseCardAdapter.StartBoundaryHolder) {
            // Boundary items only get their fixed images and carry no course data.
            holder.itemView.findViewById<RoundImageView>(R.id.img_start_border).setBackgroundResource(R.mipmap.iv_baby_course_head)
        } else if (holder is CourseCardAdapter.EndBoundaryHolder) {
            holder.itemView.findViewById<RoundImageView>(R.id.img_end_border).setBackgroundResource(R.mipmap.iv_baby_course_end)
        } else if (holder is CourseCardAdapter.ViewHolder) {
            // toDataIndex removes the start boundary: position 1 is courseRooms[0].
            val courseRoomBean = courseRooms[toDataIndex(position)]
            // Binding first sets the scale and state. The text and images that follow are looked
            // up in CourseRoomResourcesManager, keyed by age_text.
            holder.bindCourseRoom(courseRoomBean)
            holder.itemView.findViewById<AutoTextView>(R.id.tv_cc_age).text = CourseRoomResourcesManager.instance.getAgeLabel(courseRoomBean.age_text)
            holder.itemView.findViewById<AutoTextView>(R.id.tv_content).text = CourseRoomResourcesManager.instance.getAgeTip(courseRoomBean.age_text)
            holder.itemView.findViewById<RoundImageView>(R.id.img_bg).setImageResource(CourseRoomResourcesManager.instance.getAgeCardIcon(courseRoomBean.age_text))
            holder.itemView.findViewById<AutoLinearLayout>(R.id.lin_educational_objective).setBackgroundResource(CourseRoomResourcesManager.instance.getEducationGoalsBackground(courseRoomBean.age_text))
            holder.itemView.findViewById<AutoTextView>(R.id.tv_course_count).text = courseRoomBean.courseNumEx
            // is_learning takes priority over suggest_learn. When both are set, only the learning
            // label is shown, and with neither set the label is removed from the layout.
            if (courseRoomBean.is_learning) {
                holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).text = context.resources.getText(R.string.txt_is_learning)
                holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).setTextColor(context.resources.getColor(R.color.color_is_learning))
                holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).visibility = View.VISIBLE
            } else if (courseRoomBean.suggest_learn) {
                holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).text = context.resources.getText(R.string.txt_suggest_learn)
                holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).setTextColor(context.resources.getColor(R.color.color_suggest_learn))
                holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).visibility = View.GONE
            }
            if (courseRoomBean.updateCourse) {
                holder.itemView.findViewById<ImageView>(R.id.img_update).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.img_update).visibility = View.GONE
            }
        }

    }


    /**
     * Carries no state, and its image is set in onBindViewHolder.
     */
    inner class StartBoundaryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }

    inner class EndBoundaryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {

            // Width = phone height minus 1170 units, but never below itemWidth. itemWidth is read
            // when the holder is created.
            val height = App.getPhoneConf().height - 1170f * AutoLayout.getUnitSize()
            itemView.setLayoutParams(ViewGroup.LayoutParams(if (height < itemWidth) itemWidth.toInt() else height.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))

        }

    }

    // 非边界元素Holder adapterPosition 转 dataIndex
    fun toDataIndex(position: Int): Int {
        // Subtracts the start boundary and clamps the result into the list. Position 0 maps to
        // index 0, and the end boundary position (size+1) maps to size-1.
        var index = position - 1
        if (index < 0) {
            index = 0
        } else if (index >= courseRooms.size) {
            index = courseRooms.size - 1
        }
        return index
    }

    fun setContext(context: Context) {

        this.context = context
    }

    fun getContext(): Context {

        return context

    }

    /**
     * Does the same as setExpandedPosition. fold() calls it with the layout position of the card
     * it expands.
     */
    fun setCurrentPosition(position: Int) {

        this.expandedPosition = position
    }

    fun getItemWidth(): Float {

        return itemWidth

    }

    fun setItemWidth(itemWidth: Float) {

        this.itemWidth = itemWidth
    }

    fun getExpandedWidth(): Float {
        return expandedWidth
    }

    fun setExpandedWidth(expandedWidth: Float) {
        this.expandedWidth = expandedWidth
    }

    fun getExpandedPosition(): Int {
        return expandedPosition
    }

    fun setExpandedPosition(expandedPosition: Int) {

        this.expandedPosition = expandedPosition
    }

    fun getExpandedItemView(): View? {
        return expandedItemView
    }

    fun setExpandedItemView(expandedItemView: View?) {

        this.expandedItemView = expandedItemView
    }

    fun getInflater(): LayoutInflater? {

        return inflater

    }

    fun setInflater(inflater: LayoutInflater?) {

        this.inflater = inflater
    }

    fun getOnItemClickListener(): OnItemClickListener? {
        return listener
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * Takes an adapter position and maps it through toDataIndex, so a position from
     * OnItemClickListener can be passed in directly.
     */
    fun getCourseRoom(position: Int): CourseRoomBean {

        return courseRooms[toDataIndex(position)]
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun getCourseRooms(): MutableList<CourseRoomBean> {

        return courseRooms

    }

    /**
     * Only swaps the list reference. The code here does not notify the RecyclerView, so callers
     * must do that for the new list to show.
     */
    fun setCourseRooms(courseRooms: MutableList<CourseRoomBean>) {

        this.courseRooms = courseRooms
    }

    /**
     * In ViewHolder, fold() brings a card to full scale and unfold() shrinks it to collapsedScale.
     * isExpanded() reports the state that was set when either of them was last started.
     */
    interface CardUnfoldListener {
        fun unfold()

        fun fold()
        fun isExpanded(): Boolean
    }

    companion object {

        /**
         * View types returned by getItemViewType and compared in onCreateViewHolder.
         */
        private val typeStart = 0
        private var typeEnd = 1
        private var typeItem = 2
    }
}
