package app.gallery.picker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages are the given fragments in list order; getItem returns the fragment at a position and getCount the page
 * count.
 */
public class FolderPagerAdapter extends FragmentPagerAdapter {

    public final ArrayList<Fragment> fragments;

    public FolderPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
