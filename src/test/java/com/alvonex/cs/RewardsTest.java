package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import general.html5gpage.Web5gJS;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** Rewards: the Ruby wallet (jumpTo 1200) opens with the JWT from action 1100. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest extends ContentPages {

  @Test
  public void theRubyWalletOpensWithTheServersToken() {
    logIn();
    ServiceAppMainActivity home = home();
    home.jumpTo(1200, new Bundle());
    Intent wallet = started(home, Web_Browser.class);
    assertEquals("RUBY_WALLET", wallet.getStringExtra("Action"));
    String payload = wallet.getStringExtra("jwt").split("\\.")[1];
    assertTrue(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8).contains(Store.TEST_NUMBER));
  }

  @Test
  public void theRubyWalletWithAnEndedSessionAsksToLogInAgain() {
    session("ended-session");
    ServiceAppMainActivity home = home();
    home.jumpTo(1200, new Bundle());
    assertAskedToLogInAgain(home);
  }
}
