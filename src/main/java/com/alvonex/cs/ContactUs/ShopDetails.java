/*
 * Shows the details of one shop from a cached shop list and offers to call the shop or view it on
 * a map. onCreate reads DETAIL_ID as an index into that list. If checkUserFeatures passes, it then
 * sets the toolbar and calls bindShopInfo with the JSON stored under mapInfo in the brand's
 * ".map_status" preferences. bindShopInfo fills the address, opening hours and phone/fax views and
 * attaches the two button listeners, which capture the shop's telephone number and coordinates.
 */
package com.alvonex.cs.ContactUs;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvonex.cs.R;

import general.GeneralActivity;
import general.PrintLog;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetails extends GeneralActivity{

	public static ShopDetails instance;
	/**
	 * Index into the SHOP array; it is 0 when the extra, or the whole extras bundle, is missing.
	 */
	int detailId;
	/**
	 * Toolbar target from the intent, -1 if absent; it is passed on to ShopMap.
	 */
	int targetId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			detailId = extras.getInt("DETAIL_ID");
		}
		setContentView(R.layout.activity_csl_shop_details);
		instance = this;
		
		if (checkUserFeatures()) {
			this.targetId = getIntent().getIntExtra("target", -1);
			setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN,getTitleString(this.targetId));
			SharedPreferences mapInfoSP = getSharedPreferences(brandForAPI()+".map_status",MODE_PRIVATE);
			// The empty default, used when nothing is cached, fails to parse in bindShopInfo.
			String mapInfoString = mapInfoSP.getString("mapInfo", "");
			bindShopInfo(mapInfoString);
		}
	}
	
	private void bindShopInfo(String result) {
		JSONArray jsonArray;
		// Any parse failure, including a detailId outside the array, leaves the screen unfilled
		// and is logged.
		try {
			jsonArray = new JSONObject(result).getJSONObject("SHOP_INFO").getJSONArray("SHOP");
			String language = Locale.getDefault().getDisplayName();
			
			JSONObject shopDObject = jsonArray.getJSONObject(detailId);
			String district =shopDObject.getString("DISTRICT");
			String name_e = shopDObject.getString("NAME_E");
			String name_c = shopDObject.getString("NAME_C");
			String address_e = shopDObject.getString("ADDRESS_E");
			String address_c = shopDObject.getString("ADDRESS_C");
			String latitude = shopDObject.getString("LATITUDE");
			String longitude = shopDObject.getString("LONGITUDE");
			String telephone = shopDObject.getString("TELEPHONE");
			String fax = shopDObject.getString("FAX");
			String opening = shopDObject.getString("OPENING");
			
			// The app language is compared ignoring case: zh gets the Chinese address, and every
			// other language gets the English one.
			if (getAppLanguage().equalsIgnoreCase("zh")) {
				((TextView)findViewById(R.id.tv_shop_detail_address)).setText(address_c);
			} else {
				((TextView)findViewById(R.id.tv_shop_detail_address)).setText(address_e);
			}
			
			((TextView)findViewById(R.id.tv_shop_detail_opening)).setText(opening);
			
			// Tel and fax go on two lines, each after its localized label.
			String phoneText = getResources().getString(R.string.gc_shop_tel) + " " + telephone + "\n" + getResources().getString(R.string.gc_shop_fax) + " " + fax;
			((TextView)findViewById(R.id.tv_shop_detail_phone_fax)).setText(phoneText);
			
			((Button)findViewById(R.id.btn_shop_call)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Dials the raw TELEPHONE value as stored; without CALL_PHONE the permission
					// dialog is shown instead.
					String phoneUri = "tel:" + telephone;
					if (ContextCompat.checkSelfPermission(ShopDetails.this,Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						try {
							Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse(phoneUri));
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							PrintLog.e("Call Hotline exception", e.toString());
						}
					} else {
						showPermissionErrorDialog();
					}
				}
			});
			
			((Button)findViewById(R.id.btn_shop_location)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Passes the coordinates as one "latitude,longitude" string, plus the same
					// target the toolbar used.
					bundle.putString("District", ""); //Set district to empty
					bundle.putInt("target", targetId);
					bundle.putString("Shop_Position", latitude + "," + longitude);
					switchToActivityWithBundleObject(ShopMap.class, bundle);
				}
			});
			
		} catch (JSONException e) {
			PrintLog.e("ShopDetails bindShopInfo JSON exception", e.toString());
		} catch (Exception e) {
			PrintLog.e("ShopDetails bindShopInfo exception", e.toString());
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
