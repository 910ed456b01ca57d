/*
 * A background loop, started once by StatsReporter, that reports playback every 20 seconds while
 * the reporter's playing flag is set. The first report of a session sends a duration of 10 and
 * stamps lastPlayTime. Later reports send the seconds elapsed since lastPlayTime, which onResponse
 * also resets after each successful playback post. The loop has no exit condition.
 */
package com.dalvovio.browser.stats;

class HeartbeatRunnable implements Runnable {
    final StatsReporter reporter;
    HeartbeatRunnable(StatsReporter reporter) {
        this.reporter = reporter;
    }
    @Override
    public void run() {
        while (true) {
            if(reporter.playing){
                if(reporter.firstHeartbeat) {
                    reporter.reportPlayback(reporter.title, reporter.url, reporter.uuid, 10);
                    reporter.firstHeartbeat = false;
                    reporter.lastPlayTime = System.currentTimeMillis();
                }else{
                    // For example, a lastPlayTime 45,900 ms in the past gives a duration of 45
                    // after integer division.
                    reporter.duration = (int) ((System.currentTimeMillis() - reporter.lastPlayTime) / 1000);
                    reporter.reportPlayback(reporter.title, reporter.url, reporter.uuid, reporter.duration);
                }
            }

            try {
                Thread.sleep(20 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
