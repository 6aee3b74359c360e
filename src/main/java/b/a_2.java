package b;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns the result of a permission request into a map from each requested
 * permission to whether it was granted.
 */
public final class a_2 extends H0.a_2 {

    @Override
    public final Object i1(Intent intent, int resultCode) {
        Map map = MapsKt.emptyMap();
        // Only result code -1 (RESULT_OK) with a data intent is read. Any other result returns
        // an empty map.
        if (resultCode == -1 && intent != null) {
            String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            // Both arrays must be present. Otherwise the result is the empty map, not a partial map.
            if (intArrayExtra == null || stringArrayExtra == null) {
                return map;
            }
            ArrayList grantResults = new ArrayList(intArrayExtra.length);
            for (int i : intArrayExtra) {
                // Only 0 (PERMISSION_GRANTED) counts as granted. Every other value is denied.
                grantResults.add(i == 0);
            }
            ArrayList permissions = new ArrayList();
            for (String str : stringArrayExtra) {
                // Dropping null names shifts the later names against their grant results.
                if (str != null) {
                    permissions.add(str);
                }
            }
            Iterator permissionIterator = permissions.iterator();
            Iterator grantIterator = grantResults.iterator();
            ArrayList pairs = new ArrayList(Math.min(permissions.size(), grantResults.size()));
            // Pairing stops at the shorter list, so 3 names and 2 results give 2 pairs.
            while (permissionIterator.hasNext() && grantIterator.hasNext()) {
                Object permission = permissionIterator.next();
                Object granted = grantIterator.next();
                pairs.add(new Pair(permission, granted));
            }
            return MapsKt.toMap(pairs);
        }
        return map;
    }
}
