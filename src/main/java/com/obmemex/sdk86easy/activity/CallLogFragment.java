/*
 * Shows the call history stored in Realm as a list, newest first, with two segments: all calls or
 * missed calls only. The user can also pick entries for deletion. initView builds the views and
 * paints them with variant colors. onViewCreated wires the click and segment listeners and
 * registers a contacts observer. Resume, segment changes, contact changes and deletion all reload
 * through getCallLog and then rebuild the adapter with setupRecyclerView; since getCallLog
 * replaces mDatas with a new list, setupRecyclerView must follow it for the screen to change. Edit
 * mode is a static adapter flag, toggled together with the visibility of the normal and edit
 * buttons.
 */
package com.obmemex.sdk86easy.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;
import com.obmemex.sdk86easy.activity.components.AppVariantUtil;
import com.obmemex.sdk86easy.activity.components.CallLogData;
import com.obmemex.sdk86easy.activity.components.CallLogRecyclerViewAdapter;
import com.obmemex.sdk86easy.activity.components.ContactItem;
import com.obmemex.sdk86easy.activity.components.ContactsContentObserver;
import com.obmemex.sdk86easy.activity.components.ContactsContentObserverCallback;
import com.obmemex.sdk86easy.activity.components.GetPhoneContacts;
import com.obmemex.sdk86easy.activity.components.SizeUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallLogFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Rows for the list; getCallLog swaps in a new list rather than clearing the old one.
     */
    private List<CallLogItem> mDatas;
    private ImageButton editBtn, settingBtn, makeCallBtn, contactBtn_callLog;
    private RadioGroup segmentControl;
    private RecyclerView mRecyclerView;
    private Button editCallLog_cancel;
    private Button editCallLog_delete;
    private CallLogRecyclerViewAdapter callLogAdapter;
    private Smartline86EasyManager m86Manager;
    /**
     * Realm instance from the manager, fetched again on each load and on delete.
     */
    private Realm myRealm;
    private Button smsButton;
    /**
     * Set only when READ_CONTACTS was granted at registration; onDestroyView checks it for null to
     * decide whether to unregister.
     */
    private ContactsContentObserver observer;

    //hide edit button
    private void buttonNormalMode() {
        // Reverses editCallLog's visibility changes; the caller resets the adapter flag.
        editBtn.setVisibility(View.VISIBLE);
        contactBtn_callLog.setVisibility(View.VISIBLE);
        makeCallBtn.setVisibility(View.VISIBLE);
        settingBtn.setVisibility(View.VISIBLE);
        editCallLog_cancel.setVisibility(View.GONE);
        editCallLog_delete.setVisibility(View.GONE);
    }

    //show edit button
    private void editCallLog() {
        // The flag is set before rebuilding, so the new adapter is created while edit mode is on.
        CallLogRecyclerViewAdapter.isEditing = true;
        setupRecyclerView();

        editBtn.setVisibility(View.GONE);
        contactBtn_callLog.setVisibility(View.GONE);
        makeCallBtn.setVisibility(View.GONE);
        settingBtn.setVisibility(View.GONE);
        editCallLog_cancel.setVisibility(View.VISIBLE);
        editCallLog_delete.setVisibility(View.VISIBLE);
    }


    // load call log data, all calls or only missed calls
    private void getCallLog(boolean isAll) {
        //reset calllog
        mDatas = new ArrayList<>();
        myRealm = m86Manager.initRealmForCallLog();
        RealmResults<CallLogData> callLogList;
        // Both queries sort by "date" descending, so the newest call comes first; the missed
        // segment keeps only records whose type is "misscall".
        if (isAll)
            callLogList = myRealm.where(CallLogData.class).findAll().sort("date", Sort.DESCENDING);
        else
            callLogList = myRealm.where(CallLogData.class).equalTo("type", "misscall").findAll().sort("date", Sort.DESCENDING);

        // With no records, mDatas stays an empty list rather than null, so the adapter still gets
        // a list.
        if(callLogList != null && callLogList.size()!=0){
         for (int i = 0; i < callLogList.size(); i++) {
            CallLogData log = callLogList.get(i);
            if (log != null) {
                String number = log.realmGet$number();
                // The name lookup runs once per record, so each reload searches contacts for every
                // row.
                String name = getNumberOrName(number);
                // Every row gets the same period string.
                String period = getActivity().getString(R.string.China);
                String type = log.realmGet$type();
                Date date = log.realmGet$date();
                String duration = log.realmGet$duration();
                CallLogItem callLogItem = new CallLogItem(number, name, period, type, date, duration);
                mDatas.add(callLogItem);
              }
            }
        }
    }

    // Return phone name if exist
    private String getNumberOrName(String phoneNumber) {
        // Defaults to the number itself, which is also the result when contacts access is not
        // granted or nothing matches.
        String result = phoneNumber;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // All matches are joined: two contacts named A and B sharing the number give "A, B",
            // and a single match gives just that name.
            List<ContactItem> contactItems = GetPhoneContacts.getInstance().searchContacts(phoneNumber, true);
            if (contactItems.size() > 0) {
                result = contactItems.get(0).getContactName();
                if (contactItems.size() > 1) {
                    for (int i = 1; i < contactItems.size(); i++) {
                        result = result + ", " + contactItems.get(i).getContactName();
                    }
                }
            }
        }
        return result;
    }

    //open the dial pad
    private void make_call() {
        // Opens the same dial pad as goKeyPad, but without setting a number.
        FragmentHolder.replaceFragment(R.layout.fragment_dial_pad);
    }

    //listenning the contact change
    private void regContentObserver() {
        // Without READ_CONTACTS no observer is created, so contact edits refresh the list only on
        // the next resume.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            observer = new ContactsContentObserver(new ContactsContentObserverCallback() {
                @Override
                public void onChange() {
                    PrintLog.print("Contentobserver in call log");
                    // The reload is posted rather than run inside the callback, so it happens on
                    // that handler's thread.
                    FragmentHolder.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reloads the list for whichever segment is checked.
                            getCallLog(segmentControl.getCheckedRadioButtonId() != R.id.rb_miss);
                            setupRecyclerView();
                        }
                    });

                }
            });
            PrintLog.print("Contentobserver register in call log");
            // Registered on the application's resolver with notifyForDescendants true, so changes
            // under any contact URI trigger it; onDestroyView unregisters it from the same
            // resolver.
            getActivity().getApplication().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
        }
    }

    // Set up recyclerView
    private void setupRecyclerView() {
        // A new adapter wraps the current mDatas each time; getCallLog replaces that list, so an
        // old adapter would keep showing the old rows.
        callLogAdapter = new CallLogRecyclerViewAdapter(getActivity(), mDatas, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(callLogAdapter);
        mRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
    }

    // Enter dialpad when click calllog item
    public void goKeyPad(String number) {
        FragmentHolder.replaceFragment(R.layout.fragment_dial_pad);
        // The number is handed over through the static FragmentHolder.phoneFromContact field, set
        // after the fragment replace call.
        FragmentHolder.phoneFromContact = number;
    }


    @Override
    public View initView() {

        View callLogView = View.inflate(getActivity(), R.layout.fragment_calllog, null);

        mRecyclerView = (RecyclerView) callLogView.findViewById(R.id.calllog_recyclerview);
        // Colors come from AppVariantUtil resource ids, so each app variant gets its own palette.
        mRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(),AppVariantUtil.getCallLog_recyclerView_background_color(),null));//to set color of callog recyclerview
        int SELECT_START_COLOR= ResourcesCompat.getColor(getResources(),AppVariantUtil.getSegmentStartSelectColor(),null);//to set color for segment control selecting colors
        int SELECT_END_COLOR= ResourcesCompat.getColor(getResources(),AppVariantUtil.getSegmentEndSelectColor(),null);
        int UN_SELECT_COLOR= ResourcesCompat.getColor(getResources(),AppVariantUtil.getSegmentUnSelectColor(),null);
        /**
         ----- to set display/color for SMS,Call segment:START-----
         */

        smsButton= (Button) callLogView.findViewById(R.id.smsSegment);
        // The casts need the SMS button background to be a LayerDrawable whose first layer is a
        // GradientDrawable, and the call button background to be a GradientDrawable itself; any
        // other drawable throws ClassCastException.
        GradientDrawable smsGradientDrawable = (GradientDrawable)((LayerDrawable)smsButton.getBackground()).getDrawable(0);
        // The SMS tab is drawn unselected with a 1dp outline in the unselect color, while the call
        // tab gets the start-to-end gradient, marking the call log as the active tab.
        smsGradientDrawable.setStroke(SizeUtils.dp2px(getContext(), 1.0f),UN_SELECT_COLOR);
        smsButton.setTextColor(ResourcesCompat.getColor(getResources(),AppVariantUtil.getCallLogTabTextColor_notHighlight(),null));
        Button callButton= (Button) callLogView.findViewById(R.id.callSegment);
        GradientDrawable callGradientDrawable = (GradientDrawable)callButton.getBackground();
        int[] callGradientDrawableColor = new int[2];
        callGradientDrawableColor[0] = SELECT_START_COLOR;
        callGradientDrawableColor[1] = SELECT_END_COLOR;
        callGradientDrawable.setColors(callGradientDrawableColor);
        callButton.setTextColor(ResourcesCompat.getColor(getResources(),AppVariantUtil.getCallLogTabTextColor_highlight(),null));
        callLogView.findViewById(R.id.call_log_background).setBackgroundResource(AppVariantUtil.getCallLogBtnGroupBackground());
        /***
         ----- to set display/color for SMS,Call segment:END-----
         */


        /**
         ----- to set display/color for segment control :START-----
         */
        segmentControl = (RadioGroup) callLogView.findViewById(R.id.rg_segment);
        //start of segment control text (when checked and uncheck)
        int[][] arrayOfStateLists = new int[2][];
        //rb_checked
        arrayOfStateLists[0] = new int[]{android.R.attr.state_checked};
        //rb_uncheck
        arrayOfStateLists[1] = new int[]{};
        //segment control color for different states
        int[] color = new int[2];
        //checked color
        color[0] = ResourcesCompat.getColor(getResources(),AppVariantUtil.getSegmentTextSelectColor(), null);
        //uncheck color
        color[1] = ResourcesCompat.getColor(getResources(),AppVariantUtil.getSegmentTextUnSelectColor(), null);
        //to take the color and stateslist as the changable variables
        ColorStateList segmentcontrolCSL = new ColorStateList(arrayOfStateLists, color);
        //end of segment control text (when checked and uncheck)

        RadioButton rb_all = (RadioButton) callLogView.findViewById(R.id.rb_all);
        // The checked state list comes before the empty one because ColorStateList picks the first
        // matching set, and the empty set matches every state.
        rb_all.setTextColor(segmentcontrolCSL);//set different color when segment is checked and uncheck
        //rb_all
        StateListDrawable all_sld = new StateListDrawable();//to init state for rb-all(when checked and unchecked)
        // The checked background of the left segment has its first layer recolored with the same
        // gradient as the call tab.
        LayerDrawable  rb_all_check_ld  =(LayerDrawable)ResourcesCompat.getDrawable(getResources(),R.drawable.bg_calllog_segment_left_check,null);
        GradientDrawable rb_all_check_gd = (GradientDrawable)rb_all_check_ld.getDrawable(0);
        int[] rball_gdcolor_check = new int[2];
        rball_gdcolor_check[0] = SELECT_START_COLOR ;
        rball_gdcolor_check[1] = SELECT_END_COLOR;
        rb_all_check_gd.setColors(rball_gdcolor_check);

        LayerDrawable  rb_all_uncheck_ld  =(LayerDrawable)ResourcesCompat.getDrawable(getResources(),R.drawable.bg_calllog_segment_left_uncheck,null);
        GradientDrawable rb_all_uncheck_gd = (GradientDrawable)rb_all_uncheck_ld.getDrawable(0);
        // The unchecked background gets only a 1dp outline in the unselect color.
        rb_all_uncheck_gd.setStroke(SizeUtils.dp2px(getContext(), 1.0f),UN_SELECT_COLOR);
        all_sld.addState(new int[]{android.R.attr.state_checked},rb_all_check_ld);
        // The empty state is added last because StateListDrawable uses the first state that
        // matches, and the empty set matches all.
        all_sld.addState(new int[]{},rb_all_uncheck_ld);
        // set to button background (with state list)
        rb_all.setBackground(all_sld);

        //rb_miss
        RadioButton rb_miss = (RadioButton) callLogView.findViewById(R.id.rb_miss);
        rb_miss.setTextColor(segmentcontrolCSL);	//set different color when segment is checked and uncheck
        StateListDrawable miss_sld = new StateListDrawable();

        // Built the same way as the left segment, using the right-edge drawables.
        LayerDrawable  rb_miss_check_ld  =(LayerDrawable)ResourcesCompat.getDrawable(getResources(),R.drawable.bg_calllog_segment_right_check,null);
        GradientDrawable rb_miss_check_gd = (GradientDrawable)rb_miss_check_ld.getDrawable(0);
        int[] rbmiss_gdcolor_check = new int[2];
        rbmiss_gdcolor_check[0] = SELECT_START_COLOR ;
        rbmiss_gdcolor_check[1] = SELECT_END_COLOR;
        rb_miss_check_gd.setColors(rbmiss_gdcolor_check);

        LayerDrawable  rb_miss_uncheck_ld  =(LayerDrawable)ResourcesCompat.getDrawable(getResources(),R.drawable.bg_calllog_segment_right_uncheck,null);
        GradientDrawable rb_miss_uncheck_gd = (GradientDrawable)rb_miss_uncheck_ld.getDrawable(0);
        rb_miss_uncheck_gd.setStroke(SizeUtils.dp2px(getContext(), 1.0f),UN_SELECT_COLOR);

        // set different background when checked and uncheck
        miss_sld.addState(new int[] {android.R.attr.state_checked},rb_miss_check_ld);
        miss_sld.addState(new int[]{},rb_miss_uncheck_ld);
        rb_miss.setBackground(miss_sld);

        /// ------- set segment button drawable end ---------

        /// -------- set call log button  start --------------

        editBtn = (ImageButton)callLogView.findViewById(R.id.editBtn); //edit ImageButton
        // Icons and edit-button colors are set here; click listeners are attached later in
        // onViewCreated.
        editBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_edit));
        makeCallBtn  = (ImageButton)callLogView.findViewById(R.id.makeCallBtn); //makeCall ImageButton
        makeCallBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_call_csl));

        settingBtn = (ImageButton)callLogView.findViewById(R.id.settingBtn); //setting ImageButton
        settingBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_setting_2));
		contactBtn_callLog = (ImageButton)callLogView.findViewById(R.id.contactBtn_callLog);
        contactBtn_callLog.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_contact));
        editCallLog_cancel = (Button)callLogView.findViewById(R.id.editCallLog_cancel);
        editCallLog_cancel.setTextColor(ResourcesCompat.getColor(getResources(),AppVariantUtil.getCallLog_edit_text_color(),null));
        // The edit buttons start hidden; editCallLog shows them and buttonNormalMode hides them
        // again.
        editCallLog_cancel.setVisibility(View.GONE);
        editCallLog_delete = (Button)callLogView.findViewById(R.id.editCallLog_delete);
        editCallLog_delete.setTextColor(ResourcesCompat.getColor(getResources(),AppVariantUtil.getCallLog_edit_text_color(),null));
        editCallLog_delete.setVisibility(View.GONE);

        return callLogView;
    }

    @Override
    public void onClick(View v) {
        // One listener serves every button, and the view id picks the action.
        int id = v.getId();

        if (id == R.id.editBtn) {
            editCallLog();
        }
        else if (id == R.id.makeCallBtn) {
            make_call();
        }
        else if (id == R.id.settingBtn) {
            m86Manager.responseButtonEvent(R.id.settingBtn);
        }
        else if (id == R.id.smsSegment) {
            m86Manager.responseButtonEvent(R.id.smsSegment);
        }
        else if (id == R.id.contactBtn_callLog){
            // The contact button goes through FragmentHolder.checkContactPermission with the host
            // activity.
            FragmentHolder.checkContactPermission(getActivity());
        }
        else if (id == R.id.editCallLog_cancel) {
            // Cancel turns edit mode off and drops selections before rebuilding, so the new
            // adapter starts out of edit mode with nothing selected.
            CallLogRecyclerViewAdapter.isEditing = false;
            callLogAdapter.clearSelectedItem();
            setupRecyclerView();
            buttonNormalMode();
        }
        else if (id == R.id.editCallLog_delete) {
            // With nothing selected no transaction runs, but edit mode still ends and the list
            // reloads.
            if(callLogAdapter.getSelectedItem() != null && callLogAdapter.getSelectedItem().size() != 0) {
                myRealm = m86Manager.initRealmForCallLog();
                // All records are queried once, and each selected row is then matched inside the
                // transaction by its date.
                final RealmResults<CallLogData> results = myRealm.where(CallLogData.class).findAll();

                myRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        for (int i = 0; i < callLogAdapter.getSelectedItem().size(); i++) {
                            Date del_date = callLogAdapter.getSelectedItem().get(i).getDate();
                            // Each selected row deletes at most one record, the first whose date
                            // equals the row's date; rows with no match are skipped.
                            CallLogData target = results.where().equalTo("date", del_date).findFirst();
                            if(target != null) target.deleteFromRealm();
                        }
                    }
                });
            }
            CallLogRecyclerViewAdapter.isEditing = false;
            callLogAdapter.clearSelectedItem();
            // The reload follows the checked segment: rb_all loads every call, and any other
            // checked id loads missed calls.
            if (segmentControl.getCheckedRadioButtonId() == R.id.rb_all) {
                getCallLog(true);
            }else{
                getCallLog(false);
            }

            // The rebuild runs after the selection is cleared and the list reloaded, so deleted
            // rows vanish and no row stays marked.
            setupRecyclerView();
            buttonNormalMode();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters only if registration happened, that is, if READ_CONTACTS was granted when
        // the view was created.
        if (observer!=null) {
            PrintLog.print("Contentobserver unregister in call log");
            getActivity().getApplication().getContentResolver().unregisterContentObserver(observer);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Reloads on every resume so calls logged elsewhere appear; loads the checked segment.
        getCallLog(segmentControl.getCheckedRadioButtonId() != R.id.rb_miss);
        setupRecyclerView();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The manager is set here, before the first getCallLog in onResume, which needs it for the
        // Realm instance.
        this.m86Manager = Smartline86EasyManager.getInstance();
        //set onclick listerners
        editBtn.setOnClickListener(this);
        // Listeners attach to views found in initView, so initView must have run before this
        // point.
        editCallLog_cancel.setOnClickListener(this);
        editCallLog_delete.setOnClickListener(this);
        makeCallBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        contactBtn_callLog.setOnClickListener(this);

        // A segment change reloads and rebuilds; a checked id matching neither segment rebuilds
        // without reloading.
        segmentControl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_all) {
                    getCallLog(true);
                } else if (checkedId == R.id.rb_miss) {
                    getCallLog(false);
                }
                setupRecyclerView();
            }
        });
        // Registered on every view creation; onDestroyView removes it again.
        regContentObserver();
    }
}
