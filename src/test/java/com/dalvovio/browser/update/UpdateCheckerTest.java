/*
 * Tests the browser's update check against a stub update server, reached from the settings screen
 * and from each BrowserActivity launch. Each test can rewrite the installed versionName the
 * package manager reports, then waits for the check to finish and reads the result. Results are
 * read from the settings button text, the UpdateDialog and its buttons, the
 * "upgrade_version_management" preferences, toasts, started intents and the requests the server
 * recorded. In the default answer the stub server offers version 1.1 with a note about faster page
 * loading, which most assertions compare against.
 */
package com.dalvovio.browser.update;

import static com.dalvovio.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.tv.TvContract;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.dalvovio.browser.Browser;
import com.dalvovio.browser.BrowserActivity;
import com.dalvovio.browser.R;
import com.dalvovio.browser.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.StubServer;
import stubs.server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class UpdateCheckerTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        UpdateServer.install(server);
        // Requests recorded by earlier tests are dropped here, so counts such as the two CHECK
        // requests awaited later cover only this test's checks.
        server.received.clear();
    }

    /** Later test classes share the server: its update path answers from the data files again. */
    @After
    public void tearDown() {
        server.route(UpdateServer.HOST, UpdateServer.PREFIX, request -> StubServer.file(request.host, request.path));
    }

    @Test
    public void settingsCheckReportsLatestWhenServerHasNoNewerVersion() {
        // With 1.1 installed, the installed version equals what the stub server offers, so the
        // settings button must settle on the "latest version" text.
        installedVersion("1.1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView button = settings.findViewById(R.id.browser_update);
        String latest = settings.getString(R.string.about_latest_version);

        waitFor(() -> latest.contentEquals(button.getText()));
        // The check sends the installed versionName as the "version" query parameter; get(0) is
        // this test's only check request.
        assertEquals("1.1", server.received(UpdateServer.HOST, UpdateServer.CHECK).get(0).query.get("version"));
    }

    @Test
    public void newerVersionShowsNoteAndOkDownloadsApkThenSignatureCheckRefusesIt() {
        // Storage is marked mounted so the download can go ahead after OK is pressed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView button = settings.findViewById(R.id.browser_update);
        String update = settings.getString(R.string.about_update_version);
        waitFor(() -> update.contentEquals(button.getText()));

        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        String content = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
        assertTrue(content, content.contains("1.1") && content.contains("Faster page loading"));

        dialog.findViewById(R.id.ok).performClick();
        // A finished download is recorded under downloaded_apk_version, so this wait ends only
        // once the APK for 1.1 has been fetched and saved.
        waitFor(() -> "1.1".equals(settings.getSharedPreferences("upgrade_version_management", 0)
                .getString("downloaded_apk_version", null)));
        // Exactly one request for the APK shows the download ran once. The missing file and the
        // absent installer activity are how the test sees the signature check refusing the file.
        assertEquals(1, server.received(UpdateServer.HOST, UpdateServer.APK + "browser-1.1.apk").size());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "letv/ifacetvbrowser.apk").exists());
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
    }

    @Test
    public void ignoredVersionKeepsTheNextLaunchCheckQuiet() {
        // No installedVersion call here, so the package's default versionName is checked, and the
        // launch check finds 1.1 newer and shows the dialog.
        Activity browser = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and stores the offered version as not_mind_upgrade_version,
        // which the next launch check reads.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1.1", browser.getSharedPreferences("upgrade_version_management", 0)
                .getString("not_mind_upgrade_version", null));

        // The next start: the application's preference check, then the launch check.
        Browser.getBrowserApp().checkSharedPreferences();
        launch();
        // Waits for the second launch's check request, then idles one more second so any dialog
        // its answer would post has time to appear.
        waitFor(() -> server.received(UpdateServer.HOST, UpdateServer.CHECK).size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The same dialog object still being the latest one means the second launch showed no new
        // update dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpdateShowsForcedDialogWhoseDismissEndsTheBrowser() {
        // With 0.8 installed, the server's answer is treated as a forced update.
        installedVersion("0.8");
        Activity browser = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A forced dialog shows its enforce layout and hides the button row, so no cancel is
        // offered.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.enforceLayout).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.btnLinear).getVisibility());

        // Dismissing the forced dialog must finish the browser; the looper is idled so the posted
        // dismiss handling runs before the check.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void upToDateLaunchOpensLiveTvWhenTheSettingAsks() {
        installedVersion("1.1");
        // commit() writes the setting at once, so the launch that follows already sees
        // start_livetv.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("start_livetv", true).commit();
        Activity browser = launch();
        // An up-to-date check shows no dialog, and the launch instead starts an ACTION_VIEW intent
        // on the TV channels URI.
        waitFor(() -> shadowOf(browser).peekNextStartedActivity() != null);
        Intent live = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, live.getAction());
        assertEquals(TvContract.Channels.CONTENT_URI, live.getData());
    }

    @Test
    public void missingApkShowsTheServerFailure() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The server offers 1.2 and has no APK for it.
        server.route(UpdateServer.HOST, UpdateServer.PREFIX, request -> UpdateServer.CHECK.equals(request.path)
                ? StubServer.Response.text(200, "application/json", "{\"data\":{\"level\":1,\"version\":\"1.2\","
                        + "\"url\":\"http://" + UpdateServer.HOST + UpdateServer.APK + "browser-1.2.apk\"}}")
                : StubServer.Response.text(404, "text/html", "<html><head><title>Not Found</title></head></html>"));
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        // Pressing OK starts the download, and the 404 must surface as the update_fail_server
        // toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        Context context = RuntimeEnvironment.getApplication();
        waitFor(() -> context.getString(R.string.update_fail_server).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Activity launch() {
        // setup() takes the activity through create, start and resume, so the launch check runs as
        // on a real start.
        return Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    private static void installedVersion(String version) {
        Context context = RuntimeEnvironment.getApplication();
        // Changes the package info Robolectric holds, so later version lookups by the app return
        // this versionName.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = version;
    }

}
