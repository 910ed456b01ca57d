/*
 * Takes one record through the download record store's life: insert, a status update that also
 * fills in completion details, and delete. Each stage is checked through the store's own lookups.
 */
package com.dalvovio.browser.download.database;

import static com.dalvovio.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvovio.browser.download.task.DownloadTaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class DownloadRecordStoreTest {

    @Test
    public void providerKeepsARecordsStatusUntilItIsDeleted() throws Exception {
        DownloadRecordStore store = new DownloadRecordStore(RuntimeEnvironment.getApplication());
        DownloadTaskInfo info = new DownloadTaskInfo();
        info.url = "http://www.pages.example/files/notes.txt";
        info.folder = "/nowhere/";
        // The apostrophe sends a quote character through the name lookups used by exists and
        // delete.
        info.fileName = "it's.txt";
        info.totalSize = 9000;
        info.status = 1;
        store.insert(info);
        assertTrue(store.exists("it's.txt"));

        info.finishTime = 1234L;
        store.updateStatus(info, 3);
        // The update is applied later, so the test waits for it before reading the records.
        waitFor(() -> store.getAllDownloads().get(0).status == 3);
        Vector<DownloadTaskInfo> records = store.getAllDownloads();
        assertEquals(1, records.size());
        assertEquals(3, records.get(0).status);
        assertEquals(9000, records.get(0).totalSize);
        // Marking the record finished also sets its downloaded size to the total of 9000, though
        // the test never set it.
        assertEquals(9000, records.get(0).downloadedSize);
        // The finishTime set on info before the update is saved along with the status.
        assertEquals(1234L, records.get(0).finishTime);

        store.delete(info);
        assertFalse(store.exists("it's.txt"));
        assertEquals(0, store.getAllDownloads().size());
    }
}
