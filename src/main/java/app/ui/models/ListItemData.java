package app.ui.models;

/** One row of a list: an item's id, its name and the variable name stored for it. */
public final class ListItemData {

    public final String id;
    public final String name;
    public String value;

    public ListItemData(String id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }
}
