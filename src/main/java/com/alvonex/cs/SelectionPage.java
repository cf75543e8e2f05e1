/*
 * Shows a menu of choices for one area of the app and sends the user to another screen when a row
 * is tapped. onCreate reads the "target" extra, and populateItems turns it into parallel lists:
 * row titles, and the actionCodes that onClickHandler looks up by adapter position. Most targets
 * get a flat list. Target 30 gets a sectioned list, where a 0 in actionCodes stands for each
 * header row. Action 986 runs an asynchronous Retrofit eligibility check before moving on.
 * onResume rebuilds the page when populateItems had deferred itself for a missing session.
 */
package com.alvonex.cs;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonex.cs.ContactUs.ContactUsHotline;
import com.alvonex.cs.ContactUs.HandsetSuppliers;
import com.alvonex.cs.ContactUs.NetworkReport;
import com.alvonex.cs.ContactUs.ShopList;
import com.alvonex.cs.MyAccount.BillSummary;
import com.alvonex.cs.MyAccount.My_Multi_User_Usage;
import com.alvonex.cs.MyAccount.Usage;
import com.alvonex.cs.Roaming.Roam_DayPass_Coverage_And_Charges_WebView;
import com.sectioned.recycler.adapter.SectionListAdapter;

import general.DividerItemDecorator;
import general.GeneralActivity;
import general.PrintLog;
import general.RecycleListAdapter;
import general.RecyclerItemClickListener;
import general.SectionHeaderRecyclerViewAdapter;
import general.TransparentProgressDialog;
import general.Utils;
import general.https_async.AsyncTaskListener;
import general.https_async.TaskType;
import general.retrofit.CommentApi;
import general.retrofit.DCBEligibleInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements AsyncTaskListener so that background tasks started through the shared activity base
 * can report back through onTaskCompleted.
 */
public class SelectionPage extends GeneralActivity implements AsyncTaskListener
{
    RecyclerView recyclerView;
    /**
     * Row labels for the flat adapter, in the same order as actionCodes; the sectioned roaming
     * list keeps its labels in separate per-section lists instead.
     */
    List<String> titles;
    /**
     * One action code per visible row, indexed by adapter position, so any row added to a view
     * must add its code at the same index here.
     */
    List<Integer> actionCodes;
    /**
     * Comes from the intent's "target" extra; the default of -1 reaches the default branch of
     * populateItems, which leaves the list empty.
     */
    int target = -1;

    /**
     * Only built for target 30 and only used by setupSectionsRecyclerView.
     */
    SectionListAdapter sectionAdapter;
    /**
     * Shown while the eligibility request runs and dismissed on every callback path.
     */
    TransparentProgressDialog progressDialog;
    DCBEligibleInfo dcbEligibleInfo;

    /**
     * Set when populateItems leaves early for a missing session, so that onResume rebuilds the
     * page once and then clears it.
     */
    private boolean needReloadPage = false;

