/*
 * Lists categories in a RecyclerView with one item_categories row each, showing the name and
 * opening Details_CategorieActivity with that item's id and name when the row layout is tapped.
 */
package com.brinotra.careers.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotra.careers.Activity.Details_CategorieActivity;
import com.brinotra.careers.Models.ItemClass_categories;
import com.brinotra.careers.R;

import java.util.ArrayList;

public class Categories_Adapter extends RecyclerView.Adapter<Categories_Adapter.ContentViewHolder> {

    Context context;
    ArrayList<ItemClass_categories> data;
    LayoutInflater inflater;

    public Categories_Adapter(Context context, ArrayList<ItemClass_categories> data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public Categories_Adapter.ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The inflater comes from the stored context each time a holder is created, and the row is
        // inflated with attachToRoot false because RecyclerView attaches it itself.
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_categories, parent, false);
        return new Categories_Adapter.ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Categories_Adapter.ContentViewHolder holder, final int position) {


        // An empty name hides the text view; the else branch sets it visible again because a
        // recycled row may still be hidden from an earlier binding. getName must not return null
        // here.
        if (data.get(position).getName().isEmpty()) {

            holder.txt_name.setVisibility(View.GONE);

        } else if (!data.get(position).getName().isEmpty()) {
            holder.txt_name.setVisibility(View.VISIBLE);
            holder.txt_name.setText(data.get(position).getName());

        }


        // The listener keeps the position from this binding and reads the item only when tapped,
        // so the list must still hold that index at click time.
        holder.linear_Categorie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Details_CategorieActivity.class);
                intent.putExtra("id", data.get(position).getId());
                intent.putExtra("name", data.get(position).getName());
                // NEW_TASK is needed whenever the stored context is not an Activity, since Android
                // refuses to start an activity from such a context without it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(intent);
            }
        });

    }


 @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null; the count follows its current size.
        return data.size();
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView txt_name;
        LinearLayout linear_Categorie;

        public ContentViewHolder(View itemView) {

            super(itemView);


            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            linear_Categorie = (LinearLayout) itemView.findViewById(R.id.linear_Categorie);

        }

        /**
         * Makes the whole row report the complete list, not a single item, to the given listener,
         * which must be non-null by the time a tap arrives.
         */
        public void bind(final ArrayList<ItemClass_categories> item, final Categories_Adapter.ContentViewHolder.OnItemClickListener listener) {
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
