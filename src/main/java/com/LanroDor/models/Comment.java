/*
 * A serializable comment with an id, like and dislike counts that start at 0, its text, an ago
 * string, a name and a User that may be null. The getters and setters are plain. The static
 * addComment hands all its arguments straight to DAO.addComment and passes on any exception that
 * call throws.
 */
package com.LanroDor.models;

import android.content.Context;

import com.LanroDor.data.DAO;

import java.io.Serializable;

/**
 * A comment on an article or a live channel.
 */
@SuppressWarnings("serial")
public class Comment implements Serializable {

    private int id,likecomment=0,dislikecomment=0;
    private String comment,ago,name;
    private User user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLikecomment() {
        return likecomment;
    }

    public void setLikecomment(int likecomment) {
        this.likecomment = likecomment;
    }

    public int getDislikecomment() {
        return dislikecomment;
    }

    public void setDislikecomment(int dislikecomment) {
        this.dislikecomment = dislikecomment;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAgo() {
        return ago;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Static, so it needs no Comment instance; the user, the comment text and both ids reach
     * DAO.addComment unchanged.
     */
    public static void addComment(User u,String comment,String id_u,String id_news,Context c)throws Exception{
        DAO.addComment(u,comment,id_u,id_news,c);
    }
}
