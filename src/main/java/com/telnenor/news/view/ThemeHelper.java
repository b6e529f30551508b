/*
 * Applies colour and image resources to views, either directly or to a child found by id under a
 * root. getInstance builds a new helper around the given context on every call.
 */
package com.telnenor.news.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Recolours views for the day or night theme. Every argument is a resource id.
 */
public class ThemeHelper {

    private final Context context;

    private ThemeHelper(Context context) {
        this.context = context;
    }

    public static ThemeHelper getInstance(Context context) {
        return new ThemeHelper(context);
    }

    /**
     * res may be a colour or a drawable.
     */
    public void setBackgroundRes(View view, int res) {
        view.setBackgroundResource(res);
    }

    /**
     * Throws ClassCastException if the view is not a TextView; the colour is resolved through this
     * helper's context.
     */
    public void setTextColorRes(View textView, int colorRes) {
        ((TextView) textView).setTextColor(context.getResources().getColor(colorRes));
    }

    public void setImageResource(ImageView imageView, int res) {
        imageView.setImageResource(res);
    }

    public void setChildBackgroundColor(View root, int id, int colorRes) {
        // findViewById returns null when root has no such child, and the call then fails; the same
        // holds for the other child methods.
        setBackgroundRes(root.findViewById(id), colorRes);
    }

    public void setChildTextColor(View root, int id, int colorRes) {
        setTextColorRes(root.findViewById(id), colorRes);
    }

    public void setChildImageResource(View root, int id, int res) {
        setImageResource((ImageView) root.findViewById(id), res);
    }
}
