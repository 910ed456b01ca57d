/*
 * Checks that downloads run through DownloadManager land on disk byte for byte as the stub server
 * serves them, comparing against the file read from the server's data folder. Each test installs a
 * route that holds requests on a latch, so it can act while a download is still in flight. It then
 * watches the stored record through recordStatus. setUp clears the manager and database singletons
 * so each test starts from an empty manager. The pause test blocks only ranged requests. The queue
 * test blocks every request until four tasks are queued.
 */
package com.dalvovio.browser.download.manager;

import static com.dalvovio.browser.MainLooper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvovio.browser.download.database.DownloadDatabaseManager;
import com.dalvovio.browser.download.service.DownloadService;
import com.dalvovio.browser.download.task.DownloadFiles;
import com.dalvovio.browser.download.task.DownloadTask;
import com.dalvovio.browser.download.task.DownloadTaskInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.DownloadServer;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * The URL served by the stub server for every task in this class.
     */
    static final String URL = "http://www.pages.example/files/notes.txt";
    private StubServer server;
    /**
     * The bytes of the file as the stub server stores it. Its length is also passed to addTask as
     * the file size.
     */
    private byte[] expected;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        DownloadServer.install(server);
        // A new run of the app: the manager begins empty; the download service it starts is up.
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        // Cleared as well, so getInstance builds a fresh database manager rather than reusing the
        // previous test's records.
        ReflectionHelpers.setStaticField(DownloadDatabaseManager.class, "instance", null);
        // Creates the download service under Robolectric, since Robolectric does not run a started
        // service's lifecycle by itself.
        Robolectric.setupService(DownloadService.class);
        // Read from the same data folder the server answers from, so the assertions compare
        // against exactly what was served.
        expected = Files.readAllBytes(new File(StubServer.DATA, "www.pages.example/files/notes.txt").toPath());
    }

    @Test
    public void pausedDownloadResumesToTheWholeFile() throws Exception {
        CountDownLatch paused = new CountDownLatch(1);
        // The file's body is held back until the download is paused.
        server.route(DownloadServer.HOST, "/files/notes.txt", request -> {
            try {
                // Requests without a Range header are answered at once. The await gives up after
                // 10 seconds even if the latch is never counted down, so a stuck test still ends.
                if (request.header("Range") != null) {
                    paused.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return DownloadServer.answer(request);
        });
        DownloadTask task = DownloadManager.getInstance().addTask(URL, "UA", null, "text/plain", expected.length);
        // Paused before the latch opens, so the ranged request is still waiting when the pause
        // takes effect.
        task.pause();
        paused.countDown();
        waitFor(() -> recordStatus(task.taskInfo.fileName) == 0);
        // Once the stored status is 0, the paused task no longer counts as running.
        assertEquals(0, DownloadManager.getInstance().getRunningCount());
        task.start();
        // Restarting the same task must bring the stored status to 3 and finish the file. The
        // comparison below then proves the resumed bytes join up with the earlier ones.
        waitFor(() -> recordStatus(task.taskInfo.fileName) == 3);
        assertArrayEquals(expected, Files.readAllBytes(DownloadFiles.getFile(task.taskInfo.fileName).toPath()));
    }

    @Test
    public void downloadsBeyondThreeWaitUntilOneEnds() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        server.route(DownloadServer.HOST, "/files/notes.txt", request -> {
            try {
                // Unlike the pause test, every request waits here, so none of the four tasks can
                // finish before the asserts below.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return DownloadServer.answer(request);
        });
        DownloadTask[] tasks = new DownloadTask[4];
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = DownloadManager.getInstance().addTask(URL, "UA", null, "text/plain", expected.length);
        }
        // Only three run at once. The fourth must sit both in memory and in the database with
        // status 4.
        assertEquals(3, DownloadManager.getInstance().getRunningCount());
        assertEquals(4, tasks[3].status);
        assertEquals(4, recordStatus(tasks[3].taskInfo.fileName));
        release.countDown();
        // Opening the latch lets the running downloads finish, which is what lets the queued
        // fourth one start and complete.
        waitFor(() -> recordStatus(tasks[3].taskInfo.fileName) == 3);
        assertArrayEquals(expected, Files.readAllBytes(DownloadFiles.getFile(tasks[3].taskInfo.fileName).toPath()));
    }

    /**
     * Scans every stored download for the given file name and returns the status of the first
     * match. Returns -1 when no record has that name, so a waitFor on a real status keeps waiting
     * until the record exists.
     */
    static int recordStatus(String fileName) {
        for (DownloadTaskInfo info : DownloadDatabaseManager.getInstance().getDownloadDao().getAllDownloads()) {
            if (info.fileName.equals(fileName)) {
                return info.status;
            }
        }
        return -1;
    }

}
