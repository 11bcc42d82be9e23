/*
 * Binds each itemClass_Details_Categorie in data to an item_detel_function row. Title, category,
 * address, date and job type are rendered from HTML, with a fixed placeholder when a field is
 * empty, and the details HTML is shown in a WebView. Company and post images are loaded with
 * Picasso. The favourite button posts the member and post ids through the app-wide Volley queue
 * behind a modal ProgressDialog, and a toast reports the server's status. The click handler,
 * AddFav and the dialog helpers share the pDialog and UserID fields, so the dialog must be created
 * before AddFav runs.
 */
package com.brinotra.careers.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brinotra.careers.Models.AppPreferences;
import com.brinotra.careers.Models.itemClass_Details_Categorie;
import com.brinotra.careers.R;
import com.brinotra.careers.app.AppController;
import com.brinotra.careers.util.ToolsUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Details_Categorie_Adapter extends RecyclerView.Adapter<Details_Categorie_Adapter.ContentViewHolder> {
    Context context;
    ArrayList<itemClass_Details_Categorie> data;
    LayoutInflater inflater;
    /**
     * Replaced by a new dialog on every favourite tap; the Volley callbacks hide whichever dialog
     * the field holds when they run, not necessarily the one their tap created.
     */
    private ProgressDialog pDialog;
    /**
     * Overwritten from AppPreferences on every bind; the favourite click reads this shared field
     * at tap time rather than a per-row copy.
     */
    String UserID;


    /**
     * The list is kept by reference, so later changes to it appear only after the caller notifies
     * the adapter.
     */
    public Details_Categorie_Adapter(Context context, ArrayList<itemClass_Details_Categorie> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // without adding it to the parent, which RecyclerView does itself.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_detel_function, parent, false);
        ContentViewHolder holder = new ContentViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder holder, final int position) {
        UserID = AppPreferences.getString(context, "UserID");

        Typeface fontText = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/NeoSansArabic.ttf");


        // Each text field follows one rule: an empty string shows the placeholder, anything else
        // goes through Html.fromHtml so markup is rendered, not shown raw. Values must be
        // non-null, since isEmpty is called on them directly.
        if (data.get(position).getTitle().isEmpty()) {
            holder.text_titel.setText("لا يوجد");
        } else if (!data.get(position).getTitle().isEmpty()) {
            holder.text_titel.setText(Html.fromHtml(data.get(position).getTitle()));
        }
        // The category label is hidden on every bind, though its text is still set below.
        holder.text_categorie.setVisibility(View.GONE);
        if (!data.get(position).getDetails().isEmpty()) {
            if (!data.get(position).getDetails().isEmpty()) {
                String html = data.get(position).getDetails();
                // With a null base URL the string is rendered directly as UTF-8 HTML inside the
                // row's WebView.
                holder.web_details.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        } else {
            // A recycled holder would otherwise keep the previous row's details.
            holder.web_details.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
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

        // The company image name is appended to a fixed media path. Picasso loads it
        // asynchronously, and binding a recycled holder cancels that ImageView's earlier request.
        Picasso.with(context).load("http://media-host.example/files/media/" + data.get(position).getCompany_image()).into(holder.company_image);

        if (data.get(position).getDate().isEmpty()) {
            holder.text_dete.setText("لا يوجد");
        } else if (!data.get(position).getDate().isEmpty()) {
            holder.text_dete.setText(Html.fromHtml(data.get(position).getDate()));
        }

        if (data.get(position).getJob_type_name().isEmpty()) {
            holder.text_job.setText("لا يوجد");
        } else if (!data.get(position).getJob_type_name().isEmpty()) {
            holder.text_job.setText(Html.fromHtml(data.get(position).getJob_type_name()));
        }

        // Job type is visible only for category id 5. Both branches set visibility, so a recycled
        // row never keeps the previous state: id 5 shows text_job, id 3 hides it.
        if (data.get(position).getCategory_id() == 5) {
            holder.text_job.setVisibility(View.VISIBLE);
        } else if (data.get(position).getCategory_id() != 5) {
            holder.text_job.setVisibility(View.GONE);
        }

        // An empty image name hides img_news and skips loading. Otherwise the view is made visible
        // again before loading, undoing a GONE left by an earlier row.
        if (data.get(position).getImage().isEmpty()) {
            holder.img_news.setVisibility(View.GONE);
        } else if (!data.get(position).getImage().isEmpty()) {
            holder.img_news.setVisibility(View.VISIBLE);
            Picasso.with(context).load("http://media-host.example/files/media/" + data.get(position).getImage()).into(holder.img_news);
        }


        holder.img_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog has to exist before AddFav, because showpDialog dereferences pDialog.
                // setCancelable(false) keeps it up until a Volley callback dismisses it.
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("إنتظر قليلا...");
                pDialog.setCancelable(false);

                // Uses the position captured when this row was bound; the id becomes a string for
                // the form parameter.
                String post_id = "" + data.get(position).getId();
                AddFav(UserID, post_id);

                Log.e("AddFavAddFav", UserID + "" + post_id);
            }
        });

        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Only the app name and the store listing link are shared as plain text; nothing
                // from the row is included.
                sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=com.brinotra.careers");
                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Starting only when some activity resolves the intent avoids
                // ActivityNotFoundException when no share target is installed.
                if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(Intent.createChooser(sendIntent, "مشاركة مع"));
                }
            }
        });


    }

    /**
     * Sends a form POST to ToolsUtil.post_AddFave with member_id and post_id. The reply's status
     * "1" and "2" each produce their own toast, and any other status shows nothing.
     */
    private void AddFav(final String member_id, final String post_id) {
        showpDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                ToolsUtil.post_AddFave, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("response000", "" + response);
                // The dialog is hidden before parsing, so it also closes when the body is not JSON
                // or lacks status; that case only prints the JSONException.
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
                // On any network or HTTP failure the dialog is hidden and no message is shown.
                hidepDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while building the POST body and form-encodes the two fields.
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
        // Skips show when already visible; pDialog must be non-null here.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // Dismisses only a visible dialog, so a second callback or an already closed dialog is a
        // no-op.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds each row's views, looked up once per holder so binding does not repeat findViewById.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView text_titel, text_categorie, text_job, text_dete, text_cyte;
        ImageView img_fav, img_news, company_image, img_share;
        LinearLayout linear_Categorie;
        WebView web_details;



        public ContentViewHolder(View itemView) {
            super(itemView);
            text_titel = (TextView) itemView.findViewById(R.id.text_titel);
            text_categorie = (TextView) itemView.findViewById(R.id.text_categorie);
            text_job = (TextView) itemView.findViewById(R.id.text_job);
            text_dete = (TextView) itemView.findViewById(R.id.text_dete);
            web_details = (WebView) itemView.findViewById(R.id.web_details);
            text_cyte = (TextView) itemView.findViewById(R.id.text_cyte);
            img_fav = (ImageView) itemView.findViewById(R.id.img_fav);
            img_news = (ImageView) itemView.findViewById(R.id.img_news);
            img_share = (ImageView) itemView.findViewById(R.id.img_share);
            company_image = (ImageView) itemView.findViewById(R.id.company_image);
        }

        public interface OnItemClickListener {
            void onItemClick(ArrayList<itemClass_Details_Categorie> item);

        }

        /**
         * A tap anywhere on the row passes the given list to listener; each call replaces the
         * row's previous click listener.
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
