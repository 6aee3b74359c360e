package app.ui.fragments;

/** The host of the parser pager: it can swap the pager for another list fragment. */
public interface FragmentHost extends FragmentNavigator {
}
