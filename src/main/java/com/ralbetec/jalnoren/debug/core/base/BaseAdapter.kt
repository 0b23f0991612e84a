/*
 * Base RecyclerView adapter for a single row layout. Subclasses fill each row in convert, and an
 * optional listener gets the item and position when a row is tapped. BaseViewHolder caches child
 * views by id, so later binds skip findViewById.
 */
package com.ralbetec.jalnoren.debug.core.base

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T>(private val layoutId: Int, data: List<T>?) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * A null list becomes empty. A non-null list from the constructor is kept by reference, while
     * setData stores a copy.
     */
    private var data: List<T> = data ?: ArrayList()
    private var listener: OnRecyclerViewItemDataClickListener<Any>? = null

    abstract fun convert(holder: BaseViewHolder, item: T)

    fun setData(data: List<T>) {
        this.data = ArrayList(data)
        notifyDataSetChanged()
    }

    fun setItemDataClickListner(listener: OnRecyclerViewItemDataClickListener<Any>) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        convert(holder, item)
        // The listener is read at tap time, so a listener set after binding still gets clicks. The
        // position is the one captured at bind time.
        holder.itemView.setOnClickListener { listener?.onItemClick(item, position) }
    }

    override fun getItemCount() = data.size

    abstract class OnRecyclerViewItemDataClickListener<T> {
        abstract fun onItemClick(data: T?, position: Int)
    }
}

class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view as T
    }
}
