/*
 * Downloads one URL on its own thread and reports to a Handler. run() first opens a connection
 * only to read the content length. With a positive length it requests the remaining bytes with a
 * Range header and writes them at the output file's pointer; otherwise it empties the file and
 * copies the whole body. A one-thread scheduler runs a progress updater each second that reads
 * bytesDownloaded and drains pendingProgress, while pause(), resumeDownload() and setCancelled()
 * flip the volatile flags the copy loops poll. Each outcome stores a status through the download
 * DAO and sends a handler message; finishes and sized failures also post a toast runnable.
 */
package com.dalvovio.browser.download.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.dalvovio.browser.download.database.DownloadDatabaseManager;
import com.dalvovio.browser.download.service.DownloadService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadThread extends Thread {
    /**
     * While set, the sized loop spins without reading and updaters skip their tick; the unsized
     * loop leaves a paused chunk unwritten, but pause() also cancels that path.
     */
    volatile boolean paused = false;
    /**
     * Ends either copy loop at its next check; run() also sets it on every exit so late updater
     * ticks report nothing.
     */
    volatile boolean cancelled = false;
    Handler handler;
    DownloadTask task;
    DownloadTaskInfo info;
    /**
     * Bytes written by this run only; progress adds startOffset to get the file total.
     */
    int bytesDownloaded;
    /**
     * info.downloadedSize when this run began, reset to 0 when the server sends the whole file.
     */
    int startOffset;
    // File that receives the downloaded bytes
    private RandomAccessFile outputFile;
    // Bytes downloaded since the progress was last reported; reset by takePendingProgress()
    private final AtomicInteger pendingProgress = new AtomicInteger();

    /**
     * One worker, so progress ticks run one at a time; each branch shuts it down on both its
     * normal and its exception exit.
     */
    ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);

    /**
     * The sized path writes wherever the file pointer stands and only seeks on a full reply, so
     * for a resumed download outputFile must already be positioned at info.downloadedSize.
     */
    public DownloadThread(DownloadTask task, DownloadTaskInfo info, RandomAccessFile outputFile, Handler handler) {
        this.task = task;
        this.info = info;
        this.outputFile = outputFile;
        this.handler = handler;
    }

    public void run() {
        try {
            URL url = new URL(info.url);
            // This connection only reads the length header; getContentLength() gives -1 when it is
            // absent, which sends run() to the unsized branch.
            HttpURLConnection lengthConnection = (HttpURLConnection) url.openConnection();
            info.totalSize = lengthConnection.getContentLength();
            lengthConnection.disconnect();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // URLs containing the listed host string take the unsized path even when a length is
        // known.
        if (info.totalSize > 0 && !info.url.contains("topit.me")) { // content length is known. Download the file in blocks so that it can be paused and resumed.
            try {
                InputStream binStream;
                URL url = new URL(info.url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                startOffset = info.downloadedSize;
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                // Asks for the rest of the file, e.g. 1000 bytes already saved gives bytes=1000-;
                // a 206 reply then holds only that remainder.
                conn.setRequestProperty("Range", "bytes=" + info.downloadedSize + "-");
                binStream = conn.getInputStream();
                // A server that ignores the range answers 200 with the whole file, which is then
                // written from the start.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    startOffset = info.downloadedSize = 0;
                    outputFile.seek(0);
                }
                // Message 3 follows only when saved bytes survive the check above, that is when
                // the server honoured the range.
                if (task.getListener() != null) {
                    handler.sendEmptyMessage(2);
                    if (info.downloadedSize != 0)
                        handler.sendEmptyMessage(3);
                }

                scheduler.scheduleAtFixedRate(new SizedProgressUpdater(this), 1000, 1000, TimeUnit.MILLISECONDS);
                // Length of this reply, which for a ranged reply is only the remainder;
                // bytesDownloaded is counted against it, not against totalSize.
                int replyLength = conn.getContentLength();
                // Chunk size caps at 4096; a 1500-byte reply is read as one 1500-byte chunk.
                int len = replyLength > 4096 ? 4096 : replyLength;

                byte b[] = new byte[len];
                // A cancel exits early and skips the completion block, leaving the partial file
                // for a later resume.
                while (bytesDownloaded < replyLength && !cancelled) {
                    if (!paused) {
                        int bytesRead = readFully(binStream, b, 0, len);
                        if (bytesRead == -1) {
                            throw new IOException();
                        }
                        bytesDownloaded += bytesRead;
                        pendingProgress.addAndGet(bytesRead);
                        outputFile.write(b, 0, bytesRead);
                        info.downloadedSize = info.downloadedSize + bytesRead;
                        int amountRemaining = replyLength - bytesDownloaded;
                        // Shrinks the last read to what remains: a 10000-byte reply reads 4096,
                        // 4096 and 1808, then len becomes 0 as the loop ends.
                        len = amountRemaining < len ? amountRemaining : len;
                    }
                }
                scheduler.shutdown();

                // Completion compares this run's bytes plus startOffset with the length from the
                // first request, so it holds whether or not the range was honoured.
                if (bytesDownloaded + startOffset >= info.totalSize) { // download completed
                    info.finishTime = System.currentTimeMillis();
                    info.status = 3;
                    task.status = 3;

                    DownloadDatabaseManager.getInstance().getDownloadDao().updateStatus(info, 3);

                    handler.sendEmptyMessage(5); // download complete
                    handler.post(new SizedFinishToast(this)); // Finished toast
                    // Asks the media scanner to index the finished file; the unsized branch does
                    // not do this.
                    notifyFileSystemChanged(DownloadService.getInstance(), info.fileName);
                }
                outputFile.close();
                binStream.close();
                conn.disconnect();
                // task.success is set true whether or not the completion block above ran.
                cancelled = true;
                task.success = true;
                interrupt();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                scheduler.shutdown();
                bytesDownloaded = -1;
                cancelled = true;
                task.success = false;
                task.getListener();

                handler.sendEmptyMessage(6); // download failed
                handler.post(new FailedNotifier(this)); // Failed toast
                DownloadDatabaseManager.getInstance().getDownloadDao().updateStatus(info, 2);
                return;
            }

            // -------------------------------------------------------------------------
            // Content length unknown. we cannot pause or resume; just download the file
            // -------------------------------------------------------------------------
        } else {
            try {
                InputStream binStream;
                URL url = new URL(info.url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                // Asks the server for an unencoded body, so the bytes read are written as the
                // file's own bytes.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/534.24 (KHTML, like Gecko) Chrome/39.0.696.34 Safari/534.24");
                binStream = conn.getInputStream();

                // This path cannot resume, so the file is written again from its start.
                outputFile.setLength(0);
                int len = 4096;
                byte b[] = new byte[len];
                if (task.getListener() != null) {
                    handler.sendEmptyMessage(2); // Download started
                }
                scheduler.scheduleAtFixedRate(new UnknownSizeProgressUpdater(this), 1000, 1000, TimeUnit.MILLISECONDS);
                int bytesRead;
                // The cancelled test comes after read(), so after a cancel one more chunk is read
                // and not written.
                while ((bytesRead = binStream.read(b)) != -1 && !cancelled) {
                    if (!paused) {
                        bytesDownloaded += bytesRead;
                        pendingProgress.addAndGet(bytesRead);
                        outputFile.write(b, 0, bytesRead);
                    }
                }
                scheduler.shutdown();
                // pause() on this path also sets cancelled, so a paused download ends here without
                // being stored as complete.
                if (!paused) {
                    info.finishTime = System.currentTimeMillis();
                    info.status = 3; // completed
                    task.status = 3;
                    handler.sendEmptyMessage(5); // download complete
                    // With no length header the size becomes what was read: 52000 bytes sets both
                    // totalSize and downloadedSize to 52000.
                    info.totalSize = bytesDownloaded;
                    info.downloadedSize = info.totalSize;
                    DownloadDatabaseManager.getInstance().getDownloadDao().updateStatus(info, 3);
                    handler.post(new UnknownSizeFinishToast(this)); // Finished toast
                }
                outputFile.close();
                binStream.close();
                cancelled = true;
                task.success = true;
                conn.disconnect();
                interrupt();

                return;
            } catch (Exception e) {
                // Unlike the sized branch, no failure toast is posted here.
                scheduler.shutdown();
                handler.sendEmptyMessage(6); // download failed
                DownloadDatabaseManager.getInstance().getDownloadDao().updateStatus(info, 2);
                cancelled = true;
                task.success = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * A sized download is stored as paused (0). An unsized one is stored as failed (2) and its
     * thread stops, since it cannot resume: starting it again runs a new download.
     */
    public void pause() {
        // Set before storing the status so the loop and updaters stop first.
        paused = true;
        if (info.totalSize > 0) {
            DownloadDatabaseManager.getInstance().getDownloadDao().updateStatus(info, 0);
            if (task.getListener() != null) {
                handler.sendEmptyMessage(4); // Download paused
            }
        } else {
            cancelled = true;
            DownloadDatabaseManager.getInstance().getDownloadDao().updateStatus(info, 2);
        }
    }

    public void resumeDownload() {
        // Clears the flag only; it cannot restart a loop that already ended, such as an unsized
        // one stopped by pause().
        paused = false;
        if (info.downloadedSize != 0) {
            handler.sendEmptyMessage(3); // Download resumed
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    // Reads until length bytes are read or the end of the stream is reached
    private int readFully(InputStream stream, byte[] b, int offset, int length) throws IOException {
        int totalBytesRead = 0;
        int bytesRead;
        int size;
        do {
            // A single read() may return fewer bytes than asked, e.g. 1460 of 4096, so the loop
            // asks again for the rest at the next offset.
            size = length - totalBytesRead;
            bytesRead = stream.read(b, offset + totalBytesRead, size);
            if (bytesRead == -1) {
                break;
            }
            totalBytesRead += bytesRead;
        } while (totalBytesRead < length);
        // Returns -1 whenever the stream ended during this call, so the caller treats a short tail
        // as end of stream.
        return bytesRead == -1 ? -1 : totalBytesRead;
    }

    // Reads the total pending progress and then resets the pending read to 0.
    final int takePendingProgress() {
        // getAndSet reads and clears in one atomic step, so bytes added by the download thread
        // between a read and a reset are not lost.
        return pendingProgress.getAndSet(0);
    }

    public static void notifyFileSystemChanged(Context context, String path) {
        // A null path does nothing; otherwise the path is appended to
        // DownloadConstants.DOWNLOAD_DIR by plain string concatenation.
        if (null != path) {
            File msgFile = new File(DownloadConstants.DOWNLOAD_DIR + path);
            Intent mBroadcastIntent = null;
            // A directory gets a media-mounted broadcast addressed to the media provider's scanner
            // receiver; a file gets a single-file scan request.
            if (msgFile.isDirectory()) {
                mBroadcastIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                mBroadcastIntent.setClassName("com.android.providers.media",
                        "com.android.providers.media.MediaScannerReceiver");
                mBroadcastIntent.setData(Uri.fromFile(msgFile));
                mBroadcastIntent.putExtra("system-send", true);
                Log.d("FileUtil", "notifyFileSystemChanged directory changed, send broadcast:" + mBroadcastIntent.toString());
            } else {
                mBroadcastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mBroadcastIntent.setData(Uri.fromFile(msgFile));
                Log.d("FileUtil", "notifyFileSystemChanged file changed, send broadcast:" + mBroadcastIntent.toString());
            }

            if (null != mBroadcastIntent) {
                context.sendBroadcast(mBroadcastIntent);
            }
        }
    }
}
