/*
 * Backs a grid with the caller's own list, held by reference, so changes to that list show after
 * the grid is refreshed. A cell passed back as convertView is reused. Every field is rewritten
 * each time, which keeps a reused cell from showing an earlier entry's image, title or lock.
 */
package com.talmelin.htdv2.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.htdv2.R;
import com.talmelin.htdv2.dto.LessObj;

import java.util.ArrayList;

/**
 * The grid's cells: thumbnail, title, and the lock mark while the entry's tempLock is set.
 */
public class ImgAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<LessObj> items;

    public ImgAdapter(Context context, ArrayList<LessObj> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LessObj getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entry's own id, while positions index the list.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        LessObj lo = items.get(position);
        ((ImageView) v.findViewById(R.id.item_thumb)).setImageBitmap(lo.bitmap);
        ((TextView) v.findViewById(R.id.item_title)).setText(lo.title);
        // The lock mark follows tempLock alone; the entry's lock field has no effect here.
        v.findViewById(R.id.item_lock).setVisibility(lo.tempLock ? View.VISIBLE : View.GONE);
        return v;
    }
}
