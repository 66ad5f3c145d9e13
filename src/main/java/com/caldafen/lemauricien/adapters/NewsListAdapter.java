/*
 * Binds HilitesModel items into news_row_table rows with a title, a date and a one-letter badge
 * whose colour comes from the item's category string. Tapping a row opens BrowserActivity with the
 * row's link, title and category. setNewsList replaces the list by reference and redraws every
 * row. The holder caches these strings at bind time so the click handler does not need the list.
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

import com.caldafen.lemauricien.R;
import com.caldafen.lemauricien.activities.BrowserActivity;
import com.caldafen.lemauricien.models.HilitesModel;

import java.util.ArrayList;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.MyViewHolder> {

    private ArrayList<HilitesModel> listNews = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public NewsListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list must not be null, since getItemCount calls size on it. The adapter shares the
     * caller's list rather than copying it.
     */
    public void setNewsList(ArrayList<HilitesModel> listNews) {
        this.listNews = listNews;
        notifyDataSetChanged();
    }

    //    Inflate Layouts and return data to the viewholder
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //Load Views
        View view = inflater.inflate(R.layout.news_row_table, parent, false);

        //Load data to holder
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //        Load data from the list[position]
        HilitesModel current = listNews.get(position);
        holder.title.setText(current.getTitle());
        holder.pubDate.setText(current.getPubDate());
        holder.link = current.getLink();
        holder.titleText = current.getTitle();
        String currentCat = current.getCats();
        // The category string has to be non-null here, because a switch on a null String throws
        // NullPointerException.
        holder.cat = currentCat;
//        Switch to selected current cat
        switch(currentCat){
            // Matching is exact and case-sensitive. A category that differs only in case or
            // spacing falls to the default branch.
            case "LeMauricien.com":
                holder.newsIcon.setText("/");
                // A colour resource is used as the image drawable, which fills the badge
                // background behind the letter.
                holder.newsIconImage.setImageResource(R.color.mGreen);
                break;
            case "Le Mauricien":
                holder.newsIcon.setText("M");
                holder.newsIconImage.setImageResource(R.color.mRed);
                break;
            case "Week-End":
                holder.newsIcon.setText("W");
                holder.newsIconImage.setImageResource(R.color.mBlue);
                break;
            case "Scope":
                holder.newsIcon.setText("S");
                holder.newsIconImage.setImageResource(R.color.mPurple);
                break;
            case "Turf Magazine":
                holder.newsIcon.setText("T");
                holder.newsIconImage.setImageResource(R.color.mYellow);
                break;
            // Unknown categories clear both the letter and the image, so a recycled row does not
            // show the previous item's badge.
            default:
                holder.newsIcon.setText("");
                holder.newsIconImage.setImageDrawable(null);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return listNews.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title;
        private TextView pubDate;
        private TextView newsIcon;
        private ImageView newsIconImage;
        /**
         * These are package-private strings written in onBindViewHolder and read in onClick.
         */
        String cat;
        String link;
        String titleText;

        public MyViewHolder(View itemView) {
            super(itemView);


            // The badge background and the letter overlaid on it are separate views.
            newsIconImage = itemView.findViewById(R.id.newsIconImage);
//            Define all TextView variable from the news_row_table.xml file
            newsIcon = itemView.findViewById(R.id.newsIcon);
            title = itemView.findViewById(R.id.news_title);
            pubDate = itemView.findViewById(R.id.news_pubDate);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("link", link);
            intent.putExtra("title", titleText);
            intent.putExtra("cat", cat);
            context.startActivity(intent);
        }
    }
}
