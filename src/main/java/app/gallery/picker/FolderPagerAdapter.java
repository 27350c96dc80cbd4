package app.gallery.picker;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Pages are the given fragments in list order; f returns the fragment at a position and c the page
 * count.
 */
public class FolderPagerAdapter extends c.k.a.q {

    public final ArrayList<Fragment> fragments;

    public FolderPagerAdapter(c.k.a.j fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment f(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int c() {
        return this.fragments.size();
    }
}
