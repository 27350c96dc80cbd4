/*
 * Lists every video in the device's external MediaStore in a vertical RecyclerView, once read and
 * write storage access is granted. onCreate shows a Unity ad and builds the list of missing
 * storage permissions. It then either requests them with code 124 or calls loadVideos at once, and
 * onRequestPermissionsResult and onResume carry that flow on. loadVideos binds the views, requests
 * a Facebook native ad when online, queries the store and installs a new VideosAdapter, so
 * swipe-to-refresh simply runs it again. The toolbar search view is wired to this activity, but
 * its callbacks do no filtering.
 */
package com.rentanix.videomaker.movie.maker.BrinoMex;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.rentanix.videomaker.R;
import com.unity3d.ads.UnityAds;

import app.allvideos.ui.ExitDialogClickListener;
import app.allvideos.ui.FacebookAdListener;
import app.video.maker.movie.shared.cutter.SettingsClickListener;
import app.allvideos.ui.menu.VideosAdapter;
import app.allvideos.model.ItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowAllVideosActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {

    /**
     * Shared by the rationale dialog, which sets its message and buttons each time that branch of
     * onRequestPermissionsResult runs; the settings dialog uses a fresh builder instead.
     */
    public AlertDialog.Builder alertBuilder;

    public LinearLayout recyclerView;
    /**
     * Rebuilt from scratch on each loadVideos call and handed to a new VideosAdapter, so no
     * entries carry over between refreshes.
     */
    public ArrayList<ItemData> videoList;
    public FrameLayout adContainer;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public UnifiedNativeAd unifiedNativeAd;
    public Toolbar toolbar;
    public RecyclerView videosRecyclerView;
    public LinearLayout emptyLayout;
    public LinearLayout nativeAdView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public VideosAdapter adapter;
    public SearchView searchView;


    /**
     * Filled in onCreate with each storage permission not yet granted; the rationale dialog's Yes
     * button requests this same list again.
     */
    public ArrayList<String> permissionsToRequest;
    /**
     * Gates the permission re-check in onResume; onCreate sets it to false.
     */
    public boolean waitingForPermission = false;


    @Override
    public void onRefresh() {
        // The spinner is turned off here and again in refreshVideos, and loadVideos rebuilds the
        // whole list rather than updating it.
        this.swipeRefreshLayout.setRefreshing(false);
        refreshVideos();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of running the default back handling; onSupportNavigateUp
        // routes here, so the toolbar up arrow also closes the screen.
        super.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must come before setContentView or the framework throws; the flag
        // hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_all_videos);

        // Ad display is attempted before any permission check, so it happens on every creation of
        // the screen whether or not the list later loads.
        UnityAds.show(this, "video");
        Log.e("h----", "StartActivity-----DisplayInterstitialAd....");

        if (UnityAds.isReady("video")) {
            Log.e("h----", "isReady....");


            UnityAds.show(this, "video");

        }


        this.alertBuilder = new AlertDialog.Builder(this);
        // Both lists are rebuilt on every onCreate. Below API 23 they stay empty and the videos
        // load straight away, because permissions are granted at install there.
        this.missingPermissionMessages = new ArrayList<>();
        this.permissionsToRequest = new ArrayList<>();
        this.waitingForPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // addIfNotGranted returns false only when the permission is missing and no rationale
            // is due, as on a first request; that adds a label to missingPermissionMessages, whose
            // size alone is used below.
            if (!addIfNotGranted(this.permissionsToRequest, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                this.missingPermissionMessages.add("Read Files.");
            }
            if (!addIfNotGranted(this.permissionsToRequest, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.missingPermissionMessages.add("Write Files.");
            }
            // Whether or not labels were collected, a non-empty list leads to requestPermissions
            // with code 124, and loading then waits for onRequestPermissionsResult; with nothing
            // missing the list loads right here. Example: READ granted and WRITE not leaves only
            // WRITE in the request.
            if (this.permissionsToRequest.size() > 0) {
                if (this.missingPermissionMessages.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Log.d("PPPPP===>", "===000===");
                        requestPermissions(this.permissionsToRequest.toArray(new String[this.permissionsToRequest.size()]), 124);
                    } else {
                        Log.d("PPPPP===>", "===111===");
                    }
                } else {
                    Log.d("PPPPP===>", "===222===");
                    requestPermissions(this.permissionsToRequest.toArray(new String[this.permissionsToRequest.size()]), 124);
                }
            } else {
                loadVideos();
            }

        } else {
            loadVideos();
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_view, menu);
        this.searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        this.searchView.setQueryHint("Search Videos...");
        this.searchView.setOnQueryTextListener(this);
        // Expanding the view and then clearing focus leaves the search field open but unfocused;
        // returning true keeps the menu shown.
        this.searchView.setIconified(false);
        this.searchView.onActionViewExpanded();
        this.searchView.clearFocus();
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Results for any other request code, and an interrupted request (empty arrays, a
        // cancellation), go to the superclass.
        if (requestCode == 124 && permissions.length > 0) {
            // Both entries start at PERMISSION_GRANTED, so a permission missing from the result
            // arrays counts as granted in the check below. For example, if only READ was requested
            // and granted, WRITE keeps its preset value and the list loads.
            HashMap<String, Integer> results = new HashMap<>();
            results.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            results.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            for (int i = 0; i < permissions.length; i++) {
                results.put(permissions[i], grantResults[i]);
            }

            // Both permissions must read as granted. Because of the preset values above, a result
            // listing only WRITE as granted still passes when READ was not in the request.
            if (results.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && results.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission is Granted.", Toast.LENGTH_SHORT).show();

                loadVideos();

            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || shouldShowRequestPermissionRationale(permissions[0])) {

                // Reached when the request was denied but the system still offers a rationale for
                // the first requested permission. Yes asks again for the whole
                // permissionsToRequest list with code 124, so this method runs again, and No
                // closes the activity. The dialog is not cancelable, so one of the two buttons
                // must be pressed.
                this.alertBuilder.setMessage("Storage Permission Is Require To Make Videos From Photos.").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 124);
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                        ShowAllVideosActivity.this.finish();
                    }
                });
                AlertDialog dialog = this.alertBuilder.create();
                dialog.setTitle("Permission Required");
                dialog.show();

            } else {
                // Reached when a denial carries no rationale, as after the user chose not to be
                // asked again; a new request would then be refused without a prompt, so the choice
                // is handed to SettingsClickListener or ExitDialogClickListener instead.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Storage permission is require to video to mp3.Settings screen.\n\nSelect Permissions -> Enable permission");
                builder.setCancelable(false);
                builder.setPositiveButton("Settings", new SettingsClickListener(this));
                builder.setNegativeButton("Cancel", new ExitDialogClickListener(this));
                builder.show();
            }


        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    @Override
    public void onResume() {
        // On API 23+, and only while waitingForPermission is true, each return to the foreground
        // re-checks the grants. Missing WRITE finishes the activity, both granted reloads the
        // list, and WRITE granted without READ changes nothing.
        if (this.waitingForPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                finish();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                refreshVideos();
            }
        }
        super.onResume();
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Adds the permission to the list when it is not granted; returns false when no rationale should be shown.
     */
    public final boolean addIfNotGranted(List<String> list, String permission) {
        // Below API 23, and for a granted permission, nothing is added and the result is true. On
        // API 23+ a missing permission is always added, and the result then mirrors
        // shouldShowRequestPermissionRationale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            list.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Labels of missing permissions that need no rationale; only its size is read, in onCreate.
     */
    public ArrayList<String> missingPermissionMessages;


    /**
     * Called once permissions are in place and again on every refresh. Each call re-finds the
     * views, re-attaches the toolbar, requests a new native ad when online, and rebuilds videoList
     * and the adapter from a fresh MediaStore query.
     */
    public final void loadVideos() {

        adContainer = findViewById(R.id.lytTemp);
        nativeAdLayout = findViewById(R.id.native_ad_container);

        FrameLayout bannerFrame = findViewById(R.id.framelayout_);


        NetworkInfo activeNetwork = null;
        try {
            // A failure fetching connectivity leaves activeNetwork null, which is treated like
            // being offline: no native ad is requested.
            activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The banner frame is hidden in both branches; only the native ad request depends on
        // connectivity, with FacebookAdListener receiving its load callbacks.
        if ((activeNetwork != null && activeNetwork.isConnectedOrConnecting())) {
            bannerFrame.setVisibility(View.GONE);

            nativeAd = new NativeAd(this, getString(R.string.fb_native_banner));
            nativeAd.setAdListener(new FacebookAdListener(this));
            nativeAd.loadAd();
        } else {
            bannerFrame.setVisibility(View.GONE);
        }


        this.toolbar = findViewById(R.id.toolbar_all_video);
        getDelegate().setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        this.toolbar.setTitle("All Videos");
        this.videoList = new ArrayList<>();
        this.videosRecyclerView = findViewById(R.id.rAll_all_video);
        this.videosRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        this.emptyLayout = findViewById(R.id.linear_all_video);
        this.swipeRefreshLayout = findViewById(R.id.sLayout_all_video);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        String[] projection = {"_data", "bucket_display_name", "_id", "_display_name", "duration", "_size", "_data", "date_modified"};

        // MediaStore.Audio.Media._ID is the shared "_id" column, so rows arrive in ascending _id
        // order; the query and the loop below run on the calling thread.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Audio.Media._ID);
        // pathColumn and dataColumn both resolve to "_data", so path and type hold the same file
        // path string.
        int pathColumn = cursor.getColumnIndexOrThrow("_data");
        int nameColumn = cursor.getColumnIndexOrThrow("_display_name");


        int durationColumn = cursor.getColumnIndexOrThrow("duration");
        int sizeColumn = cursor.getColumnIndexOrThrow("_size");
        int dataColumn = cursor.getColumnIndexOrThrow("_data");
        int dateColumn = cursor.getColumnIndexOrThrow("date_modified");

        Log.d("DDD>>>--->", "---000---");

        while (cursor.moveToNext()) {
            String path = cursor.getString(pathColumn);

            ItemData itemData = new ItemData();
            itemData.path = path;
            itemData.type = cursor.getString(dataColumn);

            Log.d("DDD>>>--->", "---Duration---" + cursor.getString(durationColumn));

            // Fall back to reading the duration from the media file when the store has none
            if (cursor.getString(durationColumn) == null) {
                Uri uri = Uri.parse(path);
                int duration = 0;
                try {
                    MediaPlayer player = MediaPlayer.create(this, uri);
                    duration = player.getDuration();
                    player.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                itemData.description = String.valueOf(duration);
            } else {
                itemData.description = cursor.getString(durationColumn);
            }
            // Columns land in ItemData as assigned here: extra the display name, thumbnail the
            // size in bytes, name the modification time in seconds since the epoch, and
            // description the duration. Anything reading ItemData must use these same fields.
            itemData.extra = cursor.getString(nameColumn);
            itemData.thumbnail = cursor.getString(sizeColumn);
            itemData.name = cursor.getString(dateColumn);

            this.videoList.add(itemData);
        }
        cursor.close();
        Log.d("dddkkk:::--->", "---LIST---" + this.videoList.size());
        // A new adapter replaces any earlier one on each reload.
        this.adapter = new VideosAdapter(this, this.videoList);
        this.videosRecyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        // An empty result hides the swipe layout and shows the empty view; the return skips the
        // lines below, which show the list instead.
        if (this.videoList.size() == 0) {
            Log.d("kkklll--->", "---000---");
            this.swipeRefreshLayout.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        Log.d("kkklll--->", "---111---");
        this.swipeRefreshLayout.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
    }


    public void refreshVideos() {
        // Runs the full reload and then makes sure the refresh indicator is off, which also covers
        // the onResume path where no swipe started it.
        loadVideos();
        this.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false from both callbacks leaves the SearchView's default handling in place;
        // typed text does not filter videoList or the adapter.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }


}
