/*
 * Tests the contact us FAQ, live chat, messaging links and toll-free page in Robolectric against
 * the server from Accounts.server. The first test goes from the contact us tab screen to the
 * toll-free page, the messaging link and the FAQ list. From the FAQ it opens the live chat page
 * and the attachment download, and finally shows the chat's language following the app's language
 * setting. The second test checks that a dialog shown after a confirmed disclaimer carries its own
 * text. Each dialog-guarded link is followed by Accounts.confirmDialog before the started activity
 * is read.
 */
package com.alvonex.cs;

import static com.alvonex.cs.ContactUsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvonex.cs.ContactUs.ContactUsFAQLiveChatActivity;
import com.alvonex.cs.ContactUs.ContactUsLiveChatActivity;
import com.alvonex.cs.ContactUs.ContactUsTabLayoutMain;

import general.Utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;


/** Contact us's FAQ (action 601), its live chat page (csportal 602) and a download from it, WhatsApp and the toll-free page. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ContactUsLiveChatTest {

  /**
   * A class rule, so both tests share one server.
   */
  @ClassRule
  public static final ExternalResource SERVER = Accounts.server();

  @Test
  public void theFaqShowsTheServersAnswersAndLeadsToLiveChatWhatsappAndTheTollFreePage() throws Exception {
    // The session id is kept because the toll-free and live chat URLs are expected to carry it.
    String sid = StandInSession.logIn(stubserver.Store.TEST_NUMBER);
    new ContactUsTest().menuFetchedRecently();
    SelectionPage from = ContactUsTest.menuPage(70);
    from.goToContactUs();
    ContactUsTabLayoutMain tabs = next(from, ContactUsTabLayoutMain.class);
    tabs.findViewById(R.id.toll_free_hotline_layout).performClick();
    // The toll-free page opens after a delay, so the looper is run forward 500 ms before the
    // started activity is read.
    ContactUsTest.idle(500);
    Intent tollFree = shadowOf(tabs).getNextStartedActivity();
    assertEquals(Web_Browser.class.getName(), tollFree.getComponent().getClassName());
    assertEquals("https://portal.carrier.example/abc_cms/toll-free-hotline/?brand=csl&sid=" + sid + "&lang=e",
        tollFree.getStringExtra("target_url"));
    tabs.findViewById(R.id.cs_pa_gowec_link).performClick(); // WhatsApp us: the notice, then the link
    // The link opens only after its notice dialog is confirmed.
    Accounts.confirmDialog(tabs);
    assertEquals("https://bit.ly/3dKnbvV", shadowOf(tabs).getNextStartedActivity().getDataString());

    tabs.findViewById(R.id.faq_livechat_layout).performClick();
    ContactUsFAQLiveChatActivity faq = next(tabs, ContactUsFAQLiveChatActivity.class);
    RecyclerView list = faq.findViewById(R.id.recyclerView);
    // The FAQ adapter is set only once the server's answers arrive.
    Accounts.waitFor(() -> list.getAdapter() != null);
    assertEquals(2, list.getAdapter().getItemCount());
    // Without a layout pass the RecyclerView has no row views, so it is measured and laid out at a
    // fixed 1080 × 1920 size before findViewByPosition.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    View row = list.getLayoutManager().findViewByPosition(1);
    assertEquals("How do I pay my bill?", ((TextView) row.findViewById(R.id.QuestionView)).getText().toString());
    // Clicking the question row expands it; the list is laid out again so the rebound row shows
    // the answer.
    row.findViewById(R.id.line1).performClick();
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    TextView answer = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.AnswerView);
    assertEquals(View.VISIBLE, answer.getVisibility());
    assertEquals("Pay by autopay or at a shop.", answer.getText().toString());

    faq.findViewById(R.id.bottomBar).performClick(); // WhatsApp: its disclaimer, then the brand's link
    Accounts.confirmDialog(faq);
    Intent whatsapp = shadowOf(faq).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
    assertEquals("https://bit.ly/3kkSVK1", whatsapp.getDataString());

    // Live chat has its own disclaimer before the chat page opens.
    faq.findViewById(R.id.emptyStatePanel).performClick(); // live chat: its disclaimer, then the chat page
    Accounts.confirmDialog(faq);
    ContactUsLiveChatActivity chat = next(faq, ContactUsLiveChatActivity.class);
    WebView page = chat.findViewById(R.id.webView);
    // The brand value comes from the chat activity's brandForAPI, and lang=en follows the default
    // English setting.
    assertEquals("https://portal.example/cs/csportal?action=602&sid=" + sid + "&brand=" + chat.brandForAPI() + "&lang=en",
        shadowOf(page).getLastLoadedUrl());

    // The chat page asks for an attachment: the app posts the chat's state (its cookie) and saves the file.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // The download folder is created first so the saved file has a place to go.
    Utils.downloadRoot().mkdirs();
    String attachment = "https://messaging.example/webchat/download";
    // The cookie holds the chat's state as JSON; the app reads the chat id c42 from it and sends
    // it with the download request.
    CookieManager.getInstance().setCookie(attachment, "_genesys.widgets.webchat.state.keys={\"chatId\":\"c42\"}");
    // shouldInterceptRequest is called directly, as if the WebView had asked for the attachment
    // URL, and the app fetches and saves the file itself.
    shadowOf(page).getWebViewClient().shouldInterceptRequest(page, attachment);
    File[] saved = Utils.downloadRoot().listFiles();
    assertEquals(1, saved.length);
    assertEquals("Transcript of chat c42", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));
    // Besides writing the file, the app reports the finished download to DownloadManager.
    assertEquals(1, shadowOf(chat.getSystemService(DownloadManager.class)).getCompletedDownloadsCount());

    // A user with the app in simplified Chinese gets the chat in simplified Chinese.
    chat.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).edit().putString("LANGUAGE", "zh_CN").commit();
    faq.findViewById(R.id.emptyStatePanel).performClick();
    Accounts.confirmDialog(faq);
    WebView chinese = next(faq, ContactUsLiveChatActivity.class).findViewById(R.id.webView);
    // zh_CN maps to lang=sch at the end of the URL.
    assertTrue(shadowOf(chinese).getLastLoadedUrl(), shadowOf(chinese).getLastLoadedUrl().endsWith("&lang=sch"));
  }

  @Test
  public void aDialogAfterTheWhatsappDisclaimerShowsItsOwnMessage() throws Exception {
    // No login here; the tab screen and FAQ page open without a session.
    new ContactUsTest().menuFetchedRecently();
    SelectionPage from = ContactUsTest.menuPage(70);
    from.goToContactUs();
    ContactUsTabLayoutMain tabs = next(from, ContactUsTabLayoutMain.class);
    tabs.findViewById(R.id.faq_livechat_layout).performClick();
    ContactUsFAQLiveChatActivity faq = next(tabs, ContactUsFAQLiveChatActivity.class);
    faq.findViewById(R.id.bottomBar).performClick(); // WhatsApp's disclaimer
    Accounts.confirmDialog(faq);

    // After the FAQ's disclaimer has been confirmed, the tab screen's notice must show
    // follow_madam_announcement instead of the earlier disclaimer's text.
    tabs.findViewById(R.id.cs_pa_gowec_link).performClick(); // the notice before the WhatsApp link
    assertTrue(Accounts.dialogTexts(tabs), Accounts.dialogTexts(tabs).contains(tabs.getString(R.string.follow_madam_announcement)));
  }
}
