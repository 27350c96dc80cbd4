/*
 * Builds a tabbed view of online songs grouped by category, after the same storage-permission
 * handling as LocalSongFragment. initViews takes the category list, the index list and the cached
 * JSON from MainActivity's static fields, wires up the progress dialog and the reload button, and,
 * when online, parses the cached JSON through loadOnlineSongs. SongListTask downloads the song
 * list off the UI thread, stores the text in jsonData and calls loadOnlineSongs again.
 * loadOnlineSongs turns the Data array into AudioItem objects, orders the categories by their
 * index number and builds the CategoryPagerAdapter and the custom tabs. All the views it uses are
 * found in initViews, so that method must run first.
 */
package app.albetia.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Activity.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.helper.CommonHelper;

public class OnlineSongFragment extends Fragment {
    public View rootView;
    public AlertDialog.Builder dialogBuilder;
    public ArrayList<String> permissionMessages;
    public ArrayList<String> missingPermissions;
    public boolean permissionPending = false;
    public ViewPager viewPager;
    public LinearLayout reloadLayout;
    public Button reloadButton;
    public TabLayout tabLayout;
    public ArrayList<String> categories;
    /**
     * Rebuilt from jsonData on every loadOnlineSongs call; it is cleared first, so no songs carry
     * over between loads.
     */
    public ArrayList<AudioItem> onlineSongs;
    /**
     * After loadOnlineSongs it holds each index number once, in ascending order, and that order
     * fixes the order of categories and tabs.
     */
    public ArrayList<Integer> indexNumbers;
    public JSONArray songArray = null;
    /**
     * Raw JSON text parsed by loadOnlineSongs; it starts as MainActivity's cached copy and each
     * successful download replaces it.
     */
    public String jsonData;
    public ProgressDialog progressDialog;
    /**
     * Set by the reload button just before execute; the Cancel button of the progress dialog
     * cancels it.
     */
    public SongListTask songListTask = null;
    /**
     * These are the JSON keys read from each object in the Data array. A missing key makes getInt
     * or getString throw JSONException, which ends the parse.
     */
    public String categoryKey = "Category";
    public String audioKey = "Audio";
    public String titleKey = "Title";
    public String dataKey = "Data";
    public String indexKey = "Index Number";
    /** Song list address; tests point it at a stand-in server. */
    public static String songListUrl = "http://songs-host.example/lyricalmoivemaker/get_all_products.php";

