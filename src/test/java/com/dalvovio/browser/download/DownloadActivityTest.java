/*
 * Runs the download feature end to end under Robolectric against a stub server. The download
 * service and main screen start fresh for each test, and records are inserted straight into the
 * download database to act as leftovers from an earlier run. Tests open the download list, click
 * rows to start or resume tasks, and wait on the main looper until a row or the database reaches
 * the expected status. As the assertions pair them, status 3 shows the complete title, 2 the
 * failed text and 0 the pause text.
 */
package com.dalvovio.browser.download;

import static com.dalvovio.browser.MainLooper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalvovio.browser.Browser;
import com.dalvovio.browser.BrowserActivity;
import com.dalvovio.browser.BrowserController;
import com.dalvovio.browser.R;
import com.dalvovio.browser.download.database.DownloadDatabaseManager;
import com.dalvovio.browser.download.manager.DownloadManager;
import com.dalvovio.browser.download.service.DownloadService;
import com.dalvovio.browser.download.task.DownloadConstants;
import com.dalvovio.browser.download.task.DownloadFiles;
import com.dalvovio.browser.download.task.DownloadTaskInfo;
import com.dalvovio.browser.download.ui.DownloadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.server.DownloadServer;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class DownloadActivityTest {
    private static final String NOTES = "http://www.pages.example/files/notes.txt";
    private StubServer server;
    private byte[] notes;
    /**
     * Each record takes the next value, so later records have later start times. The list puts the
     * newest first, which is why the second record inserted sits at row 0.
     */
    private long startTime = 1000;
    private BrowserActivity browser;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Adds the download host's routes to the running server; requests to that host are later
        // read back through DownloadServer.HOST.
        DownloadServer.install(server);
        // A new run of the app: the main screen and the service the app started are up, no downloads known yet.
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        // Clearing these singletons along with the manager's drops state from an earlier test, so
        // fresh instances get built.
        ReflectionHelpers.setStaticField(DownloadDatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadService.class, "instance", null);
        // The app starts the download service on launch; taking that intent both checks it and
        // lets the service be created from the same intent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, service).create();
        browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // The notes file is read from the server's data folder, so tests can compare downloads
        // against it and cut prefixes from it.
        notes = Files.readAllBytes(new File(StubServer.DATA, "www.pages.example/files/notes.txt").toPath());
    }

    @Test
    public void fileOfferedByAPageDownloadsAndShowsFinished() throws Exception {
        String url = "http://www.pages.example/files/manual.pdf";
        BrowserController controller = Browser.getBrowserApp().getController();
        // Loading the file URL in the current tab is what starts the download; no list interaction
        // is needed.
        controller.loadUrl(controller.getCurrentTab(), url);
        // The thread marks the task finished; the navigation bar hears of it through the main looper.
        waitFor(() -> DownloadManager.getInstance().getTasks().size() == 1
                && DownloadManager.getInstance().getTasks().get(0).status == 3
                && browser.findViewById(R.id.download_finished_icon).getVisibility() == View.VISIBLE);
        byte[] served = Files.readAllBytes(new File(StubServer.DATA, "www.pages.example/files/manual.pdf").toPath());
        // The saved copy must match the served file byte for byte.
        assertArrayEquals(served, Files.readAllBytes(new File(DownloadConstants.DOWNLOAD_DIR, "manual.pdf").toPath()));
        // The toast is the file name followed directly by the finish string, with no separator.
        assertEquals("manual.pdf" + browser.getString(R.string.download_finish), ShadowToast.getTextOfLatestToast());

        controller.openDownloads();
        // openDownloads only fires an intent; Robolectric records it, and the test builds the
        // activity from it.
        Intent started = shadowOf(browser).getNextStartedActivity();
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, started).setup().get();
        assertEquals("manual.pdf", row(activity, 0).getDownFileName());
        assertEquals(activity.getString(R.string.complete_title), statusText(row(activity, 0)));
        // The database write lands after the row updates, so it is awaited separately.
        waitFor(() -> DownloadDatabaseManager.getInstance().getDownloadDao().getAllDownloads().get(0).status == 3);
    }

    @Test
    public void reopenedListShowsTheRecordsAndResumesOneWithARangeRequest() throws Exception {
        DownloadTaskInfo done = record("done.txt", NOTES, 3, notes.length);
        record("half.txt", NOTES, 0, 4096);
        DownloadActivity activity = open();

        assertEquals(2, activity.downloadView.adapter.getCount());
        assertEquals("half.txt", row(activity, 0).getDownFileName());
        assertEquals(activity.getString(R.string.pause_content), statusText(row(activity, 0)));
        assertEquals(done.fileName, row(activity, 1).getDownFileName());
        assertEquals(activity.getString(R.string.complete_title), statusText(row(activity, 1)));
        // A row keeps its layout's height, so the marker behind a focused row's white text shows.
        assertEquals(Math.round(96 * activity.getResources().getDisplayMetrics().density),
                row(activity, 0).findViewById(R.id.left_focus).getHeight());

        // Clicking the row body resumes the paused task.
        row(activity, 0).findViewById(R.id.contentLayout).performClick();
        waitFor(() -> row(activity, 0).getDownloadStatus() == 3);
        assertEquals(activity.getString(R.string.complete_title), statusText(row(activity, 0)));
        // The resume asks for bytes from offset 4096, the size already on storage, so only the
        // rest is requested.
        assertTrue(server.received(DownloadServer.HOST, "/files/notes.txt").stream()
                .anyMatch(r -> "bytes=4096-".equals(r.header("Range"))));
        // The stored 4096 bytes plus the rest must add up to the whole notes file.
        assertArrayEquals(notes, Files.readAllBytes(DownloadFiles.getFile("half.txt").toPath()));
    }

    @Test
    public void reopenedListResumesOneFromAServerThatSendsTheWholeFile() throws Exception {
        // The plain page server answers a Range request with the whole file.
        byte[] film = Files.readAllBytes(new File(StubServer.DATA, "www.pages.example/media/film-high-2.wav").toPath());
        record("film.wav", "http://www.pages.example/media/film-high-2.wav", 0, 4096);
        // The stored prefix is replaced with the film's own first 4096 bytes. The result can then
        // equal the film only if the whole-file answer is written over the prefix, not appended to
        // it.
        Files.write(DownloadFiles.getFile("film.wav").toPath(), Arrays.copyOf(film, 4096));
        DownloadActivity activity = open();
        row(activity, 0).findViewById(R.id.contentLayout).performClick();
        waitFor(() -> row(activity, 0).getDownloadStatus() == 3);
        assertArrayEquals(film, Files.readAllBytes(DownloadFiles.getFile("film.wav").toPath()));
    }

    @Test
    public void reopenedListDownloadsAFileOfUnknownLengthAgainFromItsStart() throws Exception {
        // A pause stored it as failed, with its first bytes on storage; the server tells no length.
        record("streamed.txt", "http://www.pages.example/streamed/notes.txt", 2, 4096);
        DownloadActivity activity = open();
        row(activity, 0).findViewById(R.id.contentLayout).performClick();
        waitFor(() -> row(activity, 0).getDownloadStatus() == 3);
        // Equality with the full notes file shows the restart discarded the 4096 stored bytes
        // instead of appending to them.
        assertArrayEquals(notes, Files.readAllBytes(DownloadFiles.getFile("streamed.txt").toPath()));
    }

    @Test
    public void failingUrlShowsTheFailedState() throws Exception {
        record("gone.zip", "http://www.pages.example/files/gone.zip", 0, 0);
        DownloadActivity activity = open();
        row(activity, 0).findViewById(R.id.contentLayout).performClick();
        // The server cannot deliver this URL, so the task ends at status 2.
        waitFor(() -> row(activity, 0).getDownloadStatus() == 2);
        assertEquals(activity.getString(R.string.downloadfailed_content), statusText(row(activity, 0)));
    }

    @Test
    public void deleteRemovesTheRowAndTheFileOnlyWhenAsked() throws Exception {
        record("keep.txt", NOTES, 3, notes.length);
        record("drop.txt", NOTES, 3, notes.length);
        DownloadActivity activity = open();

        // Row 0 is drop.txt, the later record.
        row(activity, 0).findViewById(R.id.deleteIcon).performClick();
        // The first button deletes both the record and its file.
        clickInLatestDialog(R.id.first_btn);
        assertFalse(DownloadFiles.exists("drop.txt"));
        assertEquals(1, activity.downloadView.adapter.getCount());
        assertEquals("keep.txt", row(activity, 0).getDownFileName());

        row(activity, 0).findViewById(R.id.deleteIcon).performClick();
        // The second button removes the record but leaves the file on storage.
        clickInLatestDialog(R.id.second_btn);
        assertTrue(DownloadFiles.exists("keep.txt"));
        assertEquals(0, activity.downloadView.adapter.getCount());
        assertEquals(0, DownloadDatabaseManager.getInstance().getDownloadDao().getAllDownloads().size());
    }

    @Test
    public void clearAllEmptiesTheList() throws Exception {
        record("one.txt", NOTES, 3, notes.length);
        record("two.txt", NOTES, 0, 4096);
        DownloadActivity activity = open();

        activity.findViewById(R.id.clear_txt).performClick();
        clickInLatestDialog(R.id.positive);
        assertEquals(0, activity.downloadView.adapter.getCount());
        // With no rows left, the empty-list message shows and clearing is disabled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noTask).getVisibility());
        assertFalse(activity.findViewById(R.id.clear_txt).isEnabled());
        // Clearing all also deletes the files, not just the records.
        assertFalse(DownloadFiles.exists("one.txt"));
        assertEquals(0, DownloadDatabaseManager.getInstance().getDownloadDao().getAllDownloads().size());
    }

    /** A record an earlier run left, with the first bytes of its file. */
    private DownloadTaskInfo record(String fileName, String url, int status, int bytes) throws Exception {
        DownloadTaskInfo info = new DownloadTaskInfo();
        info.url = url;
        info.folder = DownloadConstants.DOWNLOAD_DIR;
        info.fileName = fileName;
        // A record with stored bytes gets the notes file's length as its total, and one with none
        // gets 0. For example, record("half.txt", NOTES, 0, 4096) writes the first 4096 bytes of
        // notes with a total of notes.length.
        info.totalSize = bytes > 0 ? notes.length : 0;
        info.status = status;
        info.startTime = startTime++;
        // The folder is created first, since the file write needs it to exist.
        new File(info.folder).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(info.folder, fileName))) {
            out.write(notes, 0, bytes);
        }
        // The insert comes after the file exists, so the record and its bytes agree when the list
        // opens.
        DownloadDatabaseManager.getInstance().getDownloadDao().insert(info);
        return info;
    }

    private static DownloadActivity open() {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, new Intent()).setup().get();
        // Idling runs the work the activity posted while starting, so its adapter is filled before
        // the test reads rows.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static DownloadItem row(DownloadActivity activity, int position) {
        DownloadAdapter adapter = activity.downloadView.adapter;
        // With no view to reuse, each call asks the adapter for a row built from its present data,
        // so a row read after waiting reflects the latest status.
        return (DownloadItem) adapter.getView(position, null, activity.downloadView.listView);
    }

    private static String statusText(DownloadItem item) {
        return ((TextView) item.findViewById(R.id.status_txt)).getText().toString();
    }

    private static void clickInLatestDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        // Idling after the click runs what the dialog posted, such as refreshing the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
