/*
 * Shows a fixed menu of four districts and, in parallel, requests shop data over HTTPS, then fills
 * a second list with one row per shop when the response comes back through onTaskCompleted. The
 * raw JSON response is cached in a per-brand SharedPreferences file under "mapInfo", and ShopMap
 * reads that same file and key to draw its markers. ShopMap therefore depends on a successful
 * request from here having been cached earlier. Tapping a district opens ShopMap with a district
 * code; tapping a shop opens ShopDetails with the row index.
 */
package com.alvonex.cs.ContactUs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alvonex.cs.R;

import general.GeneralActivity;
import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the four districts, requests shop data with action 190, and once the response arrives
 * fills a second list with one row per shop. onTaskCompleted looks up that second list through
 * this activity.
 */
public class ShopList extends GeneralActivity implements AsyncTaskListener{
	/**
	 * Cleared in onDestroy only while it still points at this activity, so an older instance being
	 * destroyed cannot null out a newer one.
	 */
	public static ShopList instance;
	/**
	 * Taken from the "target" intent extra, or -1 if the extra is absent; it stays 0 if
	 * checkUserFeatures fails. It picks the toolbar title and is forwarded in both click bundles.
	 */
	int target;
	
	public ShopList() {
	}
	
    /**
     * Builds a GET query and starts the async task; the reply arrives later in onTaskCompleted as
     * TaskType.ACTION190. For example, app language "zh_CN" with an empty sid gives
     * "?action=190&lang=sch&brand=...&platform=android&ver=...", with no sid parameter.
     */
    public void requestShopData(){
    	PrintLog.e("data_request_shoplist", "pass");
    	String mainRequestUrl = "https://portal.example/cs/cas/mportal_android.jsp";
    	String action = "190";
    	String brandValue = brandForAPI();
    	String sid = getSid();
    	String lang = "eng";
    	String fullLocation = getAppLanguage();
    	// Matching ignores case but is otherwise exact, so any other tag, such as "zh_HK", keeps
    	// "eng".
    	if (fullLocation.equalsIgnoreCase("zh"))
    		lang = "chi";
    	else if (fullLocation.equalsIgnoreCase("zh_CN"))
    		lang = "sch";
    	
    	String string1 = "?" + "action=" + action;
    	string1 += "&lang=" + lang;
    	string1 += "&brand=" + brandValue;
    	string1 += "&platform=" + "android";
    	if (!sid.equalsIgnoreCase("")){
    		string1 += "&sid=" + sid;
    	}
    	
    	string1 += "&ver=" + getBuildNumber();
    	
    	PrintLog.e("data_request_shoplist 190 request", mainRequestUrl + string1);
    	// The activity is passed both as context and as listener, which is how the result is
    	// routed back to onTaskCompleted.
    	new GetHttpsAsyncTask(this, this, TaskType.ACTION190, getResources().getString(R.string.shoplist_progress_message)).execute(mainRequestUrl + string1);
    }

