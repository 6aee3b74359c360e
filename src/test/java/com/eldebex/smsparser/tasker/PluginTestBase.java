package com.eldebex.smsparser.tasker;

import android.app.Application;

import com.eldebex.smsparser.tasker.domain.App;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ParserAppStandIn;
import standin.StartApp;

/** The app as Android starts it, with the stand-in parser app bound and no job queued yet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingJobScheduler.class)
public abstract class PluginTestBase {

    Application app;
    ParserAppStandIn parserApp;

    @Before
    public void setUp() {
        App.instance = null;
        RecordingJobScheduler.jobs.clear();
        RecordingJobScheduler.work.clear();
        app = RuntimeEnvironment.getApplication();
        parserApp = StartApp.standIn().installIn(app);
    }
}
