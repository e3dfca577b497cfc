/*
 * Saves the signed-in user's id, name, email and photo in a private SharedPreferences file and
 * builds a User back from it. A signed_in flag decides whether anyone is signed in.
 * updateUserAccount writes every field plus the flag in one commit, and removeUser clears the
 * whole file. getUser returns null unless the flag is set.
 */
package com.LanroDor.models;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * The signed-in user, kept in the app's SharedPreferences until logout.
 */
@SuppressWarnings("serial")
public class User implements Serializable {

    private static final String PREFS="user_account";

    private String id,name,email,photo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Null while nobody is signed in.
     */
    public static User getUser(Context c){
        SharedPreferences p=c.getSharedPreferences(PREFS,Context.MODE_PRIVATE);
        // The flag decides, not the id: values stored without signed_in set still give null.
        if (!p.getBoolean("signed_in",false))
            return null;
        User u=new User();
        u.setId(p.getString("id",null));
        u.setName(p.getString("name",null));
        u.setEmail(p.getString("email",null));
        u.setPhoto(p.getString("photo",null));
        return u;
    }

    public static void updateUserAccount(User u,Context c){
        // commit() writes synchronously, so a getUser call right after sees the new values; the
        // calling thread waits for the write.
        c.getSharedPreferences(PREFS,Context.MODE_PRIVATE).edit()
                .putBoolean("signed_in",true)
                .putString("id",u.getId())
                .putString("name",u.getName())
                .putString("email",u.getEmail())
                .putString("photo",u.getPhoto())
                .commit();
    }

    public static void removeUser(Context c){
        // Clearing also removes signed_in, so getUser returns null afterwards.
        c.getSharedPreferences(PREFS,Context.MODE_PRIVATE).edit().clear().commit();
    }
}
