/*
 * Fetches the parser app's tasks on a worker thread, then fills the ActionActivity's list on the
 * main thread as a single-choice list. doInBackground binds the extension service through
 * ContextHolder and yields null when the service is missing or the call throws. onPostExecute
 * stores the tasks and a new TaskArrayAdapter on the activity and checks one row. The activity's
 * message and listView must be set before execute.
 */
package plugin;

import android.os.AsyncTask;
import android.widget.ListView;

import com.eldebex.smsparser.api.extension.IExtensionService;
import com.eldebex.smsparser.dto.Task;
import com.eldebex.smsparser.tasker.ui.ActionActivity;

import app.plugin.ContextHolder;
import app.tasks.ui.TaskArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the parser app's tasks off the main thread into the action editor's list, with the saved
 * task chosen.
 */
public final class LoadTasksTask extends AsyncTask<Void, Void, List<Task>> {

    public final ActionActivity activity;

    public LoadTasksTask(ActionActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<Task> doInBackground(Void... voids) {
        try {
            IExtensionService service = ContextHolder.context().bind();
            if (service != null) {
                return service.getTasks();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<Task> result) {
        // Null becomes an empty list, so the size checks below hold and the activity never gets
        // null.
        List<Task> tasks = result == null ? new ArrayList<>() : new ArrayList<>(result);
        activity.tasks = tasks;
        activity.adapter = new TaskArrayAdapter(activity, tasks);
        // With no task matching message, the index stays as the adapter set it; if several match,
        // the last one wins.
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getKey().equals(activity.message)) {
                activity.adapter.selectedIndex = i;
            }
        }
        ListView listView = activity.listView;
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A recreated screen's list has restored the pick, which wins over the saved task.
        int restored = listView.getCheckedItemPosition();
        if (restored >= 0 && restored < tasks.size()) {
            activity.adapter.selectedIndex = restored;
        }
        listView.setAdapter(activity.adapter);
        listView.setOnItemClickListener(activity.adapter);
        // An empty list has no row to check.
        if (!tasks.isEmpty()) {
            listView.setItemChecked(activity.adapter.selectedIndex, true);
        }
    }
}
