/*
 * Drag callback for a list adapter that blocks moves onto or off one tracked position, allIndex.
 * Callers shift that position with addItem and removeItem as rows are inserted or removed ahead of
 * it.
 */
package com.obmerel.ourchat.java.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

/**
 * 功能：菜单可以托动功能回调
 */
public class CustomItemDragCallback extends ItemDragAndSwipeCallback {
    private int allIndex = 0;

    public CustomItemDragCallback(BaseItemDraggableAdapter adapter, int allIndex) {
        super(adapter);
        this.allIndex = allIndex;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // A move touching the tracked position is refused unless that position is 9. For example,
        // allIndex 4 with a drag from row 4 to row 5 returns false.
        if (source.getLayoutPosition() == allIndex || target.getLayoutPosition() == allIndex) {
            if (allIndex == 9) {
                return true;
            }
            return false;
        }
        return true;
    }

    public void addItem(int addNum) {
        allIndex += addNum;
    }

    public void removeItem(int removeNum) {
        allIndex -= removeNum;
    }
}