    public OnlineSongFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_song_online, container, false);
        this.dialogBuilder = new AlertDialog.Builder(this.getActivity());
        this.permissionMessages = new ArrayList<String>();
        this.missingPermissions = new ArrayList<String>();
        this.permissionPending = false;
        // Every missing storage permission is requested with code 124, whatever checkPermission
        // returned; initViews runs here only when nothing is missing or below API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!this.checkPermission(this.missingPermissions, "android.permission.READ_EXTERNAL_STORAGE")) {
                this.permissionMessages.add("Read Files.");
            }

            if (!this.checkPermission(this.missingPermissions, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                this.permissionMessages.add("Write Files.");
            }

            if (this.missingPermissions.size() > 0) {
                if (this.permissionMessages.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Log.d("PPPPP===>", "===000===");

                        this.requestPermissions(this.missingPermissions.toArray(new String[this.missingPermissions.size()]), 124);
                    } else {
                        Log.d("PPPPP===>", "===111===");
                    }
                } else {
                    Log.d("PPPPP===>", "===222===");
                    this.requestPermissions(this.missingPermissions.toArray(new String[this.missingPermissions.size()]), 124);
                }
            } else {
                this.initViews(this.rootView);
            }
        } else {
            this.initViews(this.rootView);
        }

        return this.rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty results mean the request was interrupted, so nothing was granted.
        if (requestCode == 124 && grantResults.length > 0) {
            // Both permissions default to granted, so a permission that was not requested does not
            // fail the check; the actual results overwrite these defaults for the requested ones.
            Map<String, Integer> perms = new HashMap();
            perms.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            perms.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);

            for(int i = 0; i < permissions.length; ++i) {
                perms.put(permissions[i], grantResults[i]);
            }

            if (perms.get("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && perms.get("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this.getActivity(), "Permission is Granted.", Toast.LENGTH_SHORT).show();
                this.initViews(this.rootView);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !this.shouldShowRequestPermissionRationale(permissions[0])) {
                AlertDialog.Builder alertDialogNever = new AlertDialog.Builder(this.getActivity());
                alertDialogNever.setMessage("Storage Permission Is Require to Access Media File from Device.Settings screen.\n\nSelect Permissions -> Enable permission");
                alertDialogNever.setCancelable(false);
                alertDialogNever.setPositiveButton(this.getString(R.string.settings), new OnlineSettingsClickListener(this));
                alertDialogNever.setNegativeButton("Cancel", new OnlinePermissionExitListener(this));
                alertDialogNever.show();
            } else {
                // Yes requests the same missingPermissions again, so this callback runs again with
                // code 124; No finishes the host activity.
                this.dialogBuilder.setMessage("Storage Permission Is Require to Access Media File from Device.").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            OnlineSongFragment.this.requestPermissions(OnlineSongFragment.this.missingPermissions.toArray(new String[OnlineSongFragment.this.missingPermissions.size()]), 124);
                        }

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        OnlineSongFragment.this.getActivity().finish();
                    }
                });
                AlertDialog alert = OnlineSongFragment.this.dialogBuilder.create();
                alert.setTitle("Permission Required");
                alert.show();
            }
        }

    }

    @Override
    public void onResume() {
        // With the flag set, a missing WRITE permission closes the activity, and with both
        // permissions granted the tabs are built.
        if (this.permissionPending && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.getActivity().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                this.getActivity().finish();
            } else if (this.getActivity().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                this.initViews(this.rootView);
            }
        }

        super.onResume();
    }

    /**
     * Returns true below API 23 or when the permission is held. Otherwise it appends the
     * permission to listPermissions and returns the rationale flag, or false when getHost() is
     * null.
     */
    public final boolean checkPermission(List<String> listPermissions, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            listPermissions.add(permission);
            if (this.getHost() != null) {
                return this.shouldShowRequestPermissionRationale(permission);
            }
            return false;
        }
        return true;
    }

    public final void initViews(View v) {
        this.categories = new ArrayList<String>();
        this.categories.clear();
        this.onlineSongs = new ArrayList<AudioItem>();
        this.indexNumbers = new ArrayList<Integer>();
        this.indexNumbers.clear();
        // These assignments replace the fresh lists above with MainActivity's own list objects, so
        // the categories and index numbers that loadOnlineSongs adds land in those shared lists
        // and remain there across loads.
        categories = MainActivity.songCategories;
        indexNumbers = MainActivity.songCategoryIds;
        jsonData = MainActivity.songListJson;
        viewPager = v.findViewById(R.id.viewpager);
        reloadLayout = v.findViewById(R.id.reload_layout);
        reloadButton = v.findViewById(R.id.reload_online_song);
        tabLayout = v.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // The dialog is shown only from SongListTask.onPreExecute, so it appears only while a
        // download is running.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("Please Wait..");
        progressDialog.setMessage("All Song Loading...");
        progressDialog.setCancelable(false);
        // The negative button exists only once the dialog is shown, so its colour is set in this
        // listener rather than here.
        progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                Button theButton = progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                theButton.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            }
        });
        // cancel(true) stops the task, so onPostExecute does not run and the tabs already built
        // stay as they are; songListTask is always set by then, because only a started task shows
        // this dialog.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.dismiss();
                songListTask.cancel(true);
            }
        });
        // Online, a tap starts a new download and hides the reload row; offline, it shows a
        // message and keeps the row visible.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonHelper.isOnline(OnlineSongFragment.this.getActivity())){
                    songListTask = new SongListTask();
                    songListTask.execute(new Void[0]);
                    reloadLayout.setVisibility(View.GONE);
                }
                else {
                    Toast.makeText(getContext(),"Please Check Internet Connection",Toast.LENGTH_SHORT).show();
                    reloadLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // At startup only the cached jsonData is parsed and no download starts; this catch covers
        // failures other than the JSONException that loadOnlineSongs handles itself.
        if (CommonHelper.isOnline(OnlineSongFragment.this.getActivity())){
            try {
                loadOnlineSongs();
            } catch (Exception e) {
                e.printStackTrace();
            }
            reloadLayout.setVisibility(View.GONE);
        }
        else {
            Toast.makeText(getContext(),"Please Check Internet Connection",Toast.LENGTH_SHORT).show();
            reloadLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Downloads the song list in doInBackground and hands the text to loadOnlineSongs on the UI
     * thread; the progress dialog covers the whole run.
     */
    public class SongListTask extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... arg0) {
            // Stays null on any failure, whether a bad URL, a connection error or a read error,
            // because the catch below swallows the exception; onPostExecute treats null as a
            // failed download.
            String theReturn = null;
            try {
                URL url = new URL(songListUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                StringBuilder httpResponse = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Lines are joined with newlines, and the trailing newline is trimmed away
                    // after the loop.
                    httpResponse.append(line + "\n");
                }
                reader.close();
                urlConnection.disconnect();
                theReturn = httpResponse.toString().trim();
            } catch (Exception e) {
            }
            return theReturn;
        }
        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            // A failed download keeps the songs shown so far and offers the reload again.
            if (response == null) {
                progressDialog.dismiss();
                Toast.makeText(getContext(),"Song list can not be loaded",Toast.LENGTH_SHORT).show();
                reloadLayout.setVisibility(View.VISIBLE);
                return;
            }
            // A successful response replaces the cached text before parsing, so a later
            // loadOnlineSongs call reuses it.
            jsonData = response;
            loadOnlineSongs();
            progressDialog.dismiss();
        }
    }

    /**
     * Removes later repeats in place, keeping each first occurrence in its original position, and
     * returns the same list. After a removal, j-- re-checks the element that moved into slot j.
     * Example: [A,B,A,A] drops index 2, then the A that moved into slot 2, leaving [A,B].
     */
    public final ArrayList<String> removeDuplicates(ArrayList<String> arrlist)
    {
        int n = arrlist.size();


        for (int i = 0; i < n; i++)
        {

            for (int j = i + 1; j < n; j++)
            {

                if (arrlist.get(i).equals(arrlist.get(j)))
                {

                    arrlist.remove(j);

                    n--;

                    j--;
                }
            }
        }

        return arrlist;
    }
    /**
     * Parses jsonData and rebuilds the tabs. Each song adds its index number, duplicates are
     * dropped and the numbers are sorted, the categories are then collected in that order, and the
     * adapter and tab views are built from them.
     */
    public void loadOnlineSongs() {
        Log.d("AAAAA:::::--->","---000---");
        try {

            Log.d("AAAAA:::::--->","---111---"+jsonData);
            onlineSongs.clear();
            // A null jsonData skips parsing, but tabs are still built from whatever the category
            // lists already hold.
            if (jsonData != null) {
                JSONObject jsonObject = new JSONObject(jsonData);
                // Expects an object whose Data array holds objects with the keys Index Number,
                // Audio, Category and Title.
                songArray = jsonObject.getJSONArray(dataKey);
                for (int i = 0; i < songArray.length(); i++) {
                    JSONObject songObject = songArray.getJSONObject(i);
                    int indexNumber = songObject.getInt(indexKey);
                    String audioUrl = songObject.getString(audioKey);
                    String category = songObject.getString(categoryKey);
                    String title = songObject.getString(titleKey);
                    final AudioItem item = new AudioItem();
                    item.categoryIndex = indexNumber;
                    item.audioUrl = audioUrl;
                    item.title = title;
                    item.category = category;
                    onlineSongs.add(item);
                    // Every song adds its index number, so repeats are expected here and are
                    // removed below.
                    indexNumbers.add(indexNumber);
                }
                Log.d("QQQQQQQ--->","---111---"+onlineSongs.size());
            }
            // Drop duplicate index numbers, then order them
            int n = indexNumbers.size();


            // Uses the same in-place removal as removeDuplicates; equals compares the Integer
            // values rather than the boxed references.
            for (int i = 0; i < n; i++)
            {

                for (int j = i + 1; j < n; j++)
                {

                    if (indexNumbers.get(i).equals(indexNumbers.get(j)))
                    {

                        indexNumbers.remove(j);

                        n--;

                        j--;
                    }
                }
            }
            Collections.sort(indexNumbers);
            // Collects categories in ascending index order. Example: songs (2, Love), (1, Sad),
            // (2, Love) give indexNumbers [1,2] and categories [Sad, Love, Love], which the next
            // call trims to [Sad, Love].
            for (int i = 0; i < indexNumbers.size(); i++) {
                for (int j = 0; j < onlineSongs.size(); j++) {
                    if (indexNumbers.get(i).equals(onlineSongs.get(j).categoryIndex)) {
                        categories.add(onlineSongs.get(j).category);
                    }
                }
            }
            // Trims the list in place; the later calls in the loop bound and in tablimit find
            // nothing left to remove.
            removeDuplicates(categories);
            CategoryPagerAdapter adapter = new CategoryPagerAdapter(getChildFragmentManager(), categories, onlineSongs,indexNumbers);
            viewPager.setAdapter(adapter);
            // Called again now that an adapter is set, so that tabs are created from the adapter's
            // pages; the call in initViews ran before any adapter existed.
            tabLayout.setupWithViewPager(viewPager);
            // Each category index gets the custom view from adapter.getTabView, which holds the
            // imageView that the selection listener restyles.
            for (int i = 0; i < removeDuplicates(categories).size(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View customView = adapter.getTabView(getActivity(), i, categories);
                tab.setCustomView(customView);
            }
            // No songs give no tabs, so there is no first tab to mark.
            if (tabLayout.getTabCount() == 0) {
                return;
            }
            // The first tab is marked by hand, because the listener is added only after the tabs
            // exist and is not told about the tab that is already selected.
            View firstTab = tabLayout.getTabAt(0).getCustomView();
            View tabIcon = firstTab.findViewById(R.id.imageView);
            tabIcon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.select));
            TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // The tab that loses focus switches to the unselect drawable, and the newly
                    // selected one below switches to select.
                    View unselectedTab = tab.getCustomView();
                    View tabIcon = unselectedTab.findViewById(R.id.imageView);
                    tabIcon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.unselect));
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View selectedTab = tab.getCustomView();
                    View tabIcon = selectedTab.findViewById(R.id.imageView);
                    tabIcon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.select));
                }
            };
            // Register the tab listener only once
            tabLayout.addOnTabSelectedListener(tabListener);
            int tablimit = removeDuplicates(categories).size();
            // Exactly two categories share the width in fixed mode; any other count scrolls.
            // Example: [Sad, Love] gives tablimit 2 and fixed tabs.
            if (tablimit == 2) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        } catch (JSONException e) {
            // Parsing stops at the first bad entry, leaving onlineSongs with the songs read so
            // far; the pager and tabs are not rebuilt on this path.
            Log.d("AAAAA:::::--->","---222---");
            e.printStackTrace();
        }
    }
}
