/*
 * Lets the user pick a parser and browse its groups, variables and rows on three ViewPager pages.
 * onCreateView inflates the same page layout three times and sets up a RecyclerView in each. It
 * hands the pages and three tab labels to a TabPagerAdapter, wires the spinner and statistics
 * button, and starts a kind 0 LoadTask that reaches this fragment through its holder. showGroups,
 * showVariables and showRows each take the parser at selectedIndex from parsers and rebuild one
 * list of ListItemData from it, pairing each id and name with the value stored in the App store.
 * They need parsers set and the views created first.
 */
package app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldebex.smsparser.dto.Group;
import com.eldebex.smsparser.dto.Parser;
import com.eldebex.smsparser.dto.Row;
import com.eldebex.smsparser.dto.Variable;
import com.eldebex.smsparser.tasker.activities.MainActivity;
import com.eldebex.smsparser.tasker.domain.App;

import app.tasks.ui.TabPagerAdapter;
import app.tasks.ui.ItemListAdapter;
import app.ui.listeners.ListSwitchListener;
import app.ui.listeners.TabSelectionListener;
import app.ui.models.ListItemData;
import common.PluginUtils;

import java.util.ArrayList;
import java.util.List;

public final class ParserPagerFragment extends BaseListFragment {

    public static final int defaultTab = 0;

    /**
     * Click listener of kind 5, attached to the statistics button in onCreateView.
     */
    public final ListSwitchListener statisticsClickListener = new ListSwitchListener(5, this);
    public final FragmentHolder holder = new FragmentHolder(this);

    public FragmentHost mainActivity;

    public Spinner parserSpinner;
    public ViewPager viewPager;
    public RecyclerView groupsList;
    public RecyclerView variablesList;
    public RecyclerView rowsList;

    /**
     * Each list is created once, then cleared and refilled in place, because its adapter keeps
     * that same instance.
     */
    public ArrayList groups;
    public ArrayList rows;
    public ArrayList variables;
    public ArrayList parsers;

    public ItemListAdapter groupAdapter;
    public ItemListAdapter rowAdapter;
    public ItemListAdapter variableAdapter;

    public LoadTask loadTask;

    /**
     * Index into parsers used by every show method; it must lie inside the list, or get throws
     * IndexOutOfBoundsException.
     */
    public int selectedIndex;

