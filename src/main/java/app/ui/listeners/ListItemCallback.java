package app.ui.listeners;

import com.eldebex.smsparser.tasker.domain.App;
import com.eldebex.smsparser.tasker.services.PluginService;

import app.tasks.ui.ItemEditListener;
import app.ui.fragments.ParserListFragment;

/**
 * Saves a statistic's edited variable name: queues a plugin update (reason 9, the statistic's
 * id), stores the name and refreshes the list.
 */
public final class ListItemCallback implements ItemEditListener {

    public final ParserListFragment fragment;

    public ListItemCallback(ParserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEdited(String id, String value) {
        PluginService.enqueueReason(fragment.getActivity(), 9, id);
        App.getInstance().writeValue(id, value);
        fragment.showItems();
    }
}
