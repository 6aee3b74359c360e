package app.ui.listeners;

import android.view.View;

import app.ui.fragments.ParserListFragment;
import app.ui.fragments.ParserPagerFragment;

/**
 * Switches the main screen's list: kind 5 from the parser pager to the statistics list, kind 6
 * back to the pager.
 */
public final class ListSwitchListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ListSwitchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (kind == 5) {
            ((ParserPagerFragment) target).mainActivity.setFragment(new ParserListFragment());
        } else if (kind == 6) {
            ((ParserListFragment) target).activity.setFragment(new ParserPagerFragment());
        }
    }
}
