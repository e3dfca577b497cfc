/*
 * Each static method here talks to one server script. It appends a script path and query
 * parameters to the base returned by Tools.urlracine(c), then passes the URL to Tools.loadUrl;
 * createAccount instead uses Tools.loadpostUrl with a JSON body. Read methods turn the returned
 * JSON into News, Source, Comment, City, Cat, LiveTV or UserCountry objects: list readers fill one
 * model per array element, and single-item readers parse one JSON object. Like, share and follow
 * calls start a new Thread per call and discard any failure, so they return at once and report
 * nothing. No state is shared between methods.
 */
package com.LanroDor.data;

import android.content.Context;
import android.net.Uri;

import com.LanroDor.models.Cat;
import com.LanroDor.models.City;
import com.LanroDor.models.Comment;
import com.LanroDor.models.LiveTV;
import com.LanroDor.models.News;
import com.LanroDor.models.Source;
import com.LanroDor.models.User;
import com.LanroDor.models.UserCountry;
import com.LanroDor.tools.Tools;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static request methods with no fields; the Context argument is used to resolve the
 * base URL and device settings through Tools and Source.
 */
public class DAO {

	/**
	 * Blocking call that returns one page of news. For type=2 and last=40 the query starts
	 * "type=2&bannedsources=...&last=40", and the remaining parameters come from the user's
	 * language, country, banned sources, search text and followed local cities. Any JSONException
	 * from a required key escapes, and the caller receives no list at all.
	 */
	public static ArrayList<News> Loadnews(Context c,int type,int last,String search) throws Exception {
		ArrayList<News> myarray = new ArrayList<News>();
		String band= Source.bannedSourcesString(c);
		// Both values default to 1 and are kept when the Tools lookup throws, so the request is
		// always sent with some language and country.
		int ulangue =1;
		int ucountry =1;
		try
		{
			ulangue = Tools.getulangue(c);
		}catch (Exception e){}
		try {
			ucountry = Tools.getlocalcountry(c).getIdcountry();
		} catch (Exception e) {}
		// Only the search text goes through Uri.encode, so "new york" is sent as "new%20york"; the
		// banned-source and city strings are appended exactly as their helpers produce them.
		String urls=Tools.urlracine(c)+"v2/loadNews_with_search.php?type="+type+"&bannedsources="+band+"&last="+last+"&ucountry="+ucountry+"&ulangue="+ulangue+"&search="+Uri.encode(search)+"&cities="+City.citiesToString(DBS.getAllFollowedLocal());
		String jsonstr=Tools.loadUrl(urls);
			 // A reply whose text begins with "null" is treated as no results and yields an empty
			 // list without any attempt to parse JSON.
			 if (jsonstr.startsWith("null"))
			 {
				 return myarray;
			 }
	    if (jsonstr!=null)
	    {
	        JSONArray jsonArray = new JSONArray(jsonstr);
	        for (int i = 0; i < jsonArray.length(); i++) 
	        {
	            JSONObject j=jsonArray.getJSONObject(i);
	            News item =new News();
	            // The keys id, title, img, ago, url, the three counters and the four source keys
	            // are read without a guard, so a missing one aborts the whole call. Keys wrapped
	            // in try blocks are optional and simply leave that field unset.
	            item.setId(j.getInt("id"));
	            item.setTitle(j.getString("title"));
	            try {
	            	 item.setText(j.getString("texte"));
				} catch (Exception e) {}
	           
	            item.setImage(j.getString("img"));
	            item.setTemps(j.getString("ago"));
	            item.setUrl(j.getString("url"));
	            item.setLikes(j.getInt("tlikes"));
	            item.setTcomment(j.getInt("tcomments"));
	            item.setTshare(j.getInt("tshare"));
	            try {
	            	 item.setIsvideo(j.getInt("isvideo"));
				} catch (Exception e) {}
	            try {
	            	item.setBreakingnews(j.getInt("isBreaking"));
				} catch (Exception e) {}
	            /////////// city details /////////
	            try {
	            	// A City is attached only when both id_city and name_city are present; if
	            	// either read fails, the item keeps no city.
	            	City mc = new City();
	    	        mc.setId_c(j.getInt("id_city"));
	    	        mc.setName_city(j.getString("name_city"));
	    	        item.setCity(mc);
				} catch (Exception e) {}
	           
	           
	            
	            Source s =new Source();
	            s.setName(j.getString("sourcename"));
	            // The source url is taken from the same sourcename key as the name.
	            s.setUrl(j.getString("sourcename"));
	            s.setLogo(j.getString("sourceimage"));
	            s.setId(j.getInt("sourceid"));
	            try {
	            	s.setEmail(j.getString("email"));
				} catch (Exception e) {}
	            try {
	            	s.setPhone(j.getString("phone"));
				} catch (Exception e) {}
	            item.setSource(s);
	            myarray.add(item);
	        }
	       
	    }
		
		
		return myarray;
	}
	/**
	 * Lighter variant of Loadnews for one source and category. Only id, title, image, time, url
	 * and the source name and logo are filled, so the counters and the video and breaking flags
	 * stay unset. The id and cat values are inserted into the query unencoded.
	 */
	public static ArrayList<News> Loadnewssource(Context c,String id,String cat,int last) throws Exception {
		ArrayList<News> myarray = new ArrayList<News>();
		String urls=Tools.urlracine(c)+"loadnewssource.php?id="+id+"&cat="+cat+"&last="+last;
		String jsonstr=Tools.loadUrl(urls);
			 if (jsonstr.startsWith("null"))
			 {
				 return myarray;
			 }
	    if (jsonstr!=null)
	    {
	        JSONArray jsonArray = new JSONArray(jsonstr);
	        for (int i = 0; i < jsonArray.length(); i++) 
	        {
	            JSONObject j=jsonArray.getJSONObject(i);
	            News item =new News();
	            item.setId(j.getInt("id"));
	            item.setTitle(j.getString("title"));
	            item.setImage(j.getString("img"));
	            item.setTemps(j.getString("ago"));
	            item.setUrl(j.getString("url"));
	            Source s =new Source();
	            s.setName(j.getString("sourcename"));
	            s.setUrl(j.getString("sourcename"));
	            s.setLogo(j.getString("sourceimage"));
	            item.setSource(s);
	            myarray.add(item);
	        }
	       
	    }
		
		return myarray;
	}
	/**
	 * Reads one article as a single JSON object, whose keys differ from the list readers (titre,
	 * photo, linksource, texte2, date, name, logo). The id arrives as a string and is converted
	 * with Integer.parseInt, so a non-numeric value throws NumberFormatException to the caller.
	 */
	public static News ReadNews(String id,Context c)throws Exception
	{
		String urls=Tools.urlracine(c)+"v3/detailsnewsdata.php?id="+id;
		String json=Tools.loadUrl(urls);
		JSONObject json_child =new JSONObject(json);
		News m=new News();
		m.setId(Integer.parseInt(json_child.getString("id")));
		m.setTitle(json_child.getString("titre"));
		m.setImage(json_child.getString("photo"));
		m.setUrl(json_child.getString("linksource"));
		m.setText(json_child.getString("texte2"));
		m.setTemps(json_child.getString("date"));
		 try {
         	m.setIsvideo(json_child.getInt("isvideo"));
			} catch (Exception e) {}
         try {
         	m.setBreakingnews(json_child.getInt("isBreaking"));
			} catch (Exception e) {}
		// Email and phone are optional for the source, but name and logo are required and a
		// missing one throws.
		Source s =new Source();
		s.setName(json_child.getString("name"));
		s.setUrl(json_child.getString("name"));
		s.setLogo(json_child.getString("logo"));
		try {
        	s.setEmail(json_child.getString("email"));
			} catch (Exception e) {}
        try {
        	s.setPhone(json_child.getString("phone"));
			} catch (Exception e) {}
		m.setSource(s);
		return m;
	}
	/**
	 * Blocking call whose server reply is ignored. Email, comment text and user id are encoded,
	 * while id_news is appended as given.
	 */
	public static void addComment(User user,String comment,String id_u,String id_news,Context c)throws Exception
	{
		String urls=Tools.urlracine(c)+"v2/addComment.php?email="+Uri.encode(user.getEmail())+"&comment="+Uri.encode(comment)+"&user="+Uri.encode(id_u)+"&news="+id_news;
		Tools.loadUrl(urls);
		
	}
	/**
	 * Country falls back to 0 here, unlike Loadnews, which uses 1. Every key, including email and
	 * phone, is required, so one incomplete source makes the whole call throw.
	 */
	public static ArrayList<Source> loadSources(Context c)throws Exception
	{
		ArrayList<Source> myarray = new ArrayList<Source>();
		int ucountry=0;
		try {
			ucountry = Tools.getlocalcountry(c).getIdcountry();
		} catch (Exception e) {}
		String urls=Tools.urlracine(c)+"getsources.php?country="+ucountry;
		String jsonstr=Tools.loadUrl(urls);
	    if (jsonstr!=null)
	    {
	        JSONArray jsonArray = new JSONArray(jsonstr);
	        for (int i = 0; i < jsonArray.length(); i++) 
	        {
	            JSONObject j=jsonArray.getJSONObject(i);
	            Source item =new Source();
	            item.setId(j.getInt("id"));
	            item.setName(j.getString("sourcename"));
	            item.setLogo(j.getString("logo"));
	            item.setUrl(j.getString("name"));
	            item.setEmail(j.getString("email"));
	            item.setPhone(j.getString("phone"));
	           
	            myarray.add(item);
	        }
	       
	    }
		return myarray;
	}
	/**
	 * Uses the detail-style keys (titre, photo, tlike, tcomment) rather than those of Loadnews.
	 * The source block is guarded as a whole, so if any of its four keys is missing the item is
	 * still added, just without a source.
	 */
	public static ArrayList<News> getRelatedNews(Context c,int id)throws Exception
	{
		ArrayList<News> myarray = new ArrayList<News>();
		String urls=Tools.urlracine(c)+"v2/getRelatedNews.php?id="+id;
		String jsonstr=Tools.loadUrl(urls);
	    if (jsonstr!=null)
	    {
	        JSONArray jsonArray = new JSONArray(jsonstr);
	        for (int i = 0; i < jsonArray.length(); i++) 
	        {
	            JSONObject j=jsonArray.getJSONObject(i);
	            News item =new News();
	            item.setId(Integer.parseInt(j.getString("id")));
	    		item.setTitle(j.getString("titre"));
	    		item.setImage(j.getString("photo"));
	    		item.setTemps(j.getString("date"));
	    		item.setUrl(j.getString("linksource"));
	    		item.setLikes(j.getInt("tlike"));
	            item.setTcomment(j.getInt("tcomment"));
	            item.setTshare(j.getInt("tshare"));
	            try {
	            	 item.setIsvideo(j.getInt("isvideo"));
				} catch (Exception e) {}
	            try {
	            	item.setBreakingnews(j.getInt("isBreaking"));
				} catch (Exception e) {}
	       		try {
	       			item.setText(j.getString("texte2"));
				} catch (Exception e) {}
	       		try {
	       			Source m=new Source();
	       			m.setName(j.getString("name"));
	       			m.setUrl(j.getString("name"));
	       			m.setLogo(j.getString("logo"));
	       			m.setId(j.getInt("idsource"));
	       			item.setSource(m);
				} catch (Exception e) {}
	       		myarray.add(item);
	        }
	    }
		
		return myarray;
	}
	/**
	 * Each comment carries its own author as a User built from id_u, username and userphoto, and
	 * every key is required.
	 */
	public static ArrayList<Comment> getNewsComments(Context c,int id)throws Exception
	{
		ArrayList<Comment> myarray = new ArrayList<Comment>();
		String urls=Tools.urlracine(c)+"v2/getNewsComments.php?id="+id;
		String jsonstr=Tools.loadUrl(urls);
		if (jsonstr!=null)
	    {
	        JSONArray jsonArray = new JSONArray(jsonstr);
	        for (int i = 0; i < jsonArray.length(); i++) 
	        {
	            JSONObject j=jsonArray.getJSONObject(i);
	            Comment item =new Comment();
	            item.setComment(j.getString("texte"));
	            item.setAgo(j.getString("ago"));
	            item.setName(j.getString("name"));
	            item.setLikecomment(j.getInt("likes"));
	            item.setDislikecomment(j.getInt("dislikes"));
	            item.setId(j.getInt("id"));
	            // The user id is read as a string, while the comment id above is read as an int.
	            User u = new User();
	            u.setId(j.getString("id_u"));
	            u.setName(j.getString("username"));
	            u.setPhoto(j.getString("userphoto"));
	            item.setUser(u);
	            
	            myarray.add(item);
	        }
	    }
		
		
		return myarray;
	}
	/**
	 * Searches cities by name with the query text encoded; followers_city must be present for
	 * every element.
	 */
	public static ArrayList<City> getCities(Context c,String city)throws Exception
	{
		ArrayList<City> cities = new ArrayList<City>();
		String jsonstr=Tools.loadUrl(Tools.urlracine(c)+"v2/getCities.php?city="+Uri.encode(city));
	    if (jsonstr!=null)
	    {
	        JSONArray jsonArray = new JSONArray(jsonstr);
	        for (int i = 0; i < jsonArray.length(); i++) 
	        {
	            JSONObject j=jsonArray.getJSONObject(i);
	            City item =new City();
	            item.setId_c(j.getInt("id_city"));
	            item.setName_city(j.getString("name_city"));
	            item.setFollowers(j.getInt("followers_city"));
	            cities.add(item);
	        }
	    }
		return cities;
	}
	
	
	
