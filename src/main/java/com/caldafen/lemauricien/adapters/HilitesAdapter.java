/*
 * Binds a list of HilitesModel items into RecyclerView rows that show a title, a publication date
 * and a thumbnail loaded through the shared Volley ImageLoader. Tapping a row opens
 * BrowserActivity with that item's link, title and category. The list is replaced by setHiliteList
 * or extended by addHilites, and each call is followed by a full notifyDataSetChanged.
 * onBindViewHolder copies the item's text fields into the holder so the click handler can read
 * them later without going back to the list. It then passes the thumbnail URL to loadImages, which
 * keeps the pending request on the holder.
 */
package com.caldafen.lemauricien.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.caldafen.lemauricien.R;
import com.caldafen.lemauricien.activities.BrowserActivity;
import com.caldafen.lemauricien.models.HilitesModel;
import com.caldafen.lemauricien.network.VolleySingleton;

import java.util.ArrayList;

public class HilitesAdapter extends RecyclerView.Adapter<HilitesAdapter.HilitesViewHolder> {

    private Context context;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private ArrayList<HilitesModel> listHilites = new ArrayList<>();
    private VolleySingleton volleySingleton;

    private int currentPage = 0;

    public HilitesAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.volleySingleton = VolleySingleton.getsInstance();
        this.imageLoader = volleySingleton.getImageLoader();
    }

    /**
     * Keeps the caller's list by reference, so later addHilites calls append into that same list.
     * It must not be null, because getItemCount calls size on it.
     */
    public void setHiliteList(ArrayList<HilitesModel> listHilites) {
        this.listHilites = listHilites;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and then redraws every row, not only the new ones.
     */
    public void addHilites(ArrayList<HilitesModel> hitems) {
        this.listHilites.addAll(hitems);

        notifyDataSetChanged();
    }

    //    Inflate Layouts and return data to the viewholder
    @Override
    public HilitesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //Load Views
        View view = inflater.inflate(R.layout.hilite_row_table, parent, false);

        //Load data to holder
        return new HilitesViewHolder(view);
    }

    //    Set data to views
    @Override
    public void onBindViewHolder(final HilitesViewHolder holder, int position) {


        //        Load data from the list[position]
        HilitesModel currentH = listHilites.get(position);
        holder.hTitle.setText(currentH.getTitle());
        holder.hPubDate.setText(currentH.getPubDate());
        // Link, title text and category are stored on the holder because onClick reads them after
        // binding is finished.
        holder.hLink = currentH.getLink();
        holder.hTitleText = currentH.getTitle();
        holder.hCat = currentH.getCats();
        String urlThumbnail = currentH.getImg();

        loadImages(urlThumbnail, holder);

    }

    private void loadImages(String urlThumbnail, final HilitesViewHolder holder) {
        // A rebound row drops the request of its earlier item, whose bitmap would land here late.
        if (holder.hImgRequest != null) holder.hImgRequest.cancelRequest();
        if (urlThumbnail != null) {
            // In Volley, onResponse is first called with isImmediate true. Its bitmap is null when
            // the image is not cached, which clears the recycled row's old picture. A second call
            // then delivers the loaded bitmap.
            holder.hImgRequest = imageLoader.get(urlThumbnail, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    holder.hImg.setImageBitmap(response.getBitmap());

                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a failed download the row shows the bundled default thumbnail instead of
                    // staying blank.
                    holder.hImg.setImageResource(R.drawable.default_thumbnail);
                }
            });
        } else {
            // An item with no image URL still resets the view, so a recycled row does not keep the
            // previous item's thumbnail.
            holder.hImg.setImageResource(R.drawable.default_thumbnail);
        }

    }

    //    Return number of items in the list
    @Override
    public int getItemCount() {
        return listHilites.size();
    }


    /**
     * It is a non-static inner class so that onClick can use the adapter's context.
     */
    class HilitesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView hImg;
        /**
         * Holds the in-flight image request so the next bind of this holder can cancel it.
         */
        private ImageLoader.ImageContainer hImgRequest;
        private TextView hTitle;
        private TextView hPubDate;
        private String hLink;
        private String hTitleText;
        private String hCat;

        public HilitesViewHolder(View itemView) {
            super(itemView);

//            Define all view variables from the hilite_row_table.xml file
            hImg = itemView.findViewById(R.id.imageView);
            hTitle = itemView.findViewById(R.id.article_title);
            hPubDate = itemView.findViewById(R.id.pubDate);
            // The whole row is clickable, not just one view inside it.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, BrowserActivity.class);
            // These extra keys must match the ones BrowserActivity reads.
            intent.putExtra("link", hLink);
            intent.putExtra("title", hTitleText);
            intent.putExtra("cat", hCat);
            context.startActivity(intent);
        }
    }

}
