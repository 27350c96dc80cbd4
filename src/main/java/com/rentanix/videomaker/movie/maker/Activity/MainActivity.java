/*
 * Home screen. onCreate tries to show a Unity Ads video placement, creates an exit dialog and
 * fills a three-column grid from FirstScreenActivity's static app list, hiding that section when
 * the list is empty. It also sizes a spacer from the saved screen height and, when a network is
 * up, loads a Facebook native ad. Storage permissions are checked as on the launch screen. Only
 * after both are granted, or below API 23, does setupHomeButtons wire the home actions and start a
 * fetch of audio status data. Back opens Exit_Activity instead of closing this screen.
 */
package com.rentanix.videomaker.movie.maker.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoSelection.SelectImageActivity;
import com.rentanix.videomaker.movie.maker.BrinoMex.ShowAllVideosActivity;
import com.unity3d.ads.UnityAds;

import ads.listeners.ExitDialog;
import ads.listeners.FetchStringTask;
import ads.listeners.MainExitListener;
import ads.listeners.MainNativeAdListener;
import ads.listeners.MainOpenSettingsListener;

import app.common.helper.CommonHelper;
import app.ui.adapter.MoreAppsAdapter;
import app.util.NativeAdBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity {

    /**
     * Section holding the app grid; it is hidden when the shared list is empty.
     */
    public LinearLayout moreAppsLayout;
    public AlertDialog.Builder dialogBuilder;
    /**
     * Placeholder frame for a large ad; it is set to GONE on both network branches of onCreate.
     */
    public FrameLayout tempBigAdFrame;
    /**
     * Looked up only when a network is available, so it stays null offline.
     */
    public NativeAdLayout nativeAdContainer;
    /**
     * Created and loaded only when online; MainNativeAdListener is given this activity for the ad
     * callbacks.
     */
    public NativeAd facebookNativeAd;
    /**
     * Spacer whose height is a fifth of the launch screen's measured height.
     */
    public Space spaceView;
    public RecyclerView recyclerView;
    public ArrayList<String> pendingPermissions;
    public ArrayList<String> deniedPermissions;
    public boolean permissionRequested = false;
    public UnifiedNativeAd adMobNativeAd;
    public LinearLayout adsContainer;
    public static String songListJson;
    public static String audioStatusUrl = "http://203.0.113.20:3030/audiostatus";


    /**
     * Static lists shared across screens; setupHomeButtons replaces both with new empty lists each
     * time it runs.
     */
    public static ArrayList<Integer> songCategoryIds;
    public static ArrayList<String> songCategories;


    /**
     * Same check as in FirstScreenActivity: on API 23+ it adds a permission that is not granted,
     * and returns false only when it was added and no rationale should be shown.
     */
    public final boolean addPermissionIfMissing(List<String> missingPermissions, String permission) {
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // This first show runs without a readiness check; the second one below runs only when
        // isReady reports the placement loaded.
        UnityAds.show(MainActivity.this,"video");



        Log.e("h----", "StartActivity-----DisplayInterstitialAd....");
        if (UnityAds.isReady("video")) {
            Log.e("h----", "isReady....");
            UnityAds.show(MainActivity.this,"video");
        }
        // The created object is not kept in any field.
        new ExitDialog(this);


        String permission;
        dialogBuilder = new AlertDialog.Builder(this);
        deniedPermissions = new ArrayList<>();
        pendingPermissions = new ArrayList<>();
        permissionRequested = false;

        moreAppsLayout = findViewById(R.id.ll_more);
        recyclerView =  findViewById(R.id.recycler_view);
        // Reads the static list as it is at this moment; when it is empty, the whole section is
        // hidden instead of showing an empty grid.
        if (!FirstScreenActivity.appList.isEmpty()) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new MoreAppsAdapter(this, FirstScreenActivity.appList, 0));
        } else {
            moreAppsLayout.setVisibility(View.GONE);
        }

        tempBigAdFrame = findViewById(R.id.lytTempBig);
        spaceView =  findViewById(R.id.space);
        ViewGroup.LayoutParams lp = spaceView.getLayoutParams();
        // Example: a 1920 px screen gives a 384 px spacer. Integer division drops any remainder,
        // and the height is 0 if screenHeight was never set.
        lp.height = FirstScreenActivity.screenHeight / 5;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spaceView.setLayoutParams(lp);

        NetworkInfo networkInfo = null;
        // Any failure while getting the service or network info leaves networkInfo null, which the
        // check below treats as offline.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isConnectedOrConnecting also accepts a connection still being set up, while the launch
        // screen requires isConnected.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            tempBigAdFrame.setVisibility(View.GONE);
            nativeAdContainer =  findViewById(R.id.native_ad_container);
            facebookNativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
            facebookNativeAd.loadAd();
            facebookNativeAd.setAdListener(new MainNativeAdListener(this));
        } else {
            tempBigAdFrame.setVisibility(View.GONE);
        }
        // Runs before the permission check and does not depend on its outcome.
        CommonHelper.setup(this);

        if (Build.VERSION.SDK_INT >= 23) {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            if (!addPermissionIfMissing(pendingPermissions, permission)) {
                deniedPermissions.add("Read Files.");
            }
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (!addPermissionIfMissing(pendingPermissions, permission)) {
                deniedPermissions.add("Write Files.");
            }


            // Same request flow as the launch screen, with code 124; here success leads to
            // setupHomeButtons instead of a move to MainActivity.
            if (pendingPermissions.size() > 0) {
                if (deniedPermissions.size() > 0) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), 124);
                    }
                } else {
                    requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), 124);
                }

            } else {
                setupHomeButtons();
            }
        } else {
            setupHomeButtons();
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Mirrors FirstScreenActivity: if both are granted the buttons are set up, a denial that
        // still allows a rationale gets a retry dialog, and any other denial gets a settings
        // dialog whose listeners are given this activity.
        if (requestCode == 124) {
            // Both default to PERMISSION_GRANTED, so a permission absent from the result counts
            // as granted. An empty result reaches the granted branch, and permissions[0] is
            // never read from an empty array.
            Map<String, Integer> permissionResults = new HashMap<>();
            permissionResults.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            permissionResults.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

            // Real results overwrite the defaults; entries for any other permission are stored but
            // not read.
            for (int i = 0; i < permissions.length; i++) {
                permissionResults.put(permissions[i], grantResults[i]);
            }
            if ((permissionResults.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                    (permissionResults.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    ) {
                Toast.makeText(this, "Permission is Granted.", Toast.LENGTH_SHORT).show();
                setupHomeButtons();
            } else if (Build.VERSION.SDK_INT < 23 || shouldShowRequestPermissionRationale(permissions[0])) {
                // Reuses the builder from onCreate; Yes asks again with the unchanged pending
                // list, and No closes this screen.
                dialogBuilder
                        .setMessage("Storage Permission Is Require to Access Media File from Device.").setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                if (Build.VERSION.SDK_INT >= 23) {
                                    requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), 124);
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();
                            }
                        });
                AlertDialog alertDialog = dialogBuilder.create();

                alertDialog.setTitle("Permission Required");
                alertDialog.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Storage Permission Is Require to Access Media File from Device.Settings screen.\n\nSelect Permissions -> Enable permission");
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.settings), new MainOpenSettingsListener(this));
                builder.setNegativeButton("Cancel", new MainExitListener(this));
                builder.show();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        // When the flag is set, a resume with either storage permission still missing closes the
        // screen, and one with both granted wires the home buttons.
        if (permissionRequested) {
            permissionRequested = false;
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    finish();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    finish();
                } else {
                    // setupHomeButtons can run more than once; each run sets the listeners again
                    // and, when online, starts another fetch.
                    setupHomeButtons();
                }
            }

        }
        super.onResume();
    }

    /**
     * <h1>##################################################</h1>
     * <h2>SETUP THE VIEWS AND LISTENERS</h2>
     * <h1>##################################################</h1>
     **/

    public void setupHomeButtons() {
        // Until this method runs, the home buttons have no click listeners, so without storage
        // permission the creation screens cannot be opened from here.
        LinearLayout slideshowButton = findViewById(R.id.btn_home_slideshow);


        slideshowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, SelectImageActivity.class));


            }
        });


        // Each of the remaining entries opens something: the saved videos list, a share chooser,
        // the user's own videos or the store page.
        findViewById(R.id.btn_home_brinomex).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, ShowAllVideosActivity.class));
            }
        });


        findViewById(R.id.lll_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A failure while building or starting the share chooser is printed instead of
                // crashing the click.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, MainActivity.this.getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "\nLet Me Recommend You This Application\n\n" + "https://play.google.com/store/apps/details?id=" + "com.rentanix.videomaker" + "\n\n");
                    MainActivity.this.startActivity(Intent.createChooser(shareIntent, "Share App"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.lll_myvideo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, MyCreateVidoesActivity.class));
            }
        });

        findViewById(R.id.lll_rate_us).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The store URL is the fixed prefix plus getPackageName(), so it follows the
                // installed package, while the share text above uses a fixed package id.
                StringBuilder storeUrl = NativeAdBinding.newBuilder("http://play.google.com/store/apps/details?id=").append(MainActivity.this.getPackageName());

                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl.toString())));
            }
        });


        // Both lists are reset before the optional fetch starts, so data from an earlier call is
        // dropped.
        songCategories = new ArrayList<>();
        songCategoryIds = new ArrayList<>();
        if (CommonHelper.isNetworkAvailable(this)) {
            // Starts only when CommonHelper reports a network; the task is given this activity and
            // the audio status URL.
            new FetchStringTask(this, audioStatusUrl).execute();
        }
    }
    @Override
    public void finish() {
        super.finish();
    }
    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this screen; the exit screen decides
        // whether the app closes.
        Intent exitIntent = new Intent(this, Exit_Activity.class);
        exitIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(exitIntent);
    }

}
