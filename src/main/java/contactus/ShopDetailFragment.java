/*
 * Shows one shop, passed in the arguments under "shop_obj", as a map marker with its name,
 * address, opening and contact texts, a row that places a call and a button that opens the
 * position in a map app. onCreateView inflates the layout and caches the host activity.
 * onActivityCreated asks the child SupportMapFragment for the map and reads the last known
 * location. onMapReady stores the map and then calls loadShopDetails, which needs rootView and,
 * when Play services are available, map. Without Play services onCreateView fills the texts itself
 * and the map controls are hidden.
 */
package contactus;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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
import general.Utils;

public class ShopDetailFragment extends Fragment implements OnMapReadyCallback {

	/**
	 * This and tabLayout are the same host activity, cast in onCreateView, so the host must be
	 * both a GeneralActivity and a ContactUsTabLayoutMain or the cast throws.
	 */
	GeneralActivity activity;
	ContactUsTabLayoutMain tabLayout;
	View rootView;
	Fragment fragment;
	/**
	 * Null until onMapReady runs; addShopMarker and moveToShop dereference it, so they may only
	 * run after that callback.
	 */
	public GoogleMap map;
	/**
	 * Filled asynchronously from the fused provider's last known location; it stays null when the
	 * provider reports none.
	 */
	Location lastLocation;
	
	Marker marker;

	SupportMapFragment mapFragment;
	private FusedLocationProviderClient locationClient;
	
