/*
 * Shows and edits the blacklist schedule, either all day or a start-to-end window, and sends it to
 * the server through CAMWClient. onCreate reads the client's stored blacklist, sets the radio
 * buttons and time labels from it, and copies its fields into newBlacklist, the working copy.
 * Radio clicks and the two time pickers change newBlacklist and the labels, then call
 * checkShowingSaveButton. That method treats a label still showing the select-time text as an
 * unset time. Save runs asyncTaskEnableBlackList, which on success copies the result into the
 * client's blacklist object and finishes with the response code as the activity result.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.Blacklist;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.util.DateUtil;

import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

public class SaveBlackListScheduleActivity extends CallManagerBaseActivity {

   /**
    * When all day is chosen, doInBackground overwrites both times with these values (09:00 and
    * 18:00) before sending, so any times picked earlier are discarded.
    */
   public static final int ALL_DAY_START_HOUR = 9;
   public static final int ALL_DAY_START_MIN = 00;
   public static final int ALL_DAY_END_HOUR = 18;
   public static final int ALL_DAY_END_MIN = 00;

   /**
    * Starting values for a picker when newBlacklist has no time yet; onCreateDialog writes them
    * into newBlacklist.
    */
   public static final int INIT_START_HOUR = 9;
   public static final int INIT_START_MIN = 00;
   public static final int INIT_END_HOUR = 18;
   public static final int INIT_END_MIN = 00;

   /**
    * Passed to showDialog and matched in onCreateDialog to pick the start or end picker.
    */
   public static final int START_TIME_DIALOG_ID = 0;
   public static final int END_TIME_DIALOG_ID = 1;

   /**
    * Progress dialog shared by the save task and handleFinish; both dismiss it only if it is still
    * showing.
    */
   TransparentProgressDialog dialog;

   private String mrt = null;
   private TextView tvEffectivePeriod = null;
   private RadioButton rbScheduleAllDay = null;
   private RadioButton rbScheduleSpecific = null;
   private TextView tvScheduleStart = null;
   private TextView tvScheduleStartValue = null;
   private TextView tvScheduleEnd = null;
   private TextView tvScheduleEndValue = null;
   private Button saveButton = null;

   /**
    * blacklist is the object held in the client's profile and is changed in place after a
    * successful save; newBlacklist is the copy the screen edits and sends.
    */
   private Blacklist blacklist = null;
   private Blacklist newBlacklist = null;

   @Override
   public void onBackPressed() {
      // Reports Press_Back_Button as the result code before the default back handling closes the
      // screen.
      handleFinish(CAMWErrorCode.Press_Back_Button.value);
      super.onBackPressed();
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.callfilter_layout);
      // Falls back to an empty string when there is no client or it has no mrt.
      if (CAMWClient.getInstance() != null
            && CAMWClient.getInstance().getMrt() != null)
         this.mrt = CAMWClient.getInstance().getMrt();
      else
         this.mrt = "";
      setupView(this.getResources().getString(R.string.calfilter_entry));
      tvEffectivePeriod = (TextView) findViewById(R.id.tvEffectivePeriod);
      tvEffectivePeriod.setText(getString(R.string.calfilter_effectiveperiod));
      tvScheduleStart = (TextView) findViewById(R.id.tvScheduleStart);
      // The start and end rows stay disabled until the specific-time option is chosen.
      tvScheduleStart.setEnabled(false);
      tvScheduleStart.setText(getString(R.string.calfilter_starttime));
      tvScheduleStartValue = (TextView) findViewById(R.id.tvScheduleStartValue);
      tvScheduleStartValue.setEnabled(false);
      tvScheduleStartValue.setText(getString(R.string.calfilter_select_time));
      tvScheduleStartValue.setOnClickListener(new View.OnClickListener() {

         public void onClick(View v) {
            showStartTimeDialog(v);
         }
      });
      tvScheduleEnd = (TextView) findViewById(R.id.tvScheduleEnd);
      tvScheduleEnd.setEnabled(false);
      tvScheduleEnd.setText(getString(R.string.calfilter_endtime));
      tvScheduleEndValue = (TextView) findViewById(R.id.tvScheduleEndValue);
      tvScheduleEndValue.setEnabled(false);
      tvScheduleEndValue.setText(getString(R.string.calfilter_select_time));
      tvScheduleEndValue.setOnClickListener(new View.OnClickListener() {

         public void onClick(View v) {
            showEndTimeDialog(v);
         }
      });
      rbScheduleAllDay = (RadioButton) findViewById(R.id.rbScheduleAllDay);
      rbScheduleAllDay.setText(getString(R.string.calfilter_allday));
      rbScheduleAllDay.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            // newBlacklist is created later in onCreate, but clicks arrive only after onCreate
            // returns, so it is set by then.
            newBlacklist.setAllDay(true);
            tvScheduleStart.setEnabled(false);
            tvScheduleStartValue.setEnabled(false);
            tvScheduleEnd.setEnabled(false);
            tvScheduleEndValue.setEnabled(false);
            checkShowingSaveButton();
         }
      });
      rbScheduleSpecific = (RadioButton) findViewById(R.id.rbScheduleSpecific);
      rbScheduleSpecific.setText(getString(R.string.calfilter_specific_time));
      rbScheduleSpecific.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            newBlacklist.setAllDay(false);
            tvScheduleStart.setEnabled(true);
            tvScheduleStartValue.setEnabled(true);
            tvScheduleEnd.setEnabled(true);
            tvScheduleEndValue.setEnabled(true);
            checkShowingSaveButton();
         }
      });
      saveButton = (Button) findViewById(R.id.bSave);
      saveButton.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            // Every tap starts a new task, and each one calls the server.
            new asyncTaskEnableBlackList().execute();
         }
      });
      // The stored blacklist may be null; then newBlacklist keeps its defaults and this code
      // checks no radio button.
      blacklist = CAMWClient.getInstance().getCfsProfile()
            .getBlacklist();
      newBlacklist = new Blacklist();
      if (blacklist != null) {
         // Only an activated blacklist preselects a mode; an inactive one leaves the radios and
         // labels as the layout defines them.
         if (blacklist.isActivated()) {
            if (blacklist.isAllDay()) {
               rbScheduleAllDay.setChecked(true);
               rbScheduleSpecific.setChecked(false);
               tvScheduleStart.setEnabled(false);
               tvScheduleStartValue.setEnabled(false);
               tvScheduleStartValue.setText(getString(R.string.calfilter_select_time));
               tvScheduleEnd.setEnabled(false);
               tvScheduleEndValue.setEnabled(false);
               tvScheduleEndValue.setText(getString(R.string.calfilter_select_time));
            } else {
               // A specific-time blacklist missing either time selects nothing, so Save stays
               // hidden until the user picks a mode.
               if (blacklist.getStartTime() != null && blacklist.getEndTime() != null) {
                  rbScheduleAllDay.setChecked(false);
                  rbScheduleSpecific.setChecked(true);
                  tvScheduleStart.setEnabled(true);
                  tvScheduleStartValue.setEnabled(true);
                  tvScheduleStartValue.setText(DateUtil.toDisplayTimeFormat(blacklist.getStartTime()));
                  tvScheduleEnd.setEnabled(true);
                  tvScheduleEndValue.setEnabled(true);
                  tvScheduleEndValue.setText(DateUtil.toDisplayTimeFormat(blacklist.getEndTime()));
               }
            }
         }
         // Copied even when not activated, so the pickers open on the stored times rather than the
         // INIT defaults.
         newBlacklist.setActivated(blacklist.isActivated());
         newBlacklist.setAllDay(blacklist.isAllDay());
         newBlacklist.setStartTime(DateUtil.calendarToTime(blacklist.getStartTime()));
         newBlacklist.setEndTime(DateUtil.calendarToTime(blacklist.getEndTime()));
      }
      // Sets Save visibility for the initial state, before any user action.
      checkShowingSaveButton();
   }

   /**
    * Example: specific mode with the start set to 08:30 but the end label still showing the
    * select-time text hides Save. All-day mode shows it whatever the labels say. INVISIBLE keeps
    * the button's space in the layout.
    */
   private void checkShowingSaveButton() {
      if (rbScheduleAllDay.isChecked()) {
         saveButton.setVisibility(View.VISIBLE);
      } else {
         if (rbScheduleSpecific.isChecked()
               && !tvScheduleStartValue.getText().equals(getString(R.string.calfilter_select_time))
               && !tvScheduleEndValue.getText().equals(getString(R.string.calfilter_select_time)))
            saveButton.setVisibility(View.VISIBLE);
         else
            saveButton.setVisibility(View.INVISIBLE);
      }
   }

   private void showStartTimeDialog(View v) {
      // Android's managed dialogs call onCreateDialog only the first time an id is shown and then
      // reuse that dialog, so its starting time is read once.
      showDialog(START_TIME_DIALOG_ID);
   }

   private void showEndTimeDialog(View v) {
      showDialog(END_TIME_DIALOG_ID);
   }

   /**
    * Records the confirmed time in newBlacklist, mirrors it on the label, and rechecks whether
    * Save can show, now that the label no longer holds the placeholder.
    */
   private TimePickerDialog.OnTimeSetListener startTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

      public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
         newBlacklist.setStartTime(DateUtil.timeToString(hourOfDay, minute));
         tvScheduleStartValue.setText(DateUtil.toDisplayTimeFormat(
               hourOfDay, minute));
         checkShowingSaveButton();
      }
   };
   private TimePickerDialog.OnTimeSetListener endTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

      public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
         newBlacklist.setEndTime(DateUtil.timeToString(hourOfDay, minute));
         tvScheduleEndValue.setText(DateUtil.toDisplayTimeFormat(
               hourOfDay, minute));
         checkShowingSaveButton();
      }
   };

   @Override
   protected Dialog onCreateDialog(int id) {
      switch (id) {
         case START_TIME_DIALOG_ID:
            // Seeding writes 09:00 into newBlacklist even if the picker is then cancelled. The
            // label keeps its placeholder, so Save still waits for a confirmed choice.
            if (newBlacklist.getStartTime() == null)
               newBlacklist.setStartTime(DateUtil.timeToString(
                     INIT_START_HOUR, INIT_START_MIN));
            // The last argument true opens the picker in 24-hour view, at the hour and minute of
            // the stored or seeded time.
            MyTimePickerDialog tpdStartTime = new MyTimePickerDialog(this,
                  startTimeSetListener, newBlacklist.getStartTime().getHour(), newBlacklist
                  .getStartTime().getMinute(), true);
            tpdStartTime.setTitle(getString(R.string.calfilter_starttime));
            return tpdStartTime;
         case END_TIME_DIALOG_ID:
            if (newBlacklist.getEndTime() == null)
               newBlacklist.setEndTime(DateUtil.timeToString(INIT_END_HOUR,
                     INIT_END_MIN));
            MyTimePickerDialog tpdEndTime = new MyTimePickerDialog(this,
                  endTimeSetListener, newBlacklist.getEndTime().getHour(), newBlacklist
                  .getEndTime().getMinute(), true);

            tpdEndTime.setTitle(getString(R.string.calfilter_endtime));
            return tpdEndTime;
      }
      // Any other id yields no dialog.
      return null;
   }

   /**
    * Overrides onTimeChanged with an empty body, so moving the picker does nothing here; the time
    * reaches the activity only through the OnTimeSetListener when confirmed.
    */
   class MyTimePickerDialog extends TimePickerDialog {
      public MyTimePickerDialog(Context context,
            OnTimeSetListener callBack, int hourOfDay, int minute,
            boolean is24HourView) {
         super(context, callBack, hourOfDay, minute, is24HourView);
      }

      ;

      @Override
      public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
         // Do nothing
      }

      ;
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   /**
    * Shows the progress dialog, sends the schedule off the UI thread, then handles timeout,
    * success or error on the UI thread.
    */
   public class asyncTaskEnableBlackList extends
         AsyncTask<Void, Integer, CAResponse> {
      int progress;

      @Override
      protected void onPreExecute() {
         PrintLog.e("asyncTaskEnableBlackList", "onPreExecute - pass");
         progress = 0;
         dialog = new TransparentProgressDialog(
               SaveBlackListScheduleActivity.this, false);
         dialog.show();
      }

      @Override
      protected CAResponse doInBackground(Void... params) {
         PrintLog.e("asyncTaskEnableBlackList", "doInBackground");
         // All-day requests still carry fixed times alongside the all-day flag.
         if (newBlacklist.isAllDay()) {
            newBlacklist.setStartTime(DateUtil.timeToString(
                  ALL_DAY_START_HOUR, ALL_DAY_START_MIN));
            newBlacklist.setEndTime(DateUtil.timeToString(ALL_DAY_END_HOUR,
                  ALL_DAY_END_MIN));
         }
         PrintLog.e("newBlacklist.getStartTime()",
               "" + newBlacklist.getStartTime());
         PrintLog.e("newBlacklist.getEndTime()",
               "" + newBlacklist.getEndTime());
         // Blocking server call; both times are turned into calendars by DateUtil before sending.
         return CAMWClient.getInstance().enableBlackList(
               DateUtil.timeToCalendar(newBlacklist.getStartTime()),
               DateUtil.timeToCalendar(newBlacklist.getEndTime()),
               newBlacklist.isAllDay());
      }

      @Override
      protected void onPostExecute(CAResponse result) {
         if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
         }
         // A TIMEOUT status, in any letter case, sends the user to the login page whatever the
         // response code is.
         if (result.getMStatus() != null && result.getMStatus().equalsIgnoreCase("TIMEOUT")) {
            timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
         } else {
            PrintLog.e("asyncTaskEnableBlackList", "onPostExecute - result"
                  + result.getCode());
            // On success the client's profile blacklist is marked activated and given the new
            // times. If it was null, nothing is stored, but the screen still finishes.
            if (result.getCode() == CAMWErrorCode.SUCCESS.value) {
               if (blacklist != null) {
                  blacklist.setActivated(true);
                  blacklist.setAllDay(newBlacklist.isAllDay());
                  blacklist.setStartTime(DateUtil.calendarToTime(newBlacklist
                        .getStartTime()));
                  blacklist.setEndTime(DateUtil.calendarToTime(newBlacklist
                        .getEndTime()));
               }
               handleFinish(result.getCode());
            } else {
               // On failure the screen stays open with the user's choices, so Save can be tapped
               // again.
               showErrorDialog(result.getCode());
            }
         }
      }
   }

   private void handleFinish(int code) {
      // Uses the response or back-button code as the activity result, with an empty Intent.
      setResult(code, new Intent());
      // Dismissing before finish keeps the progress dialog from outliving its window.
      if (dialog != null && dialog.isShowing())
         dialog.dismiss();
      SaveBlackListScheduleActivity.this.finish();
   }
}
