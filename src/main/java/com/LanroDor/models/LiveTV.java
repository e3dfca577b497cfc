/*
 * A serializable live channel with an id, name, image, description, source link, embed value and
 * its comments. The comments list is created together with the object and has no setter, so
 * getComments returns the same list on every call. Callers therefore fill or clear that list in
 * place.
 */
package com.LanroDor.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A live channel. The comments list starts empty and is never null; callers add to it.
 */
@SuppressWarnings("serial")
public class LiveTV implements Serializable {

    private int id;
    private String nameTV,imageTV,description,linksource,embedTV;
    /**
     * The list is serialized along with the channel, so each Comment in it, and its User, must be
     * serializable too, as both classes are.
     */
    private ArrayList<Comment> comments=new ArrayList<Comment>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameTV() {
        return nameTV;
    }

    public void setNameTV(String nameTV) {
        this.nameTV = nameTV;
    }

    public String getImageTV() {
        return imageTV;
    }

    public void setImageTV(String imageTV) {
        this.imageTV = imageTV;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinksource() {
        return linksource;
    }

    public void setLinksource(String linksource) {
        this.linksource = linksource;
    }

    public String getEmbedTV() {
        return embedTV;
    }

    public void setEmbedTV(String embedTV) {
        this.embedTV = embedTV;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }
}
