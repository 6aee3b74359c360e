/*
 * Fetches the parser app's data on a worker thread and fills a fragment on the main thread.
 * doInBackground binds the extension service through ContextHolder, which blocks, and asks for
 * parsers when kind is 0 and for statistics for any other kind. onPostExecute casts holder by the
 * same kind, fills either the pager's spinner and tabs or the statistics list, and hides the
 * host's status text and action button once data has arrived.
 */
package app.ui.fragments;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;

import com.eldebex.smsparser.api.extension.IExtensionService;
import com.eldebex.smsparser.dto.Parser;
import com.eldebex.smsparser.dto.Statistic;
import com.eldebex.smsparser.tasker.activities.MainActivity;
import com.eldebex.smsparser.tasker.domain.App;

import app.plugin.ContextHolder;
import app.ui.models.ListItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads from the parser app, off the main thread: kind 0 the parsers into the pager fragment
 * (FragmentHolder), kind 1 the statistics into the list fragment (ListFragmentHolder).
 */
public final class LoadTask extends AsyncTask<Void, Void, List<?>> {

    public final int kind;
    public final Object holder;

    public LoadTask(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    protected List<?> doInBackground(Void... voids) {
        try {
            IExtensionService service = ContextHolder.context().bind();
            if (service != null) {
                return kind == 0 ? service.getParsers() : service.getStatistics();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<?> result) {
        // holder must be of the type that matches kind, or this cast fails.
        BaseListFragment fragment = kind == 0 ? ((FragmentHolder) holder).fragment : ((ListFragmentHolder) holder).fragment;
        MainActivity host = (MainActivity) fragment.getActivity();
        // A fragment that left its host is skipped.
        if (host == null) {
            return;
        }
        // Nothing loaded: the host's noData text shows beside its button.
        if (result == null || result.isEmpty()) {
            host.statusText.setVisibility(View.VISIBLE);
            return;
        }
        if (kind == 0) {
            ParserPagerFragment pager = (ParserPagerFragment) fragment;
            // The parsers are copied into the pager's own list, and the names are built in the
            // same order, so one spinner position indexes both.
            pager.parsers = new ArrayList(result);
            ArrayList<String> names = new ArrayList<>();
            for (Object parser : result) {
                names.add(((Parser) parser).getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(pager.getActivity(), android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            pager.parserSpinner.setAdapter(adapter);
            // Each load starts on the first parser.
            pager.selectedIndex = 0;
            pager.showGroups();
            pager.showVariables();
            pager.showRows();
        } else {
            ParserListFragment list = (ParserListFragment) fragment;
            list.items = new ArrayList();
            for (Object item : result) {
                Statistic statistic = (Statistic) item;
                // Each row pairs the statistic's id and name with the value stored under that id.
                list.items.add(new ListItemData(statistic.getId(), statistic.getName(), App.getInstance().readValue(statistic.getId())));
            }
            list.showItems();
        }
        host.statusText.setVisibility(View.GONE);
        host.actionButton.setVisibility(View.GONE);
    }
}
