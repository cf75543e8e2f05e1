/*
 * Shows the phone's contacts in a scrolling list with a letter side bar, a search field and an
 * all-contacts button. onViewCreated loads contacts from the GetPhoneContacts singleton, builds
 * the adapter and wires every listener, so it relies on initView having already found the views. A
 * search swaps the adapter's data for the matching contacts. The all-contacts button, backKeyPad
 * and the content observer put the full list back. The observer exists only when contact read
 * permission was granted at setup, and onDestroyView unregisters it.
 */
package com.obmemex.sdk86easy.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.activity.components.AppVariantUtil;
import com.obmemex.sdk86easy.activity.components.ContactItem;
import com.obmemex.sdk86easy.activity.components.ContactRecyclerViewAdapter;
import com.obmemex.sdk86easy.activity.components.ContactsContentObserver;
import com.obmemex.sdk86easy.activity.components.ContactsContentObserverCallback;
import com.obmemex.sdk86easy.activity.components.GetPhoneContacts;
import com.obmemex.sdk86easy.activity.components.WaveSideBar;

import java.util.ArrayList;
import java.util.List;

public class ContactListFrag extends BaseFragment implements View.OnClickListener {

    public SearchView contactSearchView;
    private RecyclerView mRecyclerView;
    private ContactRecyclerViewAdapter contactAdapter;
    private TextView allContact;
    private WaveSideBar sideBar;
    /**
     * Full contact list as last loaded; the side bar scans it by position, so its positions match
     * the RecyclerView only while the adapter shows this full list.
     */
    private List<ContactItem> contacts;
    private List<ContactItem> contactsSearch;
    private GetPhoneContacts getPhoneContacts;
    /**
     * Stays null when permission was missing, which is how onDestroyView knows whether there is
     * anything to unregister.
     */
    private ContactsContentObserver observer;

    private void getContacts() {
        getPhoneContacts = GetPhoneContacts.getInstance();
        contacts = getPhoneContacts.getContacts();
    }

    private void regContentObserver() {
        // Without the permission no observer is registered, so the list is not refreshed live when
        // contacts change.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            observer = new ContactsContentObserver(new ContactsContentObserverCallback() {
                @Override
                public void onChange() {
                    PrintLog.print("Contentobserver in contact list");
                    // The reload runs wherever the callback is delivered, and only the adapter
                    // refresh is posted to the UI handler, because views may only be changed on
                    // the main thread.
                    getContacts();
                    FragmentHolder.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            contactAdapter.refresh(contacts);
                        }
                    });
                }
            });
            PrintLog.print("Contentobserver register in contact list");
            // Passing true also reports changes to URIs below the contacts URI; registering on the
            // application's resolver means onDestroyView must unregister it.
            getActivity().getApplication().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
        }
    }

    /**
     * Restores the full list before leaving, so any search filter is gone on return, then switches
     * to the dial pad and hands the number over through FragmentHolder.
     */
    public void backKeyPad(String phoneFromContact) {
        contactAdapter.refresh(contacts);
        FragmentHolder.replaceFragment(R.layout.fragment_dial_pad);
        FragmentHolder.phoneFromContact = phoneFromContact;
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_contact_list, null);
        mRecyclerView = view.findViewById(R.id.contact_recyclerview);
        // Background and text colours are resource ids chosen by AppVariantUtil, resolved against
        // the current theme-less resources.
        mRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(),AppVariantUtil.getContactList_recyclerView_background_color(),null));
        contactSearchView = view.findViewById(R.id.contact_searchview);
        allContact = view.findViewById(R.id.contact_all);
        allContact.setBackgroundColor(ResourcesCompat.getColor(getResources(),AppVariantUtil.getContactList_AllContact_Color(),null));
        allContact.setTextColor(ResourcesCompat.getColor(getResources(),AppVariantUtil.getContactList_AllContact_TextColor(),null));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.contact_all) {
            // Clearing the query may itself fire onQueryTextChange with an empty string; the
            // explicit refresh after it makes the full list the final content either way.
            contactSearchView.setQuery("", false);
            contactSearchView.clearFocus();
            contactAdapter.refresh(contacts);
        }
    }

    @Override
    public void onDestroyView() {
        if(observer != null) {
            PrintLog.print("Contentobserver unregister in contact list");
            getActivity().getApplication().getContentResolver().unregisterContentObserver(observer);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contacts = new ArrayList<>();
        getContacts();
        contactAdapter = new ContactRecyclerViewAdapter(getActivity(), contacts, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(contactAdapter);
        sideBar = view.findViewById(R.id.side_bar);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Linear scan for the first contact in the selected letter group; if "C" first
                // appears at position 12, offset 0 puts item 12 at the top, and with no match
                // nothing scrolls.
                for (int i = 0; i < contacts.size(); i++) {
                    ContactItem contactItem = contacts.get(i);
                    if (contactItem.getIndex().equals(index)) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });
        contactSearchView.setIconifiedByDefault(false);
        // Hide the built-in magnifier icon of the search view
        ImageView searchIcon = contactSearchView.findViewById(R.id.search_mag_icon);
        // ImageView applies a max width only when adjustViewBounds is on, so both are needed for
        // the icon to take no space.
        searchIcon.setAdjustViewBounds(true);
        searchIcon.setMaxWidth(0);
        searchIcon.setImageDrawable(null);
        ImageView goButton = contactSearchView.findViewById(R.id.search_go_btn);
        goButton.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_search));
        // The go button is enabled and given the app's search icon, so a search can also be
        // started by tapping it.
        contactSearchView.setSubmitButtonEnabled(true);
        contactSearchView.setQueryHint(getActivity().getString(R.string.search));
        contactSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and every text change both run the search, so the list filters as the
                // user types; returning false keeps the SearchView's default handling.
                searchContact(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchContact(newText);
                return false;
            }
        });
        allContact.setOnClickListener(this);
        regContentObserver();
    }

    /**
     * The singleton returns the matching contacts, and the adapter then shows only those until the
     * full list is restored.
     */
    public void searchContact(String newText) {
        contactsSearch = new ArrayList<>();
        getPhoneContacts = GetPhoneContacts.getInstance();
        contactsSearch = getPhoneContacts.searchContacts(newText, false);
        contactAdapter.refresh(contactsSearch);
    }
}
