/*
 * Shows one contact hotline, chosen by the intent's "Action" extra, and lets the user dial it or
 * save it as a contact. onCreate sets up the toolbar from the "target" extra and then runs
 * setupHotlineViews, but only when checkUserFeatures passes. setupHotlineViews fills three fields,
 * displayNumber, callUri and phoneNumber, from the action, the brand, whether a session ID exists
 * and the account type, and then sets the header texts. The two button listeners read those fields
 * later and check their runtime permission at the moment of each click.
 */
package com.alvonex.cs.ContactUs;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvonex.cs.R;

import general.GeneralActivity;
import general.PrintLog;

public class ContactUsHotline extends GeneralActivity {

	/**
	 * Points at the most recently created screen. This class sets it in onCreate and clears it in
	 * onDestroy.
	 */
	public  static ContactUsHotline instance;
	/**
	 * The value shown on screen. callUri is what the call button dials and phoneNumber is what the
	 * contact insert stores. All three stay null for an action that matches none of the branches
	 * below.
	 */
	private String displayNumber;
	private String callUri;
	private String phoneNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_contact_us_hotline);
		instance=this;

		if (checkUserFeatures()) {
		
			// Is -1 when the extra is missing; it goes to getTitleString for the toolbar subtitle.
			int target = getIntent().getIntExtra("target",-1);
			PrintLog.e("ContactUsHotline target", target + "");
			setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN,getTitleString(target));
		
			setupHotlineViews();
		}
	}
	
	
	public void setupHotlineViews() {
		TextView tvHeader = (TextView)findViewById(R.id.tv_hotline_title);
		TextView tvDescription = (TextView)findViewById(R.id.tv_hotline_des);
		TextView tvNumber = (TextView)findViewById(R.id.tv_hotline_number);
		Button btnCall = (Button)findViewById(R.id.btn_call);
		Button btnAddToContact = (Button)findViewById(R.id.btn_add_to_contact);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_contact_hotline);

		// The extra must be present, because a null action makes the equalsIgnoreCase call below
		// throw. Matching ignores case, so "Sales-Hotline" also selects the sales branch.
		String action = getIntent().getStringExtra("Action");
		if (action.equalsIgnoreCase("24hour-hotline")) {
			// An empty session ID picks the number by brand alone: "csl" and "cspp" get the same
			// number, and any other brand gets the other one.
			if (getSid().equalsIgnoreCase("")) {
				if (getBrandName().equals("csl")) {
					displayNumber = "20 000 001";
					callUri = "tel:+85220000001";
					phoneNumber = "+85220000001";
				} else if (getBrandName().equals("cspp")) {
					displayNumber = "20 000 001";
					callUri = "tel:+85220000001";
					phoneNumber = "+85220000001";
				} else {
					displayNumber = "+852 2000 0002";
					callUri = "tel:+85220000002";
					phoneNumber = "+85220000002";
				}
			} else {
				// With a session, the account type picks a set of string resources: V first, then
				// G or M, then D or U. Any other type falls back to the same brand choice used
				// without a session.
				String accountType = getAccountType();
				if (accountType.equals("V")) {
					displayNumber = getResources().getString(R.string.gc_hotline_lu_number);
					callUri = getResources().getString(R.string.gc_hotline_lu_call_uri);
					phoneNumber = getResources().getString(R.string.gc_hotline_lu_phone_number);
				} else if (accountType.equals("G") || accountType.equals("M")) {
					displayNumber = getResources().getString(R.string.gc_hotline_gc_number);
					callUri = getResources().getString(R.string.gc_hotline_gc_call_uri);
					phoneNumber = getResources().getString(R.string.gc_hotline_gc_phone_number);
				} else if (accountType.equals("D") || accountType.equals("U")) {
					displayNumber = getResources().getString(R.string.gc_hotline_default_number);
					callUri = getResources().getString(R.string.gc_hotline_default_call_uri);
					phoneNumber = getResources().getString(R.string.gc_hotline_default_phone_number);
				} else {
					if (getBrandName().equals("csl")) {
						displayNumber = "20 000 001";
						callUri = "tel:+85220000001";
						phoneNumber = "+85220000001";
					} else if (getBrandName().equals("cspp")) {
						displayNumber = "20 000 001";
						callUri = "tel:+85220000001";
						phoneNumber = "+85220000001";
					} else {
						displayNumber = "+852 2000 0002";
						callUri = "tel:+85220000002";
						phoneNumber = "+85220000002";
					}
				}
			}
		} else if (action.equalsIgnoreCase("sales-hotline")) {
			if (getBrandName().equals("csl")) {
				displayNumber = "2000 0003";
				callUri = "tel:+8522000 0003";
				phoneNumber = "+8522000 0003";
			} else if (getBrandName().equals("cspp")) {
				displayNumber = "2000 0003";
				callUri = "tel:+8522000 0003";
				phoneNumber = "+8522000 0003";
			} else {
				displayNumber = "2000 0004";
				callUri = "tel:+8522000 0004";
				phoneNumber = "+8522000 0004";
			}
		} else if (action.equalsIgnoreCase("personal-assistant")){
			displayNumber = "100000";
			callUri = "tel:100000";
			phoneNumber = "100000";
		}
		
		tvNumber.setText(displayNumber);

		// Header and description get the same text for each action; an unmatched action leaves
		// both as the layout set them.
		if (action.equalsIgnoreCase("24hour-hotline")) {
		
			tvHeader.setText(getResources().getString(R.string.gc_contact_us_hotline));
			tvDescription.setText(getResources().getString(R.string.gc_contact_us_hotline));
		} else if (action.equalsIgnoreCase("sales-hotline")) {
			if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
				tvHeader.setText(getResources().getString(R.string.sales_hotline));
				tvDescription.setText(getResources().getString(R.string.sales_hotline));
			} else {
				tvHeader.setText(getResources().getString(R.string.sales_hotline_1010));
				tvDescription.setText(getResources().getString(R.string.sales_hotline_1010));
			}
		} else if (action.equalsIgnoreCase("personal-assistant")){
			tvHeader.setText(getResources().getString(R.string.personal_assistant));
			tvDescription.setText(getResources().getString(R.string.personal_assistant));
		}

		btnCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The permission is checked on every click, and without CALL_PHONE a dialog is
				// shown instead of dialling. ACTION_CALL places the call directly, without a
				// dialer confirmation step.
				if (ContextCompat.checkSelfPermission(ContactUsHotline.this,Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					try {
						Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setData(Uri.parse(callUri));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						PrintLog.e("Call Hotline exception", e.toString());
					}
				} else {
					showPermissionErrorDialog();
				}
			}
		});

		btnAddToContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without WRITE_CONTACTS the same permission dialog is shown. Otherwise the
				// contact insert screen opens pre-filled with a name and phoneNumber for the user
				// to confirm.
				if (ContextCompat.checkSelfPermission(ContactUsHotline.this,Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
					try {
						Intent intent = new Intent(Intent.ACTION_INSERT);
						intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

						// The name depends on brand and action. The 24-hour line gets a brand
						// prefix in front of the hotline string, the other two actions use their
						// resource text, and an unmatched action leaves the name empty.
						String name = "";
						if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
							if (action.equalsIgnoreCase("24hour-hotline")) {
								name = "Examplecom " + getResources().getString(R.string.gc_contact_us_hotline);
							} else if (action.equalsIgnoreCase("sales-hotline")) {
								name = getResources().getString(R.string.sales_hotline);
							} else if (action.equalsIgnoreCase("personal-assistant")){
								name = getResources().getString(R.string.personal_assistant);
							}
						} else {
							if (action.equalsIgnoreCase("24hour-hotline")) {
								name = "Samplecom " + getResources().getString(R.string.gc_contact_us_hotline);
							} else if (action.equalsIgnoreCase("sales-hotline")) {
								name =getResources().getString(R.string.sales_hotline_1010);
							} else if (action.equalsIgnoreCase("personal-assistant")){
								name = getResources().getString(R.string.personal_assistant);
							}
						}

						intent.putExtra(ContactsContract.Intents.Insert.NAME,name)
								.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
						// Request code 1 identifies this launch to any result handler.
						startActivityForResult(intent, 1);
					} catch (ActivityNotFoundException e) {
						PrintLog.e("Call Hotline exception", e.toString());
					}
				} else {
					showPermissionErrorDialog();
				}
			}
		});
	}
	

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so a newer screen created
		// before this one is destroyed keeps its own reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
