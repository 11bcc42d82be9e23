/*
 * Builds the pages of a ViewPager, one for each item in the list passed to the constructor. Each
 * page inflates item_image_pager, shows the item's title and loads the item's image with Picasso
 * from a fixed remote media folder. Tapping the image opens Detail_SliderActivity with that item's
 * id and title.
 */
package com.brinotra.careers.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotra.careers.Activity.Detail_SliderActivity;
import com.brinotra.careers.Models.itemClass_Details_Categorie;
import com.brinotra.careers.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SplashPageAdapter extends PagerAdapter {

    LayoutInflater layoutInflater;


    ArrayList<itemClass_Details_Categorie> data = new ArrayList<>();
    Button  btnReg,btnLogin;
    Context context;
    /**
     * The list is stored as given, not copied, so later changes to it change what getCount
     * reports; it must not be null.
     */
    public SplashPageAdapter(Context context , ArrayList data){
        this.data =data;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The pager matches pages by identity. The item layout's root must be a RelativeLayout, or
        // this cast and the one in destroyItem throw ClassCastException.
        return view == ((RelativeLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView=layoutInflater.inflate(R.layout.item_image_pager,container,false);

        ImageView imageView=(ImageView) itemView.findViewById(R.id.imagepage);
         TextView text=(TextView) itemView.findViewById(R.id.text_slider);
        text.setText(data.get(position).getTitle());
        // The listener captures the final position and reads the list when tapped, so it opens
        // whatever item sits at that index at tap time.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, Detail_SliderActivity.class);
                intent.putExtra("id",data.get(position).getId());
                intent.putExtra("name",data.get(position).getTitle());
                context.startActivity(intent);
            }
        });

        try {
            Picasso.with(context).load("http://media-host.example/files/media/"+data.get(position).getImage()).into(imageView);
            // The page is attached here, inside the try, and then returned as the key that
            // isViewFromObject compares.
            container.addView(itemView);

        }catch (Exception e){
            e.printStackTrace();
        }
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
