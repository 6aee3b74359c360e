package app.tasks.ui;

/** Told of a variable name edited in a list: the item's id and the new name. */
public interface ItemEditListener {

    void onEdited(String id, String value);
}
