/*
 * Shows comments with author, age, text, photo, and like and dislike counts. Likes and dislikes
 * are tracked per comment id in two in-memory sets that last as long as the adapter. A tap calls
 * toggle, which reports the change with DAO.likeComment, flips the id in the matching set and
 * moves the count by one. showCounts then redraws the numbers and dims buttons that were not
 * pressed.
 */
package com.LanroDor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.R;
import com.LanroDor.data.DAO;
import com.LanroDor.models.Comment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Comment rows; like and dislike toggle per comment (DAO.likeComment type 1 likes, 2 dislikes;
 * plus 1 adds one, 0 takes it back).
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    private ArrayList<Comment> mDataset;
    private Context context;
    /**
     * Ids of comments liked through this adapter; nothing here is saved, so a new adapter starts
     * with none marked. liked and disliked are independent, so one comment can be in both.
     */
    private Set<Integer> liked = new HashSet<>();
    private Set<Integer> disliked = new HashSet<>();

    public CommentAdapter(ArrayList<Comment> myDataset, Context context) {
        this.mDataset = myDataset;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, ago, text, likes, dislikes;
        ImageView photo;
        ImageButton like, dislike;

        ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.comment_name);
            ago = (TextView) v.findViewById(R.id.comment_ago);
            text = (TextView) v.findViewById(R.id.comment_text);
            photo = (ImageView) v.findViewById(R.id.comment_photo);
            likes = (TextView) v.findViewById(R.id.comment_likes);
            dislikes = (TextView) v.findViewById(R.id.comment_dislikes);
            like = (ImageButton) v.findViewById(R.id.comment_like);
            dislike = (ImageButton) v.findViewById(R.id.comment_dislike);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder h, int position) {
        final Comment comment = mDataset.get(position);
        h.name.setText(comment.getName());
        h.ago.setText(comment.getAgo());
        h.text.setText(comment.getComment());
        // The default icon is set first, so a reused row does not keep the previous author's photo
        // when this comment has none.
        h.photo.setImageResource(android.R.drawable.ic_menu_myplaces);
        try {
            String photo = comment.getUser().getPhoto();
            if (photo != null && !photo.isEmpty())
                Picasso.with(context).load(photo).into(h.photo);
        } catch (Exception e) {}
        showCounts(h, comment);

        h.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(comment, 1, liked);
                showCounts(h, comment);
            }
        });
        h.dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(comment, 2, disliked);
                showCounts(h, comment);
            }
        });
    }

    private void toggle(Comment comment, int type, Set<Integer> done) {
        // plus is 1 when the id is not yet in the set (add a vote) and 0 when it is (take the vote
        // back); change is the matching +1 or -1. Example: with likecomment at 4, the first tap
        // gives plus 1 and a count of 5, and the second gives plus 0 and 4.
        int plus = done.contains(comment.getId()) ? 0 : 1;
        int change = plus == 1 ? 1 : -1;
        // The local change does not depend on the server call: the set and the count are updated
        // even if it throws.
        try {
            DAO.likeComment(comment.getId(), type, plus, context);
        } catch (Exception e) {}
        if (plus == 1)
            done.add(comment.getId());
        else
            done.remove(comment.getId());
        // Math.max keeps either count from going below 0.
        if (type == 1)
            comment.setLikecomment(Math.max(0, comment.getLikecomment() + change));
        else
            comment.setDislikecomment(Math.max(0, comment.getDislikecomment() + change));
    }

    private void showCounts(ViewHolder h, Comment comment) {
        h.likes.setText(String.valueOf(comment.getLikecomment()));
        h.dislikes.setText(String.valueOf(comment.getDislikecomment()));
        // Full opacity marks a vote cast through this adapter; 0.5 marks one not cast.
        h.like.setAlpha(liked.contains(comment.getId()) ? 1f : 0.5f);
        h.dislike.setAlpha(disliked.contains(comment.getId()) ? 1f : 0.5f);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