    /**
     * Queues a single eligibility request with the session id and login number, then acts on the
     * reply on the callback thread: it jumps to 986 if eligible, shows a one-button notice if not,
     * and shows a connection error otherwise.
     */
    public void loadDcbEligibility()
    {
        progressDialog = new TransparentProgressDialog(SelectionPage.this, true);
        progressDialog.show();

        // A fresh client and Retrofit instance are built on every call, and nothing is kept
        // between requests.
        OkHttpClient okHttpClient = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://services.example")
                .client(okHttpClient)
                .build();

        CommentApi commentApi = retrofit.create(CommentApi.class);
        Call<DCBEligibleInfo> call = commentApi.checkDCB_Eligible("sm", getSid(), getLoginMrt());

        try
        {
            // enqueue returns at once. The result arrives later in onResponse or onFailure, which
            // Retrofit delivers on the Android main thread by default, so the dialogs can be shown
            // from there.
            call.enqueue(new Callback<DCBEligibleInfo>()
            {
                @Override
                public void onResponse(Call<DCBEligibleInfo> call, Response<DCBEligibleInfo> response)
                {
                    try
                    {
                        PrintLog.e("Retrofit request body", call.request() + "");
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", response.code()+"");

                        // Only an exact 200 is handled as a reply. Any other HTTP code, including
                        // other 2xx codes, ends in the connection error dialog.
                        if(response.code() == 200)
                        {
                            dcbEligibleInfo = response.body();
                            PrintLog.e("getDCBEligibleInfo status code", "" + dcbEligibleInfo.getStatus().getCode());
                            PrintLog.e("DCBEligibleInfo jsonString", Utils.getGsonParser().toJson(dcbEligibleInfo));

                            // Only a status code of 0 leads on to the eligibility flag; any other
                            // status code is treated like a failed connection.
                            if (dcbEligibleInfo.getStatus().getCode() == 0)
                            {
                                // Eligible users go straight to destination 986 with an empty
                                // bundle. Otherwise the notice's OK button uses
                                // actionListener_doNth, and the user stays on this page.
                                if (dcbEligibleInfo.getBill().isEligibility())
                                {
                                    Bundle eBundle = new Bundle();
                                    jumpTo(986, eBundle);
                                }
                                else
                                {
                                    showSingleButtonDialog("", getResources().getString(R.string.eligible_false_text), getResources().getString(R.string.alert_ok_key),
                                            actionListener_doNth());
                                }
                            }
                            else
                            {
                                showConnectionErrorDialog();
                            }
                        }
                        else
                        {
                            PrintLog.e("Retrofit response err message", response.message() + "");
                            showConnectionErrorDialog();
                        }

                        // Every branch above reaches this point, so the progress dialog is closed
                        // after the result dialog or the jump has been started.
                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e)
                    {
                        // A null body, status or bill object throws a NullPointerException above
                        // and lands here, and it is reported the same way as a failed connection.
                        e.printStackTrace();
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        showConnectionErrorDialog();
                    }
                }

                @Override
                public void onFailure(Call<DCBEligibleInfo> call, Throwable t)
                {
                    // Called when no HTTP response was received at all, for example on a network
                    // error; the dialog is closed before the error dialog is shown.
                    t.printStackTrace();

                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    PrintLog.e("DCBEligibleInfo onFailure", String.valueOf(t.getMessage()));
                    showConnectionErrorDialog();
                }
            });
        }
        catch (Exception e)
        {
            // Only exceptions thrown while queuing the call reach this catch; failures inside the
            // callbacks are handled there.
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both lists for the current target and wires the RecyclerView. Targets 10, 70, 6011
     * and 35 fall through to the flat setupRecyclerView. Target 30 builds a sectioned adapter and
     * returns early. Any other target returns without setting an adapter.
     */
    public void populateItems()
    {
        // initialize
        if(actionCodes!=null) actionCodes.clear();
        if(titles!=null) titles.clear();
        // The view is looked up again on each call, because onResume can run populateItems a
        // second time.
        recyclerView = (RecyclerView) this.findViewById(R.id.selectionpage_recycler_view);
        recyclerView.setHasFixedSize(false);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // Fresh lists replace the cleared ones, so any earlier actionCodes index no longer applies
        // after a rebuild.
        titles = new ArrayList<>();
        actionCodes = new ArrayList<>();

        switch (target) {
            case 10: // my account
            {
                // With no session id, the page builds nothing. It jumps to destination 90 and
                // marks itself for a reload, so that onResume fills the list when the user comes
                // back.
                if (getSid().equalsIgnoreCase("")) {
                    needReloadPage = true;
                    PrintLog.e("needReloadPage = false; set true", "pass");
                    jumpTo(90, new Bundle());
                    return;
                }
                else {
                    PrintLog.e("isAllow444", ""+isAllow444);
                    // With isAllow444 true and isAllow450 false, this gives actionCodes [6001,
                    // 6002], so tapping position 1 runs the 6002 branch.
                    if (isAllow444) {
                        titles.add(getResources().getString(R.string.Bill_summary));
                        actionCodes.add(6001);
                    }
                    titles.add(getResources().getString(R.string.myaccount_bill_hkt));
                    actionCodes.add(6002);
                    if (isAllow450) {
                        titles.add(getResources().getString(R.string.dcb_title));
                        actionCodes.add(986);
                    }
                }
                break;
            }

            case 70: // contact us
            {
                PrintLog.e("CONTACT_US", "");
                // With the brand check true, isAllow900 false and allowNetworkReport true, the
                // codes become [6012, 6013, 6020, 6014, 6011, 6016].
                titles.add(getResources().getString(R.string.contact_us_customer_service_hotline));
                actionCodes.add(6012);
                titles.add(getResources().getString(R.string.contact_us_sales_hotline));
                actionCodes.add(6013);
                // The personal assistant row is left out only for the one brand named here.
                if (!getBrandName().equals("csl")) {
                    titles.add(getResources().getString(R.string.personal_assistant));
                    actionCodes.add(6020);
                }
                titles.add(getResources().getString(R.string.contact_us_Shop_addresses));
                actionCodes.add(6014);
                // This uses the same two flags that case 6011 tests one by one, so the enquiry
                // sub-page opened from here always has at least one row.
                if (isAllow900 || allowNetworkReport) {
                    titles.add(getResources().getString(R.string.service_enquiry));
                    actionCodes.add(6011);
                }
                titles.add(getResources().getString(R.string.handset_supplier));
                actionCodes.add(6016);
                break;
            }

            case 6011: // contact enquiry
            {
                if (allowNetworkReport) {
                    titles.add(getResources().getString(R.string.nf_network_feedback_title));
                    actionCodes.add(1100);
                }
                if (isAllow900) {
                    titles.add(getResources().getString(R.string.general_enquiry));
                    actionCodes.add(6015);
                }
                break;
            }

            case 35: // IDD tariff
            {
                PrintLog.e("IDD_TARIFF_PAGE", "");
                titles.add(getResources().getString(R.string.idd_tariff_idd001));
                actionCodes.add(6008);
                titles.add(getResources().getString(R.string.idd_tariff_idd1678));
                actionCodes.add(6009);
                break;
            }


            case 30: // roaming
            {
                sectionAdapter = new SectionListAdapter();

                // Each section has its own title and icon lists. A 0 is added to actionCodes only
                // under the same condition that adds that section, so each added section's header
                // takes exactly one position ahead of its items.
                List<String> r_titles = new ArrayList<>();
                List<String> t_titles = new ArrayList<>();
                List<String> o_titles = new ArrayList<>();
                List<String> lian_t_titles = new ArrayList<>();
                List<Drawable> r_images = new ArrayList<>();
                List<Drawable> t_images = new ArrayList<>();
                List<Drawable> o_images = new ArrayList<>();
                List<Drawable> lian_t_images = new ArrayList<>();

                // 0 marks a section header row
                if (isAllow506 || isAllow508 || isAllow509)     actionCodes.add(0);

                if (isAllow506) {
                    r_titles.add(getResources().getString(R.string.roaming_special_offers));
                    // getDrawable with a Theme exists from API 21 (LOLLIPOP); older devices use
                    // the single-argument form.
                    r_images.add((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? getResources().getDrawable(R.drawable.icon_purchase_on, getTheme()) : getResources().getDrawable(R.drawable.icon_purchase_on));
                    actionCodes.add(6021);
                }

                // Two separate blocks on the same flag fix the order as 6021 then 6003, which must
                // match the order of r_titles.
                if (isAllow506) {
                    r_titles.add(getResources().getString(R.string.roaming_roamingStatus));
                    r_images.add((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? getResources().getDrawable(R.drawable.icon_activate_on, getTheme()) : getResources().getDrawable(R.drawable.icon_activate_on));
                    actionCodes.add(6003);
                }

                PrintLog.e("isAllow507", ""+isAllow507);
                PrintLog.e("isAllow508", ""+isAllow508);

                if (isAllow508) {
                    r_titles.add(getResources().getString(R.string.roaming_transactionHistory));
                    r_images.add((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? getResources().getDrawable(R.drawable.icon_records_on, getTheme()) : getResources().getDrawable(R.drawable.icon_records_on));
                    actionCodes.add(6005);
                }

                PrintLog.e("isAllow509", ""+isAllow509);
                if (isAllow509) {
                    r_titles.add(getResources().getString(R.string.roaming_roamingpreferences));
                    r_images.add((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? getResources().getDrawable(R.drawable.icon_setting_on, getTheme()) : getResources().getDrawable(R.drawable.icon_setting_on));
                    actionCodes.add(6006);
                }

                // The second section and its header are always present. With only isAllow506 true,
                // the full list is [0, 6021, 6003, 0, 976, 0, 6008], where positions 0, 3 and 5
                // are headers.
                actionCodes.add(0);
                lian_t_titles.add(getResources().getString(R.string.lian_lian_title));
                lian_t_images.add((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? getResources().getDrawable(R.drawable.icon_86, getTheme()) : getResources().getDrawable(R.drawable.icon_86));
                actionCodes.add(976);

                // The tariff header is always added, because t_titles always gets the IDD row
                // below, even when isAllow500 is false.
                actionCodes.add(0);

                PrintLog.e("isAllow500", ""+isAllow500);
                if (isAllow500) {
                    t_titles.add(getResources().getString(R.string.roaming_tariff));
                    t_images.add((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? getResources().getDrawable(R.drawable.icon_roaming, getTheme()) : getResources().getDrawable(R.drawable.icon_roaming));
                    actionCodes.add(6007);
                }

                t_titles.add(getResources().getString(R.string.idd_tariff_idd001));
                t_images.add((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? getResources().getDrawable(R.drawable.icon_idd, getTheme())
                        : getResources().getDrawable(R.drawable.icon_idd));
                actionCodes.add(6008);

                // This header is added only under the same isAllow520 condition that fills
                // o_titles.
                if (isAllow520)     actionCodes.add(0);
                PrintLog.e("isAllow520", ""+isAllow520);
                if (isAllow520) {
                    o_titles.add(getResources().getString(R.string.roam_service_toll_free));
                    o_images.add((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? getResources().getDrawable(R.drawable.icon_hotline, getTheme()) : getResources().getDrawable(R.drawable.icon_hotline));
                    actionCodes.add(6010);
                }

                // Sections are added in the same order as their codes were added to actionCodes;
                // reordering either one alone would send taps to the wrong actions.
                if (r_titles.size() > 0)
                    sectionAdapter.addSection(new SectionHeaderRecyclerViewAdapter(getResources().getString(R.string.section_header_roaming), r_titles, r_images));

                if (lian_t_titles.size() > 0)
                    sectionAdapter.addSection(new SectionHeaderRecyclerViewAdapter(getResources().getString(R.string.section_header_lianlian), lian_t_titles, lian_t_images));

                if (t_titles.size() > 0)
                    sectionAdapter.addSection(new SectionHeaderRecyclerViewAdapter(getResources().getString(R.string.section_header_tariff), t_titles, t_images));

                if (o_titles.size() > 0)
                    sectionAdapter.addSection(new SectionHeaderRecyclerViewAdapter(getResources().getString(R.string.section_header_others), o_titles, o_images));

                // Returns here so that the flat setupRecyclerView, which reads the unused titles
                // list, is never applied to the roaming page.
                setupSectionsRecyclerView();
                return;
            }

            default:
                // Unknown targets, including the -1 default, leave the RecyclerView with no
                // adapter.
                return;
        }
        // Reached only by cases that break out of the switch: 10, 70, 6011 and 35.
        setupRecyclerView();
    }


    /**
     * Adds a divider and a click listener, then shows the titles through a plain list adapter.
     * Each tapped position is passed to onClickHandler.
     */
    public void setupRecyclerView()
    {
        PrintLog.e("setupRecyclerView", "pass");
        final DividerItemDecorator itemDecorator = new DividerItemDecorator(ContextCompat.getDrawable(SelectionPage.this, R.drawable.divider));
        recyclerView.addItemDecoration(itemDecorator);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(SelectionPage.this, new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // position is the adapter row, used directly as an index into actionCodes.
                onClickHandler(position);
            }
        }));


        PrintLog.e("recyclerview_list_for_adapter", titles.toString());
        RecycleListAdapter listAdapter = new RecycleListAdapter(titles);
        // set adapter
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * Like setupRecyclerView but without a divider. It uses sectionAdapter, whose rows include
     * section headers, so positions count headers too.
     */
    public void setupSectionsRecyclerView()
    {
        PrintLog.e("setupSectionsRecyclerView", "pass");

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(SelectionPage.this, new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                PrintLog.e("setupSectionsRecyclerView select", "" + position);
                onClickHandler(position);
            }
        }));

        recyclerView.setAdapter(sectionAdapter);
    }


    /**
     * Looks up the action code for the tapped row and opens the matching screen. Header rows hold
     * 0, which matches no case, so tapping a header does nothing.
     */
    public void onClickHandler(int position)
    {
        Bundle eBundle = new Bundle();

        switch (actionCodes.get(position))
        {
            // my account
            case 6000:
            {
                // A primary flag of "P" opens the multi-user usage screen. "S" passes "S" as
                // "mups", and any other value passes "false".
                String primaryFlag = getPrimaryFlag();
                if (primaryFlag.equals("P"))
                {
                    switchToActivity(My_Multi_User_Usage.class);
                    return;
                }
                if (primaryFlag.equals("S"))
                    eBundle.putString("mups", "S");
                else
                    eBundle.putString("mups", "false");
                eBundle.putInt("target", 6000);
                switchToActivityWithBundleObject(Usage.class, eBundle);
                return;
            }
            case 6001:
            {
                eBundle.putInt("target", 6001);
                switchToActivityWithBundleObject(BillSummary.class, eBundle);
                return;
            }
            case 6002:
            {
                fa("open_myHKT_app", "", "");
                String packName = "com.obmemex.myhkt";
                // Returns null when the named package has no launchable activity on the device.
                Intent intent = getPackageManager().getLaunchIntentForPackage(packName);
                if (intent != null)
                {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                else
                {
                    // If the app is missing, this falls back to its store listing through a market
                    // URI.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + packName));
                }
                startActivity(intent);
                return;
            }

            //contact us start
            case 6012:
            {
                // Both hotline rows open the same screen, and the "Action" string decides which
                // hotline it shows.
                eBundle.putInt("target", 6012);
                eBundle.putString("Action", "24hour-hotline");
                switchToActivityWithBundleObject(ContactUsHotline.class, eBundle);
                return;
            }

            case 6013:
            {
                eBundle.putInt("target", 6012);
                eBundle.putString("Action", "sales-hotline");
                switchToActivityWithBundleObject(ContactUsHotline.class, eBundle);
                return;
            }

            case 6020:
            {
                eBundle.putInt("target", 6020);
                eBundle.putString("Action", "personal-assistant");
                switchToActivityWithBundleObject(ContactUsHotline.class, eBundle);
                return;
            }

            case 6008:
            {
                // The IDD rows pass only an "Action" key, which Web_Browser uses to pick the page.
                eBundle.putString("Action", "IDD_001");
                switchToActivityWithBundleObject(Web_Browser.class, eBundle);
                return;
            }
            case 6009:
            {
                eBundle.putString("Action", "IDD_1678");
                switchToActivityWithBundleObject(Web_Browser.class, eBundle);
                return;
            }
            case 6014: {
                eBundle.putInt("target", 6014);
                switchToActivityWithBundleObject(ShopList.class, eBundle);
                return;
            }
            case 6016: {
                eBundle.putInt("target", 6016);
                switchToActivityWithBundleObject(HandsetSuppliers.class, eBundle);
                return;
            }
            case 6015: {
                eBundle.putString("Action", "ENQUIRY");
                // One of four form URLs is chosen: first by brand, then by app language, where
                // "zh" matched without regard to case selects the Chinese form.
                eBundle.putString("target_url", getBrandName().equals("csl") ? (getAppLanguage().equalsIgnoreCase("zh") ? "https://brand-one.example/jsp/form_engine/generateFormA.do?feFormid=4018405&language=tch&templateType=simple" : "https://brand-one.example/jsp/form_engine/generateFormA.do?feFormid=4018405&language=eng&templateType=simple")
                        : ((getAppLanguage().equalsIgnoreCase("zh") ? "https://www.brand-two.example/jsp/form_engine/generateFormB.do?feFormid=4017912&language=tch&templateType=simple" : "https://www.brand-two.example/jsp/form_engine/generateFormB.do?feFormid=4017912&language=eng&templateType=simple")));
                eBundle.putString("target_title", getTitleString(6015));
                switchToActivityWithBundleObject(Web_Browser.class, eBundle);
                return;
            }
            //contact us end

            //roaming start
            case 6010:
            {
                eBundle.putString("Action", "GENERAL");
                // Chooses a bundled asset page from a brand folder and a language file in the same
                // two-way pattern as case 6015.
                eBundle.putString("target_url", getBrandName().equals("csl")?(getAppLanguage().equalsIgnoreCase("zh") ? "file:///android_asset/csl/roaming_hotline_chi.html" : "file:///android_asset/csl/roaming_hotline_eng.html") : (getAppLanguage().equalsIgnoreCase(
                        "zh") ? "file:///android_asset/1010/roaming_hotline_chi.html" : "file:///android_asset/1010/roaming_hotline_eng.html"));
                eBundle.putString("target_title", getTitleString(6010));
                switchToActivityWithBundleObject(Web_Browser.class, eBundle);
                return;
            }

            case 6007:
            {
                eBundle.putInt("target", 6007);
                switchToActivityWithBundleObject(Roam_DayPass_Coverage_And_Charges_WebView.class, eBundle);
                return;
            }

            case 6021:
            {
                eBundle.putString("Action", "ROAMING_SPECIAL_OFFER");
                switchToActivityWithBundleObject(Web_Browser.class, eBundle);
                return;
            }

            case 6006:
            {
                // These roaming rows pass only a numeric "Action" string to Web_Browser, with no
                // target URL.
                eBundle.putString("Action", "7040");
                switchToActivityWithBundleObject(Web_Browser.class, eBundle);
                return;
            }
            case 6003:
            {
                eBundle.putString("Action", "7010");
                switchToActivityWithBundleObject(Web_Browser.class, eBundle);
                return;
            }
            case 6004:
            {
                eBundle.putString("Action", "7020");
                switchToActivityWithBundleObject(Web_Browser.class, eBundle);
                return;
            }
            case 6005:
            {
                eBundle.putString("Action", "7030");
                switchToActivityWithBundleObject(Web_Browser.class, eBundle);
                return;
            }

            case 976: {
                // Handled through jumpTo rather than a direct activity switch, with an empty
                // bundle.
                jumpTo(976, new Bundle());
                return;
            }

            // roaming end

            case 1100: {
                switchToActivityWithBundleObject(NetworkReport.class, eBundle);
                return;
            }

            case 6011:
            {
                PrintLog.e("REDIRECT_CONTACT_ENQUIRY", "onClick");
                eBundle.putInt("target", 6011);
                // Opens a new SelectionPage with target 6011, so populateItems there builds the
                // enquiry sub-list.
                switchToActivityWithBundleObject(SelectionPage.class, eBundle);
                return;
            }


            case 986:
            {
                // Only starts the request; the screen change happens later in the Retrofit
                // callback.
                loadDcbEligibility();
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate must run before setContentView and before any base-class helpers used
        // below.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.selectionpage);

        // If checkUserFeatures fails, the page stays empty and target keeps its -1 default.
        if(checkUserFeatures())
        {
            target = getIntent().getIntExtra("target", -1);
            PrintLog.e("SelectPage target", "" + target);
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getTitleString(target));
            populateItems();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Detaching the adapter when the activity is destroyed lets the adapter and its rows be
        // released with it.
        if (recyclerView != null)
            recyclerView.setAdapter(null);
    }

    @Override
    protected void onResume()
    {
        // super.onResume runs first; the rest depends on the resumeblocker state kept by the base
        // class.
        super.onResume();

        // Runs on the first resume, when resumeblocker is empty, or whenever onResumeLockerChecker
        // accepts the stored time. The first pass stores the current time.
        if (resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker))
        {
            if (resumeblocker.equalsIgnoreCase(""))
            {
                resumeblocker = onResumeLockerGetCurrentTime();
                resumeblocker = onResumeLockerGetCurrentTime();
            }

            if (needReloadPage)
            {
                // The flag is cleared before rebuilding, so a second early return from
                // populateItems can set it again for the next resume.
                needReloadPage = false;
                if(checkUserFeatures())
                {
                    target = getIntent().getIntExtra("target", -1);
                    PrintLog.e("SelectPage target", "" + target);
                    // Rebuilding after a deferred load uses a toolbar style with a subtitle, which
                    // differs from the one chosen in onCreate.
                    setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(target));
                    populateItems();
                }
            }
        }
    }

    @Override
    public void onTaskCompleted(String response, TaskType taskType)
    {
        // Handles replies from base-class tasks. An empty response is ignored.
        PrintLog.e("SelectionPage", "onTaskCompleted");

        if(!response.equalsIgnoreCase(""))
        {
            // Any reply containing "ERROR" is handled here first. If it also contains "TIMEOUT",
            // it jumps to 90; otherwise it shows the connection error dialog.
            if(response.contains("ERROR"))
            {
                if(response.contains("TIMEOUT"))
                    jumpTo(90, new Bundle());
                else
                    showConnectionErrorDialog();
            }
            else if (taskType.equals(TaskType.ACTION185))
            {
                // This branch is reached only when the response has no "ERROR". For ACTION185, a
                // "TIMEOUT" reply jumps to 99, and any other reply is only logged.
                PrintLog.e("ACTION_185 onTaskCompleted", response);
                if(response.contains("TIMEOUT"))
                {
                    jumpTo(99, new Bundle());
                }
            }
        }
    }

}
