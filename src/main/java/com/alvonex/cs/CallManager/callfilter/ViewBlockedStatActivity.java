/*
 * Shows blocked-call statistics as two totals and three chart images. onCreate starts one fetch
 * task. On SUCCESS its result fills the 7-day and 3-month totals and starts three independent
 * download tasks, each decoding one chart image into its own ImageView. The progress dialog can be
 * cancelled, and cancelling it cancels the fetch and finishes the screen. Statistics load only
 * once per activity instance, because onResume adds nothing.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.Language;
import com.alvonex.cs.CallManager.client.simple.CAResponse;

import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;

import java.io.InputStream;
import java.net.URL;

public class ViewBlockedStatActivity extends CallManagerBaseActivity {

	private ImageView ivBlockStat7Days = null;
	private ImageView ivBlockStat3Months = null;
	private ImageView ivBlockStatTop5 = null;
	/**
	 * Set by the fetch task's onPreExecute, and dismissed by onPostExecute or dismissDialogs; it
	 * stays null until the task starts.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Kept so that onDestroy can cancel a fetch that is still running.
	 */
	private asyncTaskGetBlockStat blockStatTask = null;

	private TextView tvBlockStat7DaysValue = null;
	private TextView tvBlockStat3MonthsValue = null;

	public class asyncTaskGetBlockStat extends AsyncTask<Void, Integer, CAResponse> {

		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;

			// The dialog is indeterminate and cancelable. Backing out of it cancels the task,
			// interrupting its thread, and finishes the activity through handleFinish.
			progressDialog = ProgressDialog.show(ViewBlockedStatActivity.this, getString(R.string.retrieving_data), getString(R.string.please_wait), true, true, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					asyncTaskGetBlockStat.this.cancel(true);
					handleFinish();
				}
			});
		}

		@Override
		protected CAResponse doInBackground(final Void... arg0) {
			// Language.valueOf throws IllegalArgumentException if the app language string matches
			// no Language constant.
			return CAMWClient.getInstance().getBlockedCallStatistic(Language.valueOf(getAppLanguage()));
		}

		@Override
		protected void onPostExecute(final CAResponse result) {
			// Not reached after a cancel, because a cancelled AsyncTask runs onCancelled instead
			// of onPostExecute.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// On timeout the user is sent to the login flow, and nothing on the screen is filled
			// in.
			if(result.getMStatus()!=null && result.getMStatus().equalsIgnoreCase("TIMEOUT"))
			{
				final Bundle bundle = new Bundle();
				timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE,
						bundle);
				return;
			}

			// Any non-SUCCESS code, an empty-list code included, shows an error and leaves the
			// totals and charts blank.
			if (result.getCode() != CAMWErrorCode.SUCCESS.value) {
				showErrorDialog(result.getCode());
				return;
			}

			if (result.getCode() == CAMWErrorCode.SUCCESS.value) {

				// Appending an empty string turns the total into text. If the total is an int,
				// passing it directly would select the setText overload that expects a string
				// resource id.
				tvBlockStat7DaysValue.setText(result.getGetBlockedCallStatisticResponse().getSevenDaysStatistic().getTotal() + "");
				tvBlockStat3MonthsValue.setText(result.getGetBlockedCallStatisticResponse().getThreeMonthsStatistic().getTotal() + "");


				String sevenDayChartURL = "";
				sevenDayChartURL = result.getGetBlockedCallStatisticResponse().getSevenDaysStatistic().getChart();

				// Each chart URL is the domain and the returned chart path joined with no
				// separator. For example, domain D and path p give Dp, so one of the two must
				// carry the slash.
				String domain = CAMWClient.getInstance().getCallManagerDomain();

				PrintLog.e("chart url", domain+sevenDayChartURL);
				// Each chart gets its own task bound to its own ImageView. The three downloads
				// finish independently, and a failed one leaves only its own view empty.
				new asyncTaskDownloadImage(ivBlockStat7Days).execute(domain + sevenDayChartURL);


				String threeMonthsChartURL = "";
				threeMonthsChartURL = result.getGetBlockedCallStatisticResponse().getThreeMonthsStatistic().getChart();

				PrintLog.e("chart url", domain+threeMonthsChartURL);
				new asyncTaskDownloadImage(ivBlockStat3Months).execute(domain + threeMonthsChartURL);


				String top5ChartURL = "";
				top5ChartURL = result.getGetBlockedCallStatisticResponse().getTopFiveCategoriesBlocked().getChart();

				PrintLog.e("chart url", domain+top5ChartURL);
				new asyncTaskDownloadImage(ivBlockStatTop5).execute(domain + top5ChartURL);
			}
		}
	}

	/**
	 * Downloads one image URL, decodes it into a Bitmap in the background, and sets it on the
	 * ImageView given to the constructor.
	 */
	class asyncTaskDownloadImage extends AsyncTask<String, Void, Bitmap> {

		ImageView iv;

		public asyncTaskDownloadImage(final ImageView iv) {
			this.iv = iv;
		}

		@Override
		protected Bitmap doInBackground(final String... URL) {
			// Only the first argument is used; any further URLs passed to execute are ignored.
			String imageURL = URL[0];
			Bitmap bit = null;
			InputStream is = null;
			try {
				// Download Image from URL
				is = new URL(imageURL).openStream();

				// Decode Bitmap
				bit = BitmapFactory.decodeStream(is);
			} catch (final Exception e) {
				// Any failure while opening the URL or reading the stream reports the chart-load
				// error code and returns null.
				showErrorDialog(CAMWErrorCode.Load_Block_Stat_Image_Error.value);
			} finally {
				// The stream is closed whether decoding succeeded or threw.
				try {
					if (is != null) {
						is.close();
					}
				} catch (final Exception e) {
					// A failed close discards the decoded image
					bit = null;
					showErrorDialog(CAMWErrorCode.Load_Block_Stat_Image_Error.value);
				}
			}

			return bit;
		}

		@Override
		protected void onPostExecute(final Bitmap bit) {
			if (bit != null) {
				iv.setImageBitmap(bit);
			}

		}
	}

	private void dismissDialogs() {
		// Null until the fetch task's onPreExecute has run.
		if(progressDialog!=null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.call_filter_blocked_stat);

		CAMWClient.getInstance().getMrt();
		final String title = getResources().getString(R.string.wksBlockedListNew);

		setupView(title);

		// Setup view
		ivBlockStat7Days = (ImageView) findViewById(R.id.ivBlockStat7Days);
		ivBlockStat3Months = (ImageView) findViewById(R.id.ivBlockStat3Months);
		ivBlockStatTop5 = (ImageView) findViewById(R.id.ivBlockStatTop5);

		tvBlockStat7DaysValue = (TextView) findViewById(R.id.tvBlockStat7DaysValue);
		tvBlockStat3MonthsValue = (TextView) findViewById(R.id.tvBlockStat3MonthsValue);

		// The only place the fetch starts; onResume does not reload.
		blockStatTask = new asyncTaskGetBlockStat();
		blockStatTask.execute();
	}

	@Override
	protected void onDestroy() {
		if (blockStatTask != null) {
			// cancel(true) interrupts the background fetch and keeps onPostExecute from touching
			// the destroyed views.
			blockStatTask.cancel(true);
		}
		dismissDialogs();
		super.onDestroy();
	}

	@Override
	public void onResume(){
		super.onResume();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// handleFinish then sets a cancelled result and dismisses the progress dialog.
		handleFinish();
	}

	/**
	 * Shared by the back press and the dialog cancel: returns RESULT_CANCELED with an empty
	 * intent, dismisses the dialog and finishes.
	 */
	private void handleFinish() {
		setResult(Activity.RESULT_CANCELED, new Intent());
		dismissDialogs();
		finish();
	}

}
