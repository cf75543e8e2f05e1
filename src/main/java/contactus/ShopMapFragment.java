/*
 * Shows on a map the shops of one district, read from a JSON shop list cached in shared
 * preferences, and opens a ShopDetailFragment when a marker's info window is tapped. onCreateView
 * resets the shop list and map. onActivityCreated reads "isCorp" from the arguments and requests
 * the map. onMapReady stores the map, calls loadShops to parse, filter, place markers and move the
 * camera, and then installs the info-window click listener. The arguments read are
 * "targetDistrict" and "isCorp".
 */
package contactus;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.alvonex.cs.ContactUs.ContactUsTabLayoutMain;
import com.alvonex.cs.R;

import general.GeneralActivity;
import general.PrintLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopMapFragment extends Fragment implements OnMapReadyCallback {

	/**
	 * This and tabLayout are the same host activity, cast in onCreateView; the host must be both
	 * types.
	 */
	GeneralActivity activity;
	ContactUsTabLayoutMain tabLayout;
	View rootView;
	Fragment fragment;
	public GoogleMap map;
	Location lastLocation;
	
	/**
	 * Selects the cached list: false reads "shoplist" and true reads "shoplist_corp". It is set
	 * from the "isCorp" argument in onActivityCreated and again in onResume.
	 */
	boolean isCorp = false;
	
	/**
	 * Each addShopMarker call overwrites this, so it holds the last marker added.
	 */
	Marker shopMarker;
	
	/**
	 * Raw list of ShopInfo, created empty in onCreateView, appended to by loadShops and searched
	 * by the info-window listener.
	 */
	ArrayList shops;

	SupportMapFragment mapFragment;
	private FusedLocationProviderClient locationClient;
	
	/**
	 * Maps a district code to a fixed camera centre and zoom. "ALL", "HK", "KLN" and "NT" are
	 * compared exactly and case-sensitively, and any other code, including a lower-case one, takes
	 * the last branch; for example, "KLN" animates to zoom 12. A null district throws on equals.
	 */
	public void moveToDistrict(String district) {
		float latitude, longitude;
		int zoom;
		if(district.equals("ALL")) {
			latitude = 22.386429f;
			longitude= 114.107600f;
			zoom = 10;
		} else if (district.equals("HK")) {
			latitude = 22.277860f;
			longitude = 114.170006f;
			zoom = 13;
		} else if (district.equals("KLN")) {
			latitude = 22.350067f;
			longitude = 114.181600f;
			zoom = 12;
		} else if (district.equals("NT")) {
			latitude = 22.414837f;
			longitude = 114.084946f;
			zoom = 11;
		} else {
			latitude = 22.305311f;
			longitude = 113.934340f;
			zoom = 11;
		}
		map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), zoom, 0.0f, 0.0f)));
	}

	/**
	 * Animates to the shop at zoom 15 with tilt 0 and bearing 0.
	 */
	public void moveToShop(ShopInfo shop) {
		map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(shop.getLatitude(), shop.getLongitude()), 15.0f, 0.0f, 0.0f)));
	}

	// Reads the cached shop list and keeps only the shops of the requested district
	public void loadShops() {
		try {
			String targetDistrict = getArguments().getString("targetDistrict");
			PrintLog.e("targetDistrict", targetDistrict);
			// An absent cached list yields the default "", which makes the JSONObject constructor
			// throw, so no marker is added and the camera does not move; every error here ends
			// only in the log.
			JSONObject allShops = null;
			if(!isCorp) {
				allShops = new JSONObject(activity.getSingleStringSharedPreferences("contact_shoplist", "shoplist", ""));
			} else {
				allShops = new JSONObject(activity.getSingleStringSharedPreferences("contact_shoplist", "shoplist_corp", ""));
			}
			// The expected shape is {"SHOP_INFO":{"SHOP":[...]}}. Each key read below must exist
			// in every entry, because getString throws on a missing key and stops the whole loop.
			JSONArray shopDetails = allShops.getJSONObject("SHOP_INFO").getJSONArray("SHOP");
				
			for(int i = 0; i< shopDetails.length(); i++) {
				JSONObject temp = shopDetails.getJSONObject(i);
				String district = temp.getString("DISTRICT");
				String name_e =  temp.getString("NAME_E");
				String name_c =  temp.getString("NAME_C");
				String address_e = temp.getString("ADDRESS_E");
				String address_c = temp.getString("ADDRESS_C");
				String latitude = temp.getString("LATITUDE");
				String longitude = temp.getString("LONGITUDE");
				String phone = temp.getString("TELEPHONE");
				String fax = temp.getString("FAX");
				String category = temp.getString("OPENING");
				String city = temp.getString("HOLIDAY");

				// Storage used by ShopDetailFragment: description holds the Chinese name, district
				// the English name, address the Chinese address, phone the English address, name
				// the district code, imageUrl the fax, region the telephone, category OPENING and
				// city HOLIDAY.
				ShopInfo shop = new ShopInfo();
				shop.setDescription(name_c);
				shop.setDistrict(name_e);
				shop.setAddress(address_c);
				shop.setPhone(address_e);
				shop.setName(district);
				shop.setImageUrl(fax);
				shop.setLatitude(Double.parseDouble(latitude));
				shop.setLongitude(Double.parseDouble(longitude));
				shop.setRegion(phone);
				shop.setCategory(category);
				// The id is the index in the full JSON array, not in the filtered list.
				shop.setShopId(i);
				shop.setCity(city);
			
				// Only entries whose DISTRICT equals the target, ignoring case, are kept, but
				// every entry is parsed first. shops is appended to here and never cleared.
				if (targetDistrict.equalsIgnoreCase(district)) {
					shops.add(shop);
				}
			}
			// Markers and the camera move both need map, so loadShops must run after onMapReady
			// has stored it.
			addAllMarkers();
			moveToDistrict(targetDistrict);
		} catch (Exception e) {
			PrintLog.e("Exception",  e.toString());
		}
	}

	/**
	 * The title is the Chinese name when the app language contains "zh" and the English name
	 * otherwise, and the info-window listener finds the shop by comparing against this same title.
	 * Each call sets a new MarkerInfoAdapter on the map, and the last one set replaces the rest.
	 */
	public void addShopMarker(ShopInfo shop, boolean isMoveMap) {
		final BitmapDescriptor noAdCarNormal = BitmapDescriptorFactory.fromResource(R.drawable.shop_marker);
		
        MarkerOptions markerOptions = new MarkerOptions()
		.position(new LatLng(shop.getLatitude(), shop.getLongitude()))
		.title(activity.getAppLanguage().contains("zh")? shop.getDescription():shop.getDistrict())
		.snippet(null)
		.icon(noAdCarNormal);
		shopMarker = map.addMarker(markerOptions);
		MarkerInfoAdapter mia = new MarkerInfoAdapter(activity);
        map.setInfoWindowAdapter(mia);
        if (isMoveMap) {
        	moveToShop(shop);
        }
	}

	/**
	 * No marker moves the camera, because loadShops then centres on the whole district.
	 */
	public void addAllMarkers() {
		for(ShopInfo shop: (ArrayList<ShopInfo>)shops) {
			addShopMarker(shop, false);
		}
	}
		

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read before the map is requested, so loadShops, reached through onMapReady, already sees
		// the right list.
		isCorp = getArguments().getBoolean("isCorp");
		// onCreateView resets map to null, so a recreated view always requests the map again.
		if (map == null) {
				mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)); 
        	mapFragment.getMapAsync(this);
        }
        
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
        	
            locationClient.getLastLocation()
                    .addOnSuccessListener(activity, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                        		// Got last known location. In some rare situations this can be null.
                        		if (location != null) {
                        			PrintLog.e("mFusedLocationClient location", location + "");
                        			lastLocation = location;
                        		}
                        }
                    });
        } else {
            PrintLog.e("ACCESS_FINE_LOCATION", "NO_PERMISSION_GRANTED");
            activity.noLocationPermissionWarning();
        }
		
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PrintLog.e("ContactUs_MapAllShopsFragment", "onCreateView");
		setHasOptionsMenu(true);
		activity = (GeneralActivity)this.getActivity();
		tabLayout = (ContactUsTabLayoutMain)this.getActivity();
		rootView =  inflater.inflate(R.layout.fragment_contact_us_map, container, false);
		fragment = this;

		// A fresh list and a null map on each view creation, so an earlier view's shops and map
		// are not reused.
		shops = new ArrayList();
		map = null;
		locationClient = LocationServices.getFusedLocationProviderClient(activity);

		return rootView;
	}
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
		PrintLog.e("onMapReady", "pass");
		map = googleMap;	
		// A missing permission also triggers the activity warning here, so the warning can come
		// both from onActivityCreated and from this callback.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
   	    	PrintLog.e("ACCESS_FINE_LOCATION", "PERMISSION_GRANTED");
			map.setMyLocationEnabled(true);
            map.setTrafficEnabled(false);
			map.setIndoorEnabled(true);
			map.getUiSettings().setMyLocationButtonEnabled(true);
			if(!map.isMyLocationEnabled()){
				map.setMyLocationEnabled(true);
			}
		} else {
  			PrintLog.e("ACCESS_FINE_LOCATION", "NO_PERMISSION_GRANTED");
  			activity.noLocationPermissionWarning();
		}
		// loadShops runs before the click listener is set, so shops is already filled when the
		// listener first searches it.
		loadShops();
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
            	// The title is matched, ignoring case, against the same name field that
            	// addShopMarker used for the current language, and the search stops at the first
            	// match, so shops sharing a name all open the first one.
            	String selectedShop = marker.getTitle();
            	for(ShopInfo shop: (ArrayList<ShopInfo>)shops) {
            		if (activity.getAppLanguage().contains("zh")) {
            			if (selectedShop.equalsIgnoreCase(shop.getDescription())) {
			            	Fragment fragment = new ShopDetailFragment();
			            	Bundle bundle = new Bundle();
						    bundle.putSerializable("shop_obj", shop);
						    fragment.setArguments(bundle);
						    // The detail fragment is added on top in the host's
						    // R.id.act_ContactUsMain container rather than replacing this map, and
						    // it goes on the back stack so Back returns here.
						    FragmentTransaction ft = tabLayout.getSupportFragmentManager().beginTransaction();
					        ft.addToBackStack(null);
					        ft.add(R.id.act_ContactUsMain, fragment);
					        ft.commit();
					        return;
            			}
            		} else if (selectedShop.equalsIgnoreCase(shop.getDistrict())) {
		            	Fragment fragment = new ShopDetailFragment();
		            	Bundle bundle = new Bundle();
					    bundle.putSerializable("shop_obj", shop);
					    fragment.setArguments(bundle);
					    FragmentTransaction ft = tabLayout.getSupportFragmentManager().beginTransaction();
				        ft.addToBackStack(null);
				        ft.add(R.id.act_ContactUsMain, fragment);
				        ft.commit();
				        break;
            		}
            	}
            }
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Returns true for every item, marking each selection as handled without acting on it.
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-read on each resume; it only changes which list a later loadShops call reads, not the
		// markers already on the map.
		isCorp = getArguments().getBoolean("isCorp");
	}
	
	
}
