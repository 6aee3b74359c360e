/*
 * End-to-end tests of the link to the parser app. An UPDATE broadcast queues work for
 * PluginService, and running that work collects the values of items that have stored names. It
 * then broadcasts a REQUEST_QUERY carrying them as pass-through data, and a QUERY_CONDITION with
 * that data is answered with the variables. nameItems gives items names in App and values in
 * parserApp before each test, and RecordingJobScheduler holds queued work until runLast runs it.
 */
package com.eldebex.smsparser.tasker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eldebex.smsparser.tasker.domain.App;
import com.eldebex.smsparser.tasker.services.PluginService;
import com.eldebex.smsparser.tasker.ui.EventActivity;

import app.injection.Injector;
import app.plugin.ContextHolder;

import org.junit.Before;
import org.junit.Test;

import standin.ParserAppStandIn;

import java.util.HashMap;
import java.util.Map;

/** Jobs 1, 8, 9, 11: parser-app broadcast -> plugin job -> variables to Tasker -> condition query. */
public class ParserLinkTest extends PluginTestBase {

    static final String PASS_THROUGH = "net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA";

    /**
     * g1 and r1 share the name amount; g2 has a value but no name, so it never appears among the
     * collected variables.
     */
    @Before
    public void nameItems() {
        App.getInstance().writeValue("g1", "amount");
        App.getInstance().writeValue("v1", "balance");
        App.getInstance().writeValue("r1", "amount");
        App.getInstance().writeValue("s1", "spent");
        parserApp.values.put("g1", "12.50");
        parserApp.values.put("g2", "Shop A");
        parserApp.values.put("v1", "100");
        parserApp.values.put("r1", "99");
        parserApp.numbers.put("s1", 1234.135);
    }

