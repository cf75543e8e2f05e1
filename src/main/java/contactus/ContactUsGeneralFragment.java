/*
 * Builds a contact tab that shows phone numbers and links, and picks for each brand string ("csl",
 * "cspp", "1010" or any other) which rows show and what a tap does. onCreateView inflates the
 * layout and finds the rows, then onActivityCreated fills in the text and sets every listener, so
 * it relies on the fields set earlier. A tap dials through dialNumber after a CALL_PHONE check,
 * opens a confirm dialog and then an external browser, starts another activity with a Bundle, or
 * pushes a map fragment onto the host's back stack. In the background, loadShopList fetches a shop
 * list and stores the raw JSON when it holds SHOP_INFO. The host must be both a GeneralActivity
 * and a ContactUsTabLayoutMain, and menuVisible decides whether an "openMap" argument opens the
 * map at once.
 */
package contactus;

import app.data.TrustedDomainCache;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvonex.cs.ContactUs.ContactUsFAQLiveChatActivity;
import com.alvonex.cs.ContactUs.ContactUsTabLayoutMain;
import com.alvonex.cs.ContactUs.HandsetSuppliers;
import com.alvonex.cs.R;
import com.alvonex.cs.Web_Browser;

import general.GeneralActivity;
import general.PrintLog;
import general.Utils;
import general.base.dialog.DialogManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsGeneralFragment extends Fragment {
    private View rootView;
    /**
     * Boxed flag that starts false and is written only by setMenuVisibility and by the openMap
     * step in onActivityCreated, where the == true test unboxes it.
     */
    private Boolean menuVisible = false;
    /**
     * These stay null until onCreateView runs; rows that a brand should not see are hidden with
     * GONE, not removed, so later code can still call setVisibility and setOnClickListener on any
     * of them.
     */
    private LinearLayout mapLayout, csHotlineLayout, handsetSupplierLayout, productHotlineLayout,
            prepaidHotlineLayout, handsetSupplierCslLayout,
            paLayout, paHotlineLayout, videoCallLayout,
            tollFreeLayout,
            enquiry900Layout,
            enquiryLayout,
            onlineSalesLayout,
            faqLayout;
    private TextView csHotlineText, productHotlineText, prepaidHotlineText, paHotlineText, digitalSalesLink, csHotlineSecondText, hotlineLabel, paWhatsappLink;
    private TextView shopPhoneText;
    /**
     * generalActivity and tabLayout both hold the same host activity, cast to two types: one for
     * brand, language and navigation helpers, the other for its fragment manager.
     */
    private GeneralActivity generalActivity;
    private ContactUsTabLayoutMain tabLayout;

    /**
     * The framework recreates fragments through a public no-argument constructor, so any setup
     * data must come through arguments, not constructor parameters.
     */
    public ContactUsGeneralFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the framework route menu calls here, but onCreateOptionsMenu adds no items and
        // onOptionsItemSelected reports every item as handled.
        setHasOptionsMenu(true);

        // Both casts throw ClassCastException if the host is not of that type, so this fragment
        // can only live inside an activity that is both.
        generalActivity = ((GeneralActivity) getActivity());
        tabLayout = ((ContactUsTabLayoutMain) getActivity());

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it twice.
        rootView = inflater.inflate(R.layout.contact_us_general_layout, container, false);
        mapLayout = (LinearLayout) rootView.findViewById(R.id.map_layout);
        csHotlineLayout = (LinearLayout) rootView.findViewById(R.id.cs_hotline_layout);
        handsetSupplierLayout = (LinearLayout) rootView.findViewById(R.id.handset_supplier_layout);

        csHotlineText = (TextView) rootView.findViewById(R.id.cs_hotline_text);
        productHotlineLayout = (LinearLayout) rootView.findViewById(R.id.product_hotline_layout);
        handsetSupplierCslLayout = (LinearLayout) rootView.findViewById(R.id.handset_supplier_csl_layout);

        productHotlineText = (TextView) rootView.findViewById(R.id.product_hotline_text);
        prepaidHotlineLayout = (LinearLayout) rootView.findViewById(R.id.prepaid_hotline_layout);
        prepaidHotlineText = (TextView) rootView.findViewById(R.id.prepaid_hotline_text);
        digitalSalesLink = (TextView) rootView.findViewById(R.id.cs_digital_sales_link);

        paLayout = (LinearLayout) rootView.findViewById(R.id.pa_hotline_header);
        paHotlineLayout = (LinearLayout) rootView.findViewById(R.id.pa_hotline_layout);
        paHotlineText = (TextView) rootView.findViewById(R.id.pa_hotline_text);
        videoCallLayout = (LinearLayout) rootView.findViewById(R.id.pa_video);

        tollFreeLayout = (LinearLayout) rootView.findViewById(R.id.toll_free_hotline_layout);
        csHotlineSecondText = (TextView) rootView.findViewById(R.id.cs_hotline_text2);
        hotlineLabel = (TextView) rootView.findViewById(R.id.cs_hotline_label);
        paWhatsappLink = (TextView) rootView.findViewById(R.id.cs_pa_gowec_link);

        enquiry900Layout = (LinearLayout) rootView.findViewById(R.id.enquiry_900_layout);
        enquiryLayout = (LinearLayout) rootView.findViewById(R.id.enquiry_layout);
        onlineSalesLayout = (LinearLayout) rootView.findViewById(R.id.online_sales_layout);

        shopPhoneText = (TextView) rootView.findViewById(R.id.shop_phone_text);

        faqLayout = (LinearLayout) rootView.findViewById(R.id.faq_livechat_layout);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks any item as consumed, so dispatch of that item stops at this
        // fragment.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the FAQ and live chat screen; overridePendingTransition is called after startActivity
     * so the slide animation applies to that transition.
     */
    void openFaqLiveChat() {
        generalActivity.fa("faq_view", "", "");
        Intent intent = new Intent(generalActivity, ContactUsFAQLiveChatActivity.class);
        startActivity(intent);
        generalActivity.overridePendingTransition(R.anim.from_right, R.anim.left);
    }

    /**
     * Starts an asynchronous GET and returns at once; its only visible effect is a later write to
     * shared preferences, and nothing in this fragment reads that value back.
     */
    void loadShopList() {
        OkHttpClient client = new OkHttpClient();
        PrintLog.e("data_request_shoplist", "pass");

        String brand = generalActivity.brandForAPI();
        // Maps the app language to the server's code, ignoring case: "zh" gives "chi", "zh_CN"
        // gives "sch", and anything else, such as "en", gives "eng".
        String locale = (generalActivity.getAppLanguage().equalsIgnoreCase("zh")) ? "chi"
                : (generalActivity.getAppLanguage().equalsIgnoreCase("zh_CN")) ? "sch" : "eng";

        String url = "https://portal.carrier.example/cs/cas/mportal_android.jsp";

        // HttpUrl.parse returns null for a malformed URL, so this constant must stay a valid
        // absolute URL; addQueryParameter percent-encodes each value it adds.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        urlBuilder.addQueryParameter("action", "190");
        urlBuilder.addQueryParameter("brand", brand);
        urlBuilder.addQueryParameter("lang", locale);
        urlBuilder.addQueryParameter("platform", "android");
        urlBuilder.addQueryParameter("ver", generalActivity.getBuildNumber());
        String action190Url = urlBuilder.build().toString();
        PrintLog.e("Action190", action190Url);
        Request shopListRequest = new Request.Builder()
                .url(action190Url)
                .build();

        // enqueue runs the call on OkHttp's own thread; onResponse is reached for any HTTP status,
        // so an error page is also read and parsed below.
        client.newCall(shopListRequest).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Reads the whole body here, on the background thread, because reading is network
                // I/O and must not run on the UI thread; an IOException thrown here skips the
                // store entirely.
                final String responseData = response.body().string();

                // The parse and the preference write are done on the UI thread through the host
                // activity captured when the view was created.
                generalActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        PrintLog.e("Action190", responseData);

                        try {
                            JSONObject object = new JSONObject(responseData);
                            // Stores the whole response text, not just the SHOP_INFO value, under
                            // "contact_shoplist"/"shoplist"; a reply without that key, or one that
                            // is not a JSON object, leaves any list stored earlier untouched.
                            if (object.has("SHOP_INFO")) {
                                generalActivity.setSingleStringSharedPreferences("contact_shoplist", "shoplist", responseData);
                            }
                        } catch (JSONException e) {
                            PrintLog.e("JSONException", e.toString());
                        }
                    }
                });

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure stores nothing, so the list from an earlier successful run
                // stays in preferences.
                call.cancel();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so every view field found there is set before the listeners
        // below use it.
        super.onActivityCreated(savedInstanceState);

        // Catches only errors thrown while the request is built and enqueued, so the rest of the
        // setup still runs; errors inside the async callback are not caught here.
        try{
            loadShopList();
        }
        catch (Exception exc){
            exc.printStackTrace();
        }

        faqLayout.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                openFaqLiveChat();
            }
        });

        mapLayout.setOnClickListener( new View.OnClickListener(){
            @ Override
            public void onClick(View v) {
                openShopMap();
            }
        });

        // Picks the shown number and its tel: URI from brand and isUAT; the display form has
        // spaces, and the URI does not. For example, "1010" outside UAT gets 0005, while "cspp"
        // gets 0003 in both cases.
        String csHotlineNumber;
        // Declared final and assigned once in each branch so the click lambda below can capture
        // it.
        final String csHotlineAction;
        if (generalActivity.getBrandName().equals("csl")) {
            if( generalActivity.isUAT() ) {
                csHotlineNumber = "+852 5550 0001";
                csHotlineAction = "tel:+85255500001";
            }
            else {
                csHotlineNumber = "+852 5550 0002";
                csHotlineAction = "tel:+85255500002";
            }
        } else if (generalActivity.getBrandName().equals("cspp")) {
            if( generalActivity.isUAT() ) {
                csHotlineNumber = "+852 5550 0003";
                csHotlineAction = "tel:+85255500003";
            }
            else {
                csHotlineNumber = "+852 5550 0003";
                csHotlineAction = "tel:+85255500003";
            }
        } else {
            if( generalActivity.isUAT() ) {
                csHotlineNumber = "+852 5550 0004";
                csHotlineAction = "tel:+85255500004";
            }
            else {
                csHotlineNumber = "+852 5550 0005";
                csHotlineAction = "tel:+85255500005";
            }
        }
        csHotlineText.setText(csHotlineNumber);

        // The action is captured now, so a brand change after setup does not change which number a
        // tap dials.
        csHotlineLayout.setOnClickListener(view-> callCsHotline(csHotlineAction, view));

        String productHotlineNumber;
        final String productHotlineAction;
        // The product row is hidden only for "cspp", yet a number is still chosen for it: "csl"
        // and "cspp" share 0007, and every other brand gets 0006.
        if (generalActivity.getBrandName().equals("cspp")) {
            productHotlineLayout.setVisibility(View.GONE);
        }else{
            productHotlineLayout.setVisibility(View.VISIBLE);
        }
        if (generalActivity.getBrandName().equals("csl") || generalActivity.getBrandName().equals("cspp")) {
            productHotlineNumber = "+852 5550 0007";
            productHotlineAction = "tel:+85255500007";
        } else {
            productHotlineNumber = "+852 5550 0006";
            productHotlineAction = "tel:+85255500006";
        }
        productHotlineText.setText(productHotlineNumber);

        productHotlineLayout.setOnClickListener(view-> callProductHotline(productHotlineAction, view));
        //prepaid hotline
        String prepaidHotlineNumber;
        final String prepaidHotlineAction;
        // This row is only hidden and never set VISIBLE here, so for other brands it keeps the
        // layout's own visibility; of those brands, only "csl" gets a number, and the rest get
        // empty text and an empty action.
        if (generalActivity.getBrandName().equals("1010") || generalActivity.getBrandName().equals("cspp")) {
            prepaidHotlineLayout.setVisibility(View.GONE);
        }
        if (generalActivity.getBrandName().equals("csl") || generalActivity.getBrandName().equals("cspp")) {
            prepaidHotlineNumber = "+852 5550 0008";
            prepaidHotlineAction = "tel:+85255500008";
        } else {
            prepaidHotlineNumber = "";
            prepaidHotlineAction = "";
        }
        prepaidHotlineText.setText(prepaidHotlineNumber);

        prepaidHotlineLayout.setOnClickListener(view-> callPrepaidHotline(prepaidHotlineAction, view));

        // The label gets the same string in all three branches; only the second number varies by
        // brand.
        if (generalActivity.getBrandName().equals("csl")) {
            csHotlineSecondText.setText("+852 5550 0009");
            hotlineLabel.setText(getString(R.string.cs_hotline_text2));
        } else if (generalActivity.getBrandName().equals("1010")) {
            hotlineLabel.setText(getString(R.string.cs_hotline_text2));
            csHotlineSecondText.setText("+852 5550 0010");
        } else {
            hotlineLabel.setText(getString(R.string.cs_hotline_text2));
            csHotlineSecondText.setText("+852 5550 0011");
        }

        // The PA number is set for every brand, but the header and the row are hidden for "csl"
        // and "cspp".
        paHotlineText.setText("+852 5550 0012");

        if (generalActivity.getBrandName().equals("csl")
                || generalActivity.getBrandName().equals("cspp")) {
            paLayout.setVisibility(View.GONE);
            paHotlineLayout.setVisibility(View.GONE);

        } else {
            paLayout.setVisibility(View.VISIBLE);
            paHotlineLayout.setVisibility(View.VISIBLE);
        }

        paHotlineLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                generalActivity.fa("contact_us", "action", "mass_pa_hotline_click");
                // This dial string is fixed, not chosen by brand, and goes through the same
                // permission check in dialNumber.
                String action = "tel:55500012";
                dialNumber(action);
            }
        });

        //  Digital sales
        digitalSalesLink.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // A click that arrives after the fragment has left its activity does nothing,
                // instead of passing a null activity to the dialog.
                if (getActivity()!=null){
                    final String paWtt0PromoUrl = "https://bit.ly/3pOntnD";
                    // The first callback is for confirming: it opens the link in an external
                    // browser and then dismisses. The second only dismisses. Both return null as
                    // their Unit result.
                    DialogManager.INSTANCE.showMessageBottomTwoDialog(getActivity(), "", getResources().getString(R.string.follow_madam_announcement), new Function1<DialogFragment, Unit>() {
                        @Override
                        public Unit invoke(DialogFragment dialogFragment) {
                            generalActivity.fa("contact_us", "action", "mass_digital_sales_wtsapp_click");
                            Utils.openExternalBrowser(requireContext(), paWtt0PromoUrl);
                            dialogFragment.dismiss();
                            return null;
                        }
                    }, new Function1<DialogFragment, Unit>() {
                        @Override
                        public Unit invoke(DialogFragment dialogFragment) {
                            dialogFragment.dismiss();
                            return null;
                        }
                    });
                }
            }
        });


        paWhatsappLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String paWttUrl = "https://bit.ly/3dKnbvV";

                // btn1 and btn2 are matched to the proceed and cancel labels by their order in the
                // call below; cancel does nothing beyond closing the dialog.
                final Runnable btn1 = new Runnable() {
                    @Override
                    public void run() {
                        generalActivity.fa("contact_us", "action", "mass_pa_wtsapp_click");
                        Utils.openExternalBrowser(requireContext(), paWttUrl);
                    }};

                final Runnable btn2 = new Runnable() {
                    @Override
                    public void run() { }
                };
                Utils.showMultiButtonDialog(getActivity(), "", getResources().getString(R.string.follow_madam_announcement), getResources().getString(R.string.proceed), getResources().getString(R.string.cancel), btn1, btn2);
            }
        });

        tollFreeLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                generalActivity.fa("contact_us", "action", "mass_toll_free_hotline_click");
                Bundle bundle = new Bundle();
                bundle.putString("Action", "GENERAL");
                // Builds the toll-free page URL. In UAT, the host part comes from
                // TrustedDomainCache instead of the fixed one. brand and sid are appended as they
                // are, and lang becomes c for zh or zh_CN and e otherwise. For example, brand
                // "csl", sid "abc" and language "en" end in "?brand=csl&sid=abc&lang=e".
                String targetUrl = "https://portal.carrier.example/abc_cms/toll-free-hotline/?"
                        + "brand=" + generalActivity.getBrandName()
                        + "&sid=" + generalActivity.getSid();
                if(generalActivity.isUAT()) {
                    targetUrl = TrustedDomainCache.getCallerIdUrl() + "/abc_cms/toll-free-hotline/?"
                            + "brand=" + generalActivity.getBrandName()
                            + "&sid=" + generalActivity.getSid();
                }
                if (generalActivity.getAppLanguage().equalsIgnoreCase("zh")) {
                    bundle.putString("target_url", targetUrl+"&lang=c");
                } else if (generalActivity.getAppLanguage().equalsIgnoreCase("zh_CN")) {
                    bundle.putString("target_url", targetUrl+"&lang=c");
                } else {
                    bundle.putString("target_url", targetUrl+"&lang=e");
                }
                // The in-app browser gets the built URL, the "GENERAL" action and a title looked
                // up by code 6010.
                bundle.putString("target_title", generalActivity.getTitleString(6010));
                generalActivity.switchToActivityWithBundleObject(Web_Browser.class, bundle);
            }
        });

        // Only the host's isAllow900 flag decides whether the 900 enquiry row shows; the listener
        // below is set either way, but a GONE view receives no taps.
        if (generalActivity.isAllow900) {
            enquiry900Layout.setVisibility(View.VISIBLE);
        }
        else {
            enquiry900Layout.setVisibility(View.GONE);
           
        }


        // After the user confirms, opens a link chosen by brand and language. zh and zh_CN always
        // share one link, "cspp" opens a WhatsApp send link with a prefilled message, and the
        // other brands each have their own pair of links.
        enquiry900Layout.setOnClickListener(view-> {

                Runnable btn1 = new Runnable() {
                    @Override
                    public void run() {
                        generalActivity.fa("contact_us", "action", "mass_enquiry_form_click");

                        // Brand and language are read when the user taps proceed, not when the
                        // listener is set.
                        final String brand = generalActivity.getBrandName();
                        final String locale = generalActivity.getAppLanguage();

                        if (brand.equals("csl")) {
                            if (locale.equalsIgnoreCase("zh")) {
                                generalActivity.openExternalBrowser("https://bit.ly/3KqwaPr");
                            } else if (locale.equalsIgnoreCase("zh_CN")) {
                                generalActivity.openExternalBrowser("https://bit.ly/3KqwaPr");
                            } else {
                                generalActivity.openExternalBrowser("https://bit.ly/3kkSVK1");
                            }
                        } else if (brand.equals("cspp")) {
                            if (locale.equalsIgnoreCase("zh")) {
                                generalActivity.openExternalBrowser("https://api.whatsapp.com/send?phone=85255500014&text=%E4%BD%A0%E5%A5%BD%EF%BC%8C%E6%88%91%E6%83%B3%E6%9F%A5%E8%A9%A2%E4%BB%A5%E4%B8%8B%E4%BA%8B%E9%A0%85");
                            } else if (locale.equalsIgnoreCase("zh_CN")) {
                                generalActivity.openExternalBrowser("https://api.whatsapp.com/send?phone=85255500014&text=%E4%BD%A0%E5%A5%BD%EF%BC%8C%E6%88%91%E6%83%B3%E6%9F%A5%E8%A9%A2%E4%BB%A5%E4%B8%8B%E4%BA%8B%E9%A0%85");
                            } else {
                                generalActivity.openExternalBrowser("https://api.whatsapp.com/send?phone=85255500014&text=Hi,%20I%20would%20like%20to%20know%20more%20about");
                            }
                        } else {
                            if(locale.equalsIgnoreCase("zh")) {
                                generalActivity.openExternalBrowser("https://bit.ly/3k6Ny15" );
                            }
                            else if(locale.equalsIgnoreCase("zh_CN")) {
                                generalActivity.openExternalBrowser("https://bit.ly/3k6Ny15" );
                            }
                            else {
                                generalActivity.openExternalBrowser("https://bit.ly/3OyEOP0" );
                            }
                        }
                    }};

            final Runnable btn2 = new Runnable() {
                @Override
                public void run() { }
            };
            Utils.showMultiButtonDialog(getActivity(), "", getResources().getString(R.string.follow_madam_announcement), getResources().getString(R.string.proceed), getResources().getString(R.string.cancel), btn1, btn2);
        });

        // Only "1010" shows this row; "csl" has its own row below with the same action, and every
        // other brand sees neither.
        if (generalActivity.getBrandName().equals("1010")) {
            handsetSupplierLayout.setVisibility(View.VISIBLE);
            handsetSupplierLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    generalActivity.fa("contact_us", "action", "mass_handset_supplier_service_centre_click");
                    Bundle bundle = new Bundle();
                    // Both supplier rows start HandsetSuppliers with target 6016 in the Bundle.
                    bundle.putInt("target", 6016);
                    generalActivity.switchToActivityWithBundleObject(HandsetSuppliers.class, bundle);
                }
            });
        }
        else {
            handsetSupplierLayout.setVisibility(View.GONE);
           
        }

        if (generalActivity.getBrandName().equals("csl")) {
            handsetSupplierCslLayout.setVisibility(View.VISIBLE);
            handsetSupplierCslLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    generalActivity.fa("contact_us", "action", "mass_handset_supplier_service_centre_click");
                    Bundle bundle = new Bundle();
                    bundle.putInt("target", 6016);
                    generalActivity.switchToActivityWithBundleObject(HandsetSuppliers.class, bundle);
                }
            });
        }
        else {
            handsetSupplierCslLayout.setVisibility(View.GONE);

        }

        // The enquiry row exists only for "csl" and opens the same two links as the "csl" branch
        // of the 900 enquiry.
        if (generalActivity.getBrandName().equals("csl")) {
            enquiryLayout.setVisibility(View.VISIBLE);
            enquiryLayout.setOnClickListener(view-> {
                Runnable btn1 = new Runnable() {
                    @Override
                    public void run() {
                        generalActivity.fa("contact_us", "action", "mass_enquiry_form_click");

                        generalActivity.getBrandName();
                        final String locale = generalActivity.getAppLanguage();

                        if (locale.equalsIgnoreCase("zh")) {
                            generalActivity.openExternalBrowser("https://bit.ly/3KqwaPr");
                        } else if (locale.equalsIgnoreCase("zh_CN")) {
                            generalActivity.openExternalBrowser("https://bit.ly/3KqwaPr");
                        } else {
                            generalActivity.openExternalBrowser("https://bit.ly/3kkSVK1");
                        }
                    }};

                final Runnable btn2 = new Runnable() {
                    @Override
                    public void run() { }
                };
                Utils.showMultiButtonDialog(getActivity(), "", getResources().getString(R.string.follow_madam_announcement), getResources().getString(R.string.proceed), getResources().getString(R.string.cancel), btn1, btn2);
            });
        }
        else {
            enquiryLayout.setVisibility(View.GONE);
        }

        // Online sales shows only for "csl" and "cspp". On confirm, "csl" picks a language-based
        // page and returns early, and "cspp" opens the prepaid sales page.
        if (generalActivity.getBrandName().equals("csl") || generalActivity.getBrandName().equals("cspp")) {
            onlineSalesLayout.setVisibility(View.VISIBLE);
            onlineSalesLayout.setOnClickListener(view-> {
                Runnable btn1 = new Runnable() {
                    @Override
                    public void run() {
                        generalActivity.fa("contact_us", "action", "mass_onlinesales_wtsapp_click");

                        String salesUrl;
                        if(generalActivity.getBrandName().equals("cspp")) {
                            salesUrl = "https://www.carrier.example/tc/app-sales-prepaid";
                        } else if(generalActivity.getBrandName().equals("csl")) {
                            // Here the language comes from Utils.getAppLanguage, not from
                            // generalActivity. requireContext throws IllegalStateException if the
                            // fragment is no longer attached when the user confirms.
                            Utils.openExternalBrowser(requireContext(), Utils.getAppLanguage(requireContext()).equalsIgnoreCase("zh") || Utils.getAppLanguage(requireContext()).equalsIgnoreCase("zh_CN")
                                    ? "https://www.carrier.example/tc/contactcs-whatsappsales-app" : "https://www.carrier.example/en/contactcs-whatsappsales-app");
                            return;
                        } else {
                            salesUrl = "https://www.carrier.example/tc/app-sales";
                        }

                        Utils.openExternalBrowser(requireContext(), salesUrl);
                    }};

                final Runnable btn2 = new Runnable() {
                    @Override
                    public void run() { }
                };
                Utils.showMultiButtonDialog(getActivity(), "", getResources().getString(R.string.follow_madam_announcement), getResources().getString(R.string.proceed), getResources().getString(R.string.cancel), btn1, btn2);
            });
        }
        else {
            onlineSalesLayout.setVisibility(View.GONE);
        }

        // Tests with contains, so any brand string holding "1010" hides the video row; for other
        // brands the row keeps the layout's own visibility.
        if(Utils.getBrandName().contains("1010")) {
            videoCallLayout.setVisibility(View.GONE);
        }

        videoCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generalActivity.fa("contact_us", "action", "mass_pl_video_call_click");
                Bundle bundle = new Bundle();
                // "INAPPLINK" tells Web_Browser the kind of load, in place of the "GENERAL" used
                // for the toll-free page.
                bundle.putString("Action", "INAPPLINK");
                bundle.putString("target_url", "https://bit.ly/30XN3wp");
                generalActivity.switchToActivityWithBundleObject(Web_Browser.class, bundle);
            }
        });


        // Open Map Fragment
        Bundle args = getArguments();
        // The map opens by itself only when the arguments ask for it and this tab was made
        // menu-visible before now. Clearing menuVisible makes this happen once for each true
        // received from setMenuVisibility.
        if (args != null) {
            if (args.getBoolean("openMap", false)
                     && menuVisible == true) {
                menuVisible = false;

                // Posting defers openShopMap to a later turn of the main thread, so its
                // executePendingTransactions does not run while the fragment manager is still
                // moving this fragment through its lifecycle.
                mapLayout.post( new Runnable(){
                    @Override
                    public void run() {
                        openShopMap();
                    }
                });
            }
        }

        // The shop number is set on a later main-thread turn. "csl" is found with contains and
        // "cspp" with equals, so "cspp", which does not contain "csl", reaches the second test and
        // gets 0014.
        shopPhoneText.post( new Runnable(){
            @Override
            public void run() {
                if(Utils.getBrandName().contains("csl")) shopPhoneText.setText("+852 5550 0013");
                else if(Utils.getBrandName().equals("cspp")) shopPhoneText.setText("+852 5550 0014");
                else shopPhoneText.setText("+852 5550 0015");
            }
        });
    }

    /**
     * Adds the map fragment over the content_tab_layout container with add, not replace, so this
     * fragment stays underneath. The back-stack entry lets Back remove the map, and
     * setUserVisibleHint also pops it.
     */
    private void openShopMap() {
        generalActivity.fa("contact_us", "action", "mass_shop_list_click");

        PrintLog.e("ContactUs_GeneralFragment", "Map onclick");
        ShopMapFragment2 mapFragment = new ShopMapFragment2();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCorp", false);
        mapFragment.setArguments(bundle);

        // Commit fragment
        FragmentTransaction fragmentTransaction2 = tabLayout.getSupportFragmentManager().beginTransaction();
        fragmentTransaction2.addToBackStack(null);
        fragmentTransaction2.add(R.id.content_tab_layout, mapFragment);
        PrintLog.e("myView.getId()", rootView.getId() + "");
        fragmentTransaction2.commit();
        // Runs the commit at once instead of on a later turn, so the map is in place when this
        // method returns.
        tabLayout.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Public entry that does the same transaction as openShopMap, without the fa call before it.
     */
    public void showShopMap() {
        PrintLog.e("ContactUs_GeneralFragment", "Map onclick");
        ShopMapFragment2 mapFragment = new ShopMapFragment2();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCorp", false);
        mapFragment.setArguments(bundle);

        // Commit fragment
        FragmentTransaction fragmentTransaction2 = tabLayout.getSupportFragmentManager().beginTransaction();
        fragmentTransaction2.addToBackStack(null);
        fragmentTransaction2.add(R.id.content_tab_layout, mapFragment);
        PrintLog.e("myView.getId()", rootView.getId() + "");
        fragmentTransaction2.commit();
        tabLayout.getSupportFragmentManager().executePendingTransactions();
    }

    // Remember whether this tab is currently visible
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // onActivityCreated reads this value, so an openMap argument only takes effect if a true
        // arrived here before the view was set up.
        menuVisible = visible;
    }

    /**
     * The three hotline helpers differ only in the event string passed to fa before dialing; the
     * view parameter is not read.
     */
    private void callCsHotline(String action, View view) {
        generalActivity.fa("contact_us", "action", "mass_cs_hotline_click");
        dialNumber(action);
    }

    private void callProductHotline(String action, View view) {
        generalActivity.fa("contact_us", "action", "mass_product_hotline_click");
        dialNumber(action);
    }

    private void callPrepaidHotline(String action, View view) {
        generalActivity.fa("contact_us", "action", "mass_cs_prepaid_hotline_click");
        dialNumber(action);
    }

    // Call hotline
    public void dialNumber(String action){
        if (ContextCompat.checkSelfPermission(generalActivity,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            generalActivity.showPermissionErrorDialog();
        } else {
            try {
                Intent i = new Intent("android.intent.action.CALL");
                // action is a tel: URI such as "tel:+85255500002". If no app handles it,
                // ActivityNotFoundException is caught and logged, and nothing is dialed.
                i.setData(Uri.parse(action));
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                PrintLog.e("Call Hotline exception", e.toString());
            }
        }
    }

    // Clear the back stack and reload this fragment when it becomes visible
    @Override
    public void setUserVisibleHint(boolean menuVisible) {
        // The parameter shadows the menuVisible field of the same name; this method reads only the
        // parameter and leaves the field unchanged.
        super.setUserVisibleHint(menuVisible);

        if (menuVisible) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, including any map
            // fragment that openShopMap pushed; the pop itself runs later, not at once.
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Detaching and reattaching in one transaction destroys and rebuilds this fragment's
            // view, so onCreateView and onActivityCreated run again: the shop list is fetched
            // again and every listener is set again.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }
}
