/*
 * Draws shops on a Google Map from the JSON that ShopList cached in the brand's map_status
 * preferences. onCreate reads the District and Shop_Position extras and requests the map
 * asynchronously. onMapReady stores the map and, only when fine-location permission is granted,
 * reads the last known location and calls refreshMarkers, which leads to loadMapAt and then
 * populateMap. populateMap either places one marker per shop and centres on a given shop or
 * district (type 0), or places only the shop nearest the user (any other type). The markers and
 * markerInfos collections link each marker to a ShopInfo, which the click listener turns into a
 * dialog with a call button.
 */
package com.alvonex.cs.ContactUs;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import com.alvonex.cs.R;

import general.GeneralActivity;
import general.PrintLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopMap extends GeneralActivity implements
OnMapReadyCallback {

	/**
	 * Cleared in onDestroy only if it still refers to this instance, so a newer ShopMap is not
	 * cleared by an older one.
	 */
	public static ShopMap instance;
	
	/**
	 * Lets the marker click listener find the shop details for a tapped marker. Both collections
	 * are cleared whenever populateMap finds cached data.
	 */
	private Hashtable<Marker, ShopInfo> markerInfos = new Hashtable<Marker, ShopInfo>(); 
	private ArrayList<Marker> markers = new ArrayList<Marker>();
	/**
	 * true selects type 0 (all shops) in refreshMarkers; false selects the nearest-shop view.
	 */
	private boolean showAll = true;
	
	private boolean loaded = false;
	
	/**
	 * Filled from the "District" extra; ShopList sends ALL, HK, KLN or NT.
	 */
	private String district = "";
	/**
	 * Either a "latitude,longitude" string, which makes type 0 zoom in on that point, or empty,
	 * which makes it centre on the district.
	 */
	private String shopPosition = "";
	
	/**
	 * Returns {Float latitude, Float longitude, Integer zoom} through autoboxing. For example,
	 * "KLN" gives zoom 12. An empty or unknown code takes the final branch, which has zoom 11.
	 */
	public Object[] getDistrictParams(){
		float lat = 0.0f;
		float lon = 0.0f;
		int zoomValue = 0;
		if (district.equals("ALL")){
			lat = 22.386429f;
			lon = 114.107600f;
			zoomValue = 10;
		} else if (district.equals("HK")){
			lat = 22.27786f;
			lon = 114.170006f;
			zoomValue = 13;
		} else if (district.equals("KLN")){
			lat = 22.350067f;
			lon = 114.1816f;
			zoomValue = 12;
		} else if (district.equals("NT")){
			lat = 22.414837f;
			lon = 114.084946f;
			zoomValue = 11;
		} else{
			lat = 22.305311f;
			lon = 113.934340f;
			zoomValue = 11;
		}
		Object[] obj = new Object[3];
		obj[0] = lat;
		obj[1] = lon;
		obj[2] = zoomValue;
		return obj;
	}

	public float getCenterLatitude(){
		// The cast relies on the array element being a boxed Float. Storing a different type there
		// would throw ClassCastException here.
		return (Float)getDistrictParams()[0];
	}
	
	public float getCenterLongitude(){
		return (Float)getDistrictParams()[1];
	}
	
	public int getZoomLevel(){
		return (Integer)getDistrictParams()[2];
	}

	
	/**
	 * Holds the already localised text for one marker, which the click dialog formats.
	 */
	class ShopInfo{
		public String name;
		public String address;
		public String telephone;
		public String fax;
		public String openingHours;
		
		public ShopInfo(String name, 
				String address,
				String telephone, 
				String fax, 
				String openingHours){
			this.name = name;
			this.address = address;
			this.telephone = telephone;
			this.fax = fax;
			this.openingHours = openingHours;
		}
	}

	// methods
	public ShopMap() {
	}
	
	public void refreshMarkers(){
		if (showAll)
			loadMapAt(0);
		else
			loadMapAt(1);
	}

	
    /**
     * Passes the last known user location, or 0.0, 0.0 when none was found.
     */
    public void loadMapAt(int i){
		if (userLocation!=null){
			populateMap(i, userLocation.latitude, userLocation.longitude, 13);
		} else
			populateMap(i, 0.0, 0.0, 13);
    }

    /**
     * Stays null unless onMapReady had location permission and the best enabled provider returned
     * a last known location.
     */
    LatLng userLocation;
	
    /**
     * Reads the JSON cached by ShopList. Must run only after onMapReady has assigned map, since
     * addMarker is called on it directly. Empty cached data shows the connection error dialog and
     * leaves the map untouched.
     */
    public void populateMap(int type, final double latitude, final double longitude, int zoom) {
    	
    	String brandValue = brandForAPI();
    	String mainInfoPath = brandValue + ".map_status";
		SharedPreferences map_status = getSharedPreferences(mainInfoPath, MODE_PRIVATE);
        String mapInfo = map_status.getString("mapInfo", "");

        if (!mapInfo.equalsIgnoreCase("")){
        	
    		markers.clear();
    		markerInfos.clear();
    		
	    	if (type==0) {
    		    try {
    				JSONObject jObject = new JSONObject(mapInfo);
    	            JSONObject jObject2 = jObject.getJSONObject("SHOP_INFO");
    	            JSONArray jArray = jObject2.getJSONArray("SHOP");
    	            
    	            for(int i=0 ; i<jArray.length() ; i++){
    	                JSONObject obj = jArray.getJSONObject(i); 
    	                // The per-shop try means a shop with a missing field is logged and
    	                // skipped, while the other shops still get markers.
    	                try {
    	                String shop_latitude = obj.getString("LATITUDE");
    	                String shop_longitude = obj.getString("LONGITUDE");
    	                
    	            	String language = Locale.getDefault().getDisplayName();
    	        		// Only an exact "zh" uses the Chinese fields, so "zh_CN" gets the English
    	        		// name and address here.
    	        		if (getAppLanguage().equalsIgnoreCase("zh")){
    	        			String shop_name_c = obj.getString("NAME_C");
    	        			String address_c = obj.getString("ADDRESS_C");
    	        			String telephone = obj.getString("TELEPHONE");
    	        			String telephone_fax = obj.getString("FAX");
    	        			String openingHours = obj.getString("OPENING");
		    	            MarkerOptions markerOptions = new MarkerOptions()
		    	            .position(new LatLng(Double.valueOf(shop_latitude),
		    	            		Double.valueOf(shop_longitude)))
		    	            .title("shop")
		    	            .snippet(obj.getString("NAME_C"));
		    	            Marker marker = map.addMarker(markerOptions);
		    	            markers.add(marker);
		    	            markerInfos.put(marker, new ShopInfo(shop_name_c, address_c, telephone, telephone_fax, openingHours));
    	        		} else {
    	        			String shop_name_e = obj.getString("NAME_E");
    	        			String address_e = obj.getString("ADDRESS_E");
    	        			String telephone = obj.getString("TELEPHONE");
    	        			String telephone_fax = obj.getString("FAX");
    	        			String openingHours = obj.getString("OPENING");
		    	            MarkerOptions markerOptions = new MarkerOptions()
		    	            .position(new LatLng(Double.valueOf(shop_latitude),
		    	            		Double.valueOf(shop_longitude)))
		    	            .title("shop")
		    	           .snippet(obj.getString("NAME_E"));
		    	            Marker marker = map.addMarker(markerOptions);
		    	            markers.add(marker);
		    	            markerInfos.put(marker, new ShopInfo(shop_name_e, address_e, telephone, telephone_fax, openingHours));
    	        		}
    	                } catch (JSONException e) {
    	                	PrintLog.e("ShopMap", e.toString());
    	                }
    	            }
    	            
    		    } catch (JSONException e) {
    		    }
    		    
    		    // If a marker has no entry, info is null and dereferencing it is caught below, so
    		    // no dialog appears. Returning false keeps the map's default marker behaviour.
    		    map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
    		    	@Override
    	            public boolean onMarkerClick(Marker marker) {
    	            	final ShopInfo info = markerInfos.get(marker); 
    	            	try{
    	            		final String content;
    		            	String language = Locale.getDefault().getDisplayName();
    		        		if (getAppLanguage().equalsIgnoreCase("zh")){
    		            		content = info.address + "\n\n" + getString(R.string.contactus_telephone) 
    		            				+ ": " + info.telephone + "\n" + getString(R.string.contactus_fax) 
    		            				+ ": " + info.fax + "\n\n" + getString(R.string.shoplist_opening) 
    		            				+ "\n" + info.openingHours;
    		        		} else {
    		            		// The non-Chinese text uses fixed English labels instead of the
    		            		// string resources used above.
    		            		content = info.address + "\n\nTelephone: " + info.telephone + "\nFAX: " + info.fax + "\n\nSales and Service\n" + info.openingHours;
    		        		}

    		        		AlertDialog.Builder builder = new AlertDialog.Builder(ShopMap.this);
	            			builder.setTitle(getString(R.string.shoplist_shop_info) + " - " + info.name);
	            			builder.setMessage(content)
	            					.setCancelable(false)
	            					.setPositiveButton(getResources().getString(R.string.general_call_string), new DialogInterface.OnClickListener() {
	                            @Override
	                            public void onClick(DialogInterface dialog, final int id) {
	                                try {
	                        			// Realtime permission Check
	                					if(ContextCompat.checkSelfPermission(ShopMap.this, Manifest.permission.CALL_PHONE) == 0){
	        								try {
	        		                    		// The stored number is used after the fixed
	        		                    		// "tel:+852" prefix. ACTION_CALL starts the call
	        		                    		// directly rather than opening the dialer.
	        		                    		String telephone = "tel:+852" + info.telephone;
	        		                            Intent intent = new Intent(Intent.ACTION_CALL);
	        		                            intent.setData(Uri.parse(telephone));
	        		                            startActivity(intent);
	        		        	   	       	} catch (ActivityNotFoundException ex) {
	        		        	   	       	 	PrintLog.e("Call Hotline exception", ex.toString());
	        		        	   	       	}
	                					} else {
	                						showPermissionErrorDialog();
	                					}

	                                } catch(ActivityNotFoundException e){
	                                	
	                                }
	                            }
	                        })
	            					.setNegativeButton(getResources().getString(R.string.general_cancel_string), new DialogInterface.OnClickListener() {
	                            @Override
	                            public void onClick(DialogInterface dialog, final int id) {
	                                
	                            }
	                        });
	            			AlertDialog alert = builder.create();
	            			alert.show();

	            		} catch (Exception e) {
	                    }
    	                return false;
    	    		}
    	        });

    		    // For example, "22.3,114.1" is split into values[0] and values[1]. The map clamps
    		    // a zoom of 23 to its own maximum.
    		    if (!shopPosition.equalsIgnoreCase("")){
        		    String[] values = shopPosition.split(",");
        		    CameraPosition cameraPosition = new CameraPosition.Builder()
	                .target(new LatLng(Double.parseDouble(values[0]), Double.parseDouble(values[1])))      // Sets the center of the map to the shop position
	                .zoom(23)                   // Sets the zoom
	                .bearing(0)
	                .tilt(0)
	                .build();                   // Creates a CameraPosition from the builder
    		    	map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        		} else {
        		    // Uses the district's fixed centre and zoom from getDistrictParams.
        		    CameraPosition cameraPosition = new CameraPosition.Builder()
	                .target(new LatLng(getCenterLatitude(), getCenterLongitude()))      // Sets the center of the map to the district center
	                .zoom(getZoomLevel())                   // Sets the zoom
	                .bearing(0)
	                .tilt(0)
	                .build();                   // Creates a CameraPosition from the builder
    		    	map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        		}
    		    
	    	} else {
    		    try {
    				JSONObject jObject = new JSONObject(mapInfo);
    	            JSONObject jObject2 = jObject.getJSONObject("SHOP_INFO");
    	            JSONArray jArray = jObject2.getJSONArray("SHOP");
    	            
    	            // The distance is a straight-line measure on raw degrees. Starting at 1.0E17
    	            // ensures the first shop always replaces it. Example: a user at (22.0, 114.0)
    	            // with shops at (22.3, 114.4), distance 0.5, and (22.0, 114.6), distance 0.6,
    	            // picks the first shop. Because of <=, a tie picks the later index.
    	            double distance = 1.0E17;
    	            int position = 0;
    	            for(int i=0 ; i<jArray.length() ; i++){
    	                JSONObject obj = jArray.getJSONObject(i); 
    	                Double shop_latitude = Double.valueOf(obj.getString("LATITUDE"));
    	                Double shop_longitude = Double.valueOf(obj.getString("LONGITUDE"));

    	                double tempDistance = Math.sqrt(Math.pow((shop_latitude - userLocation.latitude), 2) + Math.pow((shop_longitude - userLocation.longitude), 2));
    	                if (tempDistance <= distance){
    	                	distance = tempDistance;
    	                	position = i;
    	                }
    	            }
    	            
                	// With an empty SHOP array, position stays 0 and this throws JSONException,
                	// which is caught, so no marker is placed and the camera does not move.
                	JSONObject obj = jArray.getJSONObject(position); 
	                String shop_latitude = obj.getString("LATITUDE");
	                String shop_longitude = obj.getString("LONGITUDE");
	                
	            	String language = Locale.getDefault().getDisplayName();
	        		if (getAppLanguage().equalsIgnoreCase("zh")){
	        			String shop_name_c = obj.getString("NAME_C");
	        			String address_c = obj.getString("ADDRESS_C");
	        			String telephone = obj.getString("TELEPHONE");
	        			String telephone_fax = obj.getString("FAX");
	        			String openingHours = obj.getString("OPENING");
	    	            MarkerOptions markerOptions = new MarkerOptions()
	    	            .position(new LatLng(Double.valueOf(shop_latitude),
	    	            		Double.valueOf(shop_longitude)))
	    	            .title("shop")
	    	            .snippet(obj.getString("NAME_C"));
	    	            Marker marker = map.addMarker(markerOptions);
	    	            markers.add(marker);
	    	            markerInfos.put(marker, new ShopInfo(shop_name_c, address_c, telephone, telephone_fax, openingHours));
	        		} else {
	        			String shop_name_e = obj.getString("NAME_E");
	        			String address_e = obj.getString("ADDRESS_E");
	        			String telephone = obj.getString("TELEPHONE");
	        			String telephone_fax = obj.getString("FAX");
	        			String openingHours = obj.getString("OPENING");
	    	            MarkerOptions markerOptions = new MarkerOptions()
	    	            .position(new LatLng(Double.valueOf(shop_latitude),
	    	            		Double.valueOf(shop_longitude)))
	    	            .title("shop")
	    	           .snippet(obj.getString("NAME_E"));
	    	            Marker marker = map.addMarker(markerOptions);
	    	            markers.add(marker);
	    	            markerInfos.put(marker, new ShopInfo(shop_name_e, address_e, telephone, telephone_fax, openingHours));
	        		}

	        		// Centres on the chosen shop first, then animates the zoom to 15.
	        		map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double.valueOf(shop_latitude), Double.valueOf(shop_longitude))));
	        		map.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
    		    } catch (JSONException e) {
    		    }

    		    // Behaves the same as the type 0 listener: a dialog with the shop's details and a
    		    // call button.
    		    map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
    		    	@Override
    	            public boolean onMarkerClick(Marker marker) {
    	            	final ShopInfo info = markerInfos.get(marker); 
    	            	
    	            	try{
    	            		final String content;
    		            	String language = Locale.getDefault().getDisplayName();
    		        		if (getAppLanguage().equalsIgnoreCase("zh")){
    		            		content = info.address + "\n\n" + getString(R.string.contactus_telephone) 
    		            				+ ": " + info.telephone + "\n" + getString(R.string.contactus_fax) 
    		            				+ ": " + info.fax + "\n\n" + getString(R.string.shoplist_opening) 
    		            				+ "\n" + info.openingHours;
    		        		} else {
    		            		content = info.address + "\n\nTelephone: " + info.telephone + "\nFAX: " + info.fax + "\n\nSales and Service\n" + info.openingHours;
    		        		}
    		        		
	    		        	AlertDialog.Builder builder = new AlertDialog.Builder(ShopMap.this);
	            			builder.setTitle(getString(R.string.shoplist_shop_info) + " - " + info.name);
	            			builder.setMessage(content)
	            					.setCancelable(false)
	            					.setPositiveButton(getResources().getString(R.string.general_call_string), new DialogInterface.OnClickListener() {
	                            @Override
	                            public void onClick(DialogInterface dialog, final int id) {
	                                try {
	                        			// Realtime permission Check
	                					if(ContextCompat.checkSelfPermission(ShopMap.this, Manifest.permission.CALL_PHONE) == 0){
	        								try {
	        		                    		String telephone = "tel:+852" + info.telephone;
	        		                            Intent intent = new Intent(Intent.ACTION_CALL);
	        		                            intent.setData(Uri.parse(telephone));
	        		                            startActivity(intent);
	        		        	   	       	} catch (ActivityNotFoundException ex) {
	        		        	   	       	 	PrintLog.e("Call Hotline exception", ex.toString());
	        		        	   	       	}
	                					} else {
	                						showPermissionErrorDialog();
	                					}
	                                } catch(ActivityNotFoundException e){
	                                	
	                                }
	                            }
	                        })
	            					.setNegativeButton(getResources().getString(R.string.general_cancel_string), new DialogInterface.OnClickListener() {
	                            @Override
	                            public void onClick(DialogInterface dialog, final int id) {
	                                
	                            }
	                        });
	            			AlertDialog alert = builder.create();
	            			alert.show();

	            		} catch (Exception e) {
	                    }
    	                return false;
    	    		}
    	        });
	    	}
        } else {
			showConnectionErrorDialog();
        }
	}
    
	/**
	 * Null until onMapReady runs; populateMap uses it without a null check.
	 */
	public GoogleMap map;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	PrintLog.e("ShopMap", "pass");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topup_location_maps);
        instance = this;

    	
        if(checkUserFeatures()){
    		Intent intent = getIntent();
    		int target = intent.getIntExtra("target", -1);
    		String titleString = getTitleString(target);
    		setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, titleString);
        }
    	

        // getMapAsync makes the fragment call onMapReady once the map is ready.
        if (map == null) {
        	((SupportMapFragment) getSupportFragmentManager()
        			.findFragmentById(R.id.map)).getMapAsync(this);
        }
        
        // If the intent has no extras, the exception is swallowed and both fields keep their ""
        // defaults.
        Bundle extras = getIntent().getExtras();
        
        try{
	        district = extras.getString("District");
	        shopPosition = extras.getString("Shop_Position");
        } catch (Exception e){}
    }

    @Override
    protected void onDestroy() {
		super.onDestroy();
		if (instance == this) instance = null;
		
    }


	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Without fine-location permission, only map is assigned; no markers are drawn and the
		// camera is not moved.
		map = googleMap;
		
		// Realtime permission Check
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            map.setMyLocationEnabled(true);
            map.setTrafficEnabled(false);
            map.setIndoorEnabled(true);
            
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	        Criteria criteria = new Criteria();
	        // With enabledOnly set to true, a null provider means no provider is enabled, so
	        // userLocation stays null.
	        String bestProvider = lm.getBestProvider(criteria, true);
	        Location location = bestProvider != null ? lm.getLastKnownLocation(bestProvider) : null;
	        if (location != null) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				LatLng lntLng = new LatLng(latitude, longitude);
				userLocation = new LatLng(latitude,longitude);
			}
	        // Runs whether or not a location was found; the type 0 path does not need
	        // userLocation.
	        refreshMarkers();
		}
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
}
