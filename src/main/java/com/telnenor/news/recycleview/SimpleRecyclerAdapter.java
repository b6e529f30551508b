package com.telnenor.news.recycleview;

import android.content.Context;
import android.view.View;

/**
 * A MultiTypeAdapter of one row style over a list of T.
 */
public class SimpleRecyclerAdapter<T> extends MultiTypeAdapter {

    public SimpleRecyclerAdapter(Context context) {
        super(context);
    }

    public interface OnItemClickListener {
        /**
         * view is the row's root, a direct child of the RecyclerView.
         */
        void onItemClick(View view);
    }
}
