package app.ui.fragments;

/** The host that shows one list fragment at a time in its content frame. */
public interface FragmentNavigator {

    void setFragment(BaseListFragment fragment);
}
