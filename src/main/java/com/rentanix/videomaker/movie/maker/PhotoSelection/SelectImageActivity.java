/*
 * Shows a photo picker screen, but only after both storage read and write permissions are held.
 * onCreate checks both, builds the screen through setupContent when nothing is missing, and
 * otherwise requests the missing ones with request code 124. onRequestPermissionsResult and
 * onResume can also lead to setupContent, so the screen can be built from three places.
 * setupContent hosts a GalleryFragment in a ViewPager and shows selectedItems in a horizontal
 * RecyclerView through SelectedImageAdapter. It also loads a native ad, but only when a network is
 * connected. refreshSelectedCount reads the size of selectedItems to update the title counter.
 */
package com.rentanix.videomaker.movie.maker.PhotoSelection;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.tabs.TabLayout;
import com.rentanix.videomaker.R;
import com.unity3d.ads.UnityAds;

import app.allvideos.model.PreferenceStore;
import app.gallery.picker.CloseClickListener;
import app.gallery.picker.DeleteAllClickListener;
import app.gallery.picker.ExitDialogListener;
import app.gallery.picker.FolderPagerAdapter;
import app.gallery.picker.GalleryFragment;
import app.gallery.picker.ListSpacingItemDecoration;
import app.gallery.picker.MediaItem;
import app.gallery.picker.MediaType;
import app.gallery.picker.SelectAdListener;
import app.gallery.picker.SelectedImageAdapter;
import app.video.studio.shared.core.picker.SettingsClickListener;
import app.gallery.picker.SwapClickListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SelectImageActivity extends AppCompatActivity
{
    public AlertDialog.Builder dialogBuilder;
    /**
     * Permissions that are not yet granted, filled by collectPermission. The same list is re-sent
     * when the user taps "Yes" in the rationale dialog.
     */
    public ArrayList<String> missingPermissions;
    /**
     * Gets one entry per missing permission for which the system reports no rationale should be
     * shown. Only its size is read, to pick a branch in onCreate.
     */
    public ArrayList<String> permissionMessages;
    public ImageView backArrow;
    public LinearLayout nextButton;
    public UnifiedNativeAd nativeAd;
    public NativeAd fbNativeAd;
    public NativeAdLayout nativeAdLayout;
    public FrameLayout tempLayout;
    public SelectedImageAdapter imageAdapter;
    public GalleryFragment galleryFragment;
    public ImageView clearButton;
    public PreferenceStore preferences;
    public TextView emptyText;
    public HashSet<MediaType> mediaTypes;
    /**
     * Items the user has picked. The same list is handed to imageAdapter in setupContent, and
     * refreshSelectedCount reads its size.
     */
    public ArrayList<MediaItem> selectedItems;
    public RecyclerView selectedPhotosList;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public boolean checkImagePicker;
    /**
     * timeStamp is set in setupContent from the pattern yyyyMMdd_HHmmss, which always gives 15
     * characters. title becomes the gallery tab text.
     */
    public String timeStamp, title = "";
    public LinearLayout fbAdView;
    /**
     * When this is true, the next onResume checks the permissions again and then clears it. It is
     * reset to false in onCreate.
     */
    public boolean returnFromSettings = false;
    public TextView selectedTitle;

    public final void updateSelectedCount(int number) {
        // Masking with 16777215 (0xFFFFFF) drops the alpha byte, so %06X always gives six hex
        // digits. For example, 0xFF3F51B5 gives "#3F51B5".
        String colorCode = String.format("#%06X", new Object[]{Integer.valueOf(16777215 & ContextCompat.getColor(this, R.color.black))});
        String primaryColorCode = String.format("#%06X", new Object[]{Integer.valueOf(16777215 & ContextCompat.getColor(this, R.color.colorPrimary))});
        String countText = "(" + number + ")";
        // The label is drawn in the first color and the count in bold in the primary color, as an
        // HTML string that fromHtml parses. For example, number 3 shows "Selected  (3)".
        String selectedText = "<font color='" + colorCode + "'>Selected  </font><b><font color='" + primaryColorCode + "'>" + countText;
        // The two-argument fromHtml exists from API 24. The legacy mode matches the one-argument
        // call used below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.selectedTitle.setText(Html.fromHtml(selectedText, Html.FROM_HTML_MODE_LEGACY));
            return;
        }
        this.selectedTitle.setText(Html.fromHtml(selectedText));
    }

    /**
     * Both branches pass the current size of selectedItems, which is 0 when the list is empty, so
     * the title always matches the list.
     */
    public void refreshSelectedCount() {
        if (this.selectedItems.size() == 0) {
            updateSelectedCount(0);
        } else {
            updateSelectedCount(this.selectedItems.size());
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        Log.d("EEEEEE---->","---000---");
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen flag hides the status bar, and it is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_image);

        UnityAds.show(this, "video");
        Log.e("h----","StartActivity-----DisplayInterstitialAd....");
        if (UnityAds.isReady("video")) {
            Log.e("h----","isReady....");
            UnityAds.show(this, "video");
        }

        this.selectedItems = new ArrayList<>();
        this.mediaTypes = new HashSet<>();


        this.dialogBuilder = new AlertDialog.Builder(this);
        this.permissionMessages = new ArrayList<>();
        this.missingPermissions = new ArrayList<>();
        this.returnFromSettings = false;
        // Below API 23, permissions are granted at install time, so the content is built straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // collectPermission returns true when the permission is already held. It returns false
            // when the permission is missing and the system would not show a rationale, and only
            // that case adds a message.
            boolean canRead = collectPermission(this.missingPermissions, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (!canRead) {
                this.permissionMessages.add("Read Files.");
            }
            boolean canWrite = collectPermission(this.missingPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!canWrite) {
                this.permissionMessages.add("Write Files.");
            }
            // If nothing is missing, the screen is built now. Otherwise both remaining branches
            // request the missing permissions with code 124, and setupContent is left to the
            // result callback.
            if (this.missingPermissions.size() <= 0) {
                setupContent();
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
            setupContent();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 124) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result means the request was interrupted: nothing was granted or denied.
        if (grantResults.length == 0) {
            return;
        }
        // Both permissions start as granted, so one that was already held and left out of the
        // request still counts as granted. For example, if only write was requested and allowed,
        // setupContent runs.
        Map<String, Integer> permissionResults = new HashMap<>();
        permissionResults.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        permissionResults.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        // permissions and grantResults are paired by index, so each requested permission
        // overwrites its default in the map.
        for (int i = 0; i < permissions.length; i++) {
            permissionResults.put(permissions[i], grantResults[i]);
        }
        if (permissionResults.get(Manifest.permission.READ_EXTERNAL_STORAGE).intValue() == PackageManager.PERMISSION_GRANTED && permissionResults.get(Manifest.permission.WRITE_EXTERNAL_STORAGE).intValue() == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission is Granted.", Toast.LENGTH_SHORT).show();
            setupContent();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || shouldShowRequestPermissionRationale(permissions[0])) {
            this.dialogBuilder.setMessage("Storage Permission Is Require to Access Media File from Device.").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Re-sends the list built in onCreate with the same request code, so the
                        // answer comes back to this method.
                        SelectImageActivity.this.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 124);
                    }
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                    // Refusing the rationale closes the picker.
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
            builder.setPositiveButton(getString(R.string.settings), new SettingsClickListener(this));
            builder.setNegativeButton("Cancel", new ExitDialogListener(this));
            builder.show();
        }
    }

    @Override
    public void onResume() {
        // Checks run only when returnFromSettings is set, once per return. super.onResume is
        // called after any finish or setup.
        if (this.returnFromSettings && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.returnFromSettings = false;
            boolean canWrite = false;
            boolean canRead = false;
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                canWrite = true;
            }
            if (!canWrite) {
                finish();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ? true : canRead) {
                setupContent();
            } else {
                finish();
            }
        }
        super.onResume();
    }

    /**
     * Adds permissionName to missingList only when it is not granted on API 23 or higher. It then
     * returns whether the system would show a rationale for it. For example, a denied permission
     * with no rationale adds an entry and returns false.
     */
    public final boolean collectPermission(List<String> missingList, String permissionName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        missingList.add(permissionName);
        return shouldShowRequestPermissionRationale(permissionName);
    }

    public void setupContent() {
        // All three types are added, but only Gallery is checked below, which gives the pager a
        // single page.
        this.mediaTypes.add(MediaType.Gallery);
        title = getResources().getString(R.string.pick_images_activity);
        this.mediaTypes.add(MediaType.Photo);
        this.mediaTypes.add(MediaType.Video);
        this.galleryFragment = new GalleryFragment();

        tempLayout = findViewById(R.id.lytTemp);
        nativeAdLayout = findViewById(R.id.native_ad_container);


        FrameLayout fbnativeAdLayout = findViewById(R.id.framelayout_);
        NetworkInfo networkInfo;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = cm.getActiveNetworkInfo();
        } catch (Exception ex) {
            ex.printStackTrace();
            networkInfo = null;
        }
        // Treats a failed lookup, a null ConnectivityManager result or a network that is not
        // connecting as offline, so no ad request is made.
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        if (isConnected) {
            fbnativeAdLayout.setVisibility(View.GONE);
            fbNativeAd = new NativeAd(this, getString(R.string.fb_native_banner));
            fbNativeAd.setAdListener(new SelectAdListener(this));
            // The ad container stays hidden in both branches here. The load result goes to
            // SelectAdListener.
            fbNativeAd.loadAd();
        } else {
            fbnativeAdLayout.setVisibility(View.GONE);
        }

        this.preferences = new PreferenceStore(this);
        this.preferences.editor.putBoolean("everything_fresh_start", true);
        // commit writes the flag synchronously before the rest of the setup continues.
        this.preferences.editor.commit();
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        Intent intent = getIntent();
        this.timeStamp = "" + dateFormat.format(new Date());
        // Reads the caller's flag and defaults to false when the extra is absent.
        this.checkImagePicker = intent.getBooleanExtra("checkimagepicker", false);
        this.backArrow = findViewById(R.id.pick_image_back_arrow);
        this.backArrow.setOnClickListener(new CloseClickListener(this));
        this.nextButton = findViewById(R.id.pick_image_next);
        this.nextButton.setOnClickListener(new SwapClickListener(this));
        this.emptyText = findViewById(R.id.selected_photos_empty);
        this.selectedTitle = findViewById(R.id.tv_selected_title);
        // Starts the title at zero. The list is empty at this point because selectedItems was
        // created fresh in onCreate.
        updateSelectedCount(0);
        this.selectedPhotosList = findViewById(R.id.rc_selected_photos);
        this.tabLayout = findViewById(R.id.mMainTabLayout);
        this.viewPager = findViewById(R.id.mMainViewPager);
        this.clearButton = findViewById(R.id.btn_clear);
        this.clearButton.setOnClickListener(new DeleteAllClickListener(this));
        FragmentManager fragmentManager = getSupportFragmentManager();
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The gallery page gets its own tab, titled with the picker title
        if (this.mediaTypes.contains(MediaType.Gallery)) {
            fragments.add(this.galleryFragment);
            TabLayout.Tab tab = this.tabLayout.newTab();
            tab.setText(title);
            // The tab is selected only if it is the first tab in the layout, so the first page
            // starts highlighted.
            this.tabLayout.addTab(tab, this.tabLayout.getTabCount() == 0);
        }
        this.viewPager.setAdapter(new FolderPagerAdapter(fragmentManager, fragments));
        // The tab strip is hidden, but the page change listener still keeps its selection in step
        // with the pager.
        this.tabLayout.setVisibility(View.GONE);
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.viewPager.setCurrentItem(0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.selectedPhotosList.setLayoutManager(linearLayoutManager);
        // Converts 5 dp to pixels with the system screen density. At density 2.0 this gives 10 px
        // of spacing between items.
        this.selectedPhotosList.addItemDecoration(new ListSpacingItemDecoration((int) (5 * Resources.getSystem().getDisplayMetrics().density), LinearLayoutManager.HORIZONTAL));
        this.selectedPhotosList.setHasFixedSize(true);
        this.imageAdapter = new SelectedImageAdapter(this);
        // The adapter receives the same list that refreshSelectedCount reads.
        this.imageAdapter.updateItems(this.selectedItems);
        this.selectedPhotosList.setAdapter(this.imageAdapter);
    }

    public void showNoPhotoDialog() {
        // The dialog uses the MyPopupMenu style through the ContextThemeWrapper. Its only button
        // just dismisses it, and the user stays on the picker.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyPopupMenu)).setTitle("No Photo Selected").setMessage("You Have to Select at Least 2 Photo").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setIcon(R.drawable.img_gallery).show();
    }
}
