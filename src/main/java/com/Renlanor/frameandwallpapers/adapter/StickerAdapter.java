/*
 * Feeds the sticker strip: each drawable resource id in the list becomes a square ImageView of
 * fixed size. getItem returns the boxed id, and ids are positions.
 */
package com.Renlanor.frameandwallpapers.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** The sticker strip's adapter: item n shows the drawable whose id stands at n. */
public class StickerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Integer> stickerIds;

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        this.context = context;
        this.stickerIds = stickerIds;
    }

    @Override
    public int getCount() {
        return stickerIds.size();
    }

    @Override
    public Object getItem(int position) {
        return stickerIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // 56 dp in pixels: at density 2.0 the side is 112 px and the padding below is 14 px on
        // each side, leaving an 84 px area for the picture.
        int side = (int) (56 * context.getResources().getDisplayMetrics().density);
        // HorizontalListView keeps a child's own params and measures a width or height of 0 or
        // more exactly, so each item there is exactly side by side pixels.
        image.setLayoutParams(new AbsListView.LayoutParams(side, side));
        image.setPadding(side / 8, side / 8, side / 8, side / 8);
        image.setImageResource(stickerIds.get(position));
        return image;
    }
}
