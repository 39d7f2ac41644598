/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9's MultiItemEntity: a row that tells
 * BaseMultiItemQuickAdapter which item type (and so which layout) it uses.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
