/*
 * Supplies the pages and tab views of a category pager. Each page is a new AlbeTiaFragment whose
 * arguments carry its position, the category index read from categoryIndexes, and the whole shared
 * song list, so every page receives the same list. getTabView is separate from paging: it inflates
 * a tab view, picks an icon by the category name, and keeps the views it made in fields, so those
 * fields reflect only the latest call. titles, allSongs and categoryIndexes come from the
 * constructor and are read each time a page is built.
 */
package app.albetia.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rentanix.videomaker.R;

import java.util.ArrayList;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * One page per entry in titles. categoryIndexes is read at the same position, so it needs at least
 * as many entries as titles. All three lists are kept by reference.
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {

    public ArrayList<String> titles;
    public ArrayList<AudioItem> allSongs;
    public ArrayList<Integer> categoryIndexes;
    /**
     * titleView, iconView and tabView are overwritten by each getTabView call, so they hold the
     * views of the most recently built tab only.
     */
    public TextView titleView;
    public ImageView iconView;
    public View tabView;
    /**
     * Replaced by the category argument of each getTabView call. It is separate from titles and
     * may differ from it.
     */
    public ArrayList<String> tabNames;

    public CategoryPagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<AudioItem> allSongs, ArrayList<Integer> categoryIndexes) {
        super(fm);
        this.titles = titles;
        this.allSongs = allSongs;
        this.categoryIndexes = categoryIndexes;
    }

    // Number of pages.
    @Override
    public int getCount() {
        // Only titles sets the count; allSongs and categoryIndexes are not checked against it.
        return titles.size();
    }

    // Title of the page at the given position.
    @Override
    public CharSequence getPageTitle(int pos) {
        // pos must be from 0 to getCount()-1, or ArrayList.get throws.
        return titles.get(pos);

    }

    // Builds the fragment shown on the page at the given position.
    @Override
    public Fragment getItem(int pos) {
       Log.d("===Pos===", pos+"TTTTT===>");

        Bundle bundle = new Bundle();
        // Every page gets the same full song list plus its own position and category index. The
        // list can go into the Bundle because ArrayList and AudioItem are both Serializable.
        bundle.putInt("pos", pos);
        // Throws IndexOutOfBoundsException if categoryIndexes is shorter than titles.
        bundle.putInt("num", categoryIndexes.get(pos));
        bundle.putSerializable("allList", allSongs);
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for the position, so
        // pos and num are fixed when the page is first built.
        Fragment fragment = new AlbeTiaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds one custom tab view for position and picks its icon by an exact, case-sensitive match
     * on the category name. "Love" gets love_but, while "love" or any unlisted name falls through
     * to the generic music icon. Every branch sets the text to the name itself. position must be
     * valid for category, and a null name there throws NullPointerException at the first equals.
     */
    public View getTabView(FragmentActivity activity, int position, ArrayList<String> category) {
        tabNames=category;
        // With a null root, the layout's top-level layout_ attributes are not applied to this
        // view.
        tabView = LayoutInflater.from(activity).inflate(R.layout.fragment_tab_view, null);
        titleView = tabView.findViewById(R.id.textView);
        iconView = tabView.findViewById(R.id.imageView);
        Log.d("AAAAAA====>","===List==="+tabNames.get(position));


        // A new category needs its own branch here with its drawable. Without one, the tab still
        // shows its name, but with the music icon.
        if(tabNames.get(position).equals("Birthday")) {
            Log.d("AAAAAA====>","===Birthday===");
            iconView.setImageResource(R.drawable.birthday_but);
            titleView.setText(tabNames.get(position));
        }
       else if(tabNames.get(position).equals("Love")) {
            Log.d("AAAAAA====>","===Love===");
            iconView.setImageResource(R.drawable.love_but);
            titleView.setText(tabNames.get(position));
        }
        else if(tabNames.get(position).equals("Romantic")) {
            Log.d("AAAAAA====>","===Romantic===");
            iconView.setImageResource(R.drawable.romantic_but);
            titleView.setText(tabNames.get(position));
        }
        else if(tabNames.get(position).equals("Friendship")) {
            Log.d("AAAAAA====>","===Friendship===");
            iconView.setImageResource(R.drawable.friendship_but);
            titleView.setText(tabNames.get(position));
        }
        else if(tabNames.get(position).equals("Sad")) {
            Log.d("AAAAAA====>","===Sad===");
            iconView.setImageResource(R.drawable.sad_but);
            titleView.setText(tabNames.get(position));
        }
        else if(tabNames.get(position).equals("Feeling")) {
            Log.d("AAAAAA====>","===Feeling===");
            iconView.setImageResource(R.drawable.feeling_but);
            titleView.setText(tabNames.get(position));
        }
        else if(tabNames.get(position).equals("English")) {
            Log.d("AAAAAA====>","===English===");
            iconView.setImageResource(R.drawable.english_but);
            titleView.setText(tabNames.get(position));
        } else if(tabNames.get(position).equals("Gujarati")) {
            Log.d("AAAAAA====>","===Gujarati===");
            iconView.setImageResource(R.drawable.gujarati_but);
            titleView.setText(tabNames.get(position));
        }
        else if(tabNames.get(position).equals("Hindi")) {
            Log.d("AAAAAA====>","===Hindi===");
            iconView.setImageResource(R.drawable.hindi_but);
            titleView.setText(tabNames.get(position));
        } else if(tabNames.get(position).equals("Haryanvi")) {
            Log.d("AAAAAA====>","===Haryanvi===");


            iconView.setImageResource(R.drawable.haryanvi_but);
            titleView.setText(tabNames.get(position));
        } else if(tabNames.get(position).equals("Odia")) {
            Log.d("AAAAAA====>","===Odia===");
            iconView.setImageResource(R.drawable.odia_but);
            titleView.setText(tabNames.get(position));
        }
          else if(tabNames.get(position).equals("Punjabi")) {
            Log.d("AAAAAA====>","===Punjabi===");
            iconView.setImageResource(R.drawable.punjabi_but);
            titleView.setText(tabNames.get(position));
        }
            else if(tabNames.get(position).equals("Rajasthani")) {
            Log.d("AAAAAA====>","===Rajasthani===");
            iconView.setImageResource(R.drawable.rajasthani_but);
            titleView.setText(tabNames.get(position));
        }
                else if(tabNames.get(position).equals("Tamil")) {
            Log.d("AAAAAA====>","===Tamil===");
            iconView.setImageResource(R.drawable.tamil_but);
            titleView.setText(tabNames.get(position));
        }
                    else if(tabNames.get(position).equals("Telugu")) {
            Log.d("AAAAAA====>","===Telugu===");
            iconView.setImageResource(R.drawable.telugu_but);
            titleView.setText(tabNames.get(position));
        }else if(tabNames.get(position).equals("Kannada")) {
                        Log.d("AAAAAA====>","===Kannada===");
                        iconView.setImageResource(R.drawable.kannada_but);
                        titleView.setText(tabNames.get(position));
                    }
        else{
            Log.d("AAAAAA====>","===else===");
            iconView.setImageResource(R.drawable.music);
            titleView.setText(tabNames.get(position));
        }

        // The returned view is the same object now held in tabView.
        return  tabView;
    }
}
