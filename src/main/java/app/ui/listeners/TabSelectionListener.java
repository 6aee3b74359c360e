package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.ui.fragments.ParserPagerFragment;

/**
 * Kind 2: the parser chosen in the pager's spinner is shown on the three tabs.
 */
public final class TabSelectionListener implements AdapterView.OnItemSelectedListener {

    public final int kind;
    public final Object target;

    public TabSelectionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 2) {
            ParserPagerFragment fragment = (ParserPagerFragment) target;
            if (fragment.parsers == null) {
                return;
            }
            fragment.selectedIndex = position;
            // New adapters, so that their edit callbacks name the chosen parser.
            fragment.groupAdapter = null;
            fragment.variableAdapter = null;
            fragment.rowAdapter = null;
            fragment.showGroups();
            fragment.showVariables();
            fragment.showRows();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
