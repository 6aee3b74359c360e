/*
 * Shared base for list fragments, whose helper gives a RecyclerView a vertical LinearLayoutManager
 * bound to the hosting activity and default item animations.
 */
package app.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BaseListFragment extends Fragment {

    public final void setupRecyclerView(RecyclerView recyclerView) {

        // Declares that adapter changes never change the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
