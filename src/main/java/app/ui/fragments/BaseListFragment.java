package app.ui.fragments;

import app.ui.widgets.FadeItemAnimator;

import androidx.fragment.app.o_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BaseListFragment extends o_2 {

    /**
     * Every list gets a fixed size, a vertical linear layout and fade item animations.
     */
    public final void setupRecyclerView(RecyclerView recyclerView) {

        recyclerView.setHasFixedSize(true);
        h();

        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new FadeItemAnimator());
    }
}
