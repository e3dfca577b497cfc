/*
 * Serializable city model holding an id, a name and a follower count, plus a helper that joins the
 * ids of a list of cities into one comma-separated string.
 */
package com.LanroDor.models;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class City implements Serializable {

    private int id_c;
    private String name_city;
    private int followers;

    public int getId_c() {
        return id_c;
    }

    public void setId_c(int id_c) {
        this.id_c = id_c;
    }

    public String getName_city() {
        return name_city;
    }

    public void setName_city(String name_city) {
        this.name_city = name_city;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public static String citiesToString(ArrayList<City> cities){
        String getChecked="";
        for( City city : cities){
            try{
                // The first id goes in without a comma, so the result never has a leading
                // separator: ids 3, 7, 9 give "3,7,9", and an empty list gives an empty string.
                if(getChecked.isEmpty())
                    getChecked+=city.getId_c();
                else
                    getChecked+=","+city.getId_c();

            }catch(Exception e){
            }
        }
        return getChecked;
    }
}
