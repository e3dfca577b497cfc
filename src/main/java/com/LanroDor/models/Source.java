package com.LanroDor.models;

import android.content.Context;
import android.text.TextUtils;

import com.LanroDor.data.DBS;

import java.io.Serializable;

/**
 * A news source as sent by the server; travels inside News.
 */
@SuppressWarnings("serial")
public class Source implements Serializable {

    private int id;
    private String name,url,logo,email,phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Ids of the sources the user has hidden, joined with commas like City.citiesToString
     * ("" when none).
     */
    public static String bannedSourcesString(Context c){
        return TextUtils.join(",", DBS.getInstance(c).getBannedSources());
    }
}
