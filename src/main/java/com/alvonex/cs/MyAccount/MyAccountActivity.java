/*
 * Shows the logged-in customer's account card, a club points section and a three-column grid of
 * menu items chosen by brand. onCreate sets up the grid and its click listener, then fills the
 * card with refreshAccountInfo and the grid with setupAccountList. onResume sends the user to page
 * 90 when there is no session id and otherwise refreshes the card. The card shows the customer
 * name and login number, with that number also encoded as QR codes at 100 and 300 pixels, and
 * tapping it flips between front and back.
 */
package com.alvonex.cs.MyAccount;

import qrcode.QrCodeEncoder;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import general.GeneralActivity;
import general.MainPageRecycleListAdapter;
import general.PrintLog;
import general.RecyclerItemClickWithLongClickListener;
import general.Utils;
import general.utils.FlipAnimation;

import java.util.ArrayList;

import menu.ShopItemType;

public class MyAccountActivity extends GeneralActivity {

    RecyclerView recyclerView;
    MainPageRecycleListAdapter adapter;
    /**
     * Item list from ShopItemType; the click listener passes it along with the tapped position.
     */
    ArrayList accounts;

    /**
     * Flips from the front face to the back with FlipAnimation, run on the root layout that holds
     * both faces.
     */
    private void flipCard() {
        View rootLayout = findViewById(R.id.action_main_page);
        View cardFace = findViewById(R.id.card_front);
        View cardBack = findViewById(R.id.card_back);

        FlipAnimation flipAnimation = new FlipAnimation(cardFace, cardBack);

        // When the front is already hidden the back is showing, so the animation is reversed to
        // turn back to the front.
        if (cardFace.getVisibility() == View.GONE) {
            flipAnimation.reverse();
        }
        rootLayout.startAnimation(flipAnimation);
    }

    public void onAccountClick(final ArrayList accounts, int position) {
        PrintLog.e("onItemClick position: ", String.valueOf(position));
        Bundle bundle = new Bundle();
        RemovedClassCast.check(accounts.get(position));
        throw null;
    }

    public void onAccountLongClick(final ArrayList shops, int position) {
        PrintLog.e("onLongItemClick position: ", String.valueOf(position));

        RemovedClassCast.check(shops.get(position));
        throw null;
    }

    /**
     * Two brand names load the main-brand items; all others load the standard ones.
     */
    public void setupAccountList() {

        if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
            loadAccountsMainBrand();
        } else {
            loadAccountsStandard();
        }
    }

    /**
     * Needs recyclerView from onCreate. When ShopItemType returns an empty list, the adapter is
     * given an empty accounts2 and the grid shows nothing.
     */
    public void loadAccountsStandard() {
        if (accounts != null) {
            accounts.clear();
        }
        accounts = new ArrayList();
        accounts = ShopItemType.getStandardItems(this);

        ArrayList<ArrayList<String>> accounts2 = new ArrayList<ArrayList<String>>();

        if (accounts.size() > 0) {
            ArrayList myaccountlist = new ArrayList<String>();
            RemovedClassCast.check(accounts.get(0));
            throw null;
        }

        adapter = new MainPageRecycleListAdapter(accounts2, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Same steps as loadAccountsStandard, with ShopItemType's main-brand items.
     */
    public void loadAccountsMainBrand() {
        if (accounts != null) {
            accounts.clear();
        }
        accounts = new ArrayList();
        accounts = ShopItemType.getMainBrandItems(this);

        ArrayList<ArrayList<String>> accounts2 = new ArrayList<ArrayList<String>>();

        if (accounts.size() > 0) {
            ArrayList myaccountlist = new ArrayList<String>();
            RemovedClassCast.check(accounts.get(0));
            throw null;
        }
        adapter = new MainPageRecycleListAdapter(accounts2, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The toolbar is set only when checkUserFeatures passes; the card, the points and the QR codes
     * are filled either way.
     */
    public void refreshAccountInfo() {
        if (checkUserFeatures()) {
            this.setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN, "");
        }

        // The club points views appear only when a memberId is stored under clubpoint_ plus the
        // login number and isAllow610 is set; viewMembership then jumps to page 991.
        if (!(Utils.getStringPreference(this, "clubpoint_" + Utils.getLoginMrt(this), "memberId", "").equalsIgnoreCase("")) && isAllow610) {
            findViewById(R.id.clubpointsLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.points).setVisibility(View.VISIBLE);
            findViewById(R.id.points_value).setVisibility(View.VISIBLE);
            findViewById(R.id.viewMembership).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpTo(991, new Bundle());
                }
            });
        } else {
            this.findViewById(R.id.clubpointsLayout).setVisibility(View.GONE);
            this.findViewById(R.id.points).setVisibility(View.GONE);
            this.findViewById(R.id.points_value).setVisibility(View.GONE);
        }

        // A missing point count is shown as 0.
        String points = Utils.getStringPreference(this, "clubpoint_" + Utils.getLoginMrt(this), "clubpoint", "");
        if (points.equals("")) {
            points = "0";
        }
        ((TextView) findViewById(R.id.points_value)).setText(points);

        ((TextView) findViewById(R.id.account_name)).setText(getCUSTOMERNAME());
        String msisdn = getLoginMrt();
        ((TextView) findViewById(R.id.account_mobile)).setText(msisdn);

        // The same number is encoded twice with error correction level H: 100 by 100 pixels for
        // the small view and 300 by 300 for the large one.
        Bitmap bitmap = QrCodeEncoder.encode(msisdn, QrCodeEncoder.ErrorLevel.H, 100, 100);
        ((ImageView) findViewById(R.id.qr_code)).setImageBitmap(bitmap);

        Bitmap bitmap1 = QrCodeEncoder.encode(msisdn, QrCodeEncoder.ErrorLevel.H, 300, 300);
        ((ImageView) findViewById(R.id.qr_code_big)).setImageBitmap(bitmap1);

    }

    public void onCardClick(View v) {
        flipCard();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_my_account);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView = findViewById(R.id.recyclerview);
        // three columns
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        // Every item spans one of the three columns.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);

        // Taps and long presses are routed with the current accounts list and the item position.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickWithLongClickListener(this, recyclerView, new RecyclerItemClickWithLongClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                onAccountClick(accounts, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                onAccountLongClick(accounts, position);
            }
        }));
        // recyclerView gets its layout manager above, before setupAccountList attaches an adapter.
        // refreshAccountInfo runs again on every onResume that has a session id.
        refreshAccountInfo();
        setupAccountList();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // An empty session id sends the user to page 90 instead of refreshing the card.
        if (getSid().equalsIgnoreCase("")) {
            jumpTo(90, new Bundle());
        } else {
            refreshAccountInfo();
        }

    }
}
