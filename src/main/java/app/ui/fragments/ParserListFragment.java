/*
 * Shows one RecyclerView of ListItemData entries, each displaying the value stored in the App
 * store under its id. onCreateView inflates the layout, sets up the list, wires a button and
 * updates the MainActivity status bar. It also starts a kind 1 LoadTask that reaches this fragment
 * through its holder, and showItems then fills or refreshes the adapter. The host activity is
 * cached between onAttach and onDetach.
 */
package app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldebex.smsparser.tasker.activities.MainActivity;
import com.eldebex.smsparser.tasker.domain.App;

import app.tasks.ui.ItemListAdapter;
import app.ui.listeners.ListItemCallback;
import app.ui.listeners.ListSwitchListener;
import app.ui.models.ListItemData;
import common.PluginUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class ParserListFragment extends BaseListFragment {

    public static final int defaultIndex = 0;

    /**
     * Click listener of kind 6, attached to the button found in onCreateView.
     */
    public final ListSwitchListener parsersClickListener = new ListSwitchListener(6, this);
    public final ListFragmentHolder holder = new ListFragmentHolder(this);

    public FragmentNavigator activity;
    public RecyclerView recyclerView;

    public LoadTask loadTask;

    public ItemListAdapter adapter;
    public ArrayList items;

    /**
     * Refreshes every item's value from the App store. The first call creates the adapter with a
     * ListItemCallback; later calls only notify it, so the same items list must stay in use.
     */
    public final void showItems() {

        // With no items yet, an empty list is shown instead of failing.
        if (items == null) {
            items = new ArrayList();
        }

        for (Iterator iterator = items.iterator(); iterator.hasNext();) {

            ListItemData data = (ListItemData) iterator.next();
            data.value = App.getInstance().readValue(data.id);
        }

        if (adapter == null) {
            adapter = new ItemListAdapter(getActivity(), items);
            adapter.listener = new ListItemCallback(this);
            // onCreateView must run first, or recyclerView is still null.
            PluginUtils.checkNotNull(recyclerView);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onAttach(Context context) {

        // The host must implement FragmentNavigator, or the cast below throws.
        PluginUtils.checkParam(context, "context");
        super.onAttach(context);

        activity = (FragmentNavigator) getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        PluginUtils.checkParam(inflater, "inflater");

        View rootView = inflater.inflate(2131492914, container, false);
        recyclerView = rootView.findViewById(2131296737);

        setupRecyclerView(recyclerView);

        View parsersButton = rootView.findViewById(2131296348);
        parsersButton.setOnClickListener(parsersClickListener);

        if (getActivity() != null) {

            // This cast throws ClassCastException unless the host activity is a MainActivity.
            MainActivity mainActivity = (MainActivity) getActivity();

            mainActivity.statusText.setText(2131820623);
            mainActivity.actionButton.setVisibility(View.VISIBLE);
        }

        // Kind 1 load, kept in a field so onDestroy can cancel it.
        loadTask = new LoadTask(1, holder);
        loadTask.execute();

        return rootView;
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();

        if (loadTask != null) {

            PluginUtils.checkNotNull(loadTask);
            // Cancels the load when the fragment is destroyed, whether or not the load has
            // finished.
            loadTask.cancel(true);
        }
    }

    @Override
    public final void onDetach() {

        super.onDetach();
        // Dropping the reference stops a detached fragment from holding its old activity.
        activity = null;
    }
}