	/**
	 * tel must be a full URI such as "tel:12345678", as the call row builds it. ACTION_CALL dials
	 * at once, so CALL_PHONE is checked first and the activity's permission dialog is shown when
	 * it is missing; a device with no handler for the intent only logs.
	 */
	public void callHotline(String tel) {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
				== PackageManager.PERMISSION_GRANTED) {
			try {
			    Intent intentCall = new Intent(Intent.ACTION_CALL);
			    intentCall.setData(Uri.parse(tel));
			    startActivity(intentCall);
			} catch (ActivityNotFoundException activityException) {
				PrintLog.e("Call Hotline exception", activityException.toString());
			}
		} else {
			activity.showPermissionErrorDialog();
		}
	}

	/**
	 * Animates to the shop at zoom 15 with tilt 0 and bearing 0.
	 */
	public void moveToShop(ShopInfo shop) {
		map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(shop.getLatitude(), shop.getLongitude()), 15.0f, 0.0f, 0.0f)));
	}

	/**
	 * Every failure, such as missing arguments or a missing view, is caught and only logged, so
	 * views set before the failure keep their new text.
	 */
	public void loadShopDetails() {
		try {
			ShopInfo shop = (ShopInfo)getArguments().getSerializable("shop_obj");

			if(shop != null) {
				// The marker is only added with Play services, because only then does map get set
				// through onMapReady.
				if(Utils.checkGooglePlayServicesAvailable(activity)) {
					addShopMarker(shop, true);
				}
				
				// Any app language string containing "zh" selects the Chinese fields.
				boolean isChinese = activity.getAppLanguage().contains("zh") ? true:false;

				TextView tv_shop_name = (TextView)rootView.findViewById(R.id.tv_shop_name);
				TextView tv_shop_address =  (TextView)rootView.findViewById(R.id.tv_shop_address);
				TextView tv_shop_holiday =  (TextView)rootView.findViewById(R.id.tv_shop_holiday);
				TextView tv_shop_phone =  (TextView)rootView.findViewById(R.id.tv_shop_phone);
				TextView tv_shop_opening =  (TextView)rootView.findViewById(R.id.tv_shop_opening);

				// ShopMapFragment stores the Chinese and English names in description and
				// district, and the Chinese and English addresses in address and phone, so each
				// row shows the language chosen above.
				tv_shop_name.setText(Html.fromHtml(isChinese? shop.getDescription() : shop.getDistrict()));
				tv_shop_address.setText(Html.fromHtml(isChinese? shop.getAddress() : shop.getPhone()));
				PrintLog.e("shop_obj.getHOLIDAY()", shop.getCity() + "");
				// With a null city only the category is shown; otherwise the city follows on a
				// second line, e.g. "10:00-20:00\nSunday".
				if(shop.getCity() == null) {
					tv_shop_holiday.setText(shop.getCategory());
				} else {
					tv_shop_holiday.setText(shop.getCategory() + "\n" + shop.getCity());
				}
				
				// As ShopMapFragment fills them, region holds the telephone and imageUrl the fax;
				// the call row reads the number back from this TextView.
				tv_shop_phone.setText(shop.getRegion());
				tv_shop_opening.setText(shop.getImageUrl());
				
				RelativeLayout callLayout = (RelativeLayout) rootView.findViewById(R.id.tv_shop_calling_layout);

				callLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A phone text of " 2345 6789 " becomes "tel:2345 6789" after trimming.
						callHotline("tel:"+tv_shop_phone.getText().toString().trim());
					}

				});
            
				final Button directButton = (Button)rootView.findViewById(R.id.button_navigate);
				final RelativeLayout locationShowLayout = (RelativeLayout)rootView.findViewById(R.id.location_show_layout);

				// Both the navigation button and the location row depend on Play services, so both
				// are hidden without it.
				if (Utils.checkGooglePlayServicesAvailable(activity) == false) {
					directButton.setVisibility(View.GONE);
					locationShowLayout.setVisibility(View.GONE);
				} else {
					directButton.setVisibility(View.VISIBLE);
					locationShowLayout.setVisibility(View.VISIBLE);
				}
				

				directButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						navigateToShop(shop);
					}
				}); 
			}
		} catch (Exception e) {
			PrintLog.e("Exception",  e.toString());
		}
	}

	/**
	 * The title uses the same language choice as the name row. This only runs from the onMapReady
	 * path, so the maps library is ready when the descriptor is created.
	 */
	public void addShopMarker(ShopInfo shop, boolean isMoveMap) {
		final BitmapDescriptor noAdCarNormal = BitmapDescriptorFactory.fromResource(R.drawable.shop_marker);
		
        MarkerOptions markerOptions = new MarkerOptions()
		.position(new LatLng(shop.getLatitude(), shop.getLongitude()))
		.title(activity.getAppLanguage().contains("zh")? shop.getDescription():shop.getDistrict())
		.snippet(null)
		.icon(noAdCarNormal);
		marker = map.addMarker(markerOptions);
        if (isMoveMap) {
        	moveToShop(shop);
        }
	}
	
	// Opens the shop's position in an external map app
	public void navigateToShop(ShopInfo shop) {
		// For latitude 1.5 and longitude 2.5 this gives "geo:1.5,2.5?q=1.5,2.5(label)", where the
		// label comes from a string resource and the q part pins the position.
		Uri gmmIntentUri = Uri.parse("geo:"+shop.getLatitude()+","+shop.getLongitude() + "?q="+shop.getLatitude()+","+shop.getLongitude() + "(" + getResources().getString(R.string.tv_mark_point_description) +")");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		try {
			startActivity(mapIntent);
		} catch (ActivityNotFoundException activityException) {
			PrintLog.e("Navigate to shop exception", activityException.toString());
		}
	}


	/**
	 * The map is requested only while map is null. The location lookup needs both fine-location
	 * permission and Play services; without the permission the activity shows its warning instead.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (map == null) {
				// R.id.map must be a SupportMapFragment inside this fragment's own layout, which
				// is why the child fragment manager is used.
				mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)); 
        	mapFragment.getMapAsync(this);
        }
        
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
               == PackageManager.PERMISSION_GRANTED) {
        	if (Utils.checkGooglePlayServicesAvailable(activity)) {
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
        	}
        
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
		PrintLog.e("ContactUs_MapDetailsFragment", "onCreateView");
		// The menu callbacks below add no items.
		setHasOptionsMenu(true);
		activity = (GeneralActivity)this.getActivity();
		tabLayout = (ContactUsTabLayoutMain)this.getActivity();
		rootView =  inflater.inflate(R.layout.fragment_contact_us_screen_details, container, false);
		fragment = this;

		// Created here so it exists before onActivityCreated calls getLastLocation.
		locationClient = LocationServices.getFusedLocationProviderClient(activity);

		// Without Play services no map callback comes, so the details are filled in here
		if(Utils.checkGooglePlayServicesAvailable(activity) == false) {
			loadShopDetails();
		}
		return rootView;
	}
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
		PrintLog.e("onMapReady", "pass");
		map = googleMap;	
		// The my-location layer and its button need fine-location permission, so they are only
		// turned on when it is granted.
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
		}
		// Called last so that map is set when loadShopDetails adds the marker.
		loadShopDetails();
	}

	/**
	 * Returns true for every item, marking each selection as handled without acting on it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
}
