/*
 * Answers the host's condition query. It compares the reason type stored in the pass-through data
 * with the reason list saved in the plugin bundle. On a match it returns the variables with result
 * code 16, otherwise it returns 17.
 */
package com.eldebex.smsparser.tasker.receiver;

import common.PluginUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Receiver that answers condition queries of the host app.
 */
public final class QueryReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {

        // Other actions return without setting a result code.
        if (!"com.twofortyfouram.locale.intent.action.QUERY_CONDITION".equals(intent.getAction())) {
            return;
        }

        PluginUtils.scrubBundle(intent.getExtras());

        final Bundle bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        PluginUtils.scrubBundle(bundle);

        if (PluginUtils.isBundleValid(bundle)) {
            // The saved reasons arrive as one string that parseIntList turns into a list of
            // integers.
            ArrayList reasons = PluginUtils.parseIntList(bundle.getString("com.eldebex.smsparser.tasker.extra.INT_ARRAY_REASONS"));

            // An empty reason list sets result 17 at once.
            if (reasons.size() > 0) {
                Integer hostSupports = PluginUtils.getTypedExtra(intent.getExtras(), "net.dinglisch.android.tasker.extras.HOST_CAPABILITIES", Integer.class, "hostSupports");
                // the variables can only be handed back when the host supports it
                if (hostSupports != null && (hostSupports & 4) > 0) {
                    // Pass-through data is read only if the extra is present. Otherwise it is
                    // null, and no result code is set.
                    Bundle extras = intent.hasExtra("net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA") ? PluginUtils.getTypedExtra(intent.getExtras(), "net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA", Bundle.class, "retrievePassThroughData") : null;
                    // Both keys must be present. If either is missing, the method ends without
                    // setting any result code.
                    if (extras != null && extras.containsKey("com.eldebex.smsparser.plugin.extra.VARIABLES") && extras.containsKey("com.eldebex.smsparser.plugin.extra.REASON_TYPE")) {
                        int reasonType = extras.getInt("com.eldebex.smsparser.plugin.extra.REASON_TYPE", 0);
                        Iterator it = reasons.iterator();
                        while (it.hasNext()) {
                            // Only the first reason equal to reasonType is acted on. For example,
                            // reasons [3, 5] with reasonType 5 match on the second entry.
                            if (((Integer) it.next()).intValue() == reasonType) {
                                Object variablesExtra = extras.getSerializable("com.eldebex.smsparser.plugin.extra.VARIABLES");
                                // If the variables are not a HashMap, the loop is left and result
                                // 17 is set below.
                                if (!(variablesExtra instanceof HashMap)) {
                                    break;
                                }
                                setResultCode(16);
                                HashMap<?, ?> variables = (HashMap<?, ?>) variablesExtra;
                                Bundle replacements = new Bundle();
                                for (final Map.Entry<?, ?> entry : variables.entrySet()) {
                                    Object key = entry.getKey();
                                    Object value = entry.getValue();
                                    // Entries with a non-String key, or a value that is neither
                                    // null nor a String, are skipped.
                                    if (key instanceof String && (value == null || value instanceof String)) {
                                        // Each key is stored with a leading "%". For example, the
                                        // key amount becomes %amount.
                                        replacements.putString("%" + key, (String) value);
                                    }
                                }
                                // getResultExtras(true) creates the result extras if there are
                                // none yet, so putBundle always has a bundle to write to.
                                getResultExtras(true).putBundle("net.dinglisch.android.tasker.extras.VARIABLES", replacements);
                                return;
                            }
                        }
                        // Reached when no reason matched, or when the variables had the wrong
                        // type.
                        setResultCode(17);
                    }
                }
            } else {
                setResultCode(17);
            }
        }
    }


}
