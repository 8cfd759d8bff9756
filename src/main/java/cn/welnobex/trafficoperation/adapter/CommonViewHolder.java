/*
 * Keeps one row's inflated layout, tagged with this holder, plus a cache of views looked up by id.
 * get inflates a new row when none is recycled; otherwise it takes the holder from the recycled
 * row's tag and only updates its position.
 */
package cn.welnobex.trafficoperation.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one row's inflated layout and the views looked up in it; a recycled row keeps its holder
 * as its tag and only takes the new position.
 */
public class CommonViewHolder {
    /**
     * Maps view id to view, filled on first lookup of each id.
     */
    private SparseArray<View> views = new SparseArray<>();
    private View convertView;
    private int position;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the row is recycled.
        convertView.setTag(this);
    }

    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        // Expects convertView to be a row made by this class, so its tag holds a holder.
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        // The cached views stay valid because the row layout is the same one.
        holder.position = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V getView(int viewId) {
        // The first lookup of an id searches the row with findViewById, and later lookups read the
        // map.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The caller's target type decides the cast; a wrong type fails where the result is
        // assigned.
        return (V) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns this so calls can be chained.
     */
    public CommonViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
}
