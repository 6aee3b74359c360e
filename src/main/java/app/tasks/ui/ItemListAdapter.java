/*
 * Lists items as two-line rows, with the item's name above its stored variable name. Tapping a row
 * opens a dialog prefilled with that name; OK passes the item's id and the typed text to the
 * listener, and cancel does nothing. The adapter never changes its own list, so the listener has
 * to store the name and rebuild the rows before the change shows.
 */
package app.tasks.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.models.ListItemData;

import java.util.List;

/**
 * Rows of an item's name and its stored variable name; a tap edits the variable name in a dialog
 * and hands (id, name) to the listener.
 */
public final class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.Holder> {

    public final Context context;
    public final List<ListItemData> items;
    /**
     * May be left null, in which case confirmed edits are dropped.
     */
    public ItemEditListener listener;

    public ItemListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ListItemData item = items.get(position);
        holder.name.setText(item.name);
        holder.value.setText(item.value);
        // The click handler captures the item bound here, so a recycled row edits the item it
        // currently shows.
        holder.itemView.setOnClickListener(view -> edit(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void edit(final ListItemData item) {
        final EditText input = new EditText(context);
        input.setText(item.value);
        new AlertDialog.Builder(context)
                .setTitle(item.name)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        // The text is passed as typed, so an empty field hands on "".
                        listener.onEdited(item.id, input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static final class Holder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView value;

        Holder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
            value = view.findViewById(android.R.id.text2);
        }
    }
}
