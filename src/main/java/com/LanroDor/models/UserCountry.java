/*
 * A serializable country choice holding an id, a language number, a name, a logo and a code. Both
 * ints start at 0. A fresh object, like the one Tools.getlocalcountry builds before any country is
 * saved, therefore reads as no country picked.
 */
package com.LanroDor.models;

import java.io.Serializable;

/**
 * A country the user can pick; id 0 means none picked yet.
 */
@SuppressWarnings("serial")
public class UserCountry implements Serializable {

    private int idcountry=0,countrylangue=0;
    private String countryname,countrylogo,countrycode;

    public int getIdcountry() {
        return idcountry;
    }

    public void setIdcountry(int idcountry) {
        this.idcountry = idcountry;
    }

    public int getCountrylangue() {
        return countrylangue;
    }

    public void setCountrylangue(int countrylangue) {
        this.countrylangue = countrylangue;
    }

    public String getCountryname() {
        return countryname;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

    public String getCountrylogo() {
        return countrylogo;
    }

    public void setCountrylogo(String countrylogo) {
        this.countrylogo = countrylogo;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }
}
