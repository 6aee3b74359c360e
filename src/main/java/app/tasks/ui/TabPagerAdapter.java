/*
 * Serves a fixed list of ready-made page views to a ViewPager: a page is added to the container
 * when the pager asks for it and removed when the pager drops it, and its title comes from the
 * labels list.
 */
package app.tasks.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** The pager's pages, each with the label at the same position. */
public final class TabPagerAdapter extends PagerAdapter {

    public final List<View> pages;
    public final List<String> labels;

    public TabPagerAdapter(List<View> pages, List<String> labels) {
        this.pages = pages;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key, because instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // labels needs an entry for every page position.
        return labels.get(position);
    }
}
