/*
 * Builds the Storage tab in three steps. onCreateView collects the storage permissions not yet
 * granted and either requests them or fills the list at once. onRequestPermissionsResult fills the
 * list on success, or else offers the settings screen or a retry. onResume checks again after a
 * trip to settings. initViews queries MediaStore, sorts by display name and hands the list to
 * DefaultSongAdapter. missingPermissions is shared between the first request and the retry.
 */
package app.albetia.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.videomaker.R;

import java.util.ArrayList;
import java.util.Collections;

import app.allvideos.model.ItemData;

/**
 * The Storage page of the music chooser: lists the device's music from MediaStore, and a tap
 * opens DefaultSongAdapter's cut dialog. Storage access is asked for as on the Default page;
 * dialogOpen is set while the user is sent to the app's settings.
 */
public class DeviceSongFragment extends Fragment {
    /**
     * Kept so the list can be filled later, once permission arrives after onCreateView has
     * returned.
     */
    public View rootView;
    public ArrayList<ItemData> songs;
    public RecyclerView songList;
    public TextView emptyLabel;
    /**
     * Permissions still denied when the view was created; the retry dialog asks for exactly these
     * again.
     */
    public ArrayList<String> missingPermissions;
    /**
     * True from the Settings button until the next onResume, which then checks permissions again.
     */
    public boolean dialogOpen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_song_device, container, false);
        this.missingPermissions = new ArrayList<>();
        this.dialogOpen = false;
        // Below API 23 permissions are granted at install, so nothing is collected and the songs
        // load straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}) {
                if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    this.missingPermissions.add(permission);
                }
            }
        }
        if (this.missingPermissions.size() > 0) {
            // The fragment's own requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult; code 124 marks it there.
            requestPermissions(this.missingPermissions.toArray(new String[0]), 124);
        } else {
            initViews(this.rootView);
        }
        // Returned while the request is still pending as well; the list is filled once the answer
        // comes.
        return this.rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 124) {
            return;
        }
        // Every result must be granted: results {GRANTED, DENIED} make granted false. An empty
        // result array leaves it true, so the list loads.
        boolean granted = true;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            initViews(this.rootView);
        } else if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Storage Permission Is Require to Access Media File from Device.Settings screen.\n\nSelect Permissions -> Enable permission");
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
                    startActivity(intent);
                    // Set after settings is started; onResume sees it when the user returns.
                    dialogOpen = true;
                }
            });
            builder.setNegativeButton("Cancel", new CloseDialogListener(this));
            builder.show();
        } else {
            // The prompt can still be shown: "Yes" asks again and "No" closes the host activity.
            new AlertDialog.Builder(getActivity()).setTitle("Permission Required")
                    .setMessage("Storage Permission Is Require to Access Media File from Device.").setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Same request code 124, so the answer comes back through this method
                            // again.
                            requestPermissions(missingPermissions.toArray(new String[0]), 124);
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            getActivity().finish();
                        }
                    }).show();
        }
    }

    @Override
    public void onResume() {
        // Acts only after a trip to settings, and clears the flag first so later resumes skip this
        // block.
        if (this.dialogOpen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.dialogOpen = false;
            // Without write access the activity is closed. With write access but no read access
            // nothing loads. With both, the list is filled.
            if (getActivity().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                getActivity().finish();
            } else if (getActivity().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                initViews(this.rootView);
            }
        }
        super.onResume();
    }

    /** Lists the device's music: path, display name and duration (ms) of each, sorted by name. */
    public final void initViews(View v) {
        // A new list on each call, so filling again after settings does not duplicate songs.
        this.songs = new ArrayList<>();
        this.songList = v.findViewById(R.id.rAll_device_song);
        this.emptyLabel = v.findViewById(R.id.label_device_song);
        // The column order fixes the indexes read below: 0 is the file path, 1 the display name
        // and 2 the duration.
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};
        // Only rows with a non-zero IS_MUSIC. No sort order is given, because the list is sorted
        // afterwards.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ItemData item = new ItemData();
                    item.path = cursor.getString(0);
                    item.extra = cursor.getString(1);
                    // The duration is kept as text in description, e.g. 185000 becomes "185000".
                    item.description = String.valueOf(cursor.getLong(2));
                    // Rows with no path or name are dropped, which also keeps null names away from
                    // the sort below.
                    if (item.path != null && item.extra != null) {
                        songs.add(item);
                    }
                }
            } finally {
                // Closed in finally, even if reading a row throws.
                cursor.close();
            }
        }
        // Case-insensitive by display name, so "abc.mp3" comes before "Beat.mp3".
        Collections.sort(songs, new DeviceSongNameComparator(this));
        // Exactly one of the label and the list is shown: the label when there are no songs, the
        // list otherwise.
        this.emptyLabel.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
        this.songList.setVisibility(songs.isEmpty() ? View.GONE : View.VISIBLE);
        this.songList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.songList.setAdapter(new DefaultSongAdapter(this, this.songs));
    }
}
