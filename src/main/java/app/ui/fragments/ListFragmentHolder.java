/*
 * Holds a final reference to a ParserListFragment, which passes it to its LoadTask.
 */
package app.ui.fragments;

public final class ListFragmentHolder {

    public final ParserListFragment fragment;

    public ListFragmentHolder(ParserListFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
