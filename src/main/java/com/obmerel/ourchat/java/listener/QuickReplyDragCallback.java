/*
 * Drag callback for the quick-reply list that accepts every move, so any row can be dragged to any
 * position.
 */
package com.obmerel.ourchat.java.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

/**
 * 功能：快捷回复列表拖拽
 */
public class QuickReplyDragCallback extends ItemDragAndSwipeCallback {
    public QuickReplyDragCallback(BaseItemDraggableAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {

        // No position or view-type check is made, so every drag target is accepted.
        return true;
    }
}
