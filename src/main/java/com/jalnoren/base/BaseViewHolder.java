/*
 * Caches each child view by id, so repeated binding of a recycled row skips findViewById.
 */
package com.jalnoren.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row whose views are looked up once by id. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A null result is cached too, but get still returns null for it, so the search runs
            // again next time.
            views.put(id, view);
        }
        return (V) view;
    }
}
