/*
 * Base list adapter bound to one row layout. getView gets a CommonViewHolder for the row, reusing
 * the recycled row's holder when there is one, and passes it with the row's item to the subclass's
 * convert, which fills the views.
 */
package cn.welnobex.trafficoperation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter for one row layout: each row's views come from a CommonViewHolder, and the
 * subclass fills them in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * May be null, in which case getCount reports 0 rows.
     */
    protected List<T> datas;
    protected int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView keeps its holder and cached views, so only convert's work is
        // redone.
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Called for every row shown, new or recycled, so it must set every view it uses.
     */
    public abstract void convert(CommonViewHolder holder, T item);
}
