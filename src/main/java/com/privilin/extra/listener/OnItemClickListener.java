package com.privilin.extra.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Interface definition for a callback to be invoked when an item in the
 * BaseQuickAdapter has been clicked.
 *
 * @see BaseQuickAdapter
 */
public interface OnItemClickListener {
    /**
     * Callback method to be invoked when an item in the BaseQuickAdapter has
     * been clicked.
     *
     * @param adapter     the adapter holding the item
     * @param view        The itemView within the BaseQuickAdapter that was clicked
     * @param position    The position of the view in the adapter
     */
    void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
