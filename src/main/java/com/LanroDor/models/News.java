/*
 * Serializable news item holding counters, text fields, an optional city and source, comments,
 * related items and an advert slot. The static helpers hand loading straight to DAO and let its
 * exceptions reach the caller. The like methods read or change a like flag through the DBS
 * singleton, keyed only by this item's id.
 */
package com.LanroDor.models;

import android.content.Context;

import com.LanroDor.data.DAO;
import com.LanroDor.data.DBS;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class News implements Serializable {


    /**
     * All counters and int flags start at zero, so a new item reports no views, likes, comments or
     * shares until a setter fills them.
     */
    private int id,vues=0,viewType=0,type=0,likes=0,tcomment=0,tshare=0,isvideo=0,breakingnews=0;
    private String title,image,text,url,temps;

    private City city;

    public Object getAdvert() {
        return advert;
    }

    public void setAdvert(Object advert) {
        this.advert = advert;
    }

    /**
     * Held as a plain Object, so readers must cast it back to whatever type was stored.
     */
    private Object advert;

    private Source source;
    /**
     * Both lists start empty rather than null, so a new item can be iterated at once, but the
     * setters accept any list, null included, and replace the whole reference.
     */
    private ArrayList<Comment> comments=new ArrayList<Comment>();

    private ArrayList<News> related=new ArrayList<>();

    private boolean advertLoading=false;

    public boolean isAdvertLoading() {
        return advertLoading;
    }

    public void setAdvertLoading(boolean advertLoading) {
        this.advertLoading = advertLoading;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public int getBreakingnews() {
        return breakingnews;
    }

    public void setBreakingnews(int breakingnews) {
        this.breakingnews = breakingnews;
    }

    public int getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    public News(){

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVues() {
        return vues;
    }

    public void setVues(int vues) {
        this.vues = vues;
    }

    public String getTemps() {
        return temps;
    }

    public void setTemps(String temps) {
        this.temps = temps;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getTcomment() {
        return tcomment;
    }

    public void setTcomment(int tcomment) {
        this.tcomment = tcomment;
    }

    public int getTshare() {
        return tshare;
    }

    public void setTshare(int tshare) {
        this.tshare = tshare;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public ArrayList<News> getRelated() {
        return related;
    }

    public void setRelated(ArrayList<News> related) {
        this.related = related;
    }

    /**
     * Passes the context and the three arguments unchanged to DAO.Loadnews and returns its list.
     */
    public static ArrayList<News> getNewsList(Context ctx,int element , int v , String l)throws Exception{
        return DAO.Loadnews( ctx, element , v , l);
    }

    /**
     * Note the argument order differs from the DAO call's neighbours: the element count comes last
     * here and is passed last to DAO.Loadnewssource.
     */
    public static ArrayList<News> getNewsSource(Context ctx,String  source_id, String lang, int elements)throws Exception{
        return DAO.Loadnewssource( ctx , source_id, lang,  elements);
    }

    /**
     * Builds a single item from the given string through DAO.ReadNews; failures surface as the
     * thrown exception.
     */
    public static News getNews(String news,Context ctx)throws Exception{
        return DAO.ReadNews( news,ctx);
    }
    /**
     * Like, unlike and the liked check each fetch the DBS instance for the context and pass only
     * this item's id. The id must be set first, and two items with the same id share one like
     * state.
     */
    public void DbLikeNews(Context ctx){
        DBS db=DBS.getInstance(ctx);
        db.likeNews( this.getId());
    }
    public void DbDisLikeNews(Context ctx){
        DBS db=DBS.getInstance(ctx);
        db.unlikeNews( this.getId());
    }
    public boolean DbIsNewsLiked(Context ctx){
        DBS db=DBS.getInstance(ctx);
        return  db.isNewsLiked( this.getId());
    }


}
