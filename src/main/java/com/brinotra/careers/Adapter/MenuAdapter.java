/*
 * Supplies rows for a menu list, each showing an ItemMenuClass's name beside its image, which
 * Picasso loads resized to 100 by 100 and center-cropped.
 */
package com.brinotra.careers.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotra.careers.Models.ItemMenuClass;
import com.brinotra.careers.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MenuAdapter extends ArrayAdapter {

    private List<ItemMenuClass> mylist;
    private Context context;

    public MenuAdapter(Context context, int resource, List<ItemMenuClass> objects) {
        // The items stay in mylist instead of the ArrayAdapter's own storage, which is why
        // getCount reports mylist's size.
        super(context, resource);
        this.mylist = objects;
        this.context = context;
    }
    @Override
    public int getCount() {
        return mylist.size();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; convertView is not reused.
        View rowview = inflater.inflate(R.layout.row_menu_item, parent, false);

        TextView text = (TextView) rowview.findViewById(R.id.row_menu_text);
        ImageView img = (ImageView) rowview.findViewById(R.id.row_menu_img);

        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        text.setText(""+mylist.get(position).getName());
        Picasso.with(context).load(mylist.get(position).getImg()).resize(100,100).centerCrop().into(img);

        return rowview;
    }
}
