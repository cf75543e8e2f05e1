/*
 * Lets the user choose an address-book contact and one of its phone numbers to add to or update in
 * the CFS white list. onCreate launches the system contact picker. onActivityResult loads the
 * picked contact's name and phones, keeps only numbers that translateToMRT accepts, and builds one
 * table row per number, showing label, translated number and list status. Clicking a row uses the
 * row id as an index into the same filtered list, then opens SaveWhiteListContactActivity in "add"
 * or "update" mode and finishes. androidContact and filterPhoneList are the state shared between
 * building the rows and handling clicks.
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
import android.view.ViewGroup;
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

public class AddWhiteListFromContactsActivity extends CallManagerBaseActivity implements View.OnClickListener {

    /**
     * Request code for the contact picker started in onCreate.
     */
    private static final int PICK_CONTACT = 0;

    private String subscriberMrt = null; // Current subscriber MRT

    private TextView tvContactName = null;

    /**
     * Both fields are set in onActivityResult and read in onClick. Row ids are indexes into
     * filterPhoneList, so the list must not change after the rows are built.
     */
    private AndroidContact androidContact = null;
    private ArrayList<AndroidPhone> filterPhoneList = null;

    /**
     * Converts dp to pixels using the screen's display metrics, cutting off the fraction. For
     * example, 10dp at density 2.0 gives 20 pixels.
     */
    private int dpToPixel(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /*
     **
     ** getAndroidContact
     **
     */
    private AndroidContact getAndroidContact(Uri contactData) {

        String phoneNo = null;
        String name = null;

        // getAndroidContact reads the contact behind the picker URI, then loads all its phone
        // numbers from the Phone data table. It returns null when the URI yields no rows.
        AndroidContact androidContact = null;

        // Get Android addressbook
        Cursor contactCursor = this.getContentResolver().query(
                contactData, // Uri
                null, // Projection
                null, // Selection
                null, // Selection[]
                null); // Sort

        if (contactCursor.moveToFirst()) {

            // Each row creates a fresh AndroidContact, so if the URI returns several rows, only
            // the last row's contact is returned.
            do {

                String id = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));

                // Get AndroidContact display name
                name = contactCursor
                        .getString(contactCursor
                                .getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                // Setup AndroidContact
                androidContact = new AndroidContact();
                androidContact.setName(name);

                // Check AndroidPhone exists
                String hasPhone = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                // HAS_PHONE_NUMBER comes back as a string. A value above 0 means phone rows exist,
                // so the second query runs only for contacts that have numbers.
                if (Integer.parseInt(hasPhone) > 0) {

                    // Looks up every phone row whose CONTACT_ID equals the contact's _ID. The id
                    // is passed as a bound argument.
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

                    while (phones.moveToNext()) {
                        phoneNo = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        // Removes spaces only, so "9123 4567" becomes "91234567". Other characters
                        // such as "+" or "-" are kept.
                        phoneNo = phoneNo.replaceAll(" ", "");

                        int type = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                        String label = null;

                        // Custom-typed numbers use the user's own label. Home, mobile and work map
                        // to localized strings, and every other type falls back to the "other"
                        // string.
                        switch (type) {
                            case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                                label = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
                                break;

                            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                label = getString(R.string.cfs_label_android_phone_type_home);
                                break;

                            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                label = getString(R.string.cfs_label_android_phone_type_mobile);
                                break;

                            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                label = getString(R.string.cfs_label_android_phone_type_work);
                                break;

                            default:
                                label = getString(R.string.cfs_label_android_phone_type_other);
                        }

                        Log.i("Contact", "number: " + phoneNo + " type: " + type + " label: " + label);

                        // Add AndroidPhone to AndroidContact
                        androidContact.getPhones().add(new AndroidPhone(
                                phoneNo, type, label));

                    }

                    // Sort AndroidPhone list by label
                    Collections.sort(androidContact.getPhones(), sortByLabel);
                    // The phone cursor is closed only inside this branch, after the contact's
                    // phones are sorted by label.
                    phones.close();
                }

            } while (contactCursor.moveToNext());

        } else {

            // Return null if AndroidContact not found
            androidContact = null;
        }

        // Release resources
        contactCursor.close();

        return androidContact;
    }

    /*
     **
     ** getCfsType
     **
     */
    private String getCfsType(String mrt) {
        // Black list is checked first, so a number on both lists shows as black. White entries
        // then split into VIP and plain white.
        if (isBlack(mrt) != null) {
            return getString(R.string.cfs_text_black);
        } else {
            Contact findContact = isWhite(mrt);
            if (findContact != null) {
                if (findContact.isVip()) {
                    return getString(R.string.cfs_text_vip);
                } else {
                    return getString(R.string.cfs_text_white);
                }
            } else {
                // Numbers on neither list show an empty type column.
                return "";
            }
        }
    }

    /*
     **
     ** isBlack
     **
     */
    private Contact isBlack(String mrt) {
        // Matching is by substring, as in isWhite: an entry matches when its phone number occurs
        // anywhere in mrt.
        List<Contact> cfsBlackList = CAMWClient.getInstance().getCfsBlackList();
        for (Contact contact: cfsBlackList) {
            if (mrt.contains(contact.getPhoneNumber())) {
                return contact;
            }
        }
        return null;
    }

    /*
     **
     ** isWhite
     **
     */
    private Contact isWhite(String mrt) {
        List<Contact> cfsWhiteList = CAMWClient.getInstance().getCfsWhiteList();
        for (Contact contact: cfsWhiteList) {
            if (mrt.contains(contact.getPhoneNumber())) {
                return contact;
            }
        }
        return null;
    }

    /*
     **
     ** setEnabled
     **
     */
    private void setEnabled(TextView tvMrt) {
        // Enables or disables the view according to the subscriber's own MRT, not the row's
        // number. Black enables it, white disables it, and with neither the view is left as it
        // was.
        if (isBlack(subscriberMrt) != null) {
            tvMrt.setEnabled(true);
            tvMrt.setEnabled(true);
            tvMrt.setEnabled(true);
        } else if (isWhite(subscriberMrt) != null) {
            tvMrt.setEnabled(false);
            tvMrt.setEnabled(false);
            tvMrt.setEnabled(false);
        }
    }

    /*
    **
    ** updateBackgroundResourceWithRetainedPadding
    **
    */
    private void updateBackgroundResourceWithRetainedPadding(View v, int res) {
        // get existing padding
        int paddingBottom = v.getPaddingBottom();
        // setBackgroundResource can replace a view's padding with the new drawable's padding. All
        // four values are therefore read first and put back afterwards.
        int paddingTop = v.getPaddingTop();
        int paddingRight = v.getPaddingRight();
        int paddingLeft = v.getPaddingLeft();

        // set background
        v.setBackgroundResource(res);

        // replace with cached padding
        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /*
     **
     ** onActivityResult
     **
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as backing out of the picker, closes the activity.
        if (resultCode == RESULT_OK) {
            // Get the URI that points to the selected contact
            Uri contactUri = data.getData();

            // Get AndroidContact
            androidContact = getAndroidContact(contactUri);

            // Check AndroidContact exists
            if (androidContact != null) {
                // Set name
                tvContactName.setText(androidContact.getName());

                // Do list stuff
                ArrayList<AndroidPhone> phoneList = androidContact.getPhones();
                Collections.sort(phoneList, sortByLabel);

                // Only numbers for which translateToMRT returns non-null are kept. Their positions
                // in this list become the row ids used by onClick.
                filterPhoneList = new ArrayList<> ();

                for (int i = 0; i < phoneList.size(); i++) {
                    if (translateToMRT(phoneList.get(i).getNumber()) != null) {
                        filterPhoneList.add(phoneList.get(i));
                    }
                }

                // Add dynamic contact row
                for (int i = 0; i < filterPhoneList.size(); i++) {

                    String label = filterPhoneList.get(i).getLabel();
                    // The displayed number and the black/white lookup both use the translated MRT
                    // form, not the raw address-book number.
                    String number = translateToMRT(filterPhoneList.get(i).getNumber());
                    TextView tvLabel = new TextView(getApplicationContext());
                    tvLabel.setText(label);
                    tvLabel.setPadding(dpToPixel(10f), dpToPixel(10f), dpToPixel(10f), dpToPixel(10f));
                    tvLabel.setTextColor(getResources().getColor(R.color.text_color_1));
                    tvLabel.setTextSize(16f);
                    tvLabel.setTypeface(Typeface.DEFAULT);

                    TextView tvMobile = new TextView(getApplicationContext());
                    tvMobile.setText(number);
                    tvMobile.setPadding(dpToPixel(10f), dpToPixel(10f), dpToPixel(10f), dpToPixel(10f));
                    tvMobile.setTextColor(getResources().getColor(R.color.text_color_1));
                    tvMobile.setTextSize(16f);
                    tvMobile.setTypeface(Typeface.DEFAULT);

                    TextView tvType = new TextView(getApplicationContext());
                    tvType.setText(getCfsType(number));
                    tvType.setPadding(dpToPixel(10f), dpToPixel(10f), dpToPixel(10f), dpToPixel(10f));
                    tvType.setTextColor(getResources().getColor(R.color.text_color_1));
                    tvType.setTextSize(16f);
                    tvType.setTypeface(Typeface.DEFAULT);

                    setEnabled(tvType);

                    final TableRow tbRow = new TableRow(getApplicationContext());
                    // The row id is the index into filterPhoneList, which is how onClick finds the
                    // chosen phone.
                    tbRow.setId(i);
                    tbRow.setOnClickListener(this);

                    // Setup corner radius
                    if (filterPhoneList.size() == 1) {
                        updateBackgroundResourceWithRetainedPadding(tbRow, R.drawable.white_card_background);
                    } else if (i == 0) { // top
                        updateBackgroundResourceWithRetainedPadding(tbRow, R.drawable.white_card_background_top);
                    } else if (i == filterPhoneList.size() - 1) { // bottom
                        updateBackgroundResourceWithRetainedPadding(tbRow, R.drawable.white_card_background_bottom);
                    } else { // middle
                        updateBackgroundResourceWithRetainedPadding(tbRow, R.drawable.white_card_background_middle);
                    }

                    // Setup layout params
                    TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Rows after the first get a -2dp top margin, pulling them up onto the row
                    // above. Only the last of several rows gets the 20dp bottom margin; a single
                    // row takes the first-row margins.
                    if (i == 0) { // top
                        layoutParams.setMargins(dpToPixel(20f), dpToPixel(15f), dpToPixel(20f), dpToPixel(0f));
                    } else if (i == filterPhoneList.size() - 1) { // bottom
                        layoutParams.setMargins(dpToPixel(20f), dpToPixel(-2f), dpToPixel(20f), dpToPixel(20f));
                    } else {
                        layoutParams.setMargins(dpToPixel(20f), dpToPixel(-2f), dpToPixel(20f), dpToPixel(0f));
                    }

                    tbRow.setLayoutParams(layoutParams);

                    tbRow.addView(tvLabel);
                    tbRow.addView(tvMobile);
                    tbRow.addView(tvType);

                    // Each row is appended to the table from the layout.
                    final TableLayout tb = (TableLayout) findViewById(R.id.tbWhiteListContact);
                    tb.addView(tbRow);
                }
            }
        } else {
            finish();
        }
    }

    /*
    **
    ** OnClick
    **
    */
    @Override
    public void onClick(View v) {

        // Handles a click on any row built in onActivityResult.
        Intent i = new Intent(v.getContext(), SaveWhiteListContactActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // When there is no contact or filtered list, no screen is started, but the activity still
        // finishes below.
        if (androidContact != null && filterPhoneList != null) {
            // The row id must be a valid index into filterPhoneList, which is true for rows built
            // from that list.
            AndroidPhone phone = filterPhoneList.get(v.getId());
            i.putExtra("cfs.save.mrt", translateToMRT(phone.getNumber()));
            Contact findContact = isWhite(translateToMRT(phone.getNumber()));
            if (findContact != null) {
                i.putExtra("cfs.action", "update");
                i.putExtra("cfs.save.vip", findContact.isVip());
                // For an existing white-list entry, the stored alias is sent as the display name
                // in place of the address-book name.
                i.putExtra("cfs.save.displayName", findContact.getAlias());
            } else {
                i.putExtra("cfs.action", "add");
                // New entries use the picked contact's address-book name.
                i.putExtra("cfs.save.displayName", tvContactName.getText().toString());
            }
            startActivity(i);
        }
        // Finishes in every case, so a click always leaves this screen.
        finish();
    }

    /*
     **
     ** onCreate
     **
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_cfs_contact_from_contact);

        subscriberMrt = CAMWClient.getInstance().getMrt();

        tvContactName = (TextView) findViewById(R.id.tvContactName);

        setupView(getResources()
                .getString(R.string.cfs_headline_mosb));

        // Start contact picker
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Opens the system contact picker on creation. The rest of the screen is filled in only
        // when it returns.
        startActivityForResult(contactPickerIntent, PICK_CONTACT);
    }

    /**
     * Orders phones by label text. It is used both when the phones are loaded and again before
     * filtering.
     */
    private Comparator<AndroidPhone> sortByLabel = new Comparator<AndroidPhone>() {
        @Override
        public int compare(AndroidPhone lhs, AndroidPhone rhs) {
            return lhs.getLabel().compareTo(rhs.getLabel());
        }
    };

    /*
    **
    ** onDestroy
    **
    */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
    **
    ** onResume
    **
    */
    @Override
    public void onResume() {
        super.onResume();
    }
}
