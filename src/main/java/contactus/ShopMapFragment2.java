/*
 * Shows the Contact Us shops both as map markers and as a scrolling list, and lets the user open a
 * shop's detail page or hand its coordinates to an external map app. onCreateView sets up shared
 * state, and onActivityCreated reads isCorp, builds the list and requests the map. onMapReady then
 * enables the location layer, loads the stored JSON into shops, adds markers and installs the
 * click listeners. onResume fetches the last known location and, once the map exists, moves the
 * camera to the nearest shop and stores it as selectedShop, which the myShop button opens
 * externally. Detail and district views are pushed onto the host's back stack.
 */
package contactus;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.alvonex.cs.ContactUs.ContactUsTabLayoutMain;
import com.alvonex.cs.R;

import general.GeneralActivity;
import general.PrintLog;
import general.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopMapFragment2 extends Fragment implements OnMapReadyCallback, ShopListListener {
    GeneralActivity activity;
    private View rootView;
    private Fragment fragment;
    ContactUsTabLayoutMain hostActivity;
    public GoogleMap googleMap;
    SupportMapFragment mapFragment;
    /**
     * Holds ShopInfo objects in JSON order; loadShops sets each shopId to its index here, and
     * findNearestShop relies on that to fetch the shop again. It is recreated empty in
     * onCreateView.
     */
    ArrayList shops;
    Marker currentMarker;
    private FusedLocationProviderClient locationClient;
    Location currentLocation;


    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Shop that the myShop button opens in an external map app; set by a marker tap or by
     * findNearestShop, and null until one of those runs.
     */
    private ShopInfo selectedShop;

    /**
     * Chooses which stored list is read: "shoplist" when false, "shoplist_corp" when true;
     * refreshed from the arguments in onActivityCreated and onResume.
     */
    private boolean isCorp = false;

    /**
     * @return The distance in meters between the two latitude/longitude points.
     */
    private double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        // Location objects are built only to reuse distanceTo, whose float result is widened to
        // double; the provider strings are just labels.
        Location locationA = new Location("locationA");
        locationA.setLatitude(lat1);
        locationA.setLongitude(lng1);

        Location locationB = new Location("locationB");
        locationB.setLatitude(lat2);
        locationB.setLongitude(lng2);

        return locationA.distanceTo(locationB);
    }

    /**
     * Called through ShopListListener; opens a ShopMapFragment for the given district, passing
     * isCorp on so it reads the same stored list, and adds it to the view whose id is rootView's
     * id, on the back stack so Back pops it.
     */
    @Override
    public void onError(String targetDistrict) {
        PrintLog.e("showAllShopsMap targetDistrict", targetDistrict);
        Fragment fragment = new ShopMapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCorp", isCorp);
        bundle.putString("targetDistrict", targetDistrict);
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(rootView.getId(), fragment);
        fragmentTransaction.commit();
    }

    /**
     * Called through ShopListListener when a listed shop is chosen; passes the ShopInfo as a
     * Serializable argument to ShopDetailFragment, added into R.id.toptitle on the back stack, the
     * same steps the info-window listener performs.
     */
    @Override
    public void onShopInfo(ShopInfo object) {
        PrintLog.e("showMapDetails onclick", object.getPhone() + "");
        Fragment fragment = new ShopDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shop_obj", object);
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(R.id.toptitle, fragment);
        fragmentTransaction.commit();
    }

    public void removeCurrentMarker() {
        if (currentMarker != null) {
            currentMarker.remove();
        }
    }

    /**
     * Picks the shop closest to currentLocation, so currentLocation must be non-null (onResume
     * checks this before calling). A nearestDistance of 0 means nothing found yet, so the first
     * shop becomes the candidate and later ones replace it only when strictly closer. Example:
     * distances 1200, 800 and 900 m select index 1.
     */
    public void findNearestShop() {
        List<Double> distanceList = new ArrayList<Double>();
        int nearestShopID = 0;
        String nearestShopName = "";
        double nearestDistance = 0;

        for (ShopInfo shop : (ArrayList<ShopInfo>) shops) {
            double shopsLatitude = shop.getLatitude();
            double shopsLongitude = shop.getLongitude();

            double tmpyourLatitude = currentLocation.getLatitude();
            double tmpyourLongitude = currentLocation.getLongitude();

            double tmpdistance = 0;
            tmpdistance = distanceBetween(shopsLatitude, shopsLongitude, tmpyourLatitude, tmpyourLongitude);
            distanceList.add(tmpdistance);

            if (nearestDistance == 0 || tmpdistance < nearestDistance) {
                nearestDistance = tmpdistance;
                nearestShopID = shop.getShopId();
                nearestShopName = shop.getDistrict();

                PrintLog.e("TempnearestDistance", nearestDistance + "");
                PrintLog.e("TempnearestDistanceID", nearestShopID + "");
                PrintLog.e("TempnearestShopName", nearestShopName + "");
            }
        }

        PrintLog.e("nearestDistance", nearestDistance + "");
        PrintLog.e("nearestDistanceID", nearestShopID + "");
        PrintLog.e("nearestShopName", nearestShopName + "");

        // shopId equals the shop's index in shops, so it is used directly as the list index; with
        // an empty list nearestShopID stays 0, the check 0 < 0 fails, and neither the camera nor
        // selectedShop changes.
        if (nearestShopID < shops.size()) {
            moveCameraToShop((ShopInfo) shops.get(nearestShopID));
            selectedShop = (ShopInfo) shops.get(nearestShopID);
        }

    }

    /**
     * Maps a region code ("ALL", "HK", "KLN", "NT") to a fixed camera centre and zoom; any other
     * string falls through to the last branch, and a null region throws at equals. A larger zoom
     * shows a smaller area, so "HK" at 13 is closer than "ALL" at 10.
     */
    public void moveCameraToRegion(String region) {
        float Latitude;
        float Longitude;
        int Zoom;

        if (region.equals("ALL")) {
            Latitude = 22.386429f;
            Longitude = 114.1076f;
            Zoom = 10;
        } else if (region.equals("HK")) {
            Latitude = 22.277860f;
            Longitude = 114.170006f;
            Zoom = 13;
        } else if (region.equals("KLN")) {
            Latitude = 22.350067f;
            Longitude = 114.1816f;
            Zoom = 12;
        } else if (region.equals("NT")) {
            Latitude = 22.414837f;
            Longitude = 114.084946f;
            Zoom = 11;
        } else {
            Latitude = 22.305311f;
            Longitude = 113.934340f;
            Zoom = 11;
        }

        // Tilt and bearing of 0 keep the map flat and north-up; googleMap must already be set by
        // onMapReady.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(Latitude, Longitude), Zoom, 0, 0)));
    }

    /**
     * Zoom 15 is closer than any region view, so this focuses on a single shop.
     */
    public void moveCameraToShop(ShopInfo shop) {
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(shop.getLatitude(), shop.getLongitude()), 15, 0, 0)));
    }

    /**
     * Parses the SHOP_INFO.SHOP array from the list chosen by isCorp, appends one ShopInfo per
     * entry, wires the myShop button, adds markers and shows the whole area. A missing key, or the
     * empty default when nothing is stored, raises JSONException, which is only logged; shops
     * parsed before it stay in the list, but no markers are added and the button is not wired. A
     * non-numeric LATITUDE or LONGITUDE throws NumberFormatException, which this catch does not
     * handle.
     */
    public void loadShops() {
        try {
            JSONObject obj;
            if (!isCorp)
                obj = new JSONObject(activity.getSingleStringSharedPreferences("contact_shoplist", "shoplist", ""));
            else
                obj = new JSONObject(activity.getSingleStringSharedPreferences("contact_shoplist", "shoplist_corp", ""));

            JSONObject obj1 = obj.getJSONObject("SHOP_INFO");
            JSONArray array = obj1.getJSONArray("SHOP");


            for (int i = 0; i < array.length(); i++) {
                JSONObject objtmp = array.getJSONObject(i);

                ShopInfo shopInfo = new ShopInfo();
                String DISTRICT = objtmp.getString("DISTRICT");
                String NAME_E = objtmp.getString("NAME_E");
                String NAME_C = objtmp.getString("NAME_C");

                String ADDRESS_E = objtmp.getString("ADDRESS_E");
                String ADDRESS_C = objtmp.getString("ADDRESS_C");

                String LATITUDE = objtmp.getString("LATITUDE");
                String LONGITUDE = objtmp.getString("LONGITUDE");

                String TELEPHONE = objtmp.getString("TELEPHONE");
                String FAX = objtmp.getString("FAX");
                String OPENING = objtmp.getString("OPENING");
                String HOLIDAY = objtmp.getString("HOLIDAY");

                // Values go through these setters as shown: later code reads NAME_C back via
                // getDescription and NAME_E via getDistrict to title and match markers.
                shopInfo.setDescription(NAME_C);
                shopInfo.setDistrict(NAME_E);
                shopInfo.setAddress(ADDRESS_C);
                shopInfo.setPhone(ADDRESS_E);
                shopInfo.setName(DISTRICT);
                shopInfo.setImageUrl(FAX);
                shopInfo.setLatitude(Double.parseDouble(LATITUDE));
                shopInfo.setLongitude(Double.parseDouble(LONGITUDE));
                shopInfo.setRegion(TELEPHONE);
                shopInfo.setCategory(OPENING);
                // The loop index becomes shopId, which matches the shop's position in shops
                // because the list starts empty before loading.
                shopInfo.setShopId(i);
                shopInfo.setCity(HOLIDAY);

                shops.add(shopInfo);
            }

            Button myShop = (Button) rootView.findViewById(R.id.myShop);
            myShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing until a marker tap or findNearestShop has picked a shop.
                    if (selectedShop != null) {
                        viewOnGoogleMap(selectedShop);
                    }
                }
            });

            addAllShopMarkers();
            // Markers are added without moving the camera, and then the camera shows the "ALL"
            // area.
            moveCameraToRegion("ALL");

        } catch (JSONException e) {
            PrintLog.e("JSONException", e.toString());
        }
    }

    /**
     * Adds one marker titled with the shop's NAME_C value (getDescription) when the app language
     * contains "zh", otherwise its NAME_E value (getDistrict). A shop whose chosen name equals the
     * R.string.district text, ignoring case, gets no marker. The click listeners find a shop again
     * by comparing marker titles against these same names.
     */
    public void addShopMarker(ShopInfo shopInfo, boolean moveCamera) {
        //modify marker icon
        BitmapDescriptor newIcon = BitmapDescriptorFactory.fromResource(R.drawable.shop_without_header_map);

        String InfoShopname;
        if (activity.getAppLanguage().contains("zh")) {
            InfoShopname = shopInfo.getDescription();
        } else {
            InfoShopname = shopInfo.getDistrict();
        }


        if (!InfoShopname.equalsIgnoreCase(getResources().getString(R.string.district))) {
            MarkerOptions markerOptions =
                    new MarkerOptions()
                            .position(new LatLng(shopInfo.getLatitude(), shopInfo.getLongitude()))
                            .title((activity.getAppLanguage().contains("zh")) ? shopInfo.getDescription() : shopInfo.getDistrict())
                            .snippet(null)
                            .icon(newIcon);

            // Shop markers are not kept in currentMarker, so removeCurrentMarker leaves them on the
            // map.
            googleMap.addMarker(markerOptions);

            // Each call replaces the map's adapter with a new one; only the last one set is in
            // effect, and since they are all alike the result is the same.
            MarkerInfoAdapter adapter = new MarkerInfoAdapter(activity);
            googleMap.setInfoWindowAdapter(adapter);

            if (moveCamera) {
                moveCameraToShop(shopInfo);
            }
        }
    }

    public void addAllShopMarkers() {
        for (ShopInfo shopInfo : (ArrayList<ShopInfo>) shops) {
            addShopMarker(shopInfo, false);
        }
    }

    /**
     * Builds a geo: URI centred on the shop, with a q= query of the same coordinates and the
     * R.string.allHKShop text in parentheses as the pin label, then starts an ACTION_VIEW
     * activity. If no installed app handles it, the exception is logged and nothing else happens.
     */
    public void viewOnGoogleMap(ShopInfo shopInfo) {
        PrintLog.e("viewOnGoogleMap", "pass");
        Uri gmmIntentUri = Uri.parse("geo:" + shopInfo.getLatitude() + "," + shopInfo.getLongitude() + "?q=" + shopInfo.getLatitude() + "," + shopInfo.getLongitude() + "(" + getResources().getString(R.string.allHKShop) + ")");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        try {
            startActivity(mapIntent);
        } catch (ActivityNotFoundException activityException) {
            PrintLog.e("Navigate to shop exception", activityException.toString());
        }
    }

    /**
     * Runs after onCreateView, so rootView and activity are set. The arguments bundle must exist,
     * or getArguments returns null and this throws. isCorp must be read before getMapAsync,
     * because onMapReady calls loadShops, which reads it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        isCorp = getArguments().getBoolean("isCorp");

        recyclerView = rootView.findViewById(R.id.rv_all_shops_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // These three entries are passed unchanged to ShopListAdapter together with the parsed
        // stored JSON.
        ArrayList<ShopItemType> items = new ArrayList<>();
        items.add(new ShopItemType(1, 1));
        items.add(new ShopItemType(2, 2));
        items.add(new ShopItemType(3, 3));

        // onCreateView resets googleMap to null, so the map is requested again each time the view
        // is recreated, and onMapReady arrives later.
        if (googleMap == null) {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }

        try {
            JSONObject obj;
            if (!isCorp)
                obj = new JSONObject(activity.getSingleStringSharedPreferences("contact_shoplist", "shoplist", ""));
            else
                obj = new JSONObject(activity.getSingleStringSharedPreferences("contact_shoplist", "shoplist_corp", ""));

            ShopListAdapter shopListAdapter = new ShopListAdapter(items, this, activity, activity, this, obj);

            // This vertical manager replaces the one set above before the adapter is attached.
            LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(verticalLayoutManager);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(shopListAdapter);
        } catch (JSONException e) {
            PrintLog.e("JSONException", e.toString());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        PrintLog.e("ContactUs_MapFragment", "onCreateView");

        setHasOptionsMenu(true);
        // The host is cast to both GeneralActivity and ContactUsTabLayoutMain, so it must be of a
        // type that is both, or ClassCastException is thrown.
        activity = (GeneralActivity) getActivity();
        hostActivity = (ContactUsTabLayoutMain) getActivity();
        rootView = inflater.inflate(R.layout.contact_us_map2, container, false);

        fragment = this;
        // A fresh list and a null map on each view creation, so loadShops starts from an empty
        // shops list and onActivityCreated requests the map again.
        shops = new ArrayList();
        googleMap = null;
        locationClient = LocationServices.getFusedLocationProviderClient(activity);


        return rootView;
    }

    /**
     * The location layer is turned on only when fine location permission is granted, as the map
     * API requires. loadShops must come after googleMap is assigned, because it adds markers to
     * it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        PrintLog.e("onMapReady", "pass");
        this.googleMap = googleMap;

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            PrintLog.e("ACCESS_FINE_LOCATION", "PERMISSION_GRANTED");
            // Make sure MyLocation layer is on
            googleMap.setMyLocationEnabled(true);
            googleMap.setTrafficEnabled(false);
            googleMap.setIndoorEnabled(true);

            UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(true);

            if (!googleMap.isMyLocationEnabled()) {
                googleMap.setMyLocationEnabled(true);
            }
        }

        loadShops();

        // Tapping a marker sets selectedShop to the shop whose name for the current language
        // matches the title, ignoring case; with duplicate names the last match wins. Returning
        // false keeps the map's default behaviour of centring the marker and opening its info
        // window.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {

                String InfoShopname;
                if (activity.getAppLanguage().contains("zh")) {
                    InfoShopname = "C";
                } else {
                    InfoShopname = "E";
                }
                for (ShopInfo shopInfo : (ArrayList<ShopInfo>) shops) {
                    String markerTitle;

                    if (InfoShopname == "C") {
                        markerTitle = shopInfo.getDescription();
                    } else {
                        markerTitle = shopInfo.getDistrict();
                    }
                    if (marker.getTitle().equalsIgnoreCase(markerTitle)) {
                        selectedShop = shopInfo;
                    }
                }
                return false;
            }
        });

        // Tapping the info window opens ShopDetailFragment for the first shop whose name matches
        // the title, using the same language choice as the markers; break stops after that first
        // match.
        googleMap.setOnInfoWindowClickListener(
                new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        String markerTitle = marker.getTitle();
                        for (ShopInfo shopInfo : (ArrayList<ShopInfo>) shops) {
                            if (activity.getAppLanguage().contains("zh")) {
                                if (markerTitle.equalsIgnoreCase(shopInfo.getDescription())) {
                                    Fragment fragment = new ShopDetailFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("shop_obj", shopInfo);
                                    fragment.setArguments(bundle);

                                    FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.add(R.id.toptitle, fragment);
                                    fragmentTransaction.commit();
                                    break;
                                }
                            } else {
                                if (markerTitle.equalsIgnoreCase(shopInfo.getDistrict())) {
                                    Fragment fragment = new ShopDetailFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("shop_obj", shopInfo);
                                    fragment.setArguments(bundle);

                                    FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.add(R.id.toptitle, fragment);
                                    fragmentTransaction.commit();
                                    break;
                                }
                            }
                        }
                    }
                }
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports every menu item as handled; onCreateOptionsMenu adds no items.
        return true;
    }

    /**
     * Re-reads isCorp, then runs the rest only when activity.resumeblocker is empty or
     * onResumeLockerChecker accepts it; an empty blocker is first filled from
     * onResumeLockerGetCurrentTime.
     */
    @Override
    public void onResume() {
        super.onResume();


        isCorp = getArguments().getBoolean("isCorp");

        if (activity.resumeblocker.equalsIgnoreCase("") || activity.onResumeLockerChecker(activity.resumeblocker)) {
            if (activity.resumeblocker.equalsIgnoreCase("")) {
                activity.resumeblocker = activity.onResumeLockerGetCurrentTime();
            }

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (Utils.checkGooglePlayServicesAvailable(activity)) {
                    // The last known location arrives asynchronously and may be null, in which
                    // case nothing changes. The nearest shop is found only if onMapReady has
                    // already run; otherwise currentLocation is kept, but the camera moves only on
                    // a later resume.
                    Task<Location> locationTask = locationClient.getLastLocation();
                    // Passing the activity scopes the listener to it, so the callback is dropped
                    // once that activity stops.
                    locationTask.addOnSuccessListener(activity, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                PrintLog.e("mFusedLocationClient location", location + "");
                                currentLocation = location;

                                if (googleMap != null) {
                                    removeCurrentMarker();
                                    findNearestShop();
                                }
                            }
                        }
                    });
                }

                // These views are looked up in the activity, not in rootView, so the activity's
                // layout must contain placedesc, myShop and border_footer.
                TextView placeDesc = activity.findViewById(R.id.placedesc);
                placeDesc.setText(R.string.contact_us_map_place_desc);

                // The myShop button and its footer are shown only when Google Play services are
                // available, which the nearest-shop lookup above also needs.
                if (Utils.checkGooglePlayServicesAvailable(activity)) { //has google play service
                    activity.findViewById(R.id.myShop).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.border_footer).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.myShop).setVisibility(View.GONE);
                    activity.findViewById(R.id.border_footer).setVisibility(View.GONE);
                }
            } else {
                // Without permission the warning is shown, the alternate description is used and
                // myShop is hidden; border_footer keeps whatever visibility it had.
                PrintLog.e("ACCESS_FINE_LOCATION", "NO_PERMISSION_GRANTED");
                activity.noLocationPermissionWarning();

                TextView placeDesc = activity.findViewById(R.id.placedesc);
                placeDesc.setText(R.string.contact_us_map_place_desc2);

                activity.findViewById(R.id.myShop).setVisibility(View.GONE);
            }
        }
    }
}
