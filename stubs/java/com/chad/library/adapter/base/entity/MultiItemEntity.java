/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (see BaseQuickAdapter).
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
