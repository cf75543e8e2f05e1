/*
 * Runs the dial pad screen. Digits come from a twelve-key grid and side buttons, and the number is
 * rewritten to a +86 form. A remote credit check then decides whether a SIP call starts or
 * AlertDialogActivity opens. initView inflates and colors the views, and onViewCreated builds the
 * key list, wires the listeners and fetches the manager singletons. The call button path runs
 * onClick, then checkUserCredit, then its callback, which writes the session id, the called and
 * caller numbers and the call type into LinphoneStateManager before dialing. The static
 * dialPadInCall switches to an in-call mode where key taps also send DTMF, and FragmentHolder's
 * shared fields link this screen to the others.
 */
package com.obmemex.sdk86easy.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditCallback;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditRequest;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditResponse;
import com.obmemex.sdk86easy.Linphone.CallUtils;
import com.obmemex.sdk86easy.Linphone.LinphoneStateManager;
import com.obmemex.sdk86easy.Linphone.SipCore;
import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;
import com.obmemex.sdk86easy.SystemCallback.NetworkCallBack;
import com.obmemex.sdk86easy.activity.components.AppVariantUtil;
import com.obmemex.sdk86easy.activity.components.CallLogData;
import com.obmemex.sdk86easy.activity.components.DialpadGirdViewAdapter;
import com.obmemex.sdk86easy.activity.components.SipRegAlertDialog;

import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Registers itself for grid taps, grid long presses, button clicks and the backspace long press,
 * so each handler below dispatches on a view id or a grid position.
 */
public class DialPadFrag extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener, View.OnLongClickListener {
    /**
     * Holds the last SipRegAlertDialog shown by displaySipRegDialog; being static, it is shared by
     * every instance of this fragment.
     */
    public static AlertDialog alertDialog;
    /**
     * When true, onViewCreated hides the call and number groups and onItemClick also sends each
     * key as DTMF; this class only reads it.
     */
    public static boolean dialPadInCall;
    private ImageButton backspaceBtn;
    private ImageButton callBtn;
    private ConstraintLayout callBtnGroup;
    private EditText callNumberText;
    private ImageButton contactBtn;
    /**
     * The typed number with spaces removed; it is the number sent in the credit request and the
     * value stored in dialNumMap.
     */
    private String dialNum;
    /**
     * The number rewritten to the +86 form used for the call; it is set by the call button path
     * before checkUserCredit, and the credit callback reads it.
     */
    private String dialNumAfter;
    private TextView dialPadBackBtn;
    private View dialPadBackBtnGroup;
    private DialpadGirdViewAdapter dialpadGirdViewAdapter;
    private View dialpadNumberGroup;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private LinphoneStateManager linphoneStateManager;
    /**
     * Key label and image resource for each grid cell, in grid order, so a click position indexes
     * straight into it.
     */
    private List<Pair<String, Integer>> mDatas;
    private GridView mGridView;
    private Smartline86EasyManager m86Manager;
    private ImageButton recentBtn;
    private ImageButton settingBtn_dialPad;
    private SipCore sipCore;

    /**
     * Fills the field with a number picked from contacts and clears
     * FragmentHolder.phoneFromContact, so the same number is not applied again when the view is
     * next created.
     */
    public void changedCallNumByContact(String num86) {
        this.callNumberText.setText(num86);
        FragmentHolder.phoneFromContact = null;
    }

