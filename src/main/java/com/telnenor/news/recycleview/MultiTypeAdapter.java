package com.telnenor.news.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.utils.ArticleTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are drawn by BaseAdapter delegates, one per view type.
 * Articles pick their delegate by article type; with a single delegate it draws every row.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<ViewHolder> {

    private List items = new ArrayList();
    private final SparseArray<BaseAdapter> delegates = new SparseArray<>();
    private SimpleRecyclerAdapter.OnItemClickListener itemClickListener;

    public MultiTypeAdapter(Context context) {
    }

    public void registerDelegate(int viewType, BaseAdapter delegate) {
        delegates.put(viewType, delegate);
    }

    public BaseAdapter getDelegate(int viewType) {
        return delegates.get(viewType);
    }

    public void setOnItemClickListener(SimpleRecyclerAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The list is kept as given (not copied), so later changes to it show after notifyDataSetChanged.
     */
    public void setItems(List list) {
        items = list == null ? new ArrayList() : list;
    }

    public void appendItems(List list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void prependItems(List list) {
        if (list != null) {
            items.addAll(0, list);
        }
    }

    public List getItems() {
        return items;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public void removeItem(int position) {
        items.remove(position);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (delegates.size() > 1 && item instanceof NewsArticleBean) {
            int viewType = ArticleTypes.getViewType(((NewsArticleBean) item).getArticleType());
            if (delegates.indexOfKey(viewType) >= 0) {
                return viewType;
            }
        }
        return delegates.keyAt(0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(delegates.get(viewType).getLayoutId(), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        delegates.get(holder.getItemViewType()).bindView(holder, position, items);
        if (itemClickListener != null) {
            holder.getContentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v);
                }
            });
        }
    }
}