    public final void showGroups() {

        ArrayList parsers = this.parsers;
        PluginUtils.checkNotNull(parsers);
        Parser parser = (Parser) parsers.get(selectedIndex);

        String parserId = parser.getId();
        List<Group> groupList = parser.getGroups();

        ArrayList groups = this.groups;
        // Clearing keeps the list instance the adapter already holds, so notifyDataSetChanged
        // sees the new contents.
        if (groups == null) {
            this.groups = new ArrayList();
        } else {
            groups.clear();
        }

        // A parser with no group list leaves the page empty instead of failing.
        if (groupList != null) {
            for (Group group : groupList) {
                String groupId = group.getId();
                String name = group.getName();
                this.groups.add(new ListItemData(groupId, name, App.getInstance().readValue(groupId)));
            }
        }

        // The adapter and its kind 0 callback are created on the first call only; later calls just
        // tell the adapter the list was refilled.
        if (groupAdapter == null) {
            groupAdapter = new ItemListAdapter(getActivity(), this.groups);
            groupAdapter.listener = new ParserItemCallback(this, parserId, 0);
            PluginUtils.checkNotNull(groupsList);
            groupsList.setAdapter(groupAdapter);
        } else {
            groupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does the same rebuild as showGroups for the parser's rows, with a kind 2 callback, so an
     * edit refreshes this list.
     */
    public final void showRows() {

        ArrayList parsers = this.parsers;
        PluginUtils.checkNotNull(parsers);
        Parser parser = (Parser) parsers.get(selectedIndex);

        String parserId = parser.getId();

        List<Row> rowList = parser.getRows();

        ArrayList rows = this.rows;
        if (rows == null) {
            this.rows = new ArrayList();
        } else {
            rows.clear();
        }

        if (rowList != null) {
            for (Row row : rowList) {
                String rowId = row.getId();
                String name = row.getName();
                this.rows.add(new ListItemData(rowId, name, App.getInstance().readValue(rowId)));
            }
        }

        if (rowAdapter == null) {
            rowAdapter = new ItemListAdapter(getActivity(), this.rows);
            rowAdapter.listener = new ParserItemCallback(this, parserId, 2);
            PluginUtils.checkNotNull(rowsList);
            rowsList.setAdapter(rowAdapter);
        } else {
            rowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does the same rebuild for the parser's variables, with a kind 1 callback.
     */
    public final void showVariables() {

        ArrayList parsers = this.parsers;
        PluginUtils.checkNotNull(parsers);
        Parser parser = (Parser) parsers.get(selectedIndex);

        String parserId = parser.getId();
        List<Variable> variableList = parser.getVariables();

        ArrayList variables = this.variables;
        if (variables == null) {
            this.variables = new ArrayList();
        } else {
            variables.clear();
        }

        if (variableList != null) {
            for (Variable variable : variableList) {
                String variableId = variable.getId();
                String name = variable.getName();
                this.variables.add(new ListItemData(variableId, name, App.getInstance().readValue(variableId)));
            }
        }

        if (variableAdapter == null) {
            variableAdapter = new ItemListAdapter(getActivity(), this.variables);
            variableAdapter.listener = new ParserItemCallback(this, parserId, 1);
            PluginUtils.checkNotNull(variablesList);
            variablesList.setAdapter(variableAdapter);
        } else {
            variableAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onAttach(Context context) {

        // The host must implement FragmentHost, or the cast below throws.
        PluginUtils.checkParam(context, "context");
        super.onAttach(context);

        mainActivity = (FragmentHost) getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        PluginUtils.checkParam(inflater, "inflater");

        View rootView = inflater.inflate(2131492913, container, false);

        parserSpinner = rootView.findViewById(2131296653);
        viewPager = rootView.findViewById(2131296739);

        View statisticsButton = rootView.findViewById(2131296349);
        statisticsButton.setOnClickListener(statisticsClickListener);

        PluginUtils.checkNotNull(parserSpinner);
        // Spinner selections go to a TabSelectionListener of kind 2 bound to this fragment.
        parserSpinner.setOnItemSelectedListener(new TabSelectionListener(2, this));

        // The label order must match the order the pages are added below: groups, variables, rows.
        ArrayList tabLabels = new ArrayList();
        tabLabels.add(getResources().getString(2131820760));
        tabLabels.add(getResources().getString(2131820762));
        tabLabels.add(getResources().getString(2131820761));

        ArrayList pages = new ArrayList();

        // Inflating against rootView without attaching gives this page layout params from that
        // parent; the other two pages are inflated with no parent.
        View groupPage = inflater.inflate(2131492917, (ViewGroup) rootView, false);
        // Every page uses the same layout, so each list is looked up inside its own page rather
        // than in rootView.
        groupsList = groupPage.findViewById(2131296737);
        setupRecyclerView(groupsList);
        pages.add(groupPage);

        View variablePage = inflater.inflate(2131492917, null);
        variablesList = variablePage.findViewById(2131296737);
        setupRecyclerView(variablesList);
        pages.add(variablePage);

        View rowPage = inflater.inflate(2131492917, null);
        rowsList = rowPage.findViewById(2131296737);
        setupRecyclerView(rowsList);
        pages.add(rowPage);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(pages, tabLabels);

        PluginUtils.checkNotNull(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the first page, the groups list.
        viewPager.setCurrentItem(0);

        if (getActivity() != null) {

            // This cast throws ClassCastException unless the host is a MainActivity; the local
            // variable hides the mainActivity field.
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.statusText.setText(2131820623);
            mainActivity.actionButton.setVisibility(View.VISIBLE);
        }

        // Kept in a field so onDestroy can cancel it if the view goes away while loading.
        loadTask = new LoadTask(0, holder);
        loadTask.execute();

        return rootView;
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();

        if (loadTask != null) {

            PluginUtils.checkNotNull(loadTask);
            // Cancels the load on destroy, whether or not it has finished.
            loadTask.cancel(true);
        }
    }

    @Override
    public final void onDetach() {

        super.onDetach();
        // Clears the host so a detached fragment does not keep its activity.
        mainActivity = null;
    }
}
