// Stand-in for BaseRecyclerViewAdapterHelper 2.x's draggable adapter (see BaseQuickAdapter): the drag
// callbacks of the app compile against it; no screen of the app hosts one.
package com.chad.library.adapter.base;

import java.util.Collections;
import java.util.List;

/**
 * Drag moves swap the two data items with the header offset subtracted, then notify the move.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void onItemDragMoving(int from, int to) {
        Collections.swap(mData, from - getHeaderLayoutCount(), to - getHeaderLayoutCount());
        notifyItemMoved(from, to);
    }
}
