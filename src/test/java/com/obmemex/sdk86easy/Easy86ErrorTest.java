package com.obmemex.sdk86easy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import com.obmemex.sdk86easy.activity.AlertDialogActivity;
import com.obmemex.sdk86easy.activity.FragmentHolder;

import general.LianLian86EasyUtils;
import general.LianLianJS;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Easy86Area;
import stubserver.Store;
import stubserver.StubServer;

/** What the SDK's checks refuse: no credit, a SIP account that cannot register, a suspended account. */
public class Easy86ErrorTest extends Easy86Server {

  static String alert() throws InterruptedException {
    started(AlertDialogActivity.class);
    return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
  }

  @Test
  public void noCreditAFailedRegistrationAndASuspendedAccountAreRefused() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Easy86Area.Plan plan = Easy86Area.of(StubServer.store()).plan(Store.TEST_NUMBER);
    plan.credit = 0;
    LianLianJS page = startFromServicePage();
    waitFor(() -> LianLian86EasyUtils.isInited);
    page.callPhoneNumber("13912345678");
    FragmentHolder holder = started(FragmentHolder.class);
    holder.findViewById(R.id.callBtn).performClick();
    assertEquals(app.getString(R.string.E0), alert());

    // The SIP account's password is gone on the server: registration fails when calling.
    plan.credit = 30;
    plan.sipPassword = "";
    page.needUpdateBadgeCount();
    waitFor(() -> "".equals(app.getSharedPreferences("86EasyPreferences", 0).getString("sipPassword", null)));
    holder.findViewById(R.id.callBtn).performClick();
    assertEquals(app.getString(R.string.E552), alert());

    // The account is suspended: the next start gets no user info and the SDK is not started.
    plan.suspended = true;
    page.needUpdateBadgeCount();
    waitFor(() -> !LianLian86EasyUtils.isInited && !LianLian86EasyUtils.lockerIsON);
  }
}
