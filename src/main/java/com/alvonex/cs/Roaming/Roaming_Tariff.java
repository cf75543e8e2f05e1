/*
 * Shows a roaming tariff picker: at creation it reads a JSON destination list cached in shared
 * preferences, builds one tappable table row per entry, and lets the user search the same list
 * through a filtered drop-down. A tapped row, a search result or a labelled button resolves to a
 * tariff document path in xmlUrl, and fetchTariffXml requests it over HTTP or HTTPS.
 * onTaskCompleted receives the reply; an ACTION_98 reply containing "FromRoaming" is handed to
 * Roaming_Tariff_View, while an ACTION144 reply is cached and parsed into the static coverageMap.
 * countryList must be loaded before any search or button click, and each search rebuilds
 * pathByName.
 */
package com.alvonex.cs.Roaming;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alvonex.cs.R;

import general.GeneralActivity;
import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpAsyncTask;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Roaming_Tariff extends GeneralActivity implements AsyncTaskListener {
    /**
     * Maps a region name to its comma-separated country names, filled from ACTION144 replies;
     * being static, it is shared by every instance.
     */
    public static Hashtable coverageMap = new Hashtable();
    /**
     * Replaced in onCreate by the resources' metrics; buildRegionRows reads density and width from
     * it.
     */
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Maps each label shown in the search drop-down to its tariff path, so the item click handler
     * can turn a tapped label back into a path.
     */
    private Hashtable pathByName;
    /**
     * Destinations sorted by the name in the app language; searched by filterCountries and
     * clickHandler.
     */
    private ArrayList countryList;
    /**
     * The same entries as countryList in their stored order; these become the table rows.
     */
    private ArrayList regionList;
    private TableLayout tableLayout;
    /**
     * Path of the tariff document to fetch next; fetchTariffXml rewrites it in place.
     */
    private String xmlUrl;

    /**
     * Resolves a tapped button's label to a tariff path. The label is adjusted per brand to spell
     * names as the list does, then lowercased with spaces removed, and compared without case to
     * each country's name in the app language with dots and spaces removed. For example, label
     * "Korea" becomes "South Korea" and then "southkorea", which equals "SouthKorea" from the
     * list. The loop does not stop at a match, so the last matching entry wins, and nothing is
     * fetched when none matches.
     */
    public void clickHandler(View view) {
        if (view.getId() == R.id.roaming_tariff_1 || view.getId() == R.id.roaming_tariff_1_1 || view.getId() == R.id.roaming_tariff_1_2 || view.getId() == R.id.roaming_tariff_1_3 || view.getId() == R.id.roaming_tariff_1_4 || view.getId() == R.id.roaming_tariff_2 || view.getId() == R.id.roaming_tariff_2_1 || view.getId() == R.id.roaming_tariff_2_2 || view.getId() == R.id.roaming_tariff_2_3 || view.getId() == R.id.roaming_tariff_2_4 || view.getId() == R.id.roaming_tariff_3 || view.getId() == R.id.roaming_tariff_3_1 || view.getId() == R.id.roaming_tariff_3_2 || view.getId() == R.id.roaming_tariff_3_3 || view.getId() == R.id.roaming_tariff_3_4) {
            TextView textView2 = (TextView) view;
            // Map the button label onto the country name used in the tariff list
            String replaceAll = (!getBrandName().equals("csl") && !getBrandName().equals("cspp") ? textView2.getText().toString().replace("Korea", "South Korea").replace("USA", "USA").replace("China - Guangdong Province", "China  - Guangdong Province").replace("China - Other Province", "China  - Other Province").replace("China - Shenzhen & Shekou", "China  - Shenzhen & Shekou") : textView2.getText().toString().replace("Korea", "South Korea").replace("USA", "United States").replace("中國 - 其他省份", "中國-內地其他省份")).toLowerCase().replaceAll(" ", "");
            String str = "";
            for (int i = 0; i < this.countryList.size(); i++) {
                String replaceAll2 = ((RoamingCountry) this.countryList.get(i)).getCountryEng().replaceAll("[.]", "").replaceAll(" ", "");
                String replaceAll3 = ((RoamingCountry) this.countryList.get(i)).getCountryChi().replaceAll("[.]", "").replaceAll(" ", "");
                if (getAppLanguage().equalsIgnoreCase("zh")) {
                    if (replaceAll.equalsIgnoreCase(replaceAll3)) {
                        str = ((RoamingCountry) this.countryList.get(i)).getXmlPath();
                    }
                } else if (replaceAll.equalsIgnoreCase(replaceAll2)) {
                    str = ((RoamingCountry) this.countryList.get(i)).getXmlPath();
                }
            }
            PrintLog.e("target_url = ", str);
            if (str != "") {
                this.xmlUrl = str;
                refetchTariff();
            }
        }
    }

    /**
     * Static bridges that let the anonymous listeners reach this activity's private state and
     * methods.
     */
    static Hashtable getPathByName(Roaming_Tariff roaming_Tariff) {
        return roaming_Tariff.pathByName;
    }

    static void setXmlUrl(Roaming_Tariff roaming_Tariff, String str) {
        roaming_Tariff.xmlUrl = str;
    }

    static void filterCountries(Roaming_Tariff roaming_Tariff, String str) {
        roaming_Tariff.filterCountries(str);
    }

    static void reloadTariff(Roaming_Tariff roaming_Tariff) {
        roaming_Tariff.refetchTariff();
    }

    static void setXmlUrlAndOpen(Roaming_Tariff roaming_Tariff, String str) {
        roaming_Tariff.openXmlUrl(str);
    }

    /**
     * Parses the cached JSON, read as data.item, into countryList, turning "&amp;" in names into
     * "&" and spaces in paths into %20. A missing or malformed cache, including the empty default,
     * raises JSONException, which is only logged; the list then keeps the items parsed before the
     * failure and may be empty. The result is sorted by Chinese names when the app language is zh
     * and by English names otherwise.
     */
    private void loadCountryList() {
        this.countryList = new ArrayList();
        String string = getSharedPreferences(getBrandSharedPreferencesName() + ".roaming_tariff", MODE_PRIVATE).getString(getBrandSharedPreferencesName() + ".roaming_tariff", "");
        PrintLog.e("getCountryList fromPref", string);
        try {
            JSONArray jSONArray = new JSONObject(string).getJSONObject("data").getJSONArray("item");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                RoamingCountry roamingCountry = new RoamingCountry();
                roamingCountry.setRegionChi(jSONObject.getString("region_chi"));
                roamingCountry.setRegionEng(jSONObject.getString("region_eng"));
                roamingCountry.setCountryChi(jSONObject.getString("country_chi").replace("&amp;", "&"));
                roamingCountry.setCountryEng(jSONObject.getString("country_eng").replace("&amp;", "&"));
                roamingCountry.setXmlPath(jSONObject.getString("xmlpath").replace(" ", "%20"));
                this.countryList.add(roamingCountry);
                PrintLog.e("getCountryList eachObject.getString(\"region_chi\")", jSONObject.getString("region_chi"));
            }
        } catch (JSONException e) {
            PrintLog.e("getCountryList JSONException", e.toString());
        }
        if (this.countryList.size() > 0) {
            if (getAppLanguage().equalsIgnoreCase("zh")) {
                Collections.sort(this.countryList, new ChineseCountryComparator());
            } else {
                Collections.sort(this.countryList, new EnglishCountryComparator());
            }
        }
    }

    /**
     * Parses the same cached JSON the same way into regionList but keeps the stored order, which
     * is the order in which the table rows appear.
     */
    private void loadRegionList() {
        this.regionList = new ArrayList();
        String string = getSharedPreferences(getBrandSharedPreferencesName() + ".roaming_tariff", MODE_PRIVATE).getString(getBrandSharedPreferencesName() + ".roaming_tariff", "");
        try {
            JSONArray jSONArray = new JSONObject(string).getJSONObject("data").getJSONArray("item");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                RoamingCountry roamingCountry = new RoamingCountry();
                roamingCountry.setRegionChi(jSONObject.getString("region_chi"));
                roamingCountry.setRegionEng(jSONObject.getString("region_eng"));
                roamingCountry.setCountryChi(jSONObject.getString("country_chi").replace("&amp;", "&"));
                roamingCountry.setCountryEng(jSONObject.getString("country_eng").replace("&amp;", "&"));
                roamingCountry.setXmlPath(jSONObject.getString("xmlpath").replace(" ", "%20"));
                this.regionList.add(roamingCountry);
            }
        } catch (JSONException e) {
            PrintLog.e("getRegionList JSONException", e.toString());
        }
    }

    /**
     * Rebuilds the search drop-down and pathByName from countryList for query str. An entry is
     * kept when the lowercased query occurs in any of its four names with dots removed and either
     * starts one of those names or starts a word of the English name. Each kept entry is shown as
     * its app-language name followed by the other name in brackets, and that label maps to its
     * path, so entries with the same label keep only the later path. An empty query keeps every
     * entry, since indexOf of the empty string is 0.
     */
    private void filterCountries(String str) {
        this.pathByName = new Hashtable();
        String lowerCase = str.toLowerCase();
        ArrayList arrayList = this.countryList;
        getSharedPreferences(getBrandSharedPreferencesName() + ".roaming_tariff", MODE_PRIVATE).getString(getBrandSharedPreferencesName() + ".roaming_tariff", "");
        Locale.getDefault().getDisplayName();
        ListView listView = (ListView) findViewById(R.id.list);
        listView.removeAllViewsInLayout();
        ArrayList arrayList2 = new ArrayList();
        for (int i = 0; i < arrayList.size(); i++) {
            String replaceAll = ((RoamingCountry) arrayList.get(i)).getCountryEng().replaceAll("[.]", "");
            String replaceAll2 = ((RoamingCountry) arrayList.get(i)).getCountryChi().replaceAll("[.]", "");
            String replaceAll3 = ((RoamingCountry) arrayList.get(i)).getRegionEng().replaceAll("[.]", "");
            String replaceAll4 = ((RoamingCountry) arrayList.get(i)).getRegionChi().replaceAll("[.]", "");
            if (replaceAll.toLowerCase().contains(lowerCase) || replaceAll2.toLowerCase().contains(lowerCase) || replaceAll4.toLowerCase().contains(lowerCase) || replaceAll3.toLowerCase().contains(lowerCase) || lowerCase.length() == 0) {
                // When no name starts with the query and the query is absent from the English
                // name, indexOf gives -1, substring(-2, -1) throws, and the catch drops the entry.
                // Example: query "kong" in "hong kong" is found at 5, the character at 4 is a
                // space, so the entry is kept.
                try {
                    // Accept prefix matches, or a match that starts a word in the English name
                    if (replaceAll.toLowerCase().indexOf(lowerCase) == 0 || (replaceAll2.toLowerCase().indexOf(lowerCase) == 0 || (replaceAll4.toLowerCase().indexOf(lowerCase) == 0 || (replaceAll3.toLowerCase().indexOf(lowerCase) == 0 || replaceAll.toLowerCase().substring(replaceAll.toLowerCase().indexOf(lowerCase) - 1, replaceAll.toLowerCase().indexOf(lowerCase)).equals(" "))))) {
                        if (getAppLanguage().equalsIgnoreCase("zh")) {
                            replaceAll = ((RoamingCountry) arrayList.get(i)).getCountryChi() + " (" + ((RoamingCountry) arrayList.get(i)).getCountryEng() + ")";
                        } else {
                            replaceAll = ((RoamingCountry) arrayList.get(i)).getCountryEng() + " (" + ((RoamingCountry) arrayList.get(i)).getCountryChi() + ")";
                        }
                        arrayList2.add(replaceAll);
                        this.pathByName.put(replaceAll, ((RoamingCountry) arrayList.get(i)).getXmlPath().replaceAll("&amp;", "&"));
                    }
                } catch (IndexOutOfBoundsException e) {
                }
            }
        }
        listView.setAdapter(new ArrayAdapter(this, 17367043, arrayList2));
        listView.requestLayout();
    }

    /**
     * Appends one clickable table row per entry to tableLayout, sized by the screen size class:
     * small, normal and large get fixed padding and minimum heights, and any other class gets the
     * largest values with text size 25. The minimum height is minRowHeight + 1 scaled by density;
     * a normal screen at density 2.0 gives 41 × 2.0 = 82 px. Padding is passed as raw pixels. Text
     * is black for brands csl and cspp and white otherwise, and shows the Chinese or English
     * country name by app language.
     */
    private void buildRegionRows(final ArrayList arrayList) {
        int padding;
        int minRowHeight;
        int screenLayout = getResources().getConfiguration().screenLayout;
        int textSize = 15;
        if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            padding = 8;
            minRowHeight = 39;
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            padding = 12;
            minRowHeight = 40;
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            padding = 25;
            minRowHeight = 60;
            textSize = 17;
        } else {
            textSize = 25;
            padding = 30;
            minRowHeight = 80;
        }
        for (int index = 0; index < arrayList.size(); index++) {
            TableRow tableRow = new TableRow(this);
            tableRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tableRow.setMinimumHeight((int) (((float) (minRowHeight + 1)) * this.displayMetrics.density));
            tableRow.setBackgroundResource(R.drawable.common_classic_designs_rounded_rectangle_border_less_rounded_cs);
            tableRow.setGravity(Gravity.CENTER_VERTICAL);
            tableRow.setPadding(padding, padding, padding, padding);
            TextView textView = new TextView(this);
            textView.setLines(1);
            if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
                textView.setTextColor(Color.BLACK);
            } else {
                textView.setTextColor(Color.WHITE);
            }
            int screenWidth = this.displayMetrics.widthPixels;
            textView.setTextSize((float) textSize);
            textView.setPadding(padding, padding, padding, padding);
            if (getAppLanguage().equalsIgnoreCase("zh")) {
                textView.setText(((RoamingCountry) arrayList.get(index)).getCountryChi());
                tableRow.addView(textView);
                this.tableLayout.addView(tableRow);
            } else {
                textView.setText(((RoamingCountry) arrayList.get(index)).getCountryEng());
                tableRow.addView(textView);
                this.tableLayout.addView(tableRow);
            }
            // Copied into a final local so each listener keeps its own row index; a tap sets
            // xmlUrl to that entry's path and fetches it.
            final int position = index;
            tableRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrintLog.e("xml path", ((RoamingCountry) arrayList.get(position)).getXmlPath());
                    Roaming_Tariff.setXmlUrl(Roaming_Tariff.this, ((RoamingCountry) arrayList.get(position)).getXmlPath());
                    Roaming_Tariff.reloadTariff(Roaming_Tariff.this);
                }
            });
        }
    }

    /**
     * Sizes a list to fit its items, capped at maxHeight. Each item view is built and measured
     * unconstrained, and the heights are summed with one divider between each pair. Example: three
     * items of 100 px with 2 px dividers give 300 + 4 = 304 px, then limited to maxHeight. An
     * empty adapter gives height 0, and a null adapter leaves the list untouched.
     */
    public static void setListViewHeight(ListView listView, int maxHeight) {
        Adapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int index = 0; index < adapter.getCount(); index++) {
                View view = adapter.getView(index, (View) null, listView);
                view.measure(0, 0);
                totalHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = Math.min((listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)) + totalHeight, maxHeight);
            listView.setLayoutParams(layoutParams);
            listView.requestLayout();
        }
    }

    /**
     * Attaches a watcher to the search box: any non-empty text shows the gray drop-down, refilters
     * it and caps its height at dpToPx(260), while clearing the text hides it. Filtering reads
     * countryList, so loadCountryList must have run first.
     */
    private void setupSearchBox() {
        EditText editText = (EditText) findViewById(R.id.txt);
        editText.setHint(getResources().getString(R.string.pcd_roaming_tariff__search_country_region));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String charSequence2 = charSequence.toString();
                if (charSequence2.length() > 0) {
                    ListView listView = (ListView) Roaming_Tariff.this.findViewById(R.id.list);
                    listView.setBackgroundColor(Color.GRAY);
                    listView.setVisibility(View.VISIBLE);
                    Roaming_Tariff.filterCountries(Roaming_Tariff.this, charSequence2);
                    Roaming_Tariff.setListViewHeight(listView, Roaming_Tariff.this.dpToPx(260));
                    return;
                }
                ListView listView2 = (ListView) Roaming_Tariff.this.findViewById(R.id.list);
                listView2.setBackgroundColor(Color.GRAY);
                listView2.setVisibility(View.GONE);
                Roaming_Tariff.setListViewHeight(listView2, Roaming_Tariff.this.dpToPx(260));
            }
        });
    }

    private void refetchTariff() {
        fetchTariffXml();
    }

    private void openXmlUrl(String str) {
        this.xmlUrl = str;
        fetchTariffXml();
    }

    /**
     * Inserts the session id before "&link=" of an https address and stores the result back into
     * xmlUrl, so callers set xmlUrl before each fetch.
     */
    public void fetchTariffXml() {
        PrintLog.e("data_tariffview", "pass");
        // Only an address starting with "https" gets the sid inserted, and one without "&link=" is
        // left unchanged; for example "&link=x" becomes "&sid=" + sid + "&link=x".
        String replace = this.xmlUrl.startsWith("https") ? this.xmlUrl.replace("&link=", "&sid=" + getSid() + "&link=") : this.xmlUrl;
        this.xmlUrl = replace;
        PrintLog.e("data_tariffview xml request", replace);
        // The task class is chosen by contains rather than startsWith, so any address containing
        // "https" uses the HTTPS task with a waiting message; both tasks report back to
        // onTaskCompleted as ACTION_98.
        if (replace.contains("https")) {
            new GetHttpsAsyncTask(this, this, TaskType.ACTION_98, getResources().getString(R.string.waiting_message_2)).execute(new String[]{replace});
        } else {
            new GetHttpAsyncTask(this, this, TaskType.ACTION_98).execute(new String[]{replace});
        }
    }

    /**
     * Converts i with TypedValue.applyDimension, using unit code 1 and the current display
     * metrics, and truncates the result to int.
     */
    public int dpToPx(int i) {
        return (int) TypedValue.applyDimension(1, (float) i, getResources().getDisplayMetrics());
    }

    /**
     * Loads the layout and display metrics, then returns without building views when
     * checkUserFeatures fails. With an empty sid the views are built directly; with a sid they are
     * built only when isAllow540 is set, and an error dialog is shown otherwise.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.roaming_tariff_pcd);
        this.displayMetrics = getResources().getDisplayMetrics();
        if (!checkUserFeatures()) {
            return;
        }
        if (getSid().equalsIgnoreCase("")) {
            initViews();
        } else if (!this.isAllow540) {
            showCorpNotAllowErrorDialog();
        } else {
            initViews();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Registers the search watcher and the item click handler whenever the activity resumes. A
     * tapped item's text is the label filterCountries stored as a key in pathByName, so it maps
     * straight back to its tariff path; a label with no entry is ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupSearchBox();
        ((ListView) findViewById(R.id.list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int i, long j) {
                String charSequence = ((TextView) view).getText().toString();
                String str = (String) Roaming_Tariff.getPathByName(Roaming_Tariff.this).get(charSequence);
                if (str != null) {
                    Roaming_Tariff.setXmlUrlAndOpen(Roaming_Tariff.this, str);
                }
            }
        });
    }

    /**
     * Handles a finished request by its reply. An empty reply shows a connection error. A reply
     * containing "ERROR" goes to the timeout handler, which sends the user to log in again, when
     * it also contains "TIMEOUT", and shows a connection error otherwise. Any other reply is
     * handled by its task type.
     */
    @Override
    public void onTaskCompleted(String str, TaskType taskType) {
        PrintLog.e("Roam_DayPass_Coverage_And_Charges_WebView", "onTaskCompleted");
        if (str.equalsIgnoreCase("")) {
            showConnectionErrorDialog();
        } else if (!str.contains("ERROR")) {
            String region = "";
            if (taskType.equals(TaskType.ACTION144)) {
                PrintLog.e("ACTION144 onTaskCompleted", str);
                if (str.equalsIgnoreCase("")) {
                    showConnectionErrorDialog();
                    return;
                }
                // The raw ACTION144 reply is cached before parsing, so it is kept even when
                // parsing fails.
                SharedPreferences.Editor edit = getSharedPreferences(getBrandSharedPreferencesName() + ".coverage_and_charge", MODE_PRIVATE).edit();
                edit.putString("coverage_and_charge", str);
                edit.commit();
                try {
                    // coverageMap is replaced by a fresh table before parsing; an exception midway
                    // leaves it holding only the items read so far.
                    coverageMap.clear();
                    coverageMap = null;
                    coverageMap = new Hashtable();
                    JSONObject coverage = new JSONObject(str).getJSONObject("COVERAGE");
                    Locale.getDefault().getDisplayName();
                    // Items come from COVERAGE.CHI when the app language is zh and from
                    // COVERAGE.ENG otherwise; FIELD_2 holds the region and FIELD_3 the country.
                    JSONArray jSONArray = (getAppLanguage().equalsIgnoreCase("zh") ? coverage.getJSONObject("CHI") : coverage.getJSONObject("ENG")).getJSONArray("ITEM");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        jSONObject.getString("FIELD_1");
                        String regionField = jSONObject.getString("FIELD_2");
                        // An empty region field continues the previous region
                        if (regionField.length() != 0) {
                            region = regionField;
                        }
                        String country = jSONObject.getString("FIELD_3");
                        // Countries under one region are joined with commas: items (Asia, Japan)
                        // and ("", Korea) give "Asia" → "Japan,Korea". Items that come before any
                        // named region go under the empty key.
                        if (coverageMap.get(region) != null) {
                            coverageMap.put(region, ((String) coverageMap.get(region)) + "," + country);
                        } else {
                            coverageMap.put(region, country);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (taskType.equals(TaskType.ACTION_98)) {
                PrintLog.e("ACTION_98 onTaskCompleted", str);
                if (str.equalsIgnoreCase("error") || str.contains("ERROR")) {
                    showConnectionErrorDialog();
                    return;
                }
                try {
                    // Only a reply containing "FromRoaming" is treated as tariff content and
                    // passed on as the RESPONSE extra; any other reply shows a connection error.
                    if (str.contains("FromRoaming")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("RESPONSE", str);
                        switchToActivityWithBundleObject(Roaming_Tariff_View.class, bundle);
                        return;
                    }
                    showConnectionErrorDialog();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    showConnectionErrorDialog();
                }
            }
        } else if (str.contains("TIMEOUT")) {
            timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
        } else {
            showConnectionErrorDialog();
        }
    }

    /**
     * Sets up the toolbar, loads both lists from the cache and builds the table rows. regionList
     * must be loaded before buildRegionRows reads it, and countryList is needed later by searches
     * and button clicks.
     */
    public void initViews() {
        setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(R.string.menu_tariff_hint));
        this.tableLayout = (TableLayout) findViewById(R.id.all_roaming_country_tb);
        loadRegionList();
        loadCountryList();
        buildRegionRows(this.regionList);
    }

    /**
     * Orders entries by String.compareTo on the Chinese name, which compares UTF-16 code units
     * rather than using any language-aware collation.
     */
    public class ChineseCountryComparator implements Comparator {
        public ChineseCountryComparator() {
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return compareCountryChi((RoamingCountry) obj, (RoamingCountry) obj2);
        }

        public int compareCountryChi(RoamingCountry roamingCountry, RoamingCountry roamingCountry2) {
            return roamingCountry.countryChi.compareTo(roamingCountry2.countryChi);
        }
    }

    /**
     * Orders entries by String.compareTo on the English name, so an uppercase letter sorts before
     * any lowercase one.
     */
    public class EnglishCountryComparator implements Comparator {
        public EnglishCountryComparator() {
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return compareCountryEng((RoamingCountry) obj, (RoamingCountry) obj2);
        }

        public int compareCountryEng(RoamingCountry roamingCountry, RoamingCountry roamingCountry2) {
            return roamingCountry.countryEng.compareTo(roamingCountry2.countryEng);
        }
    }
}
