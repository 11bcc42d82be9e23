/*
 * Lists categories as rows with a name and a favorite checkbox, and keeps a map from each checked
 * category's id, as text, to "1", which getHashMap hands to the caller. Binding adds rows whose
 * status is 1, and the checkbox listener updates the item's status and then adds or drops its id.
 * When the categore argument equals "1", tapping a name also opens the category details screen
 * with that item's id and name.
 */
package com.brinotra.careers.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotra.careers.Activity.Details_CategorieActivity;
import com.brinotra.careers.Models.ItemClass_categories;
import com.brinotra.careers.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Categories_Home_Adapter extends RecyclerView.Adapter<Categories_Home_Adapter.ContentViewHolder> {

    Context context;
    ArrayList<ItemClass_categories> data;
    LayoutInflater inflater;
    /**
     * Key is the category id as a string. Example: checking ids 5 and 7 gives {"5":"1","7":"1"};
     * unchecking 7 first stores "7":"0", then the purge loop removes it, leaving {"5":"1"}.
     */
    HashMap<String, String> hashMap;
    /**
     * A single field reused by every binding; it only carries the status of the row being bound at
     * that moment.
     */
    int status;
    /**
     * Compared with equals on each binding, so the constructor must receive a non-null value.
     */
    String categore;

    public Categories_Home_Adapter(Context context, ArrayList<ItemClass_categories> data,String categore) {
        this.context = context;
        this.data = data;
        hashMap = new HashMap<String, String>();
        this.categore = categore;
    }


    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_fav_taxi, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, final int position) {


        if (data.get(position).getName().isEmpty()) {

            holder.txt_name.setVisibility(View.GONE);

        } else if (!data.get(position).getName().isEmpty()) {
            holder.txt_name.setVisibility(View.VISIBLE);
            holder.txt_name.setText(data.get(position).getName());

        }

        // A status other than 0 or 1 matches neither branch and leaves the checkbox as the
        // recycled view last showed it.
        status=data.get(position).getStatus();
        if (status==1) {
            holder.cbx_fav.setChecked(true);
            // The map gains checked ids only as their rows are bound, so a checked item that has
            // never scrolled into view is not in the map yet.
            hashMap.put(data.get(position).getId() + "", "1");
        } else if (status==0) {
            holder.cbx_fav.setChecked(false);
        }
        if(categore.equals("1")){
            holder.txt_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, Details_CategorieActivity.class);
                    intent.putExtra("id", data.get(position).getId());
                    intent.putExtra("name", data.get(position).getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    context.startActivity(intent);
                }
            });

        }
        Log.e("categoregorecategore",""+categore);
        // A click listener fires only on user taps, so the setChecked calls made while binding
        // above do not run this code.
        holder.cbx_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CompoundButton toggles its state before click listeners run, so this already
                // reads the new state.
                boolean checked = ((CheckBox) view).isChecked();
                // The row's status follows the box, so a rebind shows and records the user's choice.
                data.get(position).setStatus(checked ? 1 : 0);
                if (checked) {
                    hashMap.put(data.get(position).getId() + "", "1");
                    for (String i:hashMap.keySet()){
                        Log.d("vvvvrr","" +hashMap.get(i));
                    }

                } else {
                    // Storing "0" and then purging every "0" entry has the net effect of removing
                    // this id, along with any other "0" values.
                    hashMap.put(data.get(position).getId() + "", "0");

                    // drop every unchecked entry from the selection map
                    final Iterator<Map.Entry<String,String>> iter = hashMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        final Map.Entry<String,String> entry = iter.next();
                        if (entry.getValue().equals("0")) {
                            iter.remove();
                            Log.d("vvvvrr","" + iter);

                        }

                    }

                }

            }
        });




    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the adapter's own map rather than a copy, so later checkbox taps change what the
     * caller holds.
     */
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView txt_name;
        CheckBox cbx_fav;
        LinearLayout linear_Categorie;

        public ContentViewHolder(View itemView) {

            super(itemView);


            // The name comes from text_Categorie in the item_fav_taxi layout that
            // onCreateViewHolder inflates.
            txt_name = (TextView) itemView.findViewById(R.id.text_Categorie);
            cbx_fav = (CheckBox) itemView.findViewById(R.id.cbx_fav);
        }

        /**
         * Makes the whole row report the complete list to the given listener, which must be
         * non-null when a tap arrives.
         */
        public void bind(final ArrayList<ItemClass_categories> item, final Categories_Home_Adapter.ContentViewHolder.OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }


        public interface OnItemClickListener {
            void onItemClick(ArrayList<ItemClass_categories> item);
        }

    }
}
