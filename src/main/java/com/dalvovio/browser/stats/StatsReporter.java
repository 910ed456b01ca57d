/*
 * A singleton that queues stats uploads and tracks one playback session. Each report becomes a
 * LogEntry in a FIFO queue, and enqueue immediately starts a send on a fresh thread. The result
 * returns on the handler's thread to onResponse, which sends the next entry on status 200 and
 * otherwise schedules a retry after 30 seconds. startPlayback also starts the single
 * HeartbeatRunnable thread, which reads playing, title, url, uuid and lastPlayTime from this
 * object.
 */
package com.dalvovio.browser.stats;

import android.os.Handler;

import java.util.LinkedList;
import java.util.Queue;

public class StatsReporter {

    private static StatsReporter instance;

    private int heartbeatSeconds = 3 * 60;

    /**
     * Starts at 20 and is overwritten by each heartbeat and by stopPlayback.
     */
    int duration = 2 * 10;

    /**
     * The Handler binds to the thread that first calls getInstance, and that thread needs a
     * Looper. Responses and retries run on it.
     */
    Handler handler = new Handler();

    boolean playing;
    String url;
    String title;

    private Thread worker = null;

    private boolean started;

    private boolean heartbeatEnabled = true;

    private long lastHeartbeatTime;

    boolean firstHeartbeat = true;

    long lastPlayTime;

    String uuid = "";

    private Queue<LogEntry> pending = new LinkedList<LogEntry>();

    private StatsReporter() {
    }


    public static StatsReporter getInstance() {
        if (instance == null) {
            synchronized (StatsReporter.class) {
                if (instance == null) {
                    instance = new StatsReporter();
                }
            }
        }
        return instance;
    }

    public void stop() {
        started = false;
    }

    public void startPlayback(String title, String url){
        playing = true;
        this.title = title;
        this.url = url;
        // Each start gets a new session uuid, but the worker thread is created only on the first
        // start.
        uuid = ParamsBuilder.getInstance().newUuid();
        startWorker();
    }


    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    public void stopPlayback(String title, String url){
        // Seconds since lastPlayTime. For example, 95,400 ms gives 95.
        duration = (int) ((System.currentTimeMillis() - lastPlayTime) / 1000);
        reportPlayback(title, url, uuid, duration);
        playing = false;
        // Resetting firstHeartbeat makes the next session's first heartbeat send 10 again.
        firstHeartbeat = true;
    }

    private void startWorker() {
        if (worker == null) {
            worker = new Thread(new HeartbeatRunnable(this));
            worker.start();
        }
    }

    public boolean enqueue(LogEntry entry) {
        if (pending != null) {
            pending.offer(entry);
        }
        // Every enqueue starts one send, so sends from separate enqueue calls can run at the same
        // time.
        if (pending != null && pending.size() > 0) {
            sendNext();
        }
        return false;
    }

    public void sendNext() {
        LogEntry entry = poll();
        if (entry != null) {
            // The count is raised before sending so RetryRunnable counts attempts, not failures.
            entry.setRetries(entry.getRetries() + 1);
            new Thread(new SendRunnable(this, entry)).start();
        }
    }

    /**
     * Returns null when the queue is empty.
     */
    public synchronized LogEntry poll() {
        return (pending != null && pending.size() > 0) ? pending.poll() : null;
    }

    final void onResponse(LogEntry entry) {
        if (entry != null) {
            // On 200 the next queued entry is sent, and the timestamp for the matching endpoint
            // URL is updated. Resetting lastPlayTime makes the next heartbeat measure its duration
            // from this success.
            if (entry.getStatus() == 200) {
                sendNext();
                if ("http://log.tvstats.example/api/log/browser/heartbeat".equals(entry.getUrl()))
                    lastHeartbeatTime = System.currentTimeMillis();
                if("http://log.tvstats.example/api/log/browser/playvideo".equals(entry.getUrl()))
                    lastPlayTime = System.currentTimeMillis();
            } else {
                // The entry keeps its retry count, so the retry limit in RetryRunnable eventually
                // stops repeated failures.
                handler.postDelayed(new RetryRunnable(this, entry), 30000);
            }
        }
    }

    public void reportLink(String url){
        LogEntry entry = new LogEntry();
        entry.setUrl("http://log.tvstats.example/api/log/browser/link");
        entry.setBody(ParamsBuilder.getInstance().buildLinkJson(url));
        // getInstance returns this same singleton, so the entry joins this object's queue.
        StatsReporter.getInstance().enqueue(entry);
    }

    public void reportPlayback(String title, String url, String uuid, int duration){
        LogEntry entry = new LogEntry();
        entry.setUrl("http://log.tvstats.example/api/log/browser/playvideo");
        entry.setBody(ParamsBuilder.getInstance().buildPlayJson(title, url, uuid, duration));
        StatsReporter.getInstance().enqueue(entry);
    }
}
