/*
 * Lets the user set when the call white list is in effect, either all day or between a chosen
 * start and end time, and sends that choice to the middleware client. onCreate reads the profile's
 * white list, reflects it in the radio buttons and time labels, and copies it into newWhitelist,
 * which the radio buttons and both time picker listeners then edit. checkShowingSaveButton runs
 * after every edit and shows the save button only when the selection is complete. Saving runs
 * asyncTaskEnableWhiteList, which shows a progress dialog, calls enableWhiteList off the UI thread
 * and, on success, copies the choice back into the profile's list and finishes with the response
 * code as the activity result.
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
import com.alvonex.cs.CallManager.R;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.Whitelist;
import com.alvonex.cs.CallManager.util.DateUtil;

import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;

public class SaveWhiteListScheduleActivity extends CallManagerBaseActivity {
   //dialog related
   public static final int                 START_TIME_DIALOG_ID     = 0;
   /**
    * Dialog ids are passed to showDialog and matched in onCreateDialog; the activity keeps one
    * managed dialog per id, so each picker is built once and reused.
    */
   public static final int                 END_TIME_DIALOG_ID       = 1;
   public static final int                 INIT_START_HOUR          = 9;
   public static final int                 INIT_START_MIN           = 0;
   public static final int                 INIT_END_HOUR            = 18;
   public static final int                 INIT_END_MIN             = 0;

   /**
    * The all-day values serve two purposes: they are the default time a picker opens on when no
    * time is stored, and they are the times sent with an all-day save.
    */
   public static final int                 ALL_DAY_START_HOUR       = 9;
   public static final int                 ALL_DAY_START_MIN        = 0;
   public static final int                 ALL_DAY_END_HOUR         = 18;
   public static final int                 ALL_DAY_END_MIN          = 0;

   private String                          clientMrt                = null;
   // UI components
   private TextView                        tvEffectivePeriod        = null;
   // Schedule of white list
   private RadioButton                     rbScheduleAllDay         = null;
   private RadioButton                     rbScheduleSpecific       = null;
   /**
    * Progress dialog shared by the save task, finishWithResult and onDestroy, so any of them can
    * dismiss it.
    */
   TransparentProgressDialog               dialog;
   private TextView                        tvScheduleStart          = null;
   private TextView                        tvScheduleStartValue     = null;
   private TextView                        tvScheduleEnd            = null;
   private TextView                        tvScheduleEndValue       = null;
   private Button                          saveButton               = null;

   /**
    * whitelist is the profile's own instance and is updated only after a successful save.
    * newWhitelist is the working copy the screen edits, and it starts empty when the profile has
    * no white list.
    */
   private Whitelist                       whitelist                = null;
   private Whitelist                       newWhitelist             = null;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.save_whitelist_schedule);

      clientMrt = CAMWClient.getInstance().getMrt();
      setupView(getResources().getString(R.string.header_manage_white_list));

      // Title label
      tvEffectivePeriod = (TextView) findViewById(R.id.whitelist_period_title);
      tvEffectivePeriod.setText(getString(R.string.whitelist_schedule_title));

      // Specify time
      // 1. Start time
      tvScheduleStart = (TextView) findViewById(R.id.whitelist_start_label);
      // The time labels start disabled and are enabled only by the specific-time radio button or
      // by a loaded list that has specific times.
      tvScheduleStart.setEnabled(false);
      tvScheduleStart.setText(getString(R.string.whitelist_schedule_start));

      // 2. Start time value
      tvScheduleStartValue = (TextView) findViewById(R.id.whitelist_start_value);
      tvScheduleStartValue.setEnabled(false);
      // This placeholder text also marks a time as not chosen: checkShowingSaveButton compares the
      // shown text against it, so changing what is displayed here changes when saving is allowed.
      tvScheduleStartValue.setText(getString(R.string.whitelist_schedule_not_selected));
      tvScheduleStartValue.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            showStartTimeDialog(v);
         }
      });

      // 3. End time
      tvScheduleEnd = (TextView) findViewById(R.id.whitelist_end_label);
      tvScheduleEnd.setEnabled(false);
      tvScheduleEnd.setText(getString(R.string.whitelist_schedule_end));

      // 4 End time value
      tvScheduleEndValue = (TextView) findViewById(R.id.whitelist_end_value);
      tvScheduleEndValue.setEnabled(false);
      tvScheduleEndValue.setText(getString(R.string.whitelist_schedule_not_selected));
      tvScheduleEndValue.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            showEndTimeDialog(v);
         }
      });

      // All day
      rbScheduleAllDay = (RadioButton) findViewById(R.id.whitelist_allday);
      rbScheduleAllDay.setText(getString(R.string.whitelist_schedule_allday));
      rbScheduleAllDay.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Click handlers run only after onCreate returns, and by then newWhitelist has been
            // assigned in both branches below, so it is not null here.
            newWhitelist.setAllDay(true);

            tvScheduleStart.setEnabled(false);
            tvScheduleStartValue.setEnabled(false);

            tvScheduleEnd.setEnabled(false);
            tvScheduleEndValue.setEnabled(false);

            checkShowingSaveButton();
         }
      });

      // Specific time
      rbScheduleSpecific = (RadioButton) findViewById(R.id.whitelist_specific);
      rbScheduleSpecific.setText(getString(R.string.whitelist_schedule_specific_time));
      rbScheduleSpecific.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            newWhitelist.setAllDay(false);

            tvScheduleStart.setEnabled(true);
            tvScheduleStartValue.setEnabled(true);

            tvScheduleEnd.setEnabled(true);
            tvScheduleEndValue.setEnabled(true);

            checkShowingSaveButton();
         }
      });

      // Save button
      saveButton = (Button) findViewById(R.id.whitelist_save_button);
      saveButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Each click starts a new task.
            new asyncTaskEnableWhiteList().execute();
         }
      });

      // Get white list from client
      whitelist = CAMWClient.getInstance().getCfsProfile().getWhitelist();

      // The profile may have no white list; in that case the screen starts with neither radio
      // button checked.
      if (whitelist != null) {

         // An inactive list leaves both radio buttons unchecked, so the save button stays hidden
         // until the user picks an option.
         if (whitelist.isActivated()) {
            // All day?
            if (whitelist.isAllDay()) {
               rbScheduleAllDay.setChecked(true);
               rbScheduleSpecific.setChecked(false);

               tvScheduleStart.setEnabled(false);
               tvScheduleStartValue.setEnabled(false);
               tvScheduleStartValue.setText(getString(R.string.whitelist_schedule_not_selected));

               tvScheduleEnd.setEnabled(false);
               tvScheduleEndValue.setEnabled(false);
               tvScheduleEndValue.setText(getString(R.string.whitelist_schedule_not_selected));

            } else {
               // If either stored time is missing, neither radio button is checked and the labels
               // keep the placeholder.
               if (whitelist.getStartTime() != null && whitelist.getEndTime() != null) {
                  rbScheduleAllDay.setChecked(false);
                  rbScheduleSpecific.setChecked(true);

                  tvScheduleStart.setEnabled(true);
                  tvScheduleStartValue.setEnabled(true);
                  tvScheduleStartValue.setText(DateUtil.toDisplayTimeFormat(whitelist.getStartTime()));

                  tvScheduleEnd.setEnabled(true);
                  tvScheduleEndValue.setEnabled(true);
                  tvScheduleEndValue.setText(DateUtil.toDisplayTimeFormat(whitelist.getEndTime()));
               }
            }

         }

         // Edits go to a separate copy, so the profile's list changes only after the server
         // accepts the save. Times are converted with calendarToTime into the form the pickers and
         // timeToCalendar use.
         newWhitelist = new Whitelist();
         newWhitelist.setActivated(whitelist.isActivated());
         newWhitelist.setAllDay(whitelist.isAllDay());
         newWhitelist.setStartTime(DateUtil.calendarToTime(whitelist.getStartTime()));
         newWhitelist.setEndTime(DateUtil.calendarToTime(whitelist.getEndTime()));

      } else {
         newWhitelist = new Whitelist();
      }

      // Sets the initial visibility from the restored state; for example, a loaded all-day list
      // shows the button at once.
      checkShowingSaveButton();

   }

   /**
    * Worked example: picking 14:30 stores timeToString(14, 30) as the start and shows the same
    * time in display format. That replaces the placeholder, which can make the save button appear.
    */
   private TimePickerDialog.OnTimeSetListener startTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
                                                     @Override
                                                     public void onTimeSet(TimePicker view, int hour,
                                                                  int minute) {
                                                        // Set new value and update UI

                                                        newWhitelist.setStartTime(DateUtil.timeToString(hour,
                                                                 minute));
                                                        tvScheduleStartValue
                                                                 .setText(DateUtil.toDisplayTimeFormat(hour,
                                                                          minute));

                                                        checkShowingSaveButton();
                                                     }
                                                  };

   private TimePickerDialog.OnTimeSetListener endTimeSetListener   = new TimePickerDialog.OnTimeSetListener() {
                                                     @Override
                                                     public void onTimeSet(TimePicker view, int hour,
                                                                  int minute) {
                                                        // Set new value and update UI

                                                        newWhitelist.setEndTime(DateUtil.timeToString(hour,
                                                                 minute));
                                                        tvScheduleEndValue.setText(DateUtil.toDisplayTimeFormat(
                                                                 hour, minute));

                                                        checkShowingSaveButton();
                                                     }
                                                  };

   @Override
   protected Dialog onCreateDialog(int id) {
      // This local variable hides the progress-dialog field of the same name, so the time pickers
      // never end up in that field.
      Dialog dialog = null;

      switch (id) {

         case START_TIME_DIALOG_ID:

            // Android calls onCreateDialog only the first time each id is shown, so the picker
            // opens on the stored start time or on 9:00. The default is written into newWhitelist
            // even if the user then cancels; the label still shows the placeholder, so saving
            // stays blocked.
            if (newWhitelist.getStartTime() == null) {
               newWhitelist.setStartTime(DateUtil.timeToString(ALL_DAY_START_HOUR, ALL_DAY_START_MIN));
            }

            dialog = new MyTimePickerDialog(this, startTimeSetListener, newWhitelist.getStartTime()
                     .getHour(), newWhitelist.getStartTime().getMinute(), true);
            ((TimePickerDialog) dialog).setTitle(getString(R.string.whitelist_schedule_start));
            break;

         case END_TIME_DIALOG_ID:
            // Same as for the start time, with 18:00 as the default.
            if (newWhitelist.getEndTime() == null) {
               newWhitelist.setEndTime(DateUtil.timeToString(ALL_DAY_END_HOUR, ALL_DAY_END_MIN));
            }
            dialog = new MyTimePickerDialog(this, endTimeSetListener, newWhitelist.getEndTime()
                     .getHour(), newWhitelist.getEndTime().getMinute(), true);
            ((TimePickerDialog) dialog).setTitle(getString(R.string.whitelist_schedule_end));
            break;
      }

      return dialog;
   }

   /**
    * A TimePickerDialog whose only difference from the base class is the empty onTimeChanged
    * override.
    */
   class MyTimePickerDialog extends TimePickerDialog {

      public MyTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay,
               int minute, boolean is24HourView) {
         super(context, callBack, hourOfDay, minute, is24HourView);

      }

      /**
       * Because super is not called, the base dialog does nothing when the wheels change. The
       * chosen time still reaches the listener through onTimeSet.
       */
      @Override
      public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
         // no op

      }

   }

   /**
    * Shows the start time picker dialog.
    */
   private void showStartTimeDialog(View v) {
      // The first call builds the dialog through onCreateDialog; later calls show that same
      // instance again.
      showDialog(START_TIME_DIALOG_ID);
   }

   /**
    * Shows the end time picker dialog.
    */
   private void showEndTimeDialog(View v) {
      showDialog(END_TIME_DIALOG_ID);
   }

   @Override
   public void onResume() {

      super.onResume();

   }

   public class asyncTaskEnableWhiteList extends AsyncTask<Void, Integer, CAResponse> {
      int   progress = 0;
      public asyncTaskEnableWhiteList() {
      }

      @Override
      protected void onPreExecute() {
         progress = 0;
         // Stored in the activity field rather than a local variable so finishWithResult and
         // onDestroy can dismiss it as well.
         dialog = new TransparentProgressDialog(SaveWhiteListScheduleActivity.this, false);
         dialog.show();
      }

      @Override
      protected CAResponse doInBackground(Void... arg0) {

         // An all-day save still sends real times, 9:00 to 18:00, together with the all-day flag.
         // Any times picked earlier in newWhitelist are overwritten here, on the worker thread.
         if (newWhitelist.isAllDay()) {
            newWhitelist.setStartTime(DateUtil.timeToString(ALL_DAY_START_HOUR, ALL_DAY_START_MIN));
            newWhitelist.setEndTime(DateUtil.timeToString(ALL_DAY_END_HOUR, ALL_DAY_END_MIN));
         }
         // Blocking network call, which is why it runs in doInBackground rather than on the UI
         // thread.
         CAResponse response = CAMWClient.getInstance().enableWhiteList(
                  DateUtil.timeToCalendar(newWhitelist.getStartTime()),
                  DateUtil.timeToCalendar(newWhitelist.getEndTime()), newWhitelist.isAllDay());
         return response;
      }

      @Override
      protected void onPostExecute(CAResponse response) {
         // Dismissed first, so the progress dialog is gone on every path below.
         if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
         }
         // The TIMEOUT status, matched regardless of case, is checked before the result code. It
         // sends the user to log in again and skips the success and error handling.
         if (response.getMStatus() != null && response.getMStatus().equalsIgnoreCase("TIMEOUT")) {
            timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE,
                     new Bundle());
            return;
         }
         if (response.getCode() == CAMWErrorCode.SUCCESS.value) {
            // When the profile had no white list there is no local object to update, so only the
            // result is returned.
            if (whitelist != null) {
               whitelist.setActivated(true);
               whitelist.setAllDay(newWhitelist.isAllDay());
               whitelist.setStartTime(DateUtil.calendarToTime(newWhitelist.getStartTime()));
               whitelist.setEndTime(DateUtil.calendarToTime(newWhitelist.getEndTime()));
            }
            // On success the result code passed back equals CAMWErrorCode.SUCCESS.value.
            finishWithResult(response.getCode());
         } else {
            // On failure the activity stays open with the user's edits kept, so a save can be
            // tried again.
            showErrorDialog(response.getCode());
         }
      }
   }

   @Override
   public void onBackPressed() {
      // setResult must come before super.onBackPressed, which finishes the activity; the caller
      // then receives Press_Back_Button as the result code.
      finishWithResult(CAMWErrorCode.Press_Back_Button.value);
      super.onBackPressed();
   }

   /**
    * Finishes this activity with given error code.
    * 
    * @param errorCode The error code as result.
    */
   private void finishWithResult(int errorCode) {
      Intent eIntent = new Intent();
      // The error code travels as the activity result code; the intent carries no extras.
      setResult(errorCode, eIntent);
      // The progress dialog is dismissed before finish so it does not outlive the activity's
      // window.
      if ((dialog != null) && dialog.isShowing())
         dialog.dismiss();
    
      finish();
   }

   private void checkShowingSaveButton() {

      // Rule: all day always allows saving; a specific time allows it only when both labels differ
      // from the placeholder; with no radio button checked, saving is hidden.
      if (rbScheduleAllDay.isChecked()) {
         saveButton.setVisibility(View.VISIBLE);

      } else if (rbScheduleSpecific.isChecked()) {
         // Example: with the start set to 9:00 and the end still showing the placeholder, the
         // second test is true and the button is hidden.
         if (tvScheduleStartValue.getText().equals(getString(R.string.whitelist_schedule_not_selected))
                  || tvScheduleEndValue.getText().equals(
                           getString(R.string.whitelist_schedule_not_selected))) {
            saveButton.setVisibility(View.INVISIBLE);
         } else {
            saveButton.setVisibility(View.VISIBLE);
         }
      } else {
         saveButton.setVisibility(View.INVISIBLE);
      }

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   
      // Covers the activity being destroyed while the save task's progress dialog is still
      // showing.
      if ((dialog != null) && dialog.isShowing())
         dialog.dismiss();
   }
}
