/*
 * Shows the app's bundled songs in a pull-to-refresh list once storage access is settled.
 * onCreateView checks the read and write storage permissions, requests any missing ones with code
 * 124, and otherwise calls initViews at once. When the grant arrives later,
 * onRequestPermissionsResult or onResume calls initViews instead. initViews rebuilds songs from
 * defaultSongRawIds, sorts them and hands them to the static songAdapter, and onRefresh simply
 * reruns it. The views that onRefresh uses are found only in initViews, and initViews also
 * registers this fragment as the refresh listener.
 */
package app.albetia.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rentanix.videomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.allvideos.model.ItemData;

public class LocalSongFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public View rootView;
    public ArrayList<ItemData> songs;
    public RecyclerView songList;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Static, so every instance of this fragment shares it, and each initViews call replaces it
     * with a new SongListAdapter.
     */
    public static SongListAdapter songAdapter;
    public TextView emptyLabel;
    public AlertDialog.Builder dialogBuilder;
    public ArrayList<String> permissionMessages;
    public ArrayList<String> missingPermissions;
    /**
     * Read by onResume to decide whether to re-check storage permissions;
     * LocalPermissionExitListener sets it to false when the settings dialog is cancelled.
     */
    public boolean permissionPending = false;
    /**
     * Each raw resource listed here becomes one list item; their order does not decide the display
     * order, because initViews sorts the items afterwards.
     */
    public int[] defaultSongRawIds = {R.raw.default_1, R.raw.default_2, R.raw.default_3, R.raw.default_4};

    public LocalSongFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_song_default, container, false);
        this.dialogBuilder = new AlertDialog.Builder(this.getActivity());
        this.permissionMessages = new ArrayList<String>();
        this.missingPermissions = new ArrayList<String>();
        this.permissionPending = false;
        // Below API 23 storage permissions are granted at install time, so the list is built
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // checkPermission returns false when the permission is missing and no rationale is
            // due, which adds a message here; every missing permission is appended to
            // missingPermissions whatever the return value is.
            if (!this.checkPermission(this.missingPermissions, "android.permission.READ_EXTERNAL_STORAGE")) {
                this.permissionMessages.add("Read Files.");
            }

            if (!this.checkPermission(this.missingPermissions, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                this.permissionMessages.add("Write Files.");
            }

            // Any entry in missingPermissions leads to requestPermissions with code 124, with or
            // without messages, and the list is then filled from onRequestPermissionsResult; with
            // nothing missing, initViews runs now.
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
            // Both permissions start as granted, so one that was not part of this request does not
            // block the check; results for the requested permissions overwrite these defaults.
            // Example: if only WRITE was requested and denied, WRITE maps to PERMISSION_DENIED
            // while READ stays granted, so the grant branch is skipped.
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
                alertDialogNever.setPositiveButton(this.getString(R.string.settings), new LocalSettingsClickListener(this));
                alertDialogNever.setNegativeButton("Cancel", new LocalPermissionExitListener(this));
                alertDialogNever.show();
            } else {
                // Otherwise the shared dialogBuilder is reused with new settings. Yes asks again
                // for the missingPermissions collected in onCreateView, which brings control back
                // here with code 124, and No finishes the host activity.
                this.dialogBuilder.setMessage("Storage Permission Is Require to Access Media File from Device.").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            LocalSongFragment.this.requestPermissions(LocalSongFragment.this.missingPermissions.toArray(new String[LocalSongFragment.this.missingPermissions.size()]), 124);
                        }

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        LocalSongFragment.this.getActivity().finish();
                    }
                });
                AlertDialog alert = LocalSongFragment.this.dialogBuilder.create();
                alert.setTitle("Permission Required");
                alert.show();
            }
        }

    }

    @Override
    public void onResume() {
        // When the flag is set, coming back to the screen re-checks storage access. A missing
        // WRITE permission closes the activity, and with both permissions granted the list is
        // built; if WRITE is granted but READ is missing, nothing happens.
        if (this.permissionPending && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.getActivity().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                this.getActivity().finish();
            } else if (this.getActivity().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                this.initViews(this.rootView);
            }
        }

        super.onResume();
    }



    @Override
    public void onRefresh() {
        // The spinner is stopped before rebuilding, and initViews stops it again at its end.
        this.refreshLayout.setRefreshing(false);
        this.initViews(this.rootView);
    }

    /**
     * Returns true below API 23 or when the permission is held. Otherwise it appends the
     * permission to listPermissions and returns shouldShowRequestPermissionRationale, or false
     * when getHost() is null.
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
        // Every call starts from a new list and looks up the views again, so onRefresh, onResume
        // and the permission callback can each call it any number of times.
        this.songs = new ArrayList<ItemData>();
        this.songList = v.findViewById(R.id.rAll_default_song);
        this.songList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.refreshLayout = v.findViewById(R.id.sLayout_default_song);
        this.refreshLayout.setOnRefreshListener(this);
        this.emptyLabel = v.findViewById(R.id.label_default_song);
        // Build the list from the bundled raw songs
        for (int i=0;i<defaultSongRawIds.length;i++){
            TypedValue ts = new TypedValue();
            // Resolving with resolveRefs true fills ts.string with the resource's file path inside
            // the package; the last segment of that path becomes item.extra.
            getResources().getValue(defaultSongRawIds[i], ts, true);
            File file = new File(ts.string.toString());
            // The android.resource URI names the raw resource by package name and numeric id, not
            // by a file on disk.
            String fileURI = "android.resource://" + getActivity().getPackageName() + "/" + defaultSongRawIds[i];
            Log.d("mmmmm====>", "===Path===" + fileURI);


            ItemData item = new ItemData();
            item.path = fileURI;
            // A short-lived MediaPlayer is created only to read the duration, which is stored as
            // text in description, and it is released at once.
            MediaPlayer mp =  MediaPlayer.create(getActivity(), defaultSongRawIds[i]);
            item.description = String.valueOf(mp.getDuration());
            mp.release();
            item.extra = file.getName();

            songs.add(item);
        }
        // Sorts the items with SongNameComparator, which receives this fragment.
        for (int i = 0; i < songs.size(); i++) {
            Collections.sort(songs, new SongNameComparator(this));
        }
        // With the four ids in defaultSongRawIds the list holds four items, so the empty label
        // shows only if that array is emptied.
        if (this.songs.size() == 0) {
            this.emptyLabel.setVisibility(View.VISIBLE);
            this.refreshLayout.setVisibility(View.GONE);
        } else {
            this.emptyLabel.setVisibility(View.GONE);
            this.refreshLayout.setVisibility(View.VISIBLE);
        }

        songAdapter = new SongListAdapter(this, this.songs);
        this.songList.setAdapter(songAdapter);
        this.refreshLayout.setRefreshing(false);
    }


}
