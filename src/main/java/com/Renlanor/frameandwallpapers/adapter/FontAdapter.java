/*
 * Backs a font picker with a list of typefaces. Every row is a white TextView showing the same
 * label, and only its typeface differs, so the row at position n previews typeface n. getItem
 * returns the Typeface itself, and ids are positions.
 */
package com.Renlanor.frameandwallpapers.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The font spinner's adapter: item n shows the label in typeface n. */
public class FontAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Typeface> typefaces;
    private final String label;

    public FontAdapter(Context context, ArrayList<Typeface> typefaces, String label) {
        this.context = context;
        this.typefaces = typefaces;
        this.label = label;
    }

    @Override
    public int getCount() {
        return typefaces.size();
    }

    @Override
    public Object getItem(int position) {
        return typefaces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; any other view is replaced. Every
        // property is set again below because a reused row keeps the previous row's settings.
        TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // setPadding takes raw pixels, while setTextSize with a plain float takes scaled sp.
        item.setPadding(16, 12, 16, 12);
        item.setTextSize(20);
        item.setTextColor(Color.WHITE);
        item.setText(label);
        item.setTypeface(typefaces.get(position));
        return item;
    }
}
