/*
 * Holds a final reference to a ParserPagerFragment, which passes it to its LoadTask.
 */
package app.ui.fragments;

public final class FragmentHolder {

    public final ParserPagerFragment fragment;

    public FragmentHolder(ParserPagerFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