    /**
     * Row positions 0 to 3 map to the codes ALL, HK, KLN and NT, which ShopMap.getDistrictParams
     * turns into a camera centre and zoom.
     */
    public void setupDistrictList(){
        ListView districtList = (ListView)findViewById(R.id.list);
    	// If building the adapter throws, the error is only logged. The click listener below is
    	// still attached, but the list has no rows.
    	try{
	    	ArrayList<HashMap<String, String>> a1 = new ArrayList<HashMap<String, String>>();
	    	HashMap<String, String> m1 = new HashMap<String, String>(); 
	    	HashMap<String, String> m2 = new HashMap<String, String>(); 
	    	HashMap<String, String> m3 = new HashMap<String, String>(); 
	    	HashMap<String, String> m4 = new HashMap<String, String>(); 

	    	m1.put("Item", getResources().getString(R.string.shoplist_display_all));
	    	m2.put("Item", getResources().getString(R.string.shoplist_display_hk));
	    	m3.put("Item", getResources().getString(R.string.shoplist_display_kln));
	    	m4.put("Item", getResources().getString(R.string.shoplist_display_nt));
	    	a1.add(m1);
	    	a1.add(m2);
	    	a1.add(m3);
	    	a1.add(m4);
	    	
	    	// Each row's "Item" value is bound to the R.id.item view of the row layout.
	    	SimpleAdapter sa = new SimpleAdapter(this, a1, R.layout.simple_list_item_1, new String[] {"Item"}, new int[] {R.id.item});
	    	districtList.setAdapter(sa);
		} catch (Exception e){
			PrintLog.e("ShopList list exception", ""+e.toString());
	   	}
	    
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            	PrintLog.e("ShopList onclick pos", ""+position);
                Bundle bundle = new Bundle();
            	if (position==0)
            		bundle.putString("District", "ALL");
            	if (position==1)
            		bundle.putString("District", "HK");
            	if (position==2)
            		bundle.putString("District", "KLN");
            	if (position==3)
            		bundle.putString("District", "NT");
            	bundle.putInt("target", target);
            	// An empty Shop_Position makes ShopMap centre on the district rather than on a
            	// single shop.
            	bundle.putString("Shop_Position", "");
            	switchToActivityWithBundleObject(ShopMap.class, bundle);
            }
        });
	}  
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.topup_locations);
        // Set before requestShopData and cleared again in onDestroy.
        instance = this;
    	
    	// When checkUserFeatures returns false, nothing is set up: no lists, no toolbar and no
    	// request.
    	if(checkUserFeatures()){
    		setupDistrictList();
    		
    		Intent intent = getIntent();
    		target = intent.getIntExtra("target", -1);
    		String titleString = getTitleString(target);
    		setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, titleString);
    		
        	//Start AsyncTask
        	requestShopData();
    	}

    }
    
    @Override
    protected void onDestroy() {
		if (instance == this)
			instance = null;
		super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
         
    }

    /**
     * Any response containing "ERROR" is handled by the first branch. Only one that also contains
     * "TIMEOUT" leads to the login page; otherwise the connection error dialog is shown. An empty
     * response shows the connection error dialog.
     */
    @Override
    public void onTaskCompleted(String response, TaskType taskType) {
    	PrintLog.e("ShopList", "onTaskCompleted");
    	if (!response.equalsIgnoreCase("")){
    		if (response.contains("ERROR")) {
    			if (response.contains("TIMEOUT")){
	    			Bundle extras = new Bundle();
	    			timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, extras);
    			} else {
    				showConnectionErrorDialog();
    			}
    		} else if (taskType.equals(TaskType.ACTION190)){
    			PrintLog.e("ACTION190 onTaskCompleted", response);
    			// This branch still catches a body that is exactly "error" in lower or mixed case,
    			// because the check above only matches upper-case "ERROR".
    			if (response.equalsIgnoreCase("error") || response.contains("ERROR")){
    				showConnectionErrorDialog();
    			} else {
    				//save data
    	        	String brandValue = brandForAPI();
    	        	// The body is cached before it is parsed, so even a body that fails to parse
    	        	// is stored. commit writes synchronously, so the data is in place before
    	        	// ShopMap can be opened from a row.
    	        	String mainInfoPath = brandValue + ".map_status";
    				SharedPreferences map_status = getSharedPreferences(mainInfoPath, MODE_PRIVATE);
    			    SharedPreferences.Editor editor = map_status.edit();
    			    editor.putString("mapInfo", response);
    			    editor.commit();
    			    
    			//set data
    		    try {
    				// Expects {"SHOP_INFO":{"SHOP":[...]}}. A missing key throws JSONException,
    				// which is swallowed, so the shop list stays empty while the cache keeps the
    				// body.
    				JSONObject jObject = new JSONObject(response);
    	            JSONObject jObject2 = jObject.getJSONObject("SHOP_INFO");
    	            JSONArray jArray = jObject2.getJSONArray("SHOP");
    	            
    	            String language = Locale.getDefault().getDisplayName();
    	              
    	            ListView shopList = (ListView)findViewById(R.id.listview);
    	            ArrayList<HashMap<String, String>> a1 = new ArrayList<HashMap<String, String>>();

    	            for(int i=0 ; i<jArray.length() ; i++){
    	                JSONObject obj = jArray.getJSONObject(i); 
    	                // getString throws for a missing field, so a single shop that lacks any of
    	                // these seven fields aborts the whole loop and no adapter is set.
    	                String district = obj.getString("DISTRICT");
    	                String shop_name_e = obj.getString("NAME_E");
    	                String shop_name_c = obj.getString("NAME_C");
    	                String address_e = obj.getString("ADDRESS_E");
    	                String address_c = obj.getString("ADDRESS_C");
    	                String shop_latitude = obj.getString("LATITUDE");
    	                String shop_longitude = obj.getString("LONGITUDE");

	    	        	HashMap<String, String> m1 = new HashMap<String, String>(); 
	    	        	
	    	        	// contains("zh") means both "zh" and "zh_CN" show Chinese names here.
	    	        	// ShopMap uses an exact "zh" match instead.
	    	        	if (getAppLanguage().contains("zh"))
	        	    		m1.put("Item", shop_name_c);
	    	        	else
	        	    		m1.put("Item", shop_name_e);

    	            	a1.add(m1);
    	            
    	            }
	    	    	SimpleAdapter sa = new SimpleAdapter(ShopList.this, a1, R.layout.simple_list_item_1, new String[] {"Item"}, new int[] {R.id.item});
	    	    	shopList.setAdapter(sa);

	    	        shopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	            @Override
	    	            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
	    	                Bundle bundle = new Bundle();
	    	                // The row position equals the index in the SHOP array, because exactly
	    	                // one row is added per array element, in order.
	    	                bundle.putInt("DETAIL_ID", position);
	    	                bundle.putInt("target", target);
	    	            	switchToActivityWithBundleObject(ShopDetails.class, bundle);
	    	            }
	    	        });
	    	        
    		    	} catch (JSONException e) {
    		    	}  
    				
                }
    		}   		
    	} else 
    		showConnectionErrorDialog();
    }

}
