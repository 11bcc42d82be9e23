/*
 * Binds each itemClass_Details_Categorie in data to an item_function row. Title, category,
 * address, job type, details and date are rendered from HTML, with a fixed placeholder when empty,
 * and Picasso loads the company image. Tapping the details text opens Detail_SliderActivity for
 * that post. The favourite button posts member and post ids through the app-wide Volley queue
 * behind a ProgressDialog, and a toast reports the status. The click handler, AddFav and the
 * dialog helpers share the pDialog and UserID fields, so the dialog must exist before AddFav runs.
 */
package com.brinotra.careers.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brinotra.careers.Activity.Detail_SliderActivity;
import com.brinotra.careers.Models.AppPreferences;
import com.brinotra.careers.Models.itemClass_Details_Categorie;
import com.brinotra.careers.R;
import com.brinotra.careers.app.AppController;
import com.brinotra.careers.util.ToolsUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Post_all_Adapter extends RecyclerView.Adapter<Post_all_Adapter.ContentViewHolder> {
    Context context;
    ArrayList<itemClass_Details_Categorie> data;
    LayoutInflater inflater;
    /**
     * A new dialog replaces this on each favourite tap; callbacks hide whatever dialog it holds
     * when they run.
     */
    private ProgressDialog pDialog;
    /**
     * Refreshed from AppPreferences on each bind and read by the favourite click at tap time.
     */
    String UserID;
    private Target loadtarget;

    public Post_all_Adapter(Context context, ArrayList<itemClass_Details_Categorie> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, so RecyclerView adds the row itself using the parent's
        // layout params.
        View view = inflater.inflate(R.layout.item_function, parent, false);
        ContentViewHolder holder = new ContentViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder holder, final int position) {
        UserID = AppPreferences.getString(context, "UserID");


        // Every text field here uses the same rule: an empty string shows the placeholder,
        // otherwise Html.fromHtml renders the markup. A null value would throw on isEmpty.
        if (data.get(position).getTitle().isEmpty()) {
            holder.text_titel.setText("لا يوجد");
        } else if (!data.get(position).getTitle().isEmpty()) {
            holder.text_titel.setText(Html.fromHtml(data.get(position).getTitle()));
        }


        if (data.get(position).getCategory_name().isEmpty()) {
            holder.text_categorie.setText("لا يوجد");
        } else if (!data.get(position).getCategory_name().isEmpty()) {
            holder.text_categorie.setText(Html.fromHtml(data.get(position).getCategory_name()));
        }

        if (data.get(position).getAddress().isEmpty()) {
            holder.text_cyte.setText("لا يوجد");
        } else if (!data.get(position).getAddress().isEmpty()) {
            Log.e("ttttttttttttttt", data.get(position).getAddress());
            holder.text_cyte.setText(Html.fromHtml(data.get(position).getAddress()));
        }

        // The image name is appended to a fixed media path; Picasso loads it asynchronously and
        // cancels the holder's previous request on rebind.
        Picasso.with(context).load("http://media-host.example/files/media/" + data.get(position).getCompany_image()).into(holder.company_image);

        Log.e("vvvvvvddddd", "" + data.get(position).getCategory_id());

        if (data.get(position).getJob_type_name().isEmpty()) {
            holder.text_job.setText("لا يوجد");
        } else if (!data.get(position).getJob_type_name().isEmpty()) {
            holder.text_job.setText(Html.fromHtml(data.get(position).getJob_type_name()));
        }

        // Only category id 5 shows the job type. Setting visibility in both branches keeps a
        // recycled row from inheriting it: id 5 shows, any other id hides.
        if (data.get(position).getCategory_id() == 5) {
            holder.text_job.setVisibility(View.VISIBLE);
        } else if (data.get(position).getCategory_id() != 5) {
            holder.text_job.setVisibility(View.GONE);
        }


        // Details render as HTML text in a TextView, which also serves as the tap target for the
        // detail screen.
        if (data.get(position).getDetails().isEmpty()) {
            holder.text_details.setText("لا يوجد");
        } else if (!data.get(position).getDetails().isEmpty()) {
            holder.text_details.setText(Html.fromHtml(data.get(position).getDetails()));
        }


        if (data.get(position).getDate().isEmpty()) {
            holder.text_dete.setText("لا يوجد");
        } else if (!data.get(position).getDate().isEmpty()) {
            holder.text_dete.setText(Html.fromHtml(data.get(position).getDate()));
        }


        holder.img_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Must run before AddFav, since showpDialog dereferences pDialog. The dialog is
                // not cancelable, so only a Volley callback closes it.
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("إنتظر قليلا...");
                pDialog.setCancelable(false);

                // The position is fixed at bind time; the id is stringified for the form body.
                String post_id = "" + data.get(position).getId();
                AddFav(UserID, post_id);

                Log.e("AddFavAddFav", UserID + "" + post_id);
            }
        });

        // Passes the row's id and title as extras "id" and "name". FLAG_ACTIVITY_NEW_TASK lets the
        // start succeed from a non-Activity context, and with MULTIPLE_TASK a new task is created
        // each tap.
        holder.text_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent detail = new Intent(context, Detail_SliderActivity.class);
                detail.putExtra("id", data.get(position).getId());
                detail.putExtra("name", data.get(position).getTitle());
                detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(detail);
            }
        });

        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the app name and the store listing link as plain text, not the post
                // itself.
                sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=com.brinotra.careers");
                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Launches the chooser only if some app handles ACTION_SEND, avoiding
                // ActivityNotFoundException.
                if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(Intent.createChooser(sendIntent, "مشاركة مع"));
                }
            }
        });
    }

    /**
     * Posts member_id and post_id to ToolsUtil.post_AddFave. Status "1" and "2" each show their
     * own toast; any other status is silent.
     */
    private void AddFav(final String member_id, final String post_id) {
        showpDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                ToolsUtil.post_AddFave, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("response000", "" + response);
                // Hiding first means the dialog closes even when parsing fails on a non-JSON body
                // or a missing status.
                hidepDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("datasdatas", "" + jsonObject);
                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {
                        Toast.makeText(context, "تمت الاضافة الى المفضلة", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("2")) {
                        Toast.makeText(context, "تمت الازالة من المفضلة", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors only dismiss the dialog; the user sees no message.
                hidepDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley turns this map into the form-encoded POST body.
                Map<String, String> params = new HashMap<>();

                params.put("member_id", member_id);
                params.put("post_id", post_id);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    private void showpDialog() {
        // Avoids a second show; pDialog must already be assigned.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // A no-op when the dialog is already gone, so repeated callbacks are harmless.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Caches the row's views once per holder for reuse across binds.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView text_titel, text_details, text_categorie, text_job, text_dete, text_cyte;
        ImageView img_fav, company_image, img_share;


        public ContentViewHolder(View itemView) {
            super(itemView);
            text_titel = (TextView) itemView.findViewById(R.id.text_titel);
            text_details = (TextView) itemView.findViewById(R.id.text_details);
            text_categorie = (TextView) itemView.findViewById(R.id.text_categorie);
            text_job = (TextView) itemView.findViewById(R.id.text_job);
            text_dete = (TextView) itemView.findViewById(R.id.text_dete);
            text_cyte = (TextView) itemView.findViewById(R.id.text_cyte);
            img_fav = (ImageView) itemView.findViewById(R.id.img_fav);
            img_share = (ImageView) itemView.findViewById(R.id.img_share);
            company_image = (ImageView) itemView.findViewById(R.id.company_image);
        }

        public interface OnItemClickListener {
            void onItemClick(ArrayList<itemClass_Details_Categorie> item);

        }

        /**
         * Routes a tap anywhere on the row to listener with the given list; each call replaces the
         * previous row listener.
         */
        public void bind(final ArrayList<itemClass_Details_Categorie> item, final ContentViewHolder.OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });


        }
    }
}
