/*
 * Drives the news feed rows. getItemViewType maps items marked view type 1 to ad rows and
 * everything else to news rows. News rows show title, time, image, source, breaking tag, city and
 * counts, and their buttons like, share or open the item. Ad rows get a medium-rectangle banner
 * from bindAd. Likes are kept through News's database methods, and showCounts redraws the counts
 * and star after each change. open starts activities from any context, adding a new-task flag when
 * the context is not an activity.
 */
package com.LanroDor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.DetailsActivity;
import com.LanroDor.R;
import com.LanroDor.VideoActivity;
import com.LanroDor.data.DAO;
import com.LanroDor.models.News;
import com.LanroDor.tools.FirebaseValues;
import com.LanroDor.tools.Tools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * News rows (view type 0) and ad rows (view type 1, collapsed until an ad loads).
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<News> mDataset;
    private Context context;
    /**
     * 1 selects row_news_small for news rows; any other value selects row_news.
     */
    private int smallRows;

    public NewsAdapter(ArrayList<News> myDataset, Context context, int smallRows) {
        this.mDataset = myDataset;
        this.context = context;
        this.smallRows = smallRows;
    }

    static class NewsHolder extends RecyclerView.ViewHolder {
        TextView title, sourcename, time, breaking, city, likes, comments, shares;
        ImageView image, sourcelogo;
        ImageButton like, share;

        NewsHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.news_title);
            image = (ImageView) v.findViewById(R.id.news_image);
            sourcename = (TextView) v.findViewById(R.id.news_source_name);
            sourcelogo = (ImageView) v.findViewById(R.id.news_source_logo);
            time = (TextView) v.findViewById(R.id.news_time);
            breaking = (TextView) v.findViewById(R.id.news_breaking);
            city = (TextView) v.findViewById(R.id.news_city);
            likes = (TextView) v.findViewById(R.id.news_likes);
            comments = (TextView) v.findViewById(R.id.news_comments);
            shares = (TextView) v.findViewById(R.id.news_shares);
            like = (ImageButton) v.findViewById(R.id.news_like);
            share = (ImageButton) v.findViewById(R.id.news_share);
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        AdHolder(View v) {
            super(v);
            container = (LinearLayout) v.findViewById(R.id.ad_container);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any view type other than 1 counts as a news row, so the adapter returns only 0 or 1.
        return mDataset.get(position).getViewType() == 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1)
            return new AdHolder(inflater.inflate(R.layout.row_ad, parent, false));
        int layout = smallRows == 1 ? R.layout.row_news_small : R.layout.row_news;
        return new NewsHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final News news = mDataset.get(position);
        // The branch follows the holder's class, which onCreateViewHolder chose from the same view
        // type.
        if (holder instanceof AdHolder) {
            bindAd(context, ((AdHolder) holder).container, news);
            return;
        }
        final NewsHolder h = (NewsHolder) holder;
        h.title.setText(news.getTitle());
        h.time.setText(news.getTemps());
        // Each image load has its own try, so one failure does not stop the rest of the row from
        // being filled.
        try {
            Picasso.with(context).load(news.getImage()).into(h.image);
        } catch (Exception e) {}
        try {
            h.sourcename.setText(news.getSource().getName());
            Picasso.with(context).load(news.getSource().getLogo()).into(h.sourcelogo);
        } catch (Exception e) {}
        // Only a value of 1 shows the breaking tag.
        h.breaking.setVisibility(news.getBreakingnews() == 1 ? View.VISIBLE : View.GONE);
        // The city label is hidden when the news has no city, so a reused row does not keep the
        // last city shown.
        if (news.getCity() != null) {
            h.city.setText(news.getCity().getName_city());
            h.city.setVisibility(View.VISIBLE);
        } else {
            h.city.setVisibility(View.GONE);
        }
        showCounts(h, news);

        h.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The liked state comes from the local database on each tap. Unliking removes
                    // the local record and lowers the count, floored at 0. Liking records it
                    // locally, calls DAO.likeNews and raises the count.
                    if (news.DbIsNewsLiked(context)) {
                        news.DbDisLikeNews(context);
                        news.setLikes(Math.max(0, news.getLikes() - 1));
                    } else {
                        news.DbLikeNews(context);
                        DAO.likeNews(news.getId(), context);
                        news.setLikes(news.getLikes() + 1);
                    }
                    showCounts(h, news);
                } catch (Exception e) {}
            }
        });
        h.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The share is counted through DAO.partagerNews and in the local count before
                    // the chooser opens, whether or not the user finishes sharing.
                    DAO.partagerNews(news.getId(), context);
                    news.setTshare(news.getTshare() + 1);
                    showCounts(h, news);
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    // The shared text is the title, a newline, and the link from
                    // Tools.urlsharenews for this id.
                    send.putExtra(Intent.EXTRA_TEXT, news.getTitle() + "\n" + Tools.urlsharenews(context, news.getId()));
                    open(Intent.createChooser(send, context.getString(R.string.list_share_news)));
                } catch (Exception e) {}
            }
        });
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // isvideo 1 opens VideoActivity; any other value opens DetailsActivity. The id
                    // is sent as a String extra.
                    Intent intent = new Intent(context, news.getIsvideo() == 1 ? VideoActivity.class : DetailsActivity.class);
                    intent.putExtra("id", String.valueOf(news.getId()));
                    intent.putExtra("titre", news.getTitle());
                    intent.putExtra("photo", news.getImage());
                    intent.putExtra("link", news.getUrl());
                    intent.putExtra("news", news);
                    open(intent);
                } catch (Exception e) {}
            }
        });
    }

    private void showCounts(NewsHolder h, News news) {
        h.likes.setText(String.valueOf(news.getLikes()));
        h.comments.setText(String.valueOf(news.getTcomment()));
        h.shares.setText(String.valueOf(news.getTshare()));
        // If the database check throws, the star is drawn as not liked.
        boolean liked = false;
        try {
            liked = news.DbIsNewsLiked(context);
        } catch (Exception e) {}
        h.like.setImageResource(liked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    private void open(Intent intent) {
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK; without it, Android throws.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Ad rows hold a banner, made once per item (kept in News.advert); the row stays collapsed
     * while the banner is loading and opens when one loads. item may be null (a new banner).
     */
    static void bindAd(Context ctx, final LinearLayout container, final News item) {
        // The container starts empty and hidden. It is shown further down for a banner that has
        // already loaded, or later by onAdLoaded.
        container.removeAllViews();
        container.setVisibility(View.GONE);
        // Reuses the banner cached on the item, so scrolling back does not request a new ad.
        AdView adView = item != null && item.getAdvert() instanceof AdView ? (AdView) item.getAdvert() : null;
        if (adView == null) {
            adView = new AdView(ctx);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(FirebaseValues.getValue(Tools.getbannerbottomarticle(ctx), ctx));
            // With a null item the banner is not cached, so every bind of such a row builds and
            // loads a new one.
            if (item != null) {
                item.setAdvert(adView);
                item.setAdvertLoading(true);
            }
            final AdView banner = adView;
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // banner.getParent() is whichever container holds the banner when the ad
                    // arrives; if the row was rebound in the meantime, that can differ from the
                    // first container.
                    if (item != null)
                        item.setAdvertLoading(false);
                    ((View) banner.getParent()).setVisibility(View.VISIBLE);
                }
            });
            Tools.testDevices();
            adView.loadAd(new AdRequest.Builder().build());
        } else if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // A view can have only one parent, so the cached banner was detached above from any
        // container it still sat in; otherwise addView would throw.
        container.addView(adView);
        // A cached banner that is still loading stays hidden here; its listener shows the
        // container once the ad arrives.
        if (item != null && !item.isAdvertLoading())
            container.setVisibility(View.VISIBLE);
    }
}
