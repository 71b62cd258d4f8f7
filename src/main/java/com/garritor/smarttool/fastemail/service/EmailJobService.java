/*
 * Schedules one periodic job under a fixed id. Each time the job runs, it starts
 * NewMailWatcherIntentService and reports the job finished at once.
 */
package com.garritor.smarttool.fastemail.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.service.notifynewemail.NewMailWatcherIntentService;

import app.util.DebugLog;

/**
 * Periodic job that starts the new-mail check. scheduleJob keeps one job: scheduling again
 * replaces it.
 */
public class EmailJobService extends JobService {

    /**
     * Replacement works through this id, because JobScheduler keeps at most one job per id for the
     * app.
     */
    public static final int JOB_ID = 4242;
    /** The shortest period JobScheduler allows. */
    public static final long PERIOD_MS = 15 * 60 * 1000L;

    /**
     * Schedules the check every 15 minutes while a network is available.
     */
    public static void scheduleJob() {
        Context context = BaseApplication.instance;
        // Without the application instance or the scheduler service there is nothing to schedule,
        // so the call returns silently.
        if (context == null) return;
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) return;
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, EmailJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(PERIOD_MS)
                .build();
        // The result is JobScheduler.RESULT_SUCCESS or RESULT_FAILURE, and it is only logged.
        int result = scheduler.schedule(job);
        DebugLog.log("EmailJobService scheduleJob", result);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            startService(new Intent(this, NewMailWatcherIntentService.class));
        } catch (IllegalStateException e) {
            // The system may refuse a service start from the background.
            DebugLog.log("EmailJobService onStartJob", e.getMessage());
        }
        // The check runs in the service, so the job itself is done.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule the job if it is stopped before it
        // finishes.
        return true;
    }
}