	/**
	 * Fetches the category list with no parameters; each element needs id, name and logo.
	 */
	public static ArrayList<Cat> loadcat(Context c) throws Exception
	{
		ArrayList<Cat> maarraycat = new ArrayList<Cat>();
		String url=Tools.urlracine(c)+"getcats.php";
		String jsont=Tools.loadUrl(url);
	    if (jsont!=null)
	    {
	        JSONArray jsonArray = new JSONArray(jsont);
	        for (int i = 0; i < jsonArray.length(); i++) 
	        {
	            JSONObject j=jsonArray.getJSONObject(i);
	            Cat item =new Cat();
	            item.setId(j.getInt("id"));
	            item.setName(j.getString("name"));
	            item.setLogo(j.getString("logo"));
	            maarraycat.add(item);
	        }
	       
	    }
	    return maarraycat;
	}
	/**
	 * Returns before the request is sent, and the thread swallows any exception, so the caller
	 * cannot tell whether registration succeeded.
	 */
	public static void addUser(final String fcm,final Context c) throws Exception
	{
		new Thread()
		{
			@Override
		    public void run()
		    {
				String url=Tools.urlracine(c)+"addUser.php?fcm="+fcm;
				try {
					Tools.loadUrl(url);
				} catch (Exception e) {
					
				}
		    }
		}.start();
		
	}
	/**
	 * Sends the account as a POST body instead of query parameters. The Firebase instance ID token
	 * is fetched on the background thread; if that throws, fcm stays an empty string and the
	 * account is still posted.
	 */
	public static void createAccount(final User u,final Context c) throws Exception
	{
		new Thread()
		{
			@Override
		    public void run()
		    {
				String fcm="";
				try {
					fcm=FirebaseInstanceId.getInstance().getToken();
				} catch (Exception e) {}
				String url=Tools.urlracine(c)+"createAccount.php";
				// A JSONException while filling the object is only printed, and the post proceeds
				// with whatever keys were put before it.
				JSONObject object = new JSONObject();
				 try {
					object.put("fcm", fcm);
					object.put("useremail", u.getEmail());
					object.put("username", u.getName());
					object.put("userphoto", u.getPhoto());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				try {
					Tools.loadpostUrl(url, object);
				} catch (Exception e) {}
		    }
		}.start();
		
	}
	
	
	
	/**
	 * Pushes the same banned-source string that Loadnews sends, keyed by the current Firebase
	 * instance ID token. The token read sits outside the try block.
	 */
	public static void upBannedSources(final Context c)
	{
		new Thread()
		{
			@Override
		    public void run()
		    {
				String fcm=FirebaseInstanceId.getInstance().getToken();
				String banned =Source.bannedSourcesString(c);
				String url=Tools.urlracine(c)+"updateBannedSources.php?fcm="+fcm+"&banned="+banned;
				try {
					Tools.loadUrl(url);
				} catch (Exception e) {
					
				}
		    }
		}.start();
		
	}
	/**
	 * Only the news id is sent, and the call neither waits for nor reads a reply.
	 */
	public static void likeNews(final int news,final Context c)
	{
		new Thread()
		{
			@Override
		    public void run()
		    {
				
				String url=Tools.urlracine(c)+"likeNews.php?news="+news;
				try {
					Tools.loadUrl(url);
				} catch (Exception e) {
					
				}
		    }
		}.start();
		
	}
	
	/**
	 * Same pattern as likeNews, but against the share script.
	 */
	public static void partagerNews(final int news,final Context c)
	{
		new Thread()
		{
			@Override
		    public void run()
		    {
				
				String url=Tools.urlracine(c)+"shareNews.php?news="+news;
				try {
					Tools.loadUrl(url);
				} catch (Exception e) {
				}
		    }
		}.start();
	}
	/**
	 * Unlike the news readers, this method catches parsing errors. If element 3 of 10 lacks
	 * nameTV, elements 0 to 2 are returned, the rest are dropped, and the error is only printed.
	 */
	public static ArrayList<LiveTV> getLiveTv(Context c,int type,int last) throws Exception
	{
		ArrayList<LiveTV> livetv = new ArrayList<LiveTV>();
		String url=Tools.urlracine(c)+"loadlivetv.php?type="+type+"&last="+last;
		String jsonstr=Tools.loadUrl(url);
		 if (jsonstr.startsWith("null"))
		 {
			 return livetv;
		 }
		if (jsonstr!=null)
	    {
			try {
			 JSONArray jsonArray = new JSONArray(jsonstr);
		        for (int i = 0; i < jsonArray.length(); i++) 
		        {
		            JSONObject j=jsonArray.getJSONObject(i);
		            LiveTV live = new LiveTV();
		            live.setId(j.getInt("id"));
		            live.setNameTV(j.getString("nameTV"));
		            live.setImageTV(j.getString("photoTV"));
		            live.setDescription(j.getString("descriptionTV"));
		            live.setLinksource(j.getString("linksource"));
		            livetv.add(live);
		        }
			}catch (Exception e)
			{
				e.printStackTrace();
			}
	       
	    }
		return livetv;
	}
	/**
	 * Reads one channel, where the texte key becomes the embed content. Comments are appended to
	 * the list returned by getComments, so this relies on that list being modifiable.
	 */
	public static LiveTV getLiveTV(String id,Context c) throws Exception
	{
		String urls=Tools.urlracine(c)+"detailslivetv.php?id="+id;
		String json=Tools.loadUrl(urls);
		JSONObject json_child =new JSONObject(json);
		LiveTV live=new LiveTV();
		live.setId(json_child.getInt("id"));
		live.setNameTV(json_child.getString("nameTV"));
		live.setImageTV(json_child.getString("photoTV"));
		live.setDescription(json_child.getString("descriptionTV"));
		live.setEmbedTV(json_child.getString("texte"));
		// Comments are optional: a missing comments array, or a bad element, stops parsing and
		// keeps the comments added so far.
		try {
			JSONArray carray = json_child.getJSONArray("comments");
		
			 for (int i = 0; i < carray.length(); i++) 
		        {
		            JSONObject js=carray.getJSONObject(i);
		          
		            Comment m=new Comment();
		            m.setComment(js.getString("texte"));
		            m.setAgo(js.getString("ago"));
		            m.setName(js.getString("name"));
		    		
		    		live.getComments().add(m);
		        }
		} catch (Exception e) {
		}
		return live;
	}
	/**
	 * Same shape as addComment but with no email parameter; the reply is ignored.
	 */
	public static void addCommentLiveTV(String comment,String id_u,String id_news,Context c)throws Exception
	{
		String urls=Tools.urlracine(c)+"addCommentlivetv.php?comment="+Uri.encode(comment)+"&user="+Uri.encode(id_u)+"&news="+id_news;
		Tools.loadUrl(urls);
		
	}
	/**
	 * Returns the raw reply text unparsed and leaves interpreting it to the caller.
	 */
	public static String getcountry(Context c) throws Exception
	{
		return Tools.loadUrl(Tools.urlracine(c)+"getcountry.php");
	}
	/**
	 * The id, type and plus values are sent as given, and the thread discards any failure.
	 */
	public static void likeComment(final int id,final int type,final int plus,final Context c) throws Exception
	{
		new Thread()
		{
			@Override
		    public void run()
		    {
				
				String url=Tools.urlracine(c)+"v2/likeComment.php?comment="+id+"&type="+type+"&plus="+plus;
				try {
					Tools.loadUrl(url);
				} catch (Exception e) {
					
				}
		    }
		}.start();
		
	}
	/**
	 * Sends the city id and the given type in the background; the caller gets no result or error.
	 */
	public static void followCity(final Context c,final City city,final int type) throws Exception
	{
		new Thread()
		{
			@Override
		    public void run()
		    {
				
				String url=Tools.urlracine(c)+"v2/followCity.php?city="+city.getId_c()+"&type="+type;
				try {
					Tools.loadUrl(url);
				} catch (Exception e) {
					
				}
		    }
		}.start();
		
	}
	
	/**
	 * A reply starting with "null" gives an empty list. Otherwise every element needs all five
	 * keys, and country_langue is read as an int.
	 */
	public static ArrayList<UserCountry> getCountries(Context c) throws Exception
	{
		ArrayList<UserCountry> countries = new ArrayList<UserCountry>();
        String url=Tools.urlracine(c)+"v2/getCountries.php";
        String jsont=Tools.loadUrl(url);
		 if (jsont.startsWith("null"))
		 {
			 return countries;
		 }
        if (jsont!=null)
        {
            JSONArray jsonArray = new JSONArray(jsont);
            for (int i = 0; i < jsonArray.length(); i++) 
            {
                JSONObject j=jsonArray.getJSONObject(i);
                UserCountry item =new UserCountry();
                item.setIdcountry(j.getInt("id_country"));
                item.setCountryname(j.getString("country_name"));
                item.setCountrylogo(j.getString("country_logo"));
                item.setCountrycode(j.getString("country_code"));
                item.setCountrylangue(j.getInt("country_langue"));
                countries.add(item);
            }
           
        }
        return countries;
		
	}
	
}
