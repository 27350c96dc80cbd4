/*
 * Declares the adapter contract a pager calls: item count, startUpdate and finishUpdate around
 * changes, item removal and optional titles, plus an observable for data-set change notifications.
 */
package app.viewpager;

import android.database.DataSetObservable;
import android.view.ViewGroup;

public abstract class ViewPagerAdapter {
    public final DataSetObservable dataSetObservable = new DataSetObservable();


    /**
     * A null default means no title; subclasses override this to supply one.
     */
    public CharSequence getPageTitle(int position) {
        return null;
    }

    public abstract void startUpdate(ViewGroup container);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract int getCount();

    public abstract void finishUpdate(ViewGroup container);
}
