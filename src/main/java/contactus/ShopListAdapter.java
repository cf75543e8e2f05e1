/*
 * Builds a collapsible, district-grouped shop directory from one JSON payload of shops. Each outer
 * row is a ShopItemType whose type (0 to 3) picks a grouping: type 0 lists every shop, and types
 * 1, 2 and 3 list only the shops whose DISTRICT is "HK", "KLN" or "NT". On each bind,
 * onBindViewHolder re-reads the whole SHOP array, turns matching entries into ShopInfo objects,
 * and gives them to a nested RecyclerView inside a ShopViewHolder. An expand button shows or hides
 * that nested list. For the district rows, a tap on a shop goes to the ShopListListener: either
 * onShopInfo with the shop, or onError with the district code when the tapped row is the map
 * entry.
 */
package contactus;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import general.DividerItemDecorator;
import general.GeneralActivity;
import general.PrintLog;
import general.RecycleListAdapterForContactUs;
import general.RecyclerItemClickListener;
import general.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Outer adapter with one row per ShopItemType. All rows share one layout and one holder class, so
 * each row's behaviour comes entirely from its type value at bind time.
 */
public class ShopListAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose elements are cast to ShopItemType in getItemViewType and onBindViewHolder.
     * Any other element type throws ClassCastException in those casts.
     */
    private ArrayList items;
    /**
     * Used to build the nested layout manager, to load the divider drawable and for the Play
     * Services check. The activity field below supplies strings and the app language.
     */
    Context context;
    GeneralActivity activity;
    int count;
    /**
     * Shared JSON payload read on every bind through SHOP_INFO then SHOP. When it is null, every
     * row inflates but is left unbound.
     */
    JSONObject shopInfo;
    Fragment fragment;
    /**
     * Receives both outcomes of a tap in a district list: a real shop goes to onShopInfo, and the
     * map entry goes to onError with the district code.
     */
    ShopListListener listener;

    /**
     * Stores references only and parses nothing. All JSON parsing is deferred to binding, so
     * changes to shopInfo after construction show up on the next bind.
     */
    public ShopListAdapter(ArrayList recyclerItems, ShopListListener listener, Context context, GeneralActivity activity, Fragment fragment, JSONObject shopInfo) {
        this.items = recyclerItems;
        this.activity = activity;
        this.context = context;
        this.count = recyclerItems.size();
        this.shopInfo = shopInfo;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so items added to the passed list count as soon as the
        // RecyclerView is notified.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Any type outside 0 to 3 falls through the switch and stays -1.
        int viewType = -1;

        // Maps the type straight to the view type. For example, a ShopItemType with type 2 yields
        // view type 2.
        switch (((ShopItemType) items.get(position)).type) {
            case 0:
                viewType = 0;
                break;
            case 1:
                viewType = 1;
                break;
            case 2:
                viewType = 2;
                break;
            case 3:
                viewType = 3;
                break;
        }

        return viewType;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        try {

            // A null element is skipped without error, and the holder keeps whatever it last
            // showed.
            ShopItemType item = (ShopItemType) items.get(position);
            if (item != null) {

                switch (item.type) {
                    case 0: {
                        // Without shop data the row is not configured at all, and the nested list
                        // and button keep their previous state.
                        if (shopInfo != null) {

                            // getJSONObject and getJSONArray throw when a key is missing. The
                            // catch at the end of this method logs the error and stops the bind
                            // for this row.
                            JSONArray shopArray = shopInfo.getJSONObject("SHOP_INFO").getJSONArray("SHOP");
                            ArrayList<ShopInfo> shopList = new ArrayList<ShopInfo>();

                            // All shops, regardless of district
                            for (int i = 0; i < shopArray.length(); i++) {

                                JSONObject shopObject = shopArray.getJSONObject(i);

                                // getString throws on any absent field, so a single shop missing
                                // for example HOLIDAY aborts the whole row, not just that shop.
                                String api_district = shopObject.getString("DISTRICT");
                                String api_name_e = shopObject.getString("NAME_E");
                                String api_name_c = shopObject.getString("NAME_C");
                                String api_address_e = shopObject.getString("ADDRESS_E");
                                String api_address_c = shopObject.getString("ADDRESS_C");
                                String api_lat = shopObject.getString("LATITUDE");
                                String api_long = shopObject.getString("LONGITUDE");
                                String api_telephone = shopObject.getString("TELEPHONE");
                                String api_fax = shopObject.getString("FAX");
                                String api_opening = shopObject.getString("OPENING");
                                String api_holiday = shopObject.getString("HOLIDAY");

                                ShopInfo shop = new ShopInfo();

                                shop.setNameChinese(api_name_c);
                                shop.setNameEnglish(api_name_e);
                                shop.setAddressChinese(api_address_c);
                                shop.setAddressEnglish(api_address_e);
                                // The district code, not a display name, goes into the name slot.
                                // The click handlers log this value.
                                shop.setName(api_district);
                                shop.setFax(api_fax);
                                // A non-numeric LATITUDE or LONGITUDE throws
                                // NumberFormatException, which the outer catch handles like a JSON
                                // error.
                                shop.setLatitude(Double.parseDouble(api_lat));
                                shop.setLongitude(Double.parseDouble(api_long));
                                shop.setTelephone(api_telephone);
                                shop.setOpeningHours(api_opening);
                                // Position in the full SHOP array, which for the all-shops row
                                // equals the position in shopList.
                                shop.setIndex(i);
                                shop.setHoliday(api_holiday);

                                shopList.add(shop);
                            }

                            ((ShopViewHolder) holder).shopList.setHasFixedSize(true);

                            // A new layout manager and adapter are created on each bind, because
                            // the holder may be reused with freshly built data. The divider is
                            // added only once per list.
                            LinearLayoutManager recommendListLayoutManager = new LinearLayoutManager(this.context);
                            ((ShopViewHolder) holder).shopList.setLayoutManager(recommendListLayoutManager);
                            // A fresh decorator is built on each bind but is only attached when
                            // the list has none. Repeated binds therefore never stack dividers.
                            DividerItemDecorator recommendListDividerItemDecoration = new DividerItemDecorator(ContextCompat.getDrawable(this.context, 2131231003));

                            if (((ShopViewHolder) holder).shopList.getItemDecorationCount() == 0)
                                ((ShopViewHolder) holder).shopList.addItemDecoration(recommendListDividerItemDecoration);

                            // The all-shops row has no map entry and no item touch listener. Its
                            // nested adapter gets exactly one ShopInfo per JSON entry.
                            RecycleListAdapterForContactUs contactUsAdapter = new RecycleListAdapterForContactUs(activity, shopList);
                            ((ShopViewHolder) holder).shopList.setAdapter(contactUsAdapter);
                            ((ShopViewHolder) holder).expandButton.setText(this.activity.getResources().getText(2131952242));
                            ((ShopViewHolder) holder).shopList.setVisibility(View.GONE);
                            ((ShopViewHolder) holder).arrowIcon.setImageResource(2131231065);
                            ((ShopViewHolder) holder).expandButton.setOnClickListener(new View.OnClickListener() {
                                // Toggles the nested list between VISIBLE and GONE and swaps the
                                // arrow image to match. Because bind always resets to GONE, the
                                // first tap after a bind always expands.
                                @Override
                                public void onClick(View v) {
                                    // Visibility is read at click time from the holder's views, so
                                    // the toggle stays correct even after the holder is rebound.
                                    if (((ShopViewHolder) holder).shopList.getVisibility() == View.VISIBLE) {
                                        ((ShopViewHolder) holder).shopList.setVisibility(View.GONE);
                                        ((ShopViewHolder) holder).arrowIcon.setImageResource(2131231065);
                                    } else {
                                        ((ShopViewHolder) holder).shopList.setVisibility(View.VISIBLE);
                                        ((ShopViewHolder) holder).arrowIcon.setImageResource(2131231066);
                                    }
                                }
                            });
                        }
                        // Control reaches here even when shopInfo is null, with the row left
                        // unconfigured.
                        break;
                    }
                    // Hong Kong Island row. It counts first, then builds, so it knows whether to
                    // add the map entry before any shop is appended.
                    case 1: {

                        if (shopInfo != null) {

                            JSONArray shopArray = shopInfo.getJSONObject("SHOP_INFO").getJSONArray("SHOP");
                            // Counting pass: for SHOP districts [HK, KLN, HK, HK, NT] the count
                            // reaches 3, so the map entry is added.
                            int districtCount = 0;

                            for (int i = 0; i < shopArray.length(); i++) {
                                JSONObject shopObject = shopArray.getJSONObject(i);
                                String api_district = shopObject.getString("DISTRICT");

                                // Case-insensitive match, so "hk" and "Hk" both count. Any other
                                // spelling is ignored.
                                if (api_district.equalsIgnoreCase("HK")) {
                                    districtCount++;
                                }
                            }


                            // The final order is the optional map entry first, then matching shops
                            // in JSON order.
                            ArrayList<ShopInfo> shopList = new ArrayList<ShopInfo>();

                            // With three or more shops in the district, the first entry opens the map to choose among them.
                            if (districtCount >= 3) {
                                // The map entry uses the same string resource for both language
                                // names. The click handler identifies the entry by that text
                                // whichever language is active.
                                ShopInfo shop = new ShopInfo();

                                shop.setNameChinese(this.activity.getResources().getString(2131952242));
                                shop.setNameEnglish(this.activity.getResources().getString(2131952242));
                                shop.setAddressChinese("");
                                shop.setAddressEnglish("");
                                shop.setName("");
                                shop.setFax("");
                                shop.setLatitude(0.000000);
                                shop.setLongitude(0.000000);
                                shop.setTelephone("");
                                shop.setOpeningHours("");
                                // An index of -1 marks the entry as not backed by any SHOP
                                // element. Its coordinates are zero and its holiday is never set.
                                shop.setIndex(-1);
                                shopList.add(shop);
                            }

                            // Second full pass over SHOP. For the five-entry example above it adds
                            // JSON indices 0, 2 and 3, so shopList ends with four rows whose
                            // indexes are -1, 0, 2 and 3.
                            for (int i = 0; i < shopArray.length(); i++) {

                                JSONObject shopObject = shopArray.getJSONObject(i);

                                String api_district = shopObject.getString("DISTRICT");
                                String api_name_e = shopObject.getString("NAME_E");
                                String api_name_c = shopObject.getString("NAME_C");
                                String api_address_e = shopObject.getString("ADDRESS_E");
                                String api_address_c = shopObject.getString("ADDRESS_C");
                                String api_lat = shopObject.getString("LATITUDE");
                                String api_long = shopObject.getString("LONGITUDE");
                                String api_telephone = shopObject.getString("TELEPHONE");
                                String api_fax = shopObject.getString("FAX");
                                String api_opening = shopObject.getString("OPENING");
                                String api_holiday = shopObject.getString("HOLIDAY");

                                // Fields are read before this filter, so a non-HK shop missing a
                                // field still aborts the row.
                                if (api_district.equalsIgnoreCase("HK")) {
                                    ShopInfo shop = new ShopInfo();

                                    shop.setNameChinese(api_name_c);
                                    shop.setNameEnglish(api_name_e);
                                    shop.setAddressChinese(api_address_c);
                                    shop.setAddressEnglish(api_address_e);
                                    shop.setName(api_district);
                                    shop.setFax(api_fax);
                                    shop.setLatitude(Double.parseDouble(api_lat));
                                    shop.setLongitude(Double.parseDouble(api_long));
                                    shop.setTelephone(api_telephone);
                                    shop.setOpeningHours(api_opening);
                                    // Keeps the JSON position, not the list position. For example,
                                    // the shop at list position 2 can carry index 2 or 3 depending
                                    // on the map entry.
                                    shop.setIndex(i);
                                    shop.setHoliday(api_holiday);

                                    shopList.add(shop);
                                }
                            }

                            ((ShopViewHolder) holder).shopList.setHasFixedSize(true);

                            // Set up the same way as the all-shops row. Only the button text and
                            // the filtered data differ.
                            LinearLayoutManager recommendListLayoutManager = new LinearLayoutManager(this.context);
                            ((ShopViewHolder) holder).shopList.setLayoutManager(recommendListLayoutManager);
                            DividerItemDecorator recommendListDividerItemDecoration = new DividerItemDecorator(ContextCompat.getDrawable(this.context, 2131231003));

                            if (((ShopViewHolder) holder).shopList.getItemDecorationCount() == 0)
                                ((ShopViewHolder) holder).shopList.addItemDecoration(recommendListDividerItemDecoration);

                            // The nested adapter holds this bind's shopList. The touch listener
                            // below reads that same list, so taps index rows exactly as displayed.
                            RecycleListAdapterForContactUs contactUsAdapter = new RecycleListAdapterForContactUs(activity, shopList);
                            ((ShopViewHolder) holder).shopList.setAdapter(contactUsAdapter);
                            ((ShopViewHolder) holder).expandButton.setText(this.activity.getResources().getText(2131952239));
                            ((ShopViewHolder) holder).shopList.setVisibility(View.GONE);
                            ((ShopViewHolder) holder).arrowIcon.setImageResource(2131231065);
                            ((ShopViewHolder) holder).expandButton.setOnClickListener(new View.OnClickListener() {
                                // Same expand and collapse toggle as in the all-shops row, tied to
                                // this holder's views.
                                @Override
                                public void onClick(View v) {
                                    if (((ShopViewHolder) holder).shopList.getVisibility() == View.VISIBLE) {
                                        ((ShopViewHolder) holder).shopList.setVisibility(View.GONE);
                                        ((ShopViewHolder) holder).arrowIcon.setImageResource(2131231065);
                                    } else {
                                        ((ShopViewHolder) holder).shopList.setVisibility(View.VISIBLE);
                                        ((ShopViewHolder) holder).arrowIcon.setImageResource(2131231066);
                                    }
                                }
                            });
                            ((ShopViewHolder) holder).shopList.addOnItemTouchListener(new RecyclerItemClickListener(this.context, new RecyclerItemClickListener.OnItemClickListener() {
                                // The position is looked up in this bind's shopList. With the map
                                // entry present, position 0 is the map entry and real shops start
                                // at 1.
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Logs the district code stored as the name, which is empty
                                    // for the map entry.
                                    PrintLog.e("onClick Name", shopList.get(position).getName());
                                    String shopName;
                                    // Any language tag containing "zh" selects the Chinese name.
                                    // Every other language uses the English name.
                                    boolean isChinese = ShopListAdapter.this.activity.getAppLanguage().contains("zh");
                                    Log.d("MultiViewType", "isChinese:" + isChinese);
                                    if (isChinese) {
                                        shopName = shopList.get(position).getNameChinese();
                                    } else {
                                        shopName = shopList.get(position).getNameEnglish();
                                    }
                                    // Compares case-insensitively against the map-entry string.
                                    // Any shop whose display name equals that text is treated as
                                    // the map entry too.
                                    if (shopName.equalsIgnoreCase(ShopListAdapter.this.activity.getResources().getString(2131952242))) {
                                        // The district code goes to onError only when Play
                                        // Services is available. Otherwise a tap on the map entry
                                        // does nothing.
                                        if (Utils.checkGooglePlayServicesAvailable(ShopListAdapter.this.context))
                                            listener.onError("HK");
                                    } else {
                                        // Passes the ShopInfo object itself, including its JSON
                                        // index, to the listener.
                                        listener.onShopInfo(shopList.get(position));
                                    }
                                }
                            }));

                        }
                        // The district row is fully set up. Later binds of the same holder
                        // overwrite adapter, text and visibility.
                        break;
                    }
                    // Kowloon row, which mirrors the HK row except for the "KLN" filter, the
                    // button text resource and the code passed to onError.
                    case 2: {
                        if (shopInfo != null) {

                            JSONArray shopArray = shopInfo.getJSONObject("SHOP_INFO").getJSONArray("SHOP");
                            // Example: with exactly two KLN shops the count is 2, there is no map
                            // entry, and the nested list shows just the two shops.
                            int districtCount = 0;
                            for (int i = 0; i < shopArray.length(); i++) {
                                JSONObject shopObject = shopArray.getJSONObject(i);
                                String api_district = shopObject.getString("DISTRICT");
                                // Matched case-insensitively, as in the other district rows.
                                if (api_district.equalsIgnoreCase("KLN"))
                                    districtCount++;

                            }

                            // The list is built fresh on each bind, so the touch listener below
                            // captures this bind's list.
                            ArrayList<ShopInfo> shopList = new ArrayList<ShopInfo>();

                            // With three or more shops in the district, the first entry opens the map to choose among them.
                            if (districtCount >= 3) {
                                // Same map-entry construction as the HK row. The shared string is
                                // what the click handler later matches.
                                ShopInfo shop = new ShopInfo();

                                shop.setNameChinese(this.activity.getResources().getString(2131952242));
                                shop.setNameEnglish(this.activity.getResources().getString(2131952242));
                                shop.setAddressChinese("");
                                shop.setAddressEnglish("");
                                shop.setName("");
                                shop.setFax("");
                                shop.setLatitude(0.000000);
                                shop.setLongitude(0.000000);
                                shop.setTelephone("");
                                shop.setOpeningHours("");
                                shop.setIndex(-1);
                                shopList.add(shop);
                            }
                            // Collects only the KLN entries, keeping their JSON positions as
                            // indexes.
                            for (int i = 0; i < shopArray.length(); i++) {

                                JSONObject shopObject = shopArray.getJSONObject(i);

                                String api_district = shopObject.getString("DISTRICT");
                                String api_name_e = shopObject.getString("NAME_E");
                                String api_name_c = shopObject.getString("NAME_C");
                                String api_address_e = shopObject.getString("ADDRESS_E");
                                String api_address_c = shopObject.getString("ADDRESS_C");
                                String api_lat = shopObject.getString("LATITUDE");
                                String api_long = shopObject.getString("LONGITUDE");
                                String api_telephone = shopObject.getString("TELEPHONE");
                                String api_fax = shopObject.getString("FAX");
                                String api_opening = shopObject.getString("OPENING");
                                String api_holiday = shopObject.getString("HOLIDAY");

                                // As in the HK row, all fields are parsed before filtering, so
                                // malformed shops in other districts also abort this row.
                                if (api_district.equalsIgnoreCase("KLN")) {
                                    ShopInfo shop = new ShopInfo();

                                    shop.setNameChinese(api_name_c);
                                    shop.setNameEnglish(api_name_e);
                                    shop.setAddressChinese(api_address_c);
                                    shop.setAddressEnglish(api_address_e);
                                    shop.setName(api_district);
                                    shop.setFax(api_fax);
                                    shop.setLatitude(Double.parseDouble(api_lat));
                                    shop.setLongitude(Double.parseDouble(api_long));
                                    shop.setTelephone(api_telephone);
                                    shop.setOpeningHours(api_opening);
                                    // The JSON position lets a listener map the shop back to its
                                    // SHOP element.
                                    shop.setIndex(i);
                                    shop.setHoliday(api_holiday);

                                    shopList.add(shop);
                                }
                            }

                            ((ShopViewHolder) holder).shopList.setHasFixedSize(true);

                            // A new layout manager per bind, as in the other rows.
                            LinearLayoutManager recommendListLayoutManager = new LinearLayoutManager(this.context);
                            ((ShopViewHolder) holder).shopList.setLayoutManager(recommendListLayoutManager);
                            DividerItemDecorator recommendListDividerItemDecoration = new DividerItemDecorator(ContextCompat.getDrawable(this.context, 2131231003));

                            if (((ShopViewHolder) holder).shopList.getItemDecorationCount() == 0)
                                ((ShopViewHolder) holder).shopList.addItemDecoration(recommendListDividerItemDecoration);

                            // Nested adapter for the KLN shops, with the map entry first when
                            // there are three or more shops.
                            RecycleListAdapterForContactUs contactUsAdapter = new RecycleListAdapterForContactUs(activity, shopList);
                            ((ShopViewHolder) holder).shopList.setAdapter(contactUsAdapter);
                            ((ShopViewHolder) holder).expandButton.setText(this.activity.getResources().getText(2131952240));
                            ((ShopViewHolder) holder).shopList.setVisibility(View.GONE);
                            ((ShopViewHolder) holder).arrowIcon.setImageResource(2131231065);
                            ((ShopViewHolder) holder).expandButton.setOnClickListener(new View.OnClickListener() {
                                // Collapses or expands the KLN list and flips the arrow image to
                                // match.
                                @Override
                                public void onClick(View v) {
                                    if (((ShopViewHolder) holder).shopList.getVisibility() == View.VISIBLE) {
                                        ((ShopViewHolder) holder).shopList.setVisibility(View.GONE);
                                        ((ShopViewHolder) holder).arrowIcon.setImageResource(2131231065);
                                    } else {
                                        ((ShopViewHolder) holder).shopList.setVisibility(View.VISIBLE);
                                        ((ShopViewHolder) holder).arrowIcon.setImageResource(2131231066);
                                    }
                                }
                            });
                            ((ShopViewHolder) holder).shopList.addOnItemTouchListener(new RecyclerItemClickListener(this.context, new RecyclerItemClickListener.OnItemClickListener() {
                                // Handles taps on the KLN nested list, using the position to index
                                // this bind's shopList.
                                @Override
                                public void onItemClick(View view, int position) {
                                    PrintLog.e("onClick Name", shopList.get(position).getName());

                                    String shopName;
                                    // Uses the same "zh" substring test as the HK row, inlined
                                    // without a log.
                                    if (ShopListAdapter.this.activity.getAppLanguage().contains("zh")) {
                                        shopName = shopList.get(position).getNameChinese();
                                    } else {
                                        shopName = shopList.get(position).getNameEnglish();
                                    }
                                    // A match routes to the map path, and anything else counts as
                                    // a concrete shop.
                                    if (shopName.equalsIgnoreCase(ShopListAdapter.this.activity.getResources().getString(2131952242))) {
                                        // Reports "KLN" so the listener can show the Kowloon shops
                                        // on a map.
                                        if (Utils.checkGooglePlayServicesAvailable(ShopListAdapter.this.context))
                                            listener.onError("KLN");
                                    } else {
                                        // A real KLN shop goes to the listener unchanged.
                                        listener.onShopInfo(shopList.get(position));
                                    }
                                }
                            }));

                        }
                        // End of the Kowloon row setup.
                        break;
                    }
                    // New Territories row, with the same structure: count, optional map entry,
                    // filtered shops, then button and tap handling.
                    case 3: {
                        if (shopInfo != null) {

                            JSONArray shopArray = shopInfo.getJSONObject("SHOP_INFO").getJSONArray("SHOP");
                            // Counts entries whose DISTRICT equals "NT", ignoring case.
                            int districtCount = 0;
                            for (int i = 0; i < shopArray.length(); i++) {
                                JSONObject shopObject = shopArray.getJSONObject(i);
                                String api_district = shopObject.getString("DISTRICT");
                                // Example: with NT shops at JSON indices 4, 7 and 9 the count is
                                // 3, so the map entry is prepended.
                                if (api_district.equalsIgnoreCase("NT"))
                                    districtCount++;

                            }

                            // In that example the list becomes the map entry plus three shops with
                            // indexes 4, 7 and 9.
                            ArrayList<ShopInfo> shopList = new ArrayList<ShopInfo>();

                            // With three or more shops in the district, the first entry opens the map to choose among them.
                            if (districtCount >= 3) {
                                // The map entry for NT, identical in content to the ones built for
                                // HK and KLN.
                                ShopInfo shop = new ShopInfo();

                                shop.setNameChinese(this.activity.getResources().getString(2131952242));
                                shop.setNameEnglish(this.activity.getResources().getString(2131952242));
                                shop.setAddressChinese("");
                                shop.setAddressEnglish("");
                                shop.setName("");
                                shop.setFax("");
                                shop.setLatitude(0.000000);
                                shop.setLongitude(0.000000);
                                shop.setTelephone("");
                                shop.setOpeningHours("");
                                shop.setIndex(-1);
                                shopList.add(shop);
                            }
                            // Filtering pass that appends the NT shops after the optional map
                            // entry.
                            for (int i = 0; i < shopArray.length(); i++) {

                                JSONObject shopObject = shopArray.getJSONObject(i);

                                String api_district = shopObject.getString("DISTRICT");
                                String api_name_e = shopObject.getString("NAME_E");
                                String api_name_c = shopObject.getString("NAME_C");
                                String api_address_e = shopObject.getString("ADDRESS_E");
                                String api_address_c = shopObject.getString("ADDRESS_C");
                                String api_lat = shopObject.getString("LATITUDE");
                                String api_long = shopObject.getString("LONGITUDE");
                                String api_telephone = shopObject.getString("TELEPHONE");
                                String api_fax = shopObject.getString("FAX");
                                String api_opening = shopObject.getString("OPENING");
                                String api_holiday = shopObject.getString("HOLIDAY");

                                // Only NT entries are turned into ShopInfo objects.
                                if (api_district.equalsIgnoreCase("NT")) {
                                    ShopInfo shop = new ShopInfo();

                                    shop.setNameChinese(api_name_c);
                                    shop.setNameEnglish(api_name_e);
                                    shop.setAddressChinese(api_address_c);
                                    shop.setAddressEnglish(api_address_e);
                                    shop.setName(api_district);
                                    shop.setFax(api_fax);
                                    shop.setLatitude(Double.parseDouble(api_lat));
                                    shop.setLongitude(Double.parseDouble(api_long));
                                    shop.setTelephone(api_telephone);
                                    shop.setOpeningHours(api_opening);
                                    shop.setIndex(i);
                                    shop.setHoliday(api_holiday);
                                    shopList.add(shop);
                                }
                            }

                            ((ShopViewHolder) holder).shopList.setHasFixedSize(true);

                            // Nested list setup for the NT row, following the same order as the
                            // others: layout manager, divider, adapter, then visibility.
                            LinearLayoutManager recommendListLayoutManager = new LinearLayoutManager(this.context);
                            ((ShopViewHolder) holder).shopList.setLayoutManager(recommendListLayoutManager);
                            DividerItemDecorator recommendListDividerItemDecoration = new DividerItemDecorator(ContextCompat.getDrawable(this.context, 2131231003));

                            if (((ShopViewHolder) holder).shopList.getItemDecorationCount() == 0)
                                ((ShopViewHolder) holder).shopList.addItemDecoration(recommendListDividerItemDecoration);

                            // Binds the NT shops to the nested list, followed by the button text
                            // for this district.
                            RecycleListAdapterForContactUs contactUsAdapter = new RecycleListAdapterForContactUs(activity, shopList);
                            ((ShopViewHolder) holder).shopList.setAdapter(contactUsAdapter);
                            ((ShopViewHolder) holder).expandButton.setText(this.activity.getResources().getText(2131952241));
                            ((ShopViewHolder) holder).shopList.setVisibility(View.GONE);
                            ((ShopViewHolder) holder).arrowIcon.setImageResource(2131231065);
                            ((ShopViewHolder) holder).expandButton.setOnClickListener(new View.OnClickListener() {
                                // Same toggle as the other rows, reading visibility at click time.
                                @Override
                                public void onClick(View v) {
                                    if (((ShopViewHolder) holder).shopList.getVisibility() == View.VISIBLE) {
                                        ((ShopViewHolder) holder).shopList.setVisibility(View.GONE);
                                        ((ShopViewHolder) holder).arrowIcon.setImageResource(2131231065);
                                    } else {
                                        ((ShopViewHolder) holder).shopList.setVisibility(View.VISIBLE);
                                        ((ShopViewHolder) holder).arrowIcon.setImageResource(2131231066);
                                    }
                                }
                            });
                            ((ShopViewHolder) holder).shopList.addOnItemTouchListener(new RecyclerItemClickListener(this.context, new RecyclerItemClickListener.OnItemClickListener() {
                                // Taps on the NT nested list index this bind's shopList by
                                // position.
                                @Override
                                public void onItemClick(View view, int position) {
                                    PrintLog.e("onClick Name", shopList.get(position).getName());

                                    String shopName;
                                    // Reads the activity field directly instead of through
                                    // ShopListAdapter.this. Both refer to the same instance.
                                    if (activity.getAppLanguage().contains("zh"))
                                        shopName = shopList.get(position).getNameChinese();
                                    else
                                        shopName = shopList.get(position).getNameEnglish();
                                    // A tap on the map entry matches the shared string in either
                                    // language.
                                    if (shopName.equalsIgnoreCase(ShopListAdapter.this.activity.getResources().getString(2131952242))) {
                                        // With Play Services present, "NT" is reported to onError.
                                        // Without it, nothing happens.
                                        if (Utils.checkGooglePlayServicesAvailable(ShopListAdapter.this.context))
                                            listener.onError("NT");
                                    } else {
                                        // Tapping a real NT shop passes that shop's data to the
                                        // listener.
                                        listener.onShopInfo(shopList.get(position));
                                    }
                                }
                            }));

                        }
                        // End of the New Territories row setup.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Catches JSON, number parsing and cast failures alike. The failing row stays partly
            // bound, and the error appears only in the log.
            PrintLog.e("Exception", e.toString());
        }
    }

    /**
     * Every view type inflates the same layout into a ShopViewHolder, so holders can be recycled
     * across types and binding must reset all state.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when the view type matches none of the four cases.
        RecyclerView.ViewHolder holder = null;

        // The four cases are identical and are separated only by view type, which keeps recycled
        // views grouped by type.
        switch (viewType) {
            case 0: {
                // Inflated without attaching, so the RecyclerView can add the view itself and
                // apply the parent's layout params.
                View v = LayoutInflater.from(parent.getContext()).inflate(2131558478, parent, false);
                holder = new ShopViewHolder(v);
                break;
            }
            case 1: {
                View v = LayoutInflater.from(parent.getContext()).inflate(2131558478, parent, false);
                holder = new ShopViewHolder(v);
                break;
            }
            case 2: {
                View v = LayoutInflater.from(parent.getContext()).inflate(2131558478, parent, false);
                holder = new ShopViewHolder(v);
                break;
            }
            case 3: {
                View v = LayoutInflater.from(parent.getContext()).inflate(2131558478, parent, false);
                holder = new ShopViewHolder(v);
                break;
            }
            // Reached for -1 from getItemViewType, leaving holder unassigned.
            default:
                break;
        }
        // Returns a new holder whose button, arrow and nested list are not yet configured until
        // onBindViewHolder runs.
        return holder;
    }


    /**
     * Holds the three views that every row type configures: the expand button, the arrow image and
     * the nested shop list.
     */
    public static class ShopViewHolder extends RecyclerView.ViewHolder {
        Button expandButton;
        ImageView arrowIcon;
        RecyclerView shopList;

        /**
         * Looks up the views once per inflated row, and binding reuses them.
         */
        public ShopViewHolder(View itemView) {
            super(itemView);
            // These IDs must exist in the inflated layout. Otherwise the fields are null and
            // binding fails inside the catch.
            expandButton = (Button) itemView.findViewById(R.id.checkBtn);
            arrowIcon = (ImageView) itemView.findViewById(R.id.arrowImage);
            shopList = (RecyclerView) itemView.findViewById(R.id.sr_RecycleList);
        }
    }
}
