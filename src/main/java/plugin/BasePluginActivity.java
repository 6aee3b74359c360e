package plugin;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the plug-in's edit screens: back and finish() save; the cancel item leaves without a
 * result.
 */
public abstract class BasePluginActivity extends AppCompatActivity {

    public static final int MENU_CANCEL = 1;

    public boolean isCancelled;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_CANCEL, Menu.NONE, android.R.string.cancel)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CANCEL) {
            isCancelled = true;
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
