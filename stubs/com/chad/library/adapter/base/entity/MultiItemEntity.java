// Stand-in for BaseRecyclerViewAdapterHelper 2.x's typed row (see BaseMultiItemQuickAdapter).
package com.chad.library.adapter.base.entity;

/**
 * The returned type is the key looked up among the layouts given to addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
