/*
 * Builds a corporate contact screen: hotline rows that place phone calls, a WhatsApp row shown
 * only for some account types, and a row that stacks a shop map fragment over the content.
 * onCreateView inflates the layout and keeps the host activity under two types. onActivityCreated
 * then needs that rootView and activity to start a background shop-list request and to wire each
 * row; the request's JSON reply is handed to shared-preference storage on the UI thread.
 * openMapPending, set by setMenuVisibility, lets an "openMap" argument open the map once on
 * creation, and becoming visible pops the back stack and rebuilds the view.
 */
package contactus;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvonex.cs.ContactUs.ContactUsTabLayoutMain;
import com.alvonex.cs.R;

import general.GeneralActivity;
import general.PrintLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsCorporateFragment extends Fragment {
    // true while the fragment is shown; lets an "openMap" argument open the map once
    private Boolean openMapPending = false;

    GeneralActivity activity;
    ContactUsTabLayoutMain host;
    View rootView;

    public ContactUsCorporateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Both fields hold the same activity under two types, so the host must extend
        // GeneralActivity and also be a ContactUsTabLayoutMain, or a cast here throws
        // ClassCastException.
        activity = (GeneralActivity) getActivity();
        host = (ContactUsTabLayoutMain) getActivity();

        rootView = inflater.inflate(R.layout.fragment_contact_us_corporate, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Only errors thrown while building and queuing the request land here; network
            // failures and the reply arrive later on OkHttp's callback.
            fetchShopList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Taps go through handleMapClick to showMapFragment, which also calls activity.fa, unlike
        // openMap.
        LinearLayout mapRow = (LinearLayout) rootView.findViewById(R.id.mapRow);
        mapRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMapClick(ContactUsCorporateFragment.this);
            }
        });

        // link 1

        String hotline_csl = "+852 5550 1001";
        String hotline_cspp = "+852 5550 1001";

        LinearLayout dialcslhotline = (LinearLayout) rootView.findViewById(R.id.dialcslhotline);

        String csl_hotline_temp = "";
        if (activity.getBrandName().equals("csl")) {
            csl_hotline_temp = hotline_csl;
        } else if (activity.getBrandName().equals("cspp")) {
            csl_hotline_temp = hotline_cspp;
        }


        TextView cslHotlineView = (TextView) rootView.findViewById(R.id.hotlineTV);
        cslHotlineView.setText(hotline_csl);

        dialcslhotline.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.fa("contact_us", "action", "corp_cs_hotline_click");
                // The dialed URI is the shown number with its spaces removed; callHotline places
                // the call only when CALL_PHONE is already granted.
                callHotline("tel:" + "+85255501001");
            }
        });

        String hotline_csl2 = "852 555 002";
        String hotline_cspp2 = "852 555 002";
        LinearLayout dialcslhotline2 = (LinearLayout) rootView.findViewById(R.id.dialcslhotline2);
        String csl_hotline_temp2 = "";
        if (activity.getBrandName().equals("csl")) {
            csl_hotline_temp2 = hotline_csl2;
        } else if (activity.getBrandName().equals("cspp")) {
            csl_hotline_temp2 = hotline_cspp2;
        }
        TextView cslHotlineView2 = (TextView) rootView.findViewById(R.id.hotlineTV2);
        cslHotlineView2.setText("+852 555 002");

        dialcslhotline2.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.fa("contact_us", "action", "corp_sme_hotline_click");
                callHotline("tel:" + "+852555002");
            }
        });

        String hotline_csl3 = "+852 5550 1001";
        String hotline_cspp3 = "+852 5550 1001";
        LinearLayout dialcslhotline3 = (LinearLayout) rootView.findViewById(R.id.dialcslhotline3);
        String csl_hotline_temp3 = "";
        if (activity.getBrandName().equals("csl")) {
            csl_hotline_temp3 = hotline_csl3;
        } else if (activity.getBrandName().equals("cspp")) {
            csl_hotline_temp3 = hotline_cspp3;
        }
        TextView cslHotlineView3 = (TextView) rootView.findViewById(R.id.hotlineTV3);
        cslHotlineView3.setText("+852 5550 1003");

        dialcslhotline3.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.fa("contact_us", "action", "corp_solution_hotline_click");
                callHotline("tel:" + "+85255501003");
            }
        });

        // link 4
        String hotline_csl4 = "+852 55 1004";
        String hotline_cspp4 = "+852 55 1004";

        LinearLayout dialcslhotline4 = (LinearLayout) rootView.findViewById(R.id.dialcslhotline4);

        String csl_hotline_temp4 = "";
        if (activity.getBrandName().equals("csl")) {
            csl_hotline_temp4 = hotline_csl4;
        } else if (activity.getBrandName().equals("cspp")) {
            csl_hotline_temp4 = hotline_cspp4;
        }


        TextView pahotlineView4 = (TextView) rootView.findViewById(R.id.hotlineTV4);
        pahotlineView4.setText("+852 55 1004");

        dialcslhotline4.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.fa("contact_us", "action", "corp_pa_hotline_click");
                callHotline("tel:" + "+852551004");
            }
        });
        // link 5
        LinearLayout dialcslhotline5 = (LinearLayout) rootView.findViewById(R.id.dialcslhotline5);

        int targetVisibility = -1;
        // Visible for any type starting with PD or PT and for exactly PC5 or PC6, e.g. "PD01"
        // shows the row and "PC7" hides it; GONE also frees the row's layout space.
        if (activity.getAccountType().startsWith("PD") || activity.getAccountType().startsWith("PT") || activity.getAccountType().equals("PC5") || activity.getAccountType().equals("PC6")) {
            targetVisibility = View.VISIBLE;
        } else {
            targetVisibility = View.GONE;
        }
        dialcslhotline5.setVisibility(targetVisibility);

        // Picks the chat link by the same checks as the visibility rule; a type matching none of
        // them does nothing, in line with the row being hidden for it.
        dialcslhotline5.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.fa("contact_us", "action", "corp_whatsapp_contact_click");
                String url = "";
                if (activity.getAccountType().startsWith("PD")) {
                    url = "https://wa.me/85255501005";
                    activity.openExternalBrowser(url);
                } else if (activity.getAccountType().startsWith("PT")) {
                    url = "https://wa.me/85255501006";
                    activity.openExternalBrowser(url);
                } else if (activity.getAccountType().equals("PC5") || activity.getAccountType().equals("PC6")) {
                    url = "https://wa.me/85255501003";
                    activity.openExternalBrowser(url);
                }
            }
        });


        // PD and PT get their own text; any type other than PC5 and PC6 gets empty text.
        String hotline_csl5 = "+852 5550 1003";

        if (activity.getAccountType().startsWith("PD")) {
            hotline_csl5 = "+852 5550 1005";
        } else if (activity.getAccountType().startsWith("PT")) {
            hotline_csl5 = "+852 5550 1006";
        } else if (!activity.getAccountType().equals("PC5") && !activity.getAccountType().equals("PC6")) {
            hotline_csl5 = "";
        }

        TextView pahotlineView5 = (TextView) rootView.findViewById(R.id.hotlineTV5);
        // With the default text kept for PC5 and PC6, "PC6" shows +852 5550 1003 and "PT2" shows
        // +852 5550 1006.
        pahotlineView5.setText(hotline_csl5);
        // The number text gets the same handler as its row, so tapping either one opens the same
        // chat link.
        pahotlineView5.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.fa("contact_us", "action", "corp_whatsapp_contact_click");
                String url = "";
                if (activity.getAccountType().startsWith("PD")) {
                    url = "https://wa.me/85255501005";
                    activity.openExternalBrowser(url);
                } else if (activity.getAccountType().startsWith("PT")) {
                    url = "https://wa.me/85255501006";
                    activity.openExternalBrowser(url);
                } else if (activity.getAccountType().equals("PC5") || activity.getAccountType().equals("PC6")) {
                    url = "https://wa.me/85255501003";
                    activity.openExternalBrowser(url);
                }
            }
        });

        // check if this fragment was intended to be instantiated to open the map

        Bundle args = getArguments();

        if (args != null) {
            // The map opens only when the caller passed openMap=true and setMenuVisibility(true)
            // came before this point. Clearing the flag stops a rebuilt view, such as after the
            // detach/attach in setUserVisibleHint, from opening the map again unless visibility is
            // set true again.
            if (args.getBoolean("openMap", false) && openMapPending) {

                openMapPending = false;
                // Posting runs the map transaction on a later pass of the UI message queue rather
                // than from inside this lifecycle callback.
                mapRow.post(new Runnable() {
                    @Override
                    public void run() {
                        handleMapClick(ContactUsCorporateFragment.this);
                    }
                });
            }
        }

    }

    /**
     * Static entry point used by both the row click and the posted openMap runnable; it only
     * forwards to showMapFragment.
     */
    static void handleMapClick(ContactUsCorporateFragment fragment) {
        fragment.showMapFragment();

    }


    public void onResume() {

        super.onResume();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true marks every selected item as consumed.
        return true;

    }

    /**
     * Expects a full tel: URI. ACTION_CALL dials at once without a dialer screen, so it is sent
     * only when CALL_PHONE is granted; otherwise the host shows its permission dialog, and no
     * permission request is made here.
     */
    public void callHotline(String num) {


        if (ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.CALL_PHONE)

                == PackageManager.PERMISSION_GRANTED) {

            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse(num));
                startActivity(callIntent);
            } catch (android.content.ActivityNotFoundException e) {
                // If no app can place the call, the failure is only logged.
                PrintLog.e("Call Hotline exception", e.toString());

            }
        } else {
            activity.showPermissionErrorDialog();
        }


    }


    /**
     * Sends one GET for the corporate shop list and, if the reply is a JSON object holding
     * SHOP_INFO, passes the raw text to setSingleStringSharedPreferences. On a network failure, a
     * non-JSON reply or a reply lacking that key, nothing is passed on.
     */
    void fetchShopList() {

        OkHttpClient httpClient = new OkHttpClient();
        PrintLog.e("data_request_shoplist", "pass");
        String brand = activity.brandForAPI();


        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://portal.example/cs/cas/mportal_android.jsp").newBuilder();


        // The query carries action 190, the brand from brandForAPI, English language, the
        // platform, the build number and a corporate flag, e.g.
        // ?action=190&brand=...&lang=eng&platform=android&ver=...&isCorporate=true.
        urlBuilder.addQueryParameter("action", "190");
        urlBuilder.addQueryParameter("brand", brand);
        urlBuilder.addQueryParameter("lang", "eng");
        urlBuilder.addQueryParameter("platform", "android");
        urlBuilder.addQueryParameter("ver", activity.getBuildNumber());
        urlBuilder.addQueryParameter("isCorporate", "true");


        String url = urlBuilder.build().toString();
        PrintLog.e("Action190", url);

        Request request = new Request.Builder()
                .url(url)
                .build();

        // enqueue returns at once; both callbacks run on an OkHttp worker thread, not the UI
        // thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the call is cancelled, and nothing is retried or shown to the user.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The whole body is read on the worker thread whatever the HTTP status; only the
                // final string crosses to the UI thread.
                final String myResponse = response.body().string();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        PrintLog.e("Action190", myResponse);
                        JSONObject json;
                        try {

                            json = new JSONObject(myResponse);

                            // A parse failure is logged, and a valid reply without the key is
                            // dropped with no log.
                            if (json.has("SHOP_INFO")) {
                                // The unparsed reply text is what gets stored, so any reader must
                                // parse it again.
                                activity.setSingleStringSharedPreferences("contact_shoplist", "shoplist_corp", myResponse);
                            }

                        } catch (JSONException e) {
                            PrintLog.e("JSONException", e.toString());
                        }

                    }
                });


            }
        });


    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Each call overwrites the flag, so a later false cancels a map open still pending for
        // onActivityCreated.
        openMapPending = menuVisible;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, every back-stack entry is popped, which removes map fragments added
        // with addToBackStack; detaching and reattaching this fragment then rebuilds its view.
        if (isVisibleToUser) {
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    // adds a ShopMapFragment2 for corporate shops on top of the content

    public void openMap() {

        PrintLog.e("ContactUs_CorporateFragment", "Map onclick");
        ShopMapFragment2 newMapFragment = new ShopMapFragment2();
        Bundle args = new Bundle();
        args.putBoolean("isCorp", true);
        newMapFragment.setArguments(args);

        // Adding rather than replacing keeps this content under the map, and the back-stack entry
        // lets Back remove only the map.
        FragmentTransaction transaction = host.getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.add(R.id.contact_us_content_main, newMapFragment);
        PrintLog.e("myView.getId()", "" + rootView.getId());

        transaction.commit();
        // Runs the commit at once, so the map fragment exists when this method returns.
        host.getSupportFragmentManager().executePendingTransactions();

    }

    private void showMapFragment() {
        // Same transaction as openMap, preceded by a call to activity.fa with the shop-list label.
        activity.fa("contact_us", "action", "corp_shop_list_click");

        PrintLog.e("ContactUs_CorporateFragment", "Map onclick");
        ShopMapFragment2 newMapFragment = new ShopMapFragment2();
        Bundle args = new Bundle();
        args.putBoolean("isCorp", true);
        newMapFragment.setArguments(args);

        FragmentTransaction transaction = host.getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.add(R.id.contact_us_content_main, newMapFragment);
        PrintLog.e("myView.getId()", "" + rootView.getId());

        transaction.commit();
        host.getSupportFragmentManager().executePendingTransactions();

    }
}
