package general;

import app.core.Unit;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.alvonex.cs.ManageAccountsEditPage;
import general.base.dialog.DialogManager;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsForLianLianAsyncTask;
import general.https_async.TaskType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.data.ActivityCallback;
import app.data.TrustedDomainCache;
import callback.DialogCallback;
import image.ImageRequestOptions;
import transform.CenterCrop;
import transform.IntTransform;

/**
 * Shared base for pages: dialog helpers, side-menu setup, the action 400 request and navigation
 * helpers that all use one transition pair unless stated otherwise.
 */
public class GeneralActivity_TnG extends TNGActivity implements
		AsyncTaskListener,
		ActivityCallback
{
	TextView smenu_mrt_nickname;
	ImageView uCropView;
    public boolean isAllow610;
	public final int LOGIN_PAGE;

    //##########################
	// Dialog
	//##########################

	public void showSingleButtonDialog (String title, String message, String ok_text, final Runnable clickListener) {
		if (isFinishing() 	|| isDestroyed()) { return; }

        try {
			GeneralActivity_TnG thisPage = this;

			// When called on the UI thread, runOnUiThread runs the body at once, so its exceptions
			// reach the catch below. From any other thread they surface later on the UI thread
			// instead.
			thisPage.runOnUiThread(new Runnable() {
				public void run() {
                    DialogManager.INSTANCE.showMessageBottomOldDialog(
                            thisPage,
                            title,
                            message,
                            ok_text,
                            "",
                            null,
                            null,
                            new DialogCallback<Dialog, Unit>() {
                                @Override
                                public Unit invoke(Dialog dialog) {
                                    // The listener runs before dismiss, so it can still use the
                                    // dialog or open another one.
                                    if (clickListener != null) clickListener.run();
                                    dialog.dismiss();
                                    return null;
                                }
                            },
                            null
                    );
				}
			});
        } catch (Exception e) {
			PrintLog.e("Exception", e.toString());
        }
	}

	public void showSingleButtonCancelableDialog (final String title, String message, String ok_text, final Runnable clickListener) {
		if (isFinishing() 	|| isDestroyed()) { return; }

        try {
			final GeneralActivity_TnG thisPage = this;

			thisPage.runOnUiThread(new Runnable() {
				public void run() {
					DialogManager.INSTANCE.showMessageBottomOldDialog(
							thisPage,
							title,
							message,
							ok_text,
							"",
							null,
							null,
							new DialogCallback<Dialog, Unit>() {
								@Override
								public Unit invoke(Dialog dialog) {
									if (clickListener != null) clickListener.run();
									return null;
								}
							},
							null
					).setCancelable(true);

				}
			});
        } catch (Exception e) {
			e.printStackTrace();
        }
	}

    public void showMultiButtonDialog (String title, SpannableString message, String ok_text, String cancel_text,
                                       final DialogInterface.OnClickListener clickListener, final DialogInterface.OnClickListener cancel_listener) {
        if (isFinishing() 	|| isDestroyed()) { return; }

        try {
			GeneralActivity_TnG thisPage = this;

			thisPage.runOnUiThread(new Runnable() {
                public void run() {
                    Dialog dialog = new AlertDialog.Builder(thisPage)
                        .setTitle(title)
                        .setPositiveButton(ok_text,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        if (clickListener != null) {
											clickListener.onClick(dialog, whichButton);
                                        }
                                    }
                                })
                        .setNegativeButton(cancel_text,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        if (cancel_listener != null) {
											cancel_listener.onClick(dialog, whichButton);
                                        }
                                    }
                                }).setCancelable(false).setMessage(message)
				.show();

	                    	((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
							((TextView) dialog.findViewById(android.R.id.message)).setLinkTextColor(getResources().getColor(2131099724));
					    }
				      });
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

	public void showMultiButtonDialog (final String title, final String message, final String ok_text, final String cancel_text,
									   final Runnable clickListener, final Runnable cancel_listener) {

		if (isFinishing() 	|| isDestroyed()) { return; }

		try {
			GeneralActivity_TnG thisPage = this;

			thisPage.runOnUiThread(new Runnable() {
				public void run() {
                    DialogManager.INSTANCE.showMessageBottomOldDialog(
                            thisPage,
                            title,
                            Html.fromHtml(message).toString(),
                            ok_text,
                            cancel_text,
                            null,
                            null,
                            new DialogCallback<Dialog, Unit>() {
                                @Override
                                public Unit invoke(Dialog dialog) {
                                    if (clickListener != null) clickListener.run();
                                    dialog.dismiss();
                                    return null;
                                }
                            },
                            new DialogCallback<Dialog, Unit>() {
                                @Override
                                public Unit invoke(Dialog dialog) {
                                    if (cancel_listener != null) cancel_listener.run();
                                    dialog.dismiss();
                                    return null;
                                }
                            }
                    );
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateLianLianBadges (boolean sucessed_call_action_400, boolean isSaveData)
	{
		PrintLog.e("updateLianLianBadges","pass");
	
		String language = "";
		String brand = brandForAPI();
		// Case-insensitive mapping: "zh" gives chi, "zh_CN" gives sch, and any other language
		// gives eng.
		if (getAppLanguage().equalsIgnoreCase("zh"))
		{
			language = "chi";
		} else if (getAppLanguage().equalsIgnoreCase("zh_CN")) {
			language = "sch";
		} else {
			language = "eng";
		}
	
		// A one-element array because execute takes varargs, so the task receives the URL as its
		// first parameter.
		String[] sendString = new String[1];
		sendString[0] = "https://portal.example/cs/cas/mportal_android.jsp";
		//ACTION
		sendString[0]+="?action="+"400";
		//LANGUAGE
		sendString[0]+="&lang="+language;
		//Brand
		sendString[0]+="&brand="+brand;
		//Platform
		sendString[0]+="&platform=android";
		//SID
		sendString[0]+="&sid="+getSid();
		//buildNo
		sendString[0] += "&version=" + getBuildNumber();

		// the session id is masked in the log
		PrintLog.e("Action 400 request",sendString[0].replace("&sid=" + getSid(), "&sid=***"));
		
	    // Both flags are passed to the task unchanged. Results come back through onTaskCompleted,
	    // which is empty in this class.
	    GetHttpsForLianLianAsyncTask action400LianLianBadgeTask = new GetHttpsForLianLianAsyncTask(this, this, TaskType.ACTION400, getResources().getString(2131951865), sucessed_call_action_400, isSaveData);
		action400LianLianBadgeTask.execute(sendString);
	
	}

	public void setup_smenu_clubpoint() {
		try {
			// The preference file is keyed per logged-in mrt, for example "clubpoint_abc" for mrt
			// "abc", so each account keeps its own point and memberId.
			String clubpoint = Utils.getStringPreference(this, "clubpoint_"+Utils.getLoginMrt(this), "clubpoint", "");
			String clubpoint_memberID = Utils.getStringPreference(this, "clubpoint_"+Utils.getLoginMrt(this), "memberId", "");

			// Hidden when memberId is empty or isAllow610 is false. An empty point value with a
			// memberId is still shown.
			if (clubpoint_memberID.equalsIgnoreCase("") || !isAllow610) {
				findViewById(R.id.smenu_club_point_layout).setVisibility(View.GONE);
			} else {

				findViewById(R.id.smenu_club_point_layout).setVisibility(View.VISIBLE);

				String date_text = "";
				if (Utils.getAppLanguage(this).equalsIgnoreCase("zh")) {
					// The zh pattern puts resource strings between year, month and day.
					// Locale.ENGLISH keeps the digits Western whatever the device locale.
					SimpleDateFormat df = new SimpleDateFormat("yyyy" + getResources().getString(2131952269) + "MM" + getResources().getString(2131952268) + "dd" + getResources().getString(2131952267),Locale.ENGLISH);
					// Fixed to GMT+8, so the shown date can differ from the device's local date
					// near midnight.
					df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
					// The formatted date replaces the "XX" placeholder in the label string.
					date_text = getResources().getString(2131952909).replace("XX", Utils.dataChangeFormat(df, Calendar.getInstance().getTime()));
				} else {
					// Two-digit day, English month abbreviation and four-digit year, separated by
					// slashes.
					SimpleDateFormat df = new SimpleDateFormat("dd/MMM/yyyy",Locale.ENGLISH);
					df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
					date_text = getResources().getString(2131952909).replace("XX", Utils.dataChangeFormat(df, Calendar.getInstance().getTime()));
				}

				((TextView) findViewById(R.id.smenu_club_point_date_label)).setText(date_text);
				((TextView) findViewById(R.id.smenu_club_point_label)).setText(clubpoint);
				((TextView) findViewById(R.id.smenu_club_point_id_label)).setText(getResources().getString(2131952910) + " " + clubpoint_memberID);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void showLogoutDialog()
	{
		if ( isFinishing() 	|| 	isDestroyed()) { return; }

		final Runnable OkClick = new Runnable()
		{
			public void run()
			{

				final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				final android.net.NetworkInfo mobile = connMgr.getActiveNetworkInfo();

                // A null active network means no connection: logout is not attempted, and the
                // dialog instead offers wireless settings.
                if (mobile != null) {
					// only mobile data or wifi connections go on to log out
					if (!mobile.getTypeName().toLowerCase().equals("mobile")
							&& !mobile.getTypeName().toLowerCase().equals("wifi")) {
						return;
					}

					fa("user_switchAcc", "", "");

					dataRequest_logout(); // log out api

				} else {
					DialogManager.INSTANCE.showMessageBottomOldDialog(
							GeneralActivity_TnG.this,
							getResources().getString(2131951885),
							getResources().getString(2131951884),
							getResources().getString(2131951878),
							null,
							null,
							null,
							new DialogCallback<Dialog, Unit>() {
								@Override
								public Unit invoke(Dialog dialog) {
									Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
									startActivity(intent);
									dialog.dismiss();
									return null;
								}
							},
							null
					);

				}
			}
		};

		final Runnable cancelClick = new Runnable()
		{
			public void run()
			{
			}
		};

		DialogManager.INSTANCE.showMessageBottomOldDialog(
				GeneralActivity_TnG.this,
				getResources().getString(2131951874),
				getResources().getString(2131951872),
				getResources().getString(2131951878),
				getResources().getString(2131951852),
				null,
				null,
				new DialogCallback<Dialog, Unit>() {
					@Override
					public Unit invoke(Dialog dialog) {
						// OkClick runs before dismiss. It may open a second dialog over this one.
						OkClick.run();
						dialog.dismiss();
						return null;
					}
				},
				new DialogCallback<Dialog, Unit>() {
					@Override
					public Unit invoke(Dialog dialog) {
						cancelClick.run();
						dialog.dismiss();
						return null;
					}
				}
		);
	}

	public void setupsmenu(){}
	public void setupPrepaidSMenu(){}
	
	public ProgressDialog showLoadingDialog() {
		// Indeterminate and not cancelable by the user. The caller must dismiss the returned
		// dialog.
		return ProgressDialog.show(this, "", getResources().getString(2131951865), true);
	}

	public void showPermissionErrorDialog() {
		if (isFinishing() 	|| 	isDestroyed()) { return; }

		showSingleButtonCancelableDialog("",  getResources().getString(2131952738) , getResources().getString(2131952739), permission_actionListener());
	}

	public void showCorpNotAllowErrorDialog() {
		if (isFinishing() 	|| 	isDestroyed()) { return; }

		showSingleButtonDialog(getResources().getString(2131951857),  getResources().getString(2131952253) , getResources().getString(2131951878), actionListener());
	}

	public void showConnectionErrorDialog() {
		if (isFinishing() 	|| 	isDestroyed()) { return; }

		//disConnected to data or network
		showSingleButtonDialog(getResources().getString(2131951857),  getResources().getString(2131952190) , getResources().getString(2131951878), actionListener());
	}

	public void updateProfileData()
	{
		// Without profile data the whole update is skipped, and the nickname and picture keep
		// their earlier content.
		if (TrustedDomainCache.profileData != null && TrustedDomainCache.profileData.getPROFILE() != null)
		{

			String Alias = "";
			// A null or empty alias becomes "", which hides the nickname view below.
			if (TrustedDomainCache.profileData.getPROFILE().getALIAS() != null && TrustedDomainCache.profileData.getPROFILE().getALIAS().length() > 0) {
				Alias = TrustedDomainCache.profileData.getPROFILE().getALIAS();
			}

			//Nick name
			smenu_mrt_nickname = findViewById(R.id.smenu_mrt_nickname_text);
			if (smenu_mrt_nickname != null) {
				smenu_mrt_nickname.setText(Alias);
				if (!Alias.equalsIgnoreCase("")) {
					smenu_mrt_nickname.setVisibility(View.VISIBLE);
				}
				else
				{
					smenu_mrt_nickname.setVisibility(View.GONE);
				}
			}

			//smemu pic
			if (uCropView != null) {
				uCropView.setVisibility(View.VISIBLE);


				// A null picture shows the fixed drawable. The return ends the method, so nothing
				// after this block runs in that case.
				if (TrustedDomainCache.profileData.getPROFILE().getPICImg() == null) {
					uCropView.setImageDrawable(getResources().getDrawable(2131231147));
					return;
				}

				final ImageRequestOptions requestOptions = new ImageRequestOptions()
						.transform(new CenterCrop(), new IntTransform(20));

				Glide.with(this)
						.load(TrustedDomainCache.profileData.getPROFILE().getPICImg())
						.apply(requestOptions)
						.into(uCropView);
			}
		}
	}
	
	//*************************************
	// Switch Activity
	//*************************************
	
	public void switchToActivity(Class page_class) {
		Intent intent = new Intent();
		intent.setClass(this, page_class);
	    startActivity(intent);
	    overridePendingTransition(2130771996, 2130771997);
	}

	public void switchToActivityClearAllTask(Class page_class) {
		Intent intent = new Intent();
		intent.setClass(this, page_class);
		// CLEAR_TASK takes effect only together with NEW_TASK. Combined, page_class starts as the
		// only activity in its task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	    overridePendingTransition(2130771996, 2130771997);
	}

	public void switchToActivityClearTop(Class page_class) {
		Intent intent = new Intent();
		intent.setClass(this, page_class);
		// setFlags replaces all flags. If page_class is already in the stack, the activities above
		// it are finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(2130771996, 2130771997);
	}

	public void switchToDeviceHome()
	{
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK is needed to launch the home screen from an activity context.
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
		
		overridePendingTransition(2130771996, 2130771997);
	}

	public void switchToActivityWithBundleObject(final Class page_class, final Bundle b) {

            // Posted 300 ms later on the main thread, so the caller returns first. The start still
            // happens if this page finishes in the meantime.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
				Intent intent = new Intent();
				intent.setClass(GeneralActivity_TnG.this, page_class);
				intent.putExtras(b);
				startActivity(intent);
				overridePendingTransition(2130771996, 2130771997);
            }, 300);

	}

	public void switchToActivityWithBundleObjectWithScrollAnimation(final Class page_class, final Bundle b) {


            new Handler(Looper.getMainLooper()).postDelayed(() -> {
				Intent intent = new Intent();
				intent.setClass(GeneralActivity_TnG.this, page_class);
				intent.putExtras(b);
				startActivity(intent);
				// Uses a different transition pair from the other switch helpers.
				overridePendingTransition(2130772017, 2130772016);
            }, 300);

	}

	public void switchToActivityWithBundleObjectClearTask(Class page_class, Bundle b) {
		Intent intent = new Intent();
		intent.setClass(this, page_class);
	    intent.putExtras(b);
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	    overridePendingTransition(2130771996, 2130771997);
	}

	public void switchToActivityWithBundleObjectNoHistory(Class page_class, Bundle b) {
		Intent intent = new Intent();
		intent.setClass(this, page_class);
		intent.putExtras(b);
		// The started page is dropped from the stack as soon as the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
		overridePendingTransition(2130771996, 2130771997);
	}

	public void switchToActivityWithSingleBundle(Class page_class, String SingleBundleName, String StringValue) {
		Intent intent = new Intent();
		intent.setClass(this, page_class);
		// No overridePendingTransition here, so the default animation is used.
		intent.putExtra(SingleBundleName, StringValue);
		startActivity(intent);
	}

	public void switchToActivityForLogout(Class page_class, Bundle b) {
		Intent intent = new Intent();
		intent.setClass(this, page_class);
		// An existing instance is brought forward instead of a new one being created. It then
		// receives the extras through onNewIntent.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtras(b);
	    startActivity(intent);
	    overridePendingTransition(2130771996, 2130771997);

	}

	public void timeoutHandler(TimeOutMessageKeys keys, TimeOutPageKeys pageKey, Bundle bundle) {
		String okText = getString(2131951878);
		// Passes 0, not null, for the two slots the other dialog calls leave null.
		Integer zero = 0;
		// Only runs with a session id. With an empty sid nothing is cleared and no dialog appears.
		if (getSid().length() > 0) {
			// History is cleared and the request is sent before the dialog shows, so both happen
			// even if OK is never tapped.
			clearLoginHistory();
			dataRequest_c2dm();
			String title = keys == TimeOutMessageKeys.SUCCESS_LOGOUT ? getResources().getString(2131951873)
					: getResources().getString(2131951866);
			// login pages go to target 90, every other page to target 1
			int jumpTarget = pageKey != TimeOutPageKeys.LOGIN_PAGE
					&& pageKey != TimeOutPageKeys.LOGIN_PAGE_AND_FROM_WEB_BROWSER ? 1 : 90;
			DialogManager.INSTANCE.showMessageBottomOldDialog(
					this,
					title,
					"",
					okText,
					null,
					zero,
					zero,
					new DialogCallback<Dialog, Unit>() {
						@Override
						public Unit invoke(Dialog dialog) {
							GeneralActivity_TnG.this.jumpTo(jumpTarget, bundle);
							// Only the web-browser login key finishes this page after the jump.
							// Plain LOGIN_PAGE stays in the back stack.
							if (pageKey == TimeOutPageKeys.LOGIN_PAGE_AND_FROM_WEB_BROWSER) {
								GeneralActivity_TnG.this.finish();
							}
							dialog.dismiss();
							return null;
						}
					},
					null
			);
		}
	}

	public void tnc(View v) {
		Bundle b = new Bundle();
		// The target goes both into the bundle and to jumpTo. Keep the two values equal.
		b.putInt("target", 97);
		jumpTo(97, b);
		
	}

	public void tips(View v) {
		Bundle b = new Bundle();
		b.putInt("target", 60);
		jumpTo(60, b);
	}

	public void whatsnew(View v) {
		Bundle b = new Bundle();
		b.putInt("target", 20);
		jumpTo(20, b);
		
	}

	public void vas_contract_renewal(View v) {
		Bundle b = new Bundle();
		b.putInt("target", 6021);
		jumpTo(6021, b);
	}

	public void user_personal_area_pressed(View v) {
		final Bundle b = new Bundle();
		// An empty sid means no login, so this goes to target 90, the same target timeoutHandler
		// uses for login pages.
		if (getSid().equalsIgnoreCase("")) {

			jumpTo(90, b);

		} else {
		b.putString("mrt", getLoginMrt());

					switchToActivityWithBundleObject(ManageAccountsEditPage.class, b);
		}

	}

    public void noActionClick(View view) {

    }

    @Override
    public void onTaskCompleted(String sResponseData, TaskType task) { }

    public void registerGCM() {}

    public void unRegisterGCM() {	}

    public void setGCMReceiver() {}

    public void noLocationPermissionWarning() {
    }
}
