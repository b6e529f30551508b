/*
 * Binds each SearchWordBean in the list to a TextView from search_word_template, colors it by the
 * current night-mode flag, and shows a shortened keyword.
 */
package com.telnenor.news.module.search.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.bean.hotword.SearchWordBean;
import com.telnenor.news.recycleview.BaseAdapter;
import com.telnenor.news.recycleview.ViewHolder;
import com.telnenor.news.utils.ThemeManager;

import java.util.List;

public class SearchWordAdapter extends BaseAdapter {
    private Context context;

    public SearchWordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_word_template;
    }

    @Override
    public void bindView(ViewHolder holder, int position, List list) {
        SearchWordBean bean = (SearchWordBean) list.get(position);
        TextView view = (TextView) holder.getView(R.id.text_search_word);
        // The theme is read on every bind, so rebinding after a mode switch picks up the new
        // colors and background.
        if (ThemeManager.getInstance().isNightMode()) {
            view.setTextColor(this.context.getResources().getColor(R.color.white));
            view.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.search_item_bg_night));
        } else {
            view.setTextColor(this.context.getResources().getColor(R.color.search_word_color_day));
            view.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.search_item_bg));
        }
        view.setText(truncateKeyword(bean.getKeyword()));
    }

    /**
     * Keywords of up to 5 characters are kept as they are; longer ones become their first 4
     * characters plus "...", so "abcdef" shows as "abcd...". The keyword must not be null.
     */
    private String truncateKeyword(String keyword) {
        if (keyword.length() <= 5) {
            return keyword;
        }
        return keyword.substring(0, 4) + "...";
    }
}
