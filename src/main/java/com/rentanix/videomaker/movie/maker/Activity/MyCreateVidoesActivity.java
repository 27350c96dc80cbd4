/*
 * Shows this app's saved videos from the device media store in a two-column grid, after checking
 * that storage read and write permissions are held, and lets the user delete all of them at once.
 * On API 23 and above, onCreate asks for any missing permission with request code 124 and returns
 * without loading. In that case the list is first built from onRequestPermissionsResult or
 * onResume once access is granted. loadVideos sets up the whole screen: it sizes the spacer, loads
 * ads, binds the buttons and the refresh gesture, queries the media store and replaces both the
 * list and the adapter. Swipe-to-refresh and a partial delete both call loadVideos again, so that
 * state is rebuilt from scratch each time.
 */
package com.rentanix.videomaker.movie.maker.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Default.MyApplication;
import com.unity3d.ads.UnityAds;

import ads.listeners.CreateVideosExitListener;
import ads.listeners.CreateVideosNativeAdListener;
import ads.listeners.CreateVideosOpenSettingsListener;
import ads.listeners.ReverseNameComparator;
import app.allvideos.model.ItemData;
import app.common.helper.CommonHelper;
import app.ui.adapter.VideoListAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MyCreateVidoesActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView videoRecycler;
    public FrameLayout tempBigLayout;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adLayout;
    public LinearLayout nullListLayout;
    public ArrayList<ItemData> videoList;
    public VideoListAdapter adapter;

    public ImageView backArrow, deleteButton;
    public SwipeRefreshLayout refreshLayout;
    public AlertDialog.Builder dialogBuilder;
    /**
     * onResume rechecks permissions only while this is true; onCreate resets it to false before
     * any permission work.
     */
    public boolean awaitingSettings = false;
    public Space spacer;
    /**
     * Holds a label for each missing permission for which the system would show no rationale;
     * onCreate only checks whether it is empty.
     */
    public ArrayList<String> permissionMessages;
    /**
     * Each storage permission not yet granted, filled by addUngrantedPermission and requested
     * again from the Yes button of the explanation dialog.
     */
    public ArrayList<String> permissionsToRequest;
    public UnifiedNativeAd unifiedAd;

    @Override
    public void onRefresh() {
        // loadVideos queries the media store on the calling thread, so the list is already rebuilt
        // when the spinner is turned off after it returns.
        refreshLayout.setRefreshing(false);
        loadVideos();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly, so the activity closes without going through the superclass back
        // handling.
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_create_videos);

        UnityAds.show(this, "video");
        Log.e("h----", "StartActivity-----DisplayInterstitialAd....");
        if (UnityAds.isReady("video")) {
            Log.e("h----", "isReady....");
            UnityAds.show(MyCreateVidoesActivity.this, "video");

        }

        dialogBuilder = new AlertDialog.Builder(this);
        permissionMessages = new ArrayList<>();
        permissionsToRequest = new ArrayList<>();

        awaitingSettings = false;

        // Runtime permissions exist from API 23 (M); below that, storage access is granted at
        // install and the list loads at once.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            // A false result means the permission is missing and the system would show no
            // rationale, for example on a first request. Only then is a label added.
            if (!addUngrantedPermission(permissionsToRequest, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionMessages.add("Read Files.");
            }
            if (!addUngrantedPermission(permissionsToRequest, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionMessages.add("Write Files.");
            }
            // Both branches request the missing permissions with code 124 and return. Loading then
            // waits for onRequestPermissionsResult to report both permissions granted.
            if (permissionsToRequest.size() > 0) {
                if (permissionMessages.size() > 0) {
                    if (currentapiVersion >= Build.VERSION_CODES.M) {
                        Log.d("PPPPP===>", "===000===");
                        requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                                124);
                        return;
                    } else {
                        Log.d("PPPPP===>", "===111===");
                        return;
                    }
                }
                Log.d("PPPPP===>", "===222===");
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        124);
                return;
            }
        }
        loadVideos();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 124 matches the code passed to requestPermissions in this class; any other code,
        // and an interrupted request (empty arrays, a cancellation), goes to the superclass.
        if (requestCode != 124 || permissions.length == 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // Both permissions are seeded as granted before the real results overwrite them. The
            // lookups below therefore never find a missing key.
            HashMap<String, Integer> permissionResults = new HashMap<>();
            permissionResults.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            permissionResults.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

            for (int i = 0; i < permissions.length; i++) {
                // Relies on grantResults matching permissions index for index, as the platform
                // delivers them.
                permissionResults.put(permissions[i], grantResults[i]);
            }
            // Both permissions default to PERMISSION_GRANTED before the results are copied in, so
            // one that was not part of this request counts as granted.
            if (permissionResults.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && permissionResults.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission is Granted.", Toast.LENGTH_SHORT).show();
                loadVideos();
            } else {

                // Only the first permission in the result is checked for a rationale. When the
                // system would not show one, as after a denial with do-not-ask-again, this dialog
                // offers the settings screen instead of a new request. Both of its listeners are
                // given this activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[0])) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setMessage("Storage Permission Is Require to Access Media File from Device.Settings screen.\n\nSelect Permissions -> Enable permission");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton(getString(R.string.settings),new CreateVideosOpenSettingsListener(this));
                    alertDialogBuilder.setNegativeButton("Cancel", new CreateVideosExitListener(this));
                    alertDialogBuilder.show();
                } else {
                    // Otherwise the shared dialogBuilder explains the need. Yes requests
                    // permissionsToRequest again with code 124, and the answer comes back into
                    // this method. No finishes the activity. setCancelable(false) means the user
                    // must pick one of the two buttons.
                    dialogBuilder.setMessage("Storage Permission Is Require to Access Media File from Device.")
                            .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                                        124);

                            }
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                        }
                    });
                    AlertDialog permissionAlert = dialogBuilder.create();
                    permissionAlert.setTitle("Permission Required");
                    permissionAlert.show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        if (awaitingSettings && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without write access the screen closes. If write is granted but read is not, neither
            // branch runs and the current list stays as it is.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                finish();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadVideos();
            }
        }
        super.onResume();
    }

    /**
     * Adds the permission to the list whenever it is not granted. It returns true when the
     * permission is held, when running below API 23, or when the system would show a rationale.
     * Example: READ_EXTERNAL_STORAGE missing on a first request is added and returns false, so
     * onCreate adds "Read Files."
     */
    public final boolean addUngrantedPermission(List<String> permissionsToRequest, String permission) {
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    public void loadVideos() {

        // These views are looked up again on every call, since this method is also the refresh
        // path.
        tempBigLayout = findViewById(R.id.lytTempBig);
        spacer = findViewById(R.id.space);
        ViewGroup.LayoutParams layoutParams = spacer.getLayoutParams();
        // The spacer is sized to a fifth of FirstScreenActivity.screenHeight. For example, 1920
        // gives a spacer 384 pixels tall across the full width.
        layoutParams.height = FirstScreenActivity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spacer.setLayoutParams(layoutParams);

        final boolean isNetworkAvailable;
        NetworkInfo network = null;
        // Any failure while reading the connectivity service leaves network null, which is then
        // treated as offline.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            network = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A network that is still connecting already counts as available.
        if (network != null && network.isConnectedOrConnecting()) {
            isNetworkAvailable = true;
        } else {
            isNetworkAvailable = false;
        }
        // The native ad is requested only when online, with a listener that receives this
        // activity. tempBigLayout is hidden in both branches.
        if (isNetworkAvailable) {
            tempBigLayout.setVisibility(View.GONE);
            nativeAdLayout = findViewById(R.id.native_ad_container);
            nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
            nativeAd.loadAd();
            nativeAd.setAdListener(new CreateVideosNativeAdListener(MyCreateVidoesActivity.this));
        } else {
            tempBigLayout.setVisibility(View.GONE);
        }

        // Runs on every loadVideos call, so also on each refresh and after a partial delete.
        CommonHelper.showAd(MyCreateVidoesActivity.this);

        backArrow = findViewById(R.id.my_studio_back_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        deleteButton = findViewById(R.id.my_studio_delete_btn);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // videoList is assigned later in this same loadVideos call, so it is always set
                // before a click can arrive.
                int videoCount = MyCreateVidoesActivity.this.videoList.size();
                if (videoCount != 0) {
                    AlertDialog deleteAllDialog = (new AlertDialog.Builder(new ContextThemeWrapper(MyCreateVidoesActivity.this, R.style.MyPopupMenu))).create();
                    deleteAllDialog.setTitle("Delete All Video");
                    deleteAllDialog.setMessage("Are You Sure Want To Delete All Video?");
                    deleteAllDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Targets the folder named by MyApplication.folderName directly under
                            // the external storage root. Every entry in it is deleted, not only
                            // the videos shown in the list.
                            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + MyApplication.folderName);
                            if (folder.isDirectory()) {
                                String[] fileNames = folder.list();
                                boolean allDeleted = true;

                                for (int i = 0; i < fileNames.length; ++i) {
                                    Log.d("HHHHH----->", "---List---" + i);
                                    // A file that cannot be deleted keeps its media row; a folder in it,
                                    // such as MovieMakerImages, goes on as before.
                                    if (!(new File(folder, fileNames[i])).delete() && (new File(folder, fileNames[i])).isFile()) {
                                        allDeleted = false;
                                        continue;
                                    }

                                    // Remove the deleted file's entry from the media store
                                    ContentResolver contentResolver = MyCreateVidoesActivity.this.getContentResolver();
                                    File deletedFile = new File(folder, fileNames[i]);
                                    String path;
                                    // The row is looked up by the canonical path first.
                                    try {
                                        path = deletedFile.getCanonicalPath();
                                    } catch (IOException e) {
                                        path = deletedFile.getAbsolutePath();
                                    }
                                    Uri contentUri = MediaStore.Files.getContentUri("external");
                                    // If nothing matched and the absolute path differs, for
                                    // example when the storage root is reached through a symbolic
                                    // link, the absolute path is tried as well.
                                    if (contentResolver.delete(contentUri, "_data=?", new String[]{path}) == 0) {
                                        String absolutePath = deletedFile.getAbsolutePath();
                                        if (!absolutePath.equals(path)) {
                                            contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
                                        }
                                    }

                                    // Asks the media scanner to re-check the path now that the
                                    // file is gone; the callback only logs.
                                    MediaScannerConnection.scanFile(MyCreateVidoesActivity.this, new String[]{(new File(folder, fileNames[i])).toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.i("ExternalStorage", "Scanned " + path + ":");
                                            Log.i("ExternalStorage", "-> uri=" + uri);
                                        }
                                    });
                                }
                                // When every file went, the list is cleared and the adapter updated
                                // directly instead of querying again; otherwise it is queried again,
                                // so a video that could not be deleted stays listed.
                                if (allDeleted) {
                                    MyCreateVidoesActivity.this.videoList.clear();
                                    MyCreateVidoesActivity.this.adapter.notifyDataSetChanged();

                                    Toast.makeText(MyCreateVidoesActivity.this, "All Videos Delete Successfully...", Toast.LENGTH_SHORT).show();
                                } else {
                                    // A full reload also recreates the adapter and rebinds the
                                    // buttons, ads and refresh listener.
                                    MyCreateVidoesActivity.this.loadVideos();
                                    Toast.makeText(MyCreateVidoesActivity.this, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

                    deleteAllDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    deleteAllDialog.show();
                } else {
                    Toast.makeText(MyCreateVidoesActivity.this, "No Any" + MyApplication.folderName + "Videos", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A new list each call; the adapter created below wraps this list, so the previous list
        // and adapter are no longer referenced here.
        videoList = new ArrayList<>();
        videoRecycler = findViewById(R.id.rAll_my_studio);
        videoRecycler.setLayoutManager(new GridLayoutManager(this, 2));

        nullListLayout = findViewById(R.id.my_studio_null_list_layout);
        refreshLayout = findViewById(R.id.sLayout_my_studio);
        refreshLayout.setOnRefreshListener(this);

        // Only video rows are queried, so other files in the folder never reach the list.
        Uri allVideoPath = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{"_data", "bucket_display_name", "_id", "_display_name", "duration", "_size", MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED};
        // The pattern has % on both sides, so it matches folderName anywhere in the path. With a
        // folder named Clips, both .../Clips/a.mp4 and .../OldClips/b.mp4 would match.
        String selection = "_data like?";
        String[] selectionArg = new String[]{"%" + MyApplication.folderName + "%"};
        // Rows come back newest-taken first.
        Cursor cursor = this.getContentResolver().query(allVideoPath, projection, selection, selectionArg, "datetaken DESC");
        int dataColumn = cursor.getColumnIndexOrThrow("_data");
        // This column index is kept as text and parsed back to the same number when read below.
        String displayNameColumn = String.valueOf(cursor.getColumnIndexOrThrow("_display_name"));
        int durationColumn = cursor.getColumnIndexOrThrow("duration");
        int sizeColumn = cursor.getColumnIndexOrThrow("_size");
        // MediaStore.MediaColumns.DATA is the "_data" column, so this index points at the same
        // column as dataColumn.
        int dataColumn2 = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        int dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED);


        while (cursor.moveToNext()) {
            String absolutePathOfVideo = cursor.getString(dataColumn);
            ItemData video = new ItemData();
            Log.d("DDD---:::--->","---Path--"+absolutePathOfVideo);
            // The fields are filled as they stand: path and type both get the file path, and extra
            // gets the display name. description gets the duration in milliseconds, thumbnail the
            // size in bytes, and name the modification time in seconds, all as strings.
            video.path = absolutePathOfVideo;
            video.type = cursor.getString(dataColumn2);
            video.extra = cursor.getString(Integer.parseInt(displayNameColumn));
            video.description = cursor.getString(durationColumn);
            video.thumbnail = cursor.getString(sizeColumn);
            video.name = cursor.getString(dateModifiedColumn);
            // Rows whose file no longer exists on disk are skipped, so stale media store entries
            // never appear.
            File file = new File(absolutePathOfVideo);
            if (file.exists())
                this.videoList.add(video);
        }
        cursor.close();

        Log.d("dddkkk:::--->","---LIST---"+videoList.size());

        // The final order comes from ReverseNameComparator, built with this activity, in place of
        // the query order. An empty list is never sorted.
        for (int i = 0; i < this.videoList.size(); ++i) {
            Collections.sort(this.videoList, new ReverseNameComparator(MyCreateVidoesActivity.this));
        }
        adapter = new VideoListAdapter(this.videoList, MyCreateVidoesActivity.this);
        videoRecycler.setAdapter(adapter);


        // An empty result hides the whole refresh layout, so the swipe gesture cannot be used
        // while the empty-list view is showing.
        if (videoList.size() == 0) {
            Log.d("kkklll--->", "---000---");
            refreshLayout.setVisibility(View.GONE);
            nullListLayout.setVisibility(View.VISIBLE);
        } else {
            Log.d("kkklll--->", "---111---");
            refreshLayout.setVisibility(View.VISIBLE);
            nullListLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

}
