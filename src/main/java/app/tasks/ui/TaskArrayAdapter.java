/*
 * Shows each task as "title (subtitle)" in a single-choice row and records the position clicked
 * last.
 */
package app.tasks.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldebex.smsparser.dto.Task;

import java.util.List;

/** The parser app's tasks as a single-choice list; the chosen position is selectedIndex. */
public final class TaskArrayAdapter extends ArrayAdapter<Task> implements AdapterView.OnItemClickListener {

    /**
     * Starts at 0, so the first task counts as chosen until a click, and it changes only if this
     * adapter is registered as the list's click listener.
     */
    public int selectedIndex;

    public TaskArrayAdapter(Context context, List<Task> tasks) {
        super(context, android.R.layout.simple_list_item_single_choice, tasks);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The single-choice row layout's root is a text view, so this cast holds.
        TextView view = (TextView) super.getView(position, convertView, parent);
        Task task = getItem(position);
        view.setText(task.getTitle() + " (" + task.getSubtitle() + ")");
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
    }
}
