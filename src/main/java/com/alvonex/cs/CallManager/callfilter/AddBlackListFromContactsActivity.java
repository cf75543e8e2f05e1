/*
 * Lets the user pick a device contact and choose one of its phone numbers to add to the blacklist
 * or edit. onCreate reads the account mrt from CAMWClient and opens the system contact picker.
 * onActivityResult loads the contact's name and numbers and keeps those that translateToMRT
 * accepts. It then adds one clickable table row per kept number, showing its label, its translated
 * number and a black, VIP or white tag. A row click uses the row id as an index into
 * filterPhoneList, starts SaveBlackListContactActivity in add or edit mode and finishes.
 * Cancelling the picker also finishes the activity.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.simple.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddBlackListFromContactsActivity extends CallManagerBaseActivity implements
        View.OnClickListener {

	/**
	 * Request code for the picker; onActivityResult does not compare it.
	 */
	private static final int PICK_CONTACT = 0;

	/** Caller Name TextView*/
	private TextView tvContactName = null;

	/**
	 * Android Contact model
	 */
	private AndroidContact androidContact = null;

	/**
	 * Numbers of the picked contact that survive translation, in label order. Position i here
	 * matches the id of the i-th table row.
	 */
	private ArrayList<AndroidPhone> filterPhoneList = null;

	/**
	 * Account mrt read in onCreate and checked by setEnabled.
	 */
	private String mrt = null;

	/**
	 * Converts dp to pixels with the screen density. For example, 10 dp at density 2.0 gives 20
	 * px, and the cast truncates any fraction.
	 */
	private int dpToPixel(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Orders phones alphabetically by their label text.
	 */
	private Comparator<AndroidPhone> sortByLabel = new Comparator<AndroidPhone>() {

		@Override
		public int compare(AndroidPhone a1, AndroidPhone a2) {
			return a1.getLabel().compareTo(a2.getLabel());
		}
	};

	/**
	 * Builds an AndroidContact from the picked URI. For each cursor row a new object replaces the
	 * previous one, so the last row wins. Numbers are loaded only when HAS_PHONE_NUMBER parses
	 * above zero. Spaces are stripped and each number gets a label from its type. Returns null
	 * when the cursor has no rows.
	 */
	private AndroidContact getAndroidContact(Uri contactData) {
		AndroidContact ac = null;

		Cursor cursor = getContentResolver().query(contactData, null, null, null, null);

		if (cursor.moveToFirst()) {
			do {
				String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

				String name = cursor.getString(cursor
						.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

				ac = new AndroidContact();
				ac.setName(name);

				String hasPhone = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				if (Integer.parseInt(hasPhone) > 0) {
					// 找到之后就可以根据id在phone表中找对应的电话了
					Cursor pCur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id},
							null);

				    /*
				     * loop contactPhone
				     * androidContacts.Phones, which is a collection of phone
				     */
					while (pCur.moveToNext()) {
                        //replace white spaces with empty string
						String number = pCur.getString(
								pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll(" ", "");
						// A custom type uses the label the user typed. Home, mobile and work types
						// map to string resources, and every other type shares one fallback
						// string.
						int type = pCur.getInt(
								pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
						String label = "";
						switch (type) {
							// ANDROID 自己添加 EditText「LABEL」
							case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
								label = pCur.getString(
										pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
								label = getString(R.string.R_string_einfileleader_text);
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
								label = getString(R.string.R_string_fileleaderce_text);
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
								label = getString(R.string.R_string_total_text);
								break;
							default:
								label = getString(R.string.R_string_fileleadere_text);
								break;
						}
						Log.i("Contact", "number: " + number + " type: " + type + " label: "
								+ label);

						ac.getPhones().add(
								new AndroidPhone(number, type, label));
					}

					// The list is sorted again in onActivityResult, so the final order is the same
					// either way.
					Collections.sort(ac.getPhones(), sortByLabel);

					// The phone cursor is closed only inside this branch, the only place it is
					// opened.
					pCur.close();
				}
			} while (cursor.moveToNext());
		}

		cursor.close();

		return ac;
	}

	/**
	 * The black check comes first, so a number on both lists is tagged black. A white entry
	 * flagged VIP gets the VIP tag, and a number on neither list gets an empty string.
	 */
	private String getCfsType(String mrt) {
		Contact cfsContact = null;

		if ((cfsContact = isBlack(mrt)) != null) {
			return getString(R.string.cfs_black);
		} else if ((cfsContact = isWhite(mrt)) != null) {
			if (cfsContact.isVip()) {
				return getString(R.string.cfs_vip);
			} else {
				return getString(R.string.cfs_white);
			}
		} else {
			return "";
		}
	}

	/**
	 * Uses the same substring match as isWhite: an entry matches if its number appears anywhere in
	 * mrt.
	 */
	private Contact isBlack(String mrt) {
		CAMWClient client = CAMWClient.getInstance();
		List<Contact> blacklist = client.getCfsBlackList();

		for (Contact contact : blacklist) {
			if (mrt.contains(contact.getPhoneNumber())) {
				return contact;
			}
		}

		return null;
	}

	private Contact isWhite(String mrt) {
		CAMWClient client = CAMWClient.getInstance();
		List<Contact> whiteList = client.getCfsWhiteList();

		for (Contact contact : whiteList) {
			if (mrt.contains(contact.getPhoneNumber())) {
				return contact;
			}
		}

		return null;
	}

	/**
	 * Checks the account mrt read in onCreate, not the row's number. The view is enabled if that
	 * mrt is blacklisted and disabled if it is whitelisted. Otherwise the view is left unchanged.
	 */
	private void setEnabled(TextView tv) {
		if (isBlack(mrt) != null) {
			tv.setEnabled(true);
			tv.setEnabled(true);
			tv.setEnabled(true);
		} else if (isWhite(mrt) != null) {
			tv.setEnabled(false);
			tv.setEnabled(false);
			tv.setEnabled(false);
		}
	}

	/**
	 * The four paddings are saved before the background changes and restored afterwards, because
	 * setting a background drawable can replace a view's padding.
	 */
	private void updateBackgroundResourceWithRetainedPadding(View view, int resId) {
		int paddingBottom = view.getPaddingBottom();
		int paddingTop = view.getPaddingTop();
		int paddingRight = view.getPaddingRight();
		int paddingLeft = view.getPaddingLeft();

		view.setBackgroundResource(resId);

		view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than OK, such as the user cancelling the picker, finishes the activity.
		if (resultCode == RESULT_OK) {
			Uri contactData = data.getData();

			androidContact = getAndroidContact(contactData);

			if (androidContact != null) {
				tvContactName.setText(androidContact.getName());


				ArrayList<AndroidPhone> phoneList = androidContact.getPhones();
				
				Collections.sort(phoneList, sortByLabel);

				filterPhoneList = new ArrayList<AndroidPhone>();

				// Keep only numbers that can be translated to an MRT
				for (int i = 0; i < phoneList.size(); i++) {
					// translateToMRT runs twice per kept number: once here to filter and once
					// below to get the text shown.
					if (translateToMRT(phoneList.get(i).getNumber()) != null) {
						filterPhoneList.add(phoneList.get(i));
					}
				}


				for (int i = 0; i < filterPhoneList.size(); i++) {
					String label = filterPhoneList.get(i).getLabel();
					String number = translateToMRT(filterPhoneList.get(i).getNumber());

					TextView tvLabel = new TextView(getApplicationContext());

					tvLabel.setText(label);
					tvLabel.setPadding(dpToPixel(10), dpToPixel(10), dpToPixel(10), dpToPixel(10));
					tvLabel.setTextColor(getResources().getColor(R.color.text_color_black));
					tvLabel.setTextSize(16);
					tvLabel.setTypeface(Typeface.DEFAULT);

					TextView tvNumber = new TextView(getApplicationContext());

					tvNumber.setText(number);
					tvNumber.setPadding(dpToPixel(10), dpToPixel(10), dpToPixel(10), dpToPixel(10));
					tvNumber.setTextColor(getResources().getColor(R.color.text_color_black));
					tvNumber.setTextSize(16);
					tvNumber.setTypeface(Typeface.DEFAULT);

					TextView tvCfsType = new TextView(getApplicationContext());

					// The tag is computed from the translated number, the same form used for the
					// lists' substring match.
					tvCfsType.setText(getCfsType(number));
					tvCfsType.setPadding(dpToPixel(10), dpToPixel(10), dpToPixel(10), dpToPixel(10));
					tvCfsType.setTextColor(getResources().getColor(R.color.text_color_black));
					tvCfsType.setTextSize(16);
					tvCfsType.setTypeface(Typeface.DEFAULT);

					setEnabled(tvCfsType);

					// --------------------------------------------------------------------------------
					TableRow row = new TableRow(getApplicationContext());

					// The row id is the list index, which onClick uses to find the chosen phone.
					row.setId(i);

					row.setOnClickListener(this);

					// The background depends on position. With one number the row gets the
					// top-and-bottom shape. With three numbers the rows get top, middle and bottom
					// shapes in turn.
					if (filterPhoneList.size() == 1) {
						updateBackgroundResourceWithRetainedPadding(row,
								R.drawable.selector_end_top_bottom);
					} else {
						if (i == 0) {
							updateBackgroundResourceWithRetainedPadding(row,
									R.drawable.selector_end_top);
						} else {
							if (i == filterPhoneList.size() - 1) {
								updateBackgroundResourceWithRetainedPadding(row,
										R.drawable.selector_end_bottom);
							} else {
								updateBackgroundResourceWithRetainedPadding(row,
										R.drawable.selector_end_middle);
							}
						}
					}

					TableLayout.LayoutParams tableParam = new TableLayout.LayoutParams(
							TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

					// The first row gets a 15 dp top margin. Later rows get -2 dp so their borders
					// overlap, and the last row also gets 20 dp below. A single row takes the
					// first-row branch and so has no bottom margin.
					if (i == 0) {
						tableParam.setMargins(dpToPixel(20), dpToPixel(15), dpToPixel(20),
								dpToPixel(0));
					} else {
						if (i == filterPhoneList.size() - 1) {
							tableParam.setMargins(dpToPixel(20), dpToPixel(-2), dpToPixel(20),
									dpToPixel(20));
						} else {
							tableParam.setMargins(dpToPixel(20), dpToPixel(-2), dpToPixel(20),
									dpToPixel(0));
						}
					}

					row.setLayoutParams(tableParam);

					row.addView(tvLabel);
					row.addView(tvNumber);
					row.addView(tvCfsType);

					// The table is looked up on each pass, and rows are appended after any views
					// it already holds.
					TableLayout tlContact = (TableLayout) this
							.findViewById(R.id.contactDetails_tlContacts);

					tlContact.addView(row);
				}
			}
		} else {
			this.finish();
		}
	}

	/**
	 * Every click finishes the activity, but the save screen starts only when a contact and a
	 * filtered list exist. A blacklisted number opens in edit mode with the blacklist alias as its
	 * name. Any other number opens in add mode with the picked contact's name.
	 */
	@Override
	public void onClick(View v) {
		Intent viewIntent = new Intent(v.getContext(), SaveBlackListContactActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		if ((androidContact != null) && (filterPhoneList != null)) {
			int i = v.getId();

			AndroidPhone phone = filterPhoneList.get(i);
			/*
             * mobile code/提交黑名单用
			 */
			viewIntent.putExtra("cfs.save.mrt", translateToMRT(phone.getNumber()));
			Contact contact;

			if ((contact = isBlack(translateToMRT(phone.getNumber()))) != null) {
				viewIntent.putExtra("cfs.action.add", false);
				viewIntent.putExtra("cfs.save.displayName", contact.getAlias());
			} else {
				viewIntent.putExtra("cfs.action.add", true);
				viewIntent.putExtra("cfs.save.displayName", tvContactName.getText().toString());
			}

			startActivity(viewIntent);
		}

		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blacklist_from_contacts_view);
		tvContactName = (TextView) findViewById(R.id.contactDetails_tvContactName);

		CAMWClient camwClient = CAMWClient.getInstance();
		// mrt must be set before the picker result arrives, because setEnabled reads it while the
		// rows are built.
		mrt = camwClient.getMrt();
		// Set the title
		setupView(getResources().getString(R.string.title_blacklist_contact));
		
		//Build and start an intent that calls the contact list app.
		startActivityForResult(new Intent(Intent.ACTION_PICK, 
					ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
