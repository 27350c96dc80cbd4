/*
 * Lets the user choose a background song before a video is created, and shows the screen only
 * after storage read and write permissions are held. The permission flow follows
 * SelectImageActivity: onCreate requests any missing permissions with code 124, and
 * onRequestPermissionsResult or onResume then calls setupViews. setupViews fills SongPagerAdapter
 * with three fragment pages and their tab titles, and links the TabLayout to the ViewPager. The
 * static openedForResult flag decides whether the Next button starts CreateVideoMakerActivity
 * directly or returns its intent to the caller with result code 234.
 */
package com.rentanix.videomaker.movie.maker.VideoAddSong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;
import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity;

import app.albetia.ui.OnlineSongFragment;
import app.albetia.ui.SongAddCancelListener;
import app.albetia.ui.LocalSongFragment;
import app.albetia.ui.DeviceSongFragment;
import app.video.studio.shared.core.audio.SongSettingsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SongAddActivity extends AppCompatActivity {

    public ArrayList<String> missingPermissions;
    public ArrayList<String> permissionMessages;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView backArrow;
    public LinearLayout nextButton;
    /**
     * This is static, so its value is shared by every instance of this activity. setupViews sets
     * it from the "checkboolean" extra on each setup.
     */
    public static boolean openedForResult;
    /**
     * The caller's tab number minus one, used as a zero-based page index.
     */
    public int itemPosition;
    public AlertDialog.Builder dialogBuilder;
    public boolean returnFromSettings = false;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_song_add);
        this.dialogBuilder = new AlertDialog.Builder(this);
        this.permissionMessages = new ArrayList<>();
        this.missingPermissions = new ArrayList<>();
        this.returnFromSettings = false;
        // collectPermission returns false only for a missing permission the system would show no
        // rationale for. Those cases add a message. Either way, every missing permission is
        // requested with code 124.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canRead = collectPermission(this.missingPermissions, "android.permission.READ_EXTERNAL_STORAGE");
            if (!canRead) {
                this.permissionMessages.add("Read Files.");
            }
            boolean canWrite = collectPermission(this.missingPermissions, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (!canWrite) {
                this.permissionMessages.add("Write Files.");
            }
            if (this.missingPermissions.size() <= 0) {
                setupViews();
            } else if (this.permissionMessages.size() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.d("PPPPP===>", "===000===");
                    requestPermissions(this.missingPermissions.toArray(new String[this.missingPermissions.size()]), 124);
                    return;
                }
                Log.d("PPPPP===>", "===111===");
            } else {
                Log.d("PPPPP===>", "===222===");
                requestPermissions(this.missingPermissions.toArray(new String[this.missingPermissions.size()]), 124);
            }
        } else {
            setupViews();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 124) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        Map<String, Integer> permissionResults = new HashMap<>();
        permissionResults.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
        permissionResults.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
        // Entries start as granted and are overwritten by index from the answer. A permission left
        // out of the request therefore still counts as granted.
        for (int i = 0; i < permissions.length; i++) {
            permissionResults.put(permissions[i], grantResults[i]);
        }
        if (permissionResults.get("android.permission.READ_EXTERNAL_STORAGE").intValue() == PackageManager.PERMISSION_GRANTED && permissionResults.get("android.permission.WRITE_EXTERNAL_STORAGE").intValue() == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission is Granted.", Toast.LENGTH_SHORT).show();
            setupViews();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || shouldShowRequestPermissionRationale(permissions[0])) {
            this.dialogBuilder.setMessage("Storage Permission Is Require to Access Media File from Device.").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Asks again with the list built in onCreate, so the answer returns to
                        // this method.
                        SongAddActivity.this.requestPermissions(
                                missingPermissions.toArray(new String[missingPermissions.size()]), 124);
                    }
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });
            AlertDialog alertDialog = this.dialogBuilder.create();
            alertDialog.setTitle("Permission Required");
            alertDialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Storage Permission Is Require to Access Media File from Device.Settings screen.\n\nSelect Permissions -> Enable permission");
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.settings), new SongSettingsListener(this));
            builder.setNegativeButton("Cancel", new SongAddCancelListener(this));
            builder.show();
        }
    }

    @Override
    public void onResume() {
        if (this.returnFromSettings && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.returnFromSettings = false;
            boolean canWrite = false;
            boolean canRead = false;
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                canWrite = true;
            }
            if (!canWrite) {
                finish();
            } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED ? true : canRead) {
                finish();
            } else {
                setupViews();
            }
        }
        super.onResume();
    }

    public final boolean collectPermission(List<String> missingList, String permissionName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        missingList.add(permissionName);
        return shouldShowRequestPermissionRationale(permissionName);
    }

    public void setupViews() {
        this.backArrow = findViewById(R.id.add_music_back_arrow);
        this.backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.nextButton = findViewById(R.id.add_music_next);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String baseSongUri = new StringBuilder("android.resource://").append(getPackageName()).append("/").append(R.raw.default_2).toString();
                // openedForResult is read at click time. setupViews has assigned it by then,
                // because this listener can only fire after setupViews returns.
                if (!openedForResult) {
                    Intent intent = new Intent(SongAddActivity.this, CreateVideoMakerActivity.class);
                    intent.putExtra("video_creation_folder_name", SelectImageSwapActivity.folderName);
                    intent.putExtra("musicuri", baseSongUri);
                    // The extras are the same in both branches: the folder name from
                    // SelectImageSwapActivity, the song URI and musicitem 1.
                    intent.putExtra("musicitem", 1);
                    startActivity(intent);
                    finish();
                } else if (openedForResult) {
                    Intent intent2 = new Intent(SongAddActivity.this, CreateVideoMakerActivity.class);
                    intent2.putExtra("video_creation_folder_name", SelectImageSwapActivity.folderName);
                    intent2.putExtra("musicuri", baseSongUri);
                    intent2.putExtra("musicitem", 1);
                    // Returns the intent to the caller under result code 234 instead of opening
                    // the next screen.
                    setResult(234, intent2);
                    finish();
                }
            }
        });
        openedForResult = getIntent().getBooleanExtra("checkboolean", false);
        this.viewPager = findViewById(R.id.add_music_viewpager);
        SongPagerAdapter pagerAdapter = new SongPagerAdapter(getSupportFragmentManager());
        LocalSongFragment songFragment = new LocalSongFragment();
        // Pages and titles are added in pairs, so index 0 is Default, 1 is Online and 2 is
        // Storage.
        pagerAdapter.fragments.add(songFragment);
        pagerAdapter.titles.add("Default");
        OnlineSongFragment onlineSongFragment = new OnlineSongFragment();
        pagerAdapter.fragments.add(onlineSongFragment);
        pagerAdapter.titles.add("Online");
        DeviceSongFragment deviceSongFragment = new DeviceSongFragment();
        pagerAdapter.fragments.add(deviceSongFragment);
        pagerAdapter.titles.add("Storage");
        this.viewPager.setAdapter(pagerAdapter);
        this.tabLayout = findViewById(R.id.add_music_tabs);
        // setupWithViewPager builds the tabs from the adapter's getPageTitle values.
        this.tabLayout.setupWithViewPager(this.viewPager);
        if (openedForResult) {
            this.itemPosition = getIntent().getIntExtra("checitem", 0);
            Log.d("PPPPPP--->", "===Pos==" + this.itemPosition);
            // "checitem" is 1-based, so 1 opens Default and 3 opens Storage. The default of 0
            // becomes -1.
            this.itemPosition--;
            this.viewPager.setCurrentItem(this.itemPosition);
        }
    }

    /**
     * Fixed list of pages. getCount() reports their count, and getItem() and getPageTitle() read
     * fragments and titles at the same position, so both lists must stay the same length.
     */
    public class SongPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList();
        public final List<String> titles = new ArrayList();

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads titles at the same index as getItem reads fragments, so a missing title throws
            // IndexOutOfBoundsException.
            return this.titles.get(position);
        }

        public SongPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }
    }
}