    public void changedCallNumber(String num) {
        int start;
        // "\b" acts as backspace: drops the last char, or the selection / char before the cursor when focused
        if (num.equals("\b")) {
            // Unfocused field: the cursor is ignored and the last character is dropped, e.g.
            // "1234" becomes "123".
            if (this.callNumberText.getText().length() > 0 && !this.callNumberText.isFocused()) {
                this.callNumberText.setText(new StringBuffer(this.callNumberText.getText()).deleteCharAt(this.callNumberText.getText().length() - 1).toString());
            } else if (this.callNumberText.getText().length() > 0) {
                // Focused field: with no selection, the character before the cursor is removed,
                // otherwise the selected range; e.g. "12345" with the cursor at 3 gives start 2,
                // replace(2, 3), the text "1245" and the cursor at 2.
                int selectionStart = this.callNumberText.getSelectionStart();
                int selectionEnd = this.callNumberText.getSelectionEnd();
                if (selectionEnd == selectionStart) {
                    // Math.max keeps start at 0 when the cursor is at the beginning, so replace(0,
                    // 0) leaves the text unchanged instead of going negative.
                    start = Math.max(selectionStart - 1, 0);
                } else {
                    start = selectionStart;
                }
                this.callNumberText.setText(new StringBuffer(this.callNumberText.getText()).replace(start, selectionEnd, ""));
                this.callNumberText.setSelection(start);
                return;
            } else {
                // An empty field has nothing to delete.
                return;
            }
        } else if (!this.callNumberText.isFocused()) {
            // Other input is appended when the field is unfocused, which is the usual state
            // because every grid tap clears focus afterwards.
            this.callNumberText.append(num);
        } else {
            // Focused: the input is inserted at the selection start, e.g. "1245" with the cursor
            // at 2 and input "9" gives "12945"; any selected text is kept.
            int index = this.callNumberText.getSelectionStart();
            String str = this.callNumberText.getText().toString();
            String newStr = new StringBuilder(str.substring(0, index) + num + str.substring(index)).toString();
            this.callNumberText.setText(newStr);
        }
    }

