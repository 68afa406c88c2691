/*
 * Covers the help list and its detail screen, the share action in MainActivity's drawer, the About
 * screen's update answers and feedback link, and the feedback form. The feedback test points Hosts
 * at a local FeedbackServer so the form's captcha and submission go to it. It stops the server in
 * finally even when an assertion fails.
 */
package com.melvoza.outpup.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvoza.outpup.Device;
import com.melvoza.outpup.MainActivity;
import com.melvoza.outpup.R;
import com.melvoza.outpup.stubs.FeedbackServer;
import com.melvoza.outpup.util.FileUtils;
import com.melvoza.outpup.util.Hosts;
import com.iflytek.autoupdate.UpdateType;
import com.iflytek.autoupdate.g;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static com.melvoza.outpup.Device.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpAboutTest {

    @Test
    public void helpListsTheEnglishTopicsAndATopicOpensItsDetail() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView list = help.findViewById(R.id.help_list_view);
        // The help list has five topics; row 1 is bound directly through the adapter to read its
        // title.
        assertEquals(5, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Adding a network", ((TextView) row.findViewById(R.id.title)).getText().toString());

        // The detail intent carries the topic as a "json" extra. The detail screen takes its title
        // from it and shows its "detail" string as the text.
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(help).getNextStartedActivity();
        ShowHelpDetailActivity shown = Robolectric.buildActivity(ShowHelpDetailActivity.class, detail).setup().get();
        assertEquals("Adding a network", shown.getTitle().toString());
        String text = ((TextView) shown.findViewById(R.id.content)).getText().toString();
        assertEquals(new JSONObject(detail.getStringExtra("json")).getString("detail"), text);
        assertTrue(text.startsWith("While connected"));
    }

    @Test
    public void shareHandsOnTheLocaleLinkAndTheCopiedImage() throws Exception {
        // External storage is marked as mounted so that sharing can copy its image into the
        // storage path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped inside the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.app_share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text ends with the site link, whose language parameter is en under the
        // default test locale.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(". http://home.app-vendor.example/index.html?action=android&language=en"));

        // The shared stream is a file URI to outpup.png in the storage path, and its bytes must
        // match the asset exactly.
        File image = new File(FileUtils.getStoragePath(), "outpup.png");
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/*", send.getType());
        try (InputStream asset = main.getAssets().open("outpup.png")) {
            // available() is taken as the whole asset size, so the assertion also checks that one
            // read filled the buffer.
            byte[] expected = new byte[asset.available()];
            assertEquals(expected.length, asset.read(expected));
            assertArrayEquals(expected, Files.readAllBytes(image.toPath()));
        }
    }

    @Test
    public void aboutShowsTheUpdateAnswerAndOpensTheFeedbackForm() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("OutPup 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        // Without any update found, the update button answers with the none toast.
        about.findViewById(R.id.update).performClick();
        Device.until(() -> true);
        assertEquals(about.getString(R.string.about_update_none), ShadowToast.getTextOfLatestToast());
        // The log is cleared so that only entries from the Forced call are counted: one found
        // toast and one autoupdate log entry.
        ShadowLog.clear();
        about.a(0, new g(UpdateType.Forced));
        Device.until(() -> true);
        assertEquals(about.getString(R.string.about_update_found), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowLog.getLogsForTag("autoupdate").size());

        about.findViewById(R.id.feedback).performClick();
        assertEquals(SuggestionFeedbackActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentWithTheRightCodeAndRefusedWithAWrongOne() throws Exception {
        FeedbackServer server = new FeedbackServer();
        // Hosts.feedback redirects the form's requests to the local server before the form is
        // built.
        Hosts.feedback(server.baseUrl());
        try {
            SuggestionFeedbackActivity form = Robolectric.buildActivity(SuggestionFeedbackActivity.class).setup().get();
            ImageView captcha = form.findViewById(R.id.image);
            // The captcha loads in the background, so the test waits for a drawable before reading
            // the server's current code.
            Device.until(() -> captcha.getDrawable() != null);
            String first = server.code();

            ((EditText) form.findViewById(R.id.content)).setText("Please add a bike lock");
            ((EditText) form.findViewById(R.id.email)).setText("me@example.com");
            ((EditText) form.findViewById(R.id.code)).setText(first.equals("0000") ? "1111" : "0000");
            form.findViewById(R.id.submit).performClick();
            Device.until(() -> form.getString(R.string.feedback_request_false_error).equals(ShadowToast.getTextOfLatestToast()));
            // A wrong code produces the false-error toast, and the server records no form.
            assertTrue(server.forms().isEmpty());

            // The drawable is cleared so the wait below can tell when the new captcha image has
            // arrived after change.
            captcha.setImageDrawable(null);
            form.findViewById(R.id.change).performClick();
            Device.until(() -> captcha.getDrawable() != null);
            ((EditText) form.findViewById(R.id.code)).setText(server.code());
            form.findViewById(R.id.submit).performClick();
            View success = form.findViewById(R.id.feedback_success);
            // Success swaps the form's scroll view for the success view, and the server holds the
            // content and email fields as sent.
            Device.until(() -> success.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, form.findViewById(R.id.scrollView).getVisibility());
            assertEquals("Please add a bike lock", server.forms().get(0).get("content"));
            assertEquals("me@example.com", server.forms().get(0).get("email"));
        } finally {
            server.stop();
        }
    }
}
