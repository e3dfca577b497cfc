/*
 * Entries of the settings screen: each holds an id, a type, a title, an icon and an optional
 * activity class to open, and getSettings builds the fixed list. Checked state is read from DBS
 * when possible, with the in-memory flag as the fallback, and updateCheck writes it back. The list
 * lives in one static field that each getSettings call clears and refills, so a list returned
 * earlier changes with it.
 */
package com.LanroDor.models;

import android.content.Context;

import com.LanroDor.AboutusActivity;
import com.LanroDor.CountriesActivity;
import com.LanroDor.ListSourcesActivity;
import com.LanroDor.LocalACtivity;
import com.LanroDor.PrivacyActivity;
import com.LanroDor.R;
import com.LanroDor.SupportusActivity;
import com.LanroDor.data.DBS;
import com.LanroDor.tools.Tools;

import java.util.ArrayList;

public class Setting {
    /**
     * In getSettings, type 1 marks each entry that opens an activity through classGo, and type 2
     * marks the two notification toggles, which have none.
     */
    private int id=0,type=0,icon=0,ViewType=0;
    private String title;
    private static ArrayList<Setting> settings=new ArrayList<>();
    private boolean check=true;
    /**
     * Stays null for entries that open nothing, such as the notification toggles.
     */
    private Class classGo=null;

    /**
     * Asks DBS for the stored state, passing the in-memory flag as the default. If getting the
     * instance or the lookup throws, the in-memory flag is returned instead.
     */
    public boolean isCheck(Context ctx) {
        try {
            DBS db=DBS.getInstance(ctx);
            return db.isSettingActive(this,check);
        }catch(Exception e){
        }
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
    /**
     * Unlike isCheck, this returns only the in-memory flag and never consults DBS.
     */
    public boolean getCheck() {
        return check;
    }
    public int getViewType() {
        return ViewType;
    }

    public void setViewType(int viewType) {
        ViewType = viewType;
    }

    public Class getClassGo() {
        return classGo;
    }

    public void setClassGo(Class classGo) {
        this.classGo = classGo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds eight entries with fixed ids 1 to 8. The country entry, id 8, is added only when
     * Tools.appVersion returns 13 or 14, so in other cases seven entries come back.
     */
    public static ArrayList<Setting> getSettings(Context context) {
        settings.clear();
        Setting sources=new Setting();
        sources.setId(1);sources.setCheck(false);
        sources.setType(1);
        sources.setTitle("مصادر الأخبار");
        sources.setIcon(R.drawable.ic_sources);
        sources.setClassGo(ListSourcesActivity.class);

        Setting supportus=new Setting();
        supportus.setId(2);supportus.setCheck(false);
        supportus.setType(1);
        supportus.setTitle("ادعمنا");
        supportus.setIcon(R.drawable.ic_supportus);
        supportus.setClassGo(SupportusActivity.class);

        Setting privacy=new Setting();
        privacy.setId(3);privacy.setCheck(false);
        privacy.setType(1);
        privacy.setTitle("سياية الخصوصية");
        privacy.setIcon(R.drawable.ic_privacy);
        privacy.setClassGo(PrivacyActivity.class);

        Setting aboutus=new Setting();
        aboutus.setId(4);aboutus.setCheck(false);
        aboutus.setType(1);
        aboutus.setTitle("اتصل بنا");
        aboutus.setIcon(R.drawable.ic_information);
        aboutus.setClassGo(AboutusActivity.class);

        Setting n_notification=new Setting();
        n_notification.setId(5);n_notification.setCheck(true);
        n_notification.setType(2);
        n_notification.setTitle("اشعارات الأخبار العادية");
        n_notification.setIcon(R.drawable.bell);


        Setting l_notification=new Setting();
        l_notification.setId(6);l_notification.setCheck(true);
        l_notification.setType(2);
        l_notification.setTitle("اشعارات الأخبار العاجلة");
        l_notification.setIcon(R.drawable.bell);


        Setting local=new Setting();
        local.setId(7);local.setCheck(true);
        local.setType(1);
        local.setTitle("اعدادات المدن");
        local.setIcon(R.drawable.pin);
        local.setClassGo(LocalACtivity.class);

        Setting country=new Setting();
        country.setId(8);country.setCheck(false);
        country.setType(1);
        country.setTitle("تغير الدولة");
        country.setIcon(R.drawable.ic_sources);
        country.setClassGo(CountriesActivity.class);
        // When present, country comes first. The adds below set the list order, which is not id
        // order: local, id 7, follows sources.
        if(Tools.appVersion( context)==13||Tools.appVersion( context)==14)
            settings.add(country);

        settings.add(sources);
        settings.add(local);
        settings.add(n_notification);
        settings.add(l_notification);
        settings.add(supportus);
        settings.add(privacy);
        settings.add(aboutus);


        return settings;
    }
    /**
     * The flag is set before saving so updateSetting receives the new value.
     */
    public void updateCheck( boolean check , Context ctx){
        setCheck( check);
        DBS db=DBS.getInstance(ctx);
        db.updateSetting(this);
    }

    /**
     * Looks a setting up by id alone, with d passed to DBS as the default and returned if DBS
     * throws. d must not be null, since returning it as a boolean unboxes it.
     */
    public static boolean checkSetting(int settingid,Context ctx,Boolean d){
        try{
            DBS db=DBS.getInstance(ctx);
            return db.checkSetting(settingid , d);
        }catch(Exception e){}
        return d;
    }



}
