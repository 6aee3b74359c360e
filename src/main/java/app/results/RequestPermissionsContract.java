package app.results;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns the result of a permission request into a map from each requested
 * permission to whether it was granted.
 */
public final class RequestPermissionsContract extends ActivityResultContract<String[], Map<String, Boolean>> {

    @Override
    public final Intent createIntent(Context context, String[] permissions) {
        return new Intent(RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS)
                .putExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS, permissions);
    }

    @Override
    public final Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        Map map = MapsKt.emptyMap();
        // Only RESULT_OK with a data intent is read. Any other result returns an empty map.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String[] stringArrayExtra = intent.getStringArrayExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS);
            int[] intArrayExtra = intent.getIntArrayExtra(RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS);
            // Both arrays must be present. Otherwise the result is the empty map, not a partial map.
            if (intArrayExtra == null || stringArrayExtra == null) {
                return map;
            }
            ArrayList grantResults = new ArrayList(intArrayExtra.length);
            for (int i : intArrayExtra) {
                // Only PERMISSION_GRANTED counts as granted. Every other value is denied.
                grantResults.add(i == PackageManager.PERMISSION_GRANTED);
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