    /**
     * Inflates the dial pad layout, stores the views in fields and colors them from
     * AppVariantUtil. No listeners are attached here; onViewCreated depends on these fields
     * already being set.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_dial_pad, null);
        this.mGridView = (GridView) view.findViewById(R.id.keypadGV);
        this.mGridView.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getDialPad_background_color(), null));
        this.callNumberText = (EditText) view.findViewById(R.id.callNumber);
        this.callNumberText.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getDialPad_UserInput_textColor(), null));
        // The system keyboard is suppressed so digits come only from the grid, while the field can
        // still take focus to place a cursor.
        this.callNumberText.setShowSoftInputOnFocus(false);
        this.callNumberText.clearFocus();
        this.contactBtn = (ImageButton) view.findViewById(R.id.contactBtn);
        this.contactBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_contact));
        this.backspaceBtn = (ImageButton) view.findViewById(R.id.backSpaceBtn);
        this.backspaceBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.keypad_back));
        this.callBtn = (ImageButton) view.findViewById(R.id.callBtn);
        this.callBtnGroup = (ConstraintLayout) view.findViewById(R.id.dialpad_callBtn_group);
        this.callBtnGroup.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getDialPad_background_color(), null));
        this.dialPadBackBtn = (TextView) view.findViewById(R.id.dialpad_back_btn);
        this.dialPadBackBtn.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getButtonTextColor(), null));
        this.dialPadBackBtnGroup = view.findViewById(R.id.dialpad_backBtn_group);
        this.dialPadBackBtnGroup.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getDialPad_background_color(), null));
        this.recentBtn = (ImageButton) view.findViewById(R.id.recentBtn);
        this.recentBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_recents));
        this.settingBtn_dialPad = (ImageButton) view.findViewById(R.id.settingBtn_dialPad);
        this.settingBtn_dialPad.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_setting_2));
        TextView textView = (TextView) view.findViewById(R.id.endText);
        textView.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getButtonTextColor(), null));
        LinearLayout dialPad = (LinearLayout) view.findViewById(R.id.dialpad);
        dialPad.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getDialPad_background_color(), null));
        this.dialpadNumberGroup = view.findViewById(R.id.dialpad_button_group);
        this.dialpadNumberGroup.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getDialPad_userInput_baground_color(), null));
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.contactBtn) {
            FragmentHolder.checkContactPermission(getActivity());
        } else if (view.getId() == R.id.backSpaceBtn) {
            changedCallNumber("\b");
        } else if (view.getId() == R.id.callBtn) {
            // An empty field does not dial; it is filled with the latest outgoing number from the
            // call log, so a second press dials that number.
            if (this.callNumberText.getText().length() == 0) {
                getLatestOutCall();
            } else if (!NetworkCallBack.getIsSendingRequest()) {
                // Spaces are stripped first so the prefixes are matched on the bare digits.
                this.dialNum = this.callNumberText.getText().toString().replace(" ", "");
                if (this.dialNum.startsWith("+86") || this.dialNum.startsWith("0086") || this.dialNum.startsWith("00186")) {
                    // Mainland numbers with a country prefix are rewritten to the "+860086" form
                    if (this.dialNum.startsWith("00186")) {
                        // Every prefix form gives the same result, e.g. "00186123", "+86123" and
                        // "0086123" all become "+860086123". The "[+]86" is a regex because
                        // replaceFirst would treat a bare '+' as a quantifier.
                        this.dialNumAfter = this.dialNum.replaceFirst("00186", "+860086");
                    } else if (this.dialNum.startsWith("+86")) {
                        this.dialNumAfter = this.dialNum.replaceFirst("[+]86", "+860086");
                    } else if (this.dialNum.startsWith("0086")) {
                        this.dialNumAfter = this.dialNum.replaceFirst("0086", "+860086");
                    }
                    // dialNumMap keys the converted number to what the user typed, so the original
                    // can be looked up from the dialed form.
                    FragmentHolder.dialNumMap.put(this.dialNumAfter, this.dialNum);
                    // The call button is disabled and grayed until the credit callback re-enables
                    // it, so repeated presses cannot send further requests in the meantime.
                    FragmentHolder.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DialPadFrag.this.callBtn.setClickable(false);
                            DialPadFrag.this.callBtn.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        }
                    });
                    checkUserCredit();
                } else if (this.dialNum.startsWith("+") || this.dialNum.startsWith("00") || this.dialNum.startsWith("001")) {
                    // Other international numbers are not supported
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setMessage(getActivity().getString(R.string.NotSupportHKNum));
                    dialog.setNeutralButton(getActivity().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog2, int i) {
                            dialog2.dismiss();
                        }
                    });
                    dialog.setCancelable(false);
                    AlertDialog alertDiag = dialog.create();
                    alertDiag.show();
                    // -3 is DialogInterface.BUTTON_NEUTRAL, gravity 17 is Gravity.CENTER and width
                    // -1 is MATCH_PARENT, so the single OK button spans the dialog; the button
                    // exists only after show(), which is why these lines follow it.
                    Button neutralButton = alertDiag.getButton(-3);
                    LinearLayout.LayoutParams neutralButtonLL = (LinearLayout.LayoutParams) neutralButton.getLayoutParams();
                    neutralButtonLL.gravity = 17;
                    neutralButtonLL.width = -1;
                    neutralButton.setLayoutParams(neutralButtonLL);
                } else {
                    // Numbers with no international prefix get +86 prepended, e.g. "123" becomes
                    // "+86123", and the map stores "+86123" against "123".
                    this.dialNumAfter = "+86" + this.dialNum;
                    FragmentHolder.dialNumMap.put(this.dialNumAfter, this.dialNum);
                    FragmentHolder.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DialPadFrag.this.callBtn.setClickable(false);
                            DialPadFrag.this.callBtn.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        }
                    });
                    checkUserCredit();
                }
            } else {
                // The code is passed through the static AlertDialogActivity.code field, set before
                // the activity starts; the intent carries no extras.
                AlertDialogActivity.code = "998";
                PrintLog.print("check ip processing, not allow to make call");
                Intent intent = new Intent(this.m86Manager.getmContext(), AlertDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        } else if (view.getId() == R.id.dialpad_back_btn && this.mActivity != null) {
            // Returns to the in-call screen; nothing happens when mActivity is null.
            this.mActivity.backInCallScreen();
        } else if (view.getId() == R.id.recentBtn) {
            FragmentHolder.replaceFragment(R.layout.fragment_calllog);
        } else if (view.getId() == R.id.settingBtn_dialPad) {
            this.m86Manager.responseButtonEvent(R.id.settingBtn_dialPad);
        } else if (view.getId() == R.id.endCallBtn) {
            CallScreenFrag.endCall();
        }
    }

    /**
     * Asks the server whether the user may call dialNum, then in the callback either opens
     * AlertDialogActivity or records the call details and places the call. It must run after
     * dialNum and dialNumAfter are set for the current press.
     */
    private void checkUserCredit() {
        // The session id is the current time as 14 digits, yyyyMMddHHmmss, fixed to GMT+08:00 so
        // it does not depend on the device's zone. It is stored in LinphoneStateManager and read
        // back for the request, so both hold the same value.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String str = dateFormat.format(new Date());
        this.linphoneStateManager.setCallSessionId(str);
        PrintLog.print("DialPadFrag sessionID: " + str);
        // The request carries the raw dialNum, not the +86 form, along with the fixed arguments
        // "O" and "0".
        CheckUserCreditRequest request = new CheckUserCreditRequest(this.m86Manager.getUserHkNum(), this.dialNum, this.m86Manager.getUserId(null), "O", "0", this.linphoneStateManager.getCallSessionId(), this.m86Manager.isMigration(), new CheckUserCreditCallback() {
            @Override
            public void onReceiveCreditStatus(CheckUserCreditResponse checkUserCreditResponse) {
                String code = checkUserCreditResponse.code;
                String desc = checkUserCreditResponse.description;
                // The call button is re-enabled on every response, before any outcome is handled,
                // so it never stays gray after an answer; like the other view updates here, the
                // change is posted to uiHandler.
                FragmentHolder.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialPadFrag.this.callBtn.setClickable(true);
                        DialPadFrag.this.callBtn.clearColorFilter();
                    }
                });
                // A code other than "0" is logged and passed to AlertDialogActivity; if the
                // fragment is detached, getActivity() is null and no alert is shown.
                if (!code.equals("0")) {
                    PrintLog.print("Check user credit", code + ": " + desc);
                    PrintLog.print("start AlertDialogActivity when check credit in dialpad, code != 0");
                    AlertDialogActivity.code = code;
                    Intent intent = new Intent(DialPadFrag.this.m86Manager.getmContext(), AlertDialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (DialPadFrag.this.getActivity() != null) {
                        DialPadFrag.this.getActivity().startActivity(intent);
                        return;
                    }
                    return;
                }
                String allow = checkUserCreditResponse.allow;
                double credit = checkUserCreditResponse.credit;
                // Even with code "0", an allow value of "N" or a credit of 0 or less ends in the
                // alert, with code "0".
                if (allow.equals("N") || credit <= 0.0d) {
                    PrintLog.print("start AlertDialogActivity when check credit in dialpad, allow = n");
                    AlertDialogActivity.code = code;
                    Intent intent2 = new Intent(DialPadFrag.this.m86Manager.getmContext(), AlertDialogActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (DialPadFrag.this.getActivity() != null) {
                        DialPadFrag.this.getActivity().startActivity(intent2);
                    }
                } else if (allow.equals("Y") && !CallUtils.isInCall) {
                    // The called number, the caller id and type "O" go into LinphoneStateManager
                    // before either dialing branch runs.
                    DialPadFrag.this.linphoneStateManager.setCalledNumber(DialPadFrag.this.dialNumAfter);
                    DialPadFrag.this.linphoneStateManager.setCallerNumber(DialPadFrag.this.m86Manager.getUserId(null));
                    DialPadFrag.this.linphoneStateManager.setCallType("O");
                    // Outside CN the SIP core is set up first; inside CN the call goes out directly once registered
                    if (!DialPadFrag.this.m86Manager.getIPLocation().equals("CN")) {
                        // isMakingCall is raised before setUpSipCore, so the flag is already set
                        // while the core starts; this branch places no call itself.
                        FragmentHolder.isMakingCall = true;
                        DialPadFrag.this.m86Manager.setUpSipCore(null);
                    } else if (DialPadFrag.this.m86Manager.getIPLocation().equals("CN") && DialPadFrag.this.linphoneStateManager.getAlreadySipReg()) {
                        DialPadFrag.this.sipCore.voipCall(DialPadFrag.this.dialNumAfter);
                        DialPadFrag.this.m86Manager.startCallScreen();
                    }
                    FragmentHolder.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DialPadFrag.this.callNumberText.setText("");
                        }
                    });
                }
            }
        });
        // getEncryptedString is read only after sendPost, for the log line.
        request.sendPost();
        PrintLog.print("Check user credit Encrypt results: " + request.getEncryptedString());
    }

    /**
     * Queries the Realm call log for entries of type "outcall", newest first by date, and puts the
     * first one's number into the field; with no such entry the field is left as it was.
     */
    private void getLatestOutCall() {
        RealmResults rlResult = this.m86Manager.initRealmForCallLog().where(CallLogData.class).equalTo("type", "outcall").sort("date", Sort.DESCENDING).findAll();
        if (rlResult != null && rlResult.size() > 0) {
            this.callNumberText.setText(((CallLogData) rlResult.get(0)).realmGet$number());
        }
    }

    /**
     * Hides the soft keyboard and drops focus from the number field, so changedCallNumber goes
     * back to appending. When nothing has focus, a new unattached View is used for the window
     * token; "input_method" is Context.INPUT_METHOD_SERVICE.
     */
    private void clearCallNumFocus() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("input_method");
        View currentView = getActivity().getCurrentFocus();
        if (currentView == null) {
            currentView = new View(getActivity());
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
        this.callNumberText.clearFocus();
    }

    private void displaySipRegDialog() {
        alertDialog = new SipRegAlertDialog(getActivity());
        alertDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String entry = this.mDatas.get(i).first;
        changedCallNumber(entry);
        clearCallNumFocus();
        this.sipCore = this.m86Manager.getSipCore();
        if (dialPadInCall) {
            this.sipCore.useDTMF(entry.charAt(0), 10);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (this.mDatas.get(i).first.equals("0")) {
            changedCallNumber("+");
            return true;
        }
        return true;
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.backSpaceBtn) {
            this.callNumberText.setText("");
            return true;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mDatas = new ArrayList<>();
        this.mDatas.add(new Pair<>("1", Integer.valueOf(AppVariantUtil.getImageResourceId(R.drawable.key1))));
        this.mDatas.add(new Pair<>("2", Integer.valueOf(AppVariantUtil.getImageResourceId(R.drawable.key2))));
        this.mDatas.add(new Pair<>("3", Integer.valueOf(AppVariantUtil.getImageResourceId(R.drawable.key3))));
        this.mDatas.add(new Pair<>("4", Integer.valueOf(AppVariantUtil.getImageResourceId(R.drawable.key4))));
        this.mDatas.add(new Pair<>("5", Integer.valueOf(AppVariantUtil.getImageResourceId(R.drawable.key5))));
        this.mDatas.add(new Pair<>("6", Integer.valueOf(AppVariantUtil.getImageResourceId(R.drawable.key6))));
        this.mDatas.add(new Pair<>("7", Integer.valueOf(AppVariantUtil.getImageResourceId(R.drawable.key7))));
        this.mDatas.add(new Pair<>("8", Integer.valueOf(AppVariantUtil.getImageResourceId(R.drawable.key8))));
        this.mDatas.add(new Pair<>("9", Integer.valueOf(AppVariantUtil.getImageResourceId(R.drawable.key9))));
        this.mDatas.add(new Pair<>("*", Integer.valueOf(AppVariantUtil.getImageResourceId(R.drawable.asset1))));
        this.mDatas.add(new Pair<>("0", Integer.valueOf(AppVariantUtil.getImageResourceId(R.drawable.key0))));
        this.mDatas.add(new Pair<>("#", Integer.valueOf(AppVariantUtil.getImageResourceId(R.drawable.key_hash))));
        this.dialpadGirdViewAdapter = new DialpadGirdViewAdapter(getActivity(), this.mDatas);
        this.mGridView.setAdapter(this.dialpadGirdViewAdapter);
        this.mGridView.setOnItemClickListener(this);
        this.mGridView.setOnItemLongClickListener(this);
        this.contactBtn.setOnClickListener(this);
        this.backspaceBtn.setOnClickListener(this);
        this.backspaceBtn.setOnLongClickListener(this);
        this.callBtn.setOnClickListener(this);
        this.dialPadBackBtn.setOnClickListener(this);
        this.recentBtn.setOnClickListener(this);
        this.settingBtn_dialPad.setOnClickListener(this);
        // endCallBtn is looked up here rather than kept in a field; its clicks end the call
        // through CallScreenFrag.endCall.
        view.findViewById(R.id.endCallBtn).setOnClickListener(this);
        this.m86Manager = Smartline86EasyManager.getInstance();
        this.linphoneStateManager = LinphoneStateManager.getInstance();
        this.sipCore = this.m86Manager.getSipCore();
        // A pending contact number fills the field; otherwise clearing is posted to uiHandler, so
        // it runs later rather than within this method.
        if (FragmentHolder.phoneFromContact != null) {
            changedCallNumByContact(FragmentHolder.phoneFromContact);
        } else {
            FragmentHolder.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    DialPadFrag.this.callNumberText.setText("");
                }
            });
        }
        // In-call mode hides the call button and number entry groups, shows the back button group
        // and makes backspace unclickable, so the pad works as a tone keypad while the typed
        // digits stay hidden.
        if (dialPadInCall) {
            this.callBtnGroup.setVisibility(View.GONE);
            this.dialPadBackBtnGroup.setVisibility(View.VISIBLE);
            this.dialpadNumberGroup.setVisibility(View.GONE);
            this.backspaceBtn.setClickable(false);
        }
    }
}
