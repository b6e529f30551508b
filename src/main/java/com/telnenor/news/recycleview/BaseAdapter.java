package com.telnenor.news.recycleview;

import java.util.List;

/**
 * One row style of a MultiTypeAdapter: its layout and how a row of it is filled.
 */
public abstract class BaseAdapter {

    private boolean editMode;

    public abstract int getLayoutId();

    /**
     * items is the adapter's whole list; the row's item is items.get(position).
     */
    public abstract void bindView(ViewHolder holder, int position, List items);

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * True while the list is in edit (delete) mode.
     */
    public boolean isEditMode() {
        return editMode;
    }
}
