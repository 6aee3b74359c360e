package com.eldebex.smsparser.tasker;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import standin.ParserAppStandIn;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's JobScheduler keeps no work items: this one records them, so a test can run the queued job. */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    public static final List<JobInfo> jobs = new ArrayList<>();
    public static final List<Intent> work = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem item) {
        jobs.add(job);
        work.add(item.getIntent());
        return super.enqueue(job, item);
    }

    /** Runs the last queued job's work on its service, off the main thread as JobScheduler does. */
    public static void runLast() throws Exception {
        Class<?> type = Class.forName(jobs.get(jobs.size() - 1).getService().getClassName());
        JobIntentService service = (JobIntentService) Robolectric.buildService(type.asSubclass(JobIntentService.class)).create().get();
        Intent intent = work.get(work.size() - 1);
        Thread thread = new Thread(() -> {
            try {
                service.getClass().getMethod("onHandleWork", Intent.class).invoke(service, intent);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        thread.start();
        ParserAppStandIn.waitUntil(() -> !thread.isAlive());
    }
}