    /**
     * The last REQUEST_QUERY broadcast sent so far, or null when there was none.
     */
    Intent lastQueryRequest() {
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.twofortyfouram.locale.intent.action.REQUEST_QUERY".equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    /** Asks the condition as Tasker does (an ordered broadcast) and returns the answer code and extras. */
    Object[] query(String reasons, Bundle passThrough) throws Exception {
        Bundle settings = new Bundle();
        // The version code makes the bundle pass PluginUtils.isBundleValid; reasons travel as
        // comma-separated text.
        settings.putInt("com.eldebex.smsparser.tasker.extra.INT_VERSION_CODE", 1);
        settings.putString("com.eldebex.smsparser.tasker.extra.INT_ARRAY_REASONS", reasons);
        Intent intent = new Intent("com.twofortyfouram.locale.intent.action.QUERY_CONDITION")
                .putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", settings)
                .putExtra("net.dinglisch.android.tasker.extras.HOST_CAPABILITIES", 4)
                .putExtra(PASS_THROUGH, passThrough);
        Object[] answer = new Object[2];
        // Starting from RESULT_OK, this final receiver sees the result code and extras after the
        // plug-in's receiver has answered.
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent result) {
                answer[0] = getResultCode();
                answer[1] = getResultExtras(true).getBundle("net.dinglisch.android.tasker.extras.VARIABLES");
            }
        }, null, Activity.RESULT_OK, null, null);
        // The final receiver runs asynchronously, so the answer is awaited.
        ParserAppStandIn.waitUntil(() -> answer[0] != null);
        return answer;
    }

    @Test
    public void updateBroadcastCollectsNamedValuesAndAnswersTheQuery() throws Exception {
        // setPackage keeps the broadcast inside this app.
        app.sendBroadcast(new Intent("com.eldebex.smsparser.extension.api.action.UPDATE").setPackage(app.getPackageName())
                .putExtra("com.eldebex.smsparser.extension.api.extra.reason", 1)
                .putExtra("com.eldebex.smsparser.extension.api.extra.id", "p1"));
        // Waits until the update has queued its job.
        ParserAppStandIn.waitUntil(() -> !RecordingJobScheduler.work.isEmpty());
        assertEquals(PluginService.class.getName(), RecordingJobScheduler.jobs.get(0).getService().getClassName());
        assertEquals("p1", RecordingJobScheduler.work.get(0).getStringExtra("com.eldebex.smsparser.tasker.extra.ID"));

        // Runs the queued PluginService work, which sends the query request.
        RecordingJobScheduler.runLast();

        Intent request = lastQueryRequest();
        assertEquals(EventActivity.class.getName(), request.getStringExtra("com.twofortyfouram.locale.intent.extra.ACTIVITY"));
        Bundle passThrough = request.getBundleExtra(PASS_THROUGH);
        Map<String, String> expected = new HashMap<>();
        expected.put("amount", "12.50");
        expected.put("balance", "100");
        assertEquals(expected, passThrough.getSerializable("com.eldebex.smsparser.plugin.extra.VARIABLES"));
        assertEquals(1, passThrough.getInt("com.eldebex.smsparser.plugin.extra.REASON_TYPE"));

        // Reasons 3 and 1 include the update's reason 1: code 16 and the two variables, each name
        // prefixed with %.
        Object[] answer = query("3,1", passThrough);
        assertEquals(16, answer[0]);
        Bundle variables = (Bundle) answer[1];
        assertEquals("12.50", variables.getString("%amount"));
        assertEquals("100", variables.getString("%balance"));
        assertEquals(2, variables.size());

        // Without reason 1 in the list, and with an empty list, the code is 17.
        assertEquals(17, query("3,4", passThrough)[0]);
        assertEquals(17, query("", passThrough)[0]);
    }

    @Test
    public void statisticReasonGivesFormattedNumber() throws Exception {
        // The number is expected as 1234.14, with two decimals and Latin digits, even under this
        // locale.
        java.util.Locale.setDefault(java.util.Locale.forLanguageTag("ar")); // a locale with other digits
        PluginService.enqueueReason(app, 9, "s1");
        RecordingJobScheduler.runLast();

        Bundle passThrough = lastQueryRequest().getBundleExtra(PASS_THROUGH);
        Map<String, String> expected = new HashMap<>();
        expected.put("spent", "1234.14");
        assertEquals(expected, passThrough.getSerializable("com.eldebex.smsparser.plugin.extra.VARIABLES"));
        assertEquals(9, passThrough.getInt("com.eldebex.smsparser.plugin.extra.REASON_TYPE"));
    }

    @Test
    public void refreshWithoutIdCollectsEveryParserAndStatistic() throws Exception {
        App.getInstance().writeValue("r2", "parcel");
        parserApp.values.put("r2", "on its way");
        // Reason 10 with a null id collects every parser and statistic: five stored names give
        // four entries, since g1 and r1 both name amount.
        PluginService.enqueueReason(app, 10, null);
        RecordingJobScheduler.runLast();

        Map<?, ?> variables = (Map<?, ?>) lastQueryRequest().getBundleExtra(PASS_THROUGH)
                .getSerializable("com.eldebex.smsparser.plugin.extra.VARIABLES");
        assertEquals("on its way", variables.get("parcel"));
        assertEquals("1234.14", variables.get("spent"));
        assertEquals(4, variables.size());
    }

    @Test
    public void withoutTheParserAppNothingIsBroadcast() throws Exception {
        // Binding fails, so no query request is broadcast.
        shadowOf(app).declareActionUnbindable(ContextHolder.ACTION_BIND);
        PluginService.enqueueReason(app, 1, "p1");
        RecordingJobScheduler.runLast();
        assertNull(lastQueryRequest());
    }

    @Test
    public void variableNamesSurviveANewSource() {
        // Dropping the instance forces a new App; names written earlier still read back, and an
        // unknown id reads as empty.
        App.instance = null;
        assertEquals("amount", App.getInstance().getVariableName("g1"));
        assertEquals("", App.getInstance().readValue("unknown"));
        assertTrue(App.contextRef.get() != null && Injector.instance.context == app);
    }
}
