/*
 * Launch screen. It saves the display height for later screens and resets the shared app list.
 * When a network is connected it requests that list through Retrofit, then it starts the Unity Ads
 * SDK. On API 23+ it checks the read and write storage permissions and asks for any that are
 * missing. Once both are granted, or at once below API 23, goToMainActivity schedules MainActivity
 * through startHandler and this screen finishes. A refusal leads either to a retry dialog or to a
 * dialog pointing at the app settings.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Data.APIClient;
import com.rentanix.videomaker.movie.maker.Data.APIInterface;
import com.rentanix.videomaker.movie.maker.Data.MoreAppList;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import ads.listeners.FirstScreenExitListener;
import ads.listeners.MoreAppsCallback;
import ads.listeners.FirstScreenOpenSettingsListener;

import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class FirstScreenActivity extends Activity {

    /**
     * Static so Exit_Activity and MainActivity can read it directly; onCreate swaps in a new empty
     * list on every launch, so readers find it empty until entries are added after that.
     */
    public static List<MoreAppList.AppEntry> appList = new ArrayList<>();
    public AlertDialog.Builder dialogBuilder;
    /**
     * Permissions still to request, filled by addPermissionIfMissing and sent again when the retry
     * dialog's Yes button is pressed.
     */
    public ArrayList<String> pendingPermissions;
    /**
     * Labels for permissions that were added with no rationale to show; only its size is checked.
     */
    public ArrayList<String> deniedPermissions;
    /**
     * Read in onResume: when true, the next resume rechecks both storage permissions and then
     * either finishes or moves on.
     */
    public boolean permissionRequested = false;
    /**
     * Screen height in pixels, set in onCreate; MainActivity sizes a spacer to a fifth of it, and
     * it stays 0 if this screen's onCreate has not run in the process.
     */
    public static int screenHeight;
    public static String serverUrl = "http://203.0.113.10/";
    /**
     * Retrofit service, created only when a network is connected; it stays null otherwise.
     */
    public APIInterface apiInterface;
    /** Holds the pending start of MainActivity, so a repeat call or onDestroy can cancel it. */
    public final Handler startHandler = new Handler();

    /**
     * On API 23+, adds a permission that is not yet granted to the list. Returns false only when
     * the permission was added and no rationale should be shown; granted permissions and older
     * devices return true. Example: on a first run with storage not granted and no rationale, it
     * adds the permission and returns false.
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
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Saved before the layout is set; MainActivity reads it for its spacer height.
        screenHeight = metrics.heightPixels;
        setContentView(R.layout.activity_first_screen);
        // Replaces the shared list on each creation, so entries from an earlier launch do not
        // stay.
        appList = new ArrayList<>();
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // comes first.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if (isConnected) {
            Retrofit retrofit = APIClient.getMoreAppsClient();
            apiInterface = retrofit.create(APIInterface.class);
            Log.e("llll.....", "....AppList.....LoadAppData...................");
            // The call is asynchronous; its result goes to MoreAppsCallback, which is given this
            // activity.
            apiInterface.doGetAppList("northwind apps").enqueue(new MoreAppsCallback(this));
        }

        //-----  Unity Ads...........
        Log.e("h----", "UnityAds....");
        UnityAds.setDebugMode(true);
        // The ads SDK starts whatever the connectivity; UnityAdsListener only logs its callbacks.
        UnityAds.initialize(this,"YOUR_UNITY_GAME_ID", new UnityAdsListener(), false);


        String permission;
        dialogBuilder = new AlertDialog.Builder(this);
        deniedPermissions = new ArrayList<>();
        pendingPermissions = new ArrayList<>();
        permissionRequested = false;
        if (Build.VERSION.SDK_INT >= 23) {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            if (!addPermissionIfMissing(pendingPermissions, permission)) {
                deniedPermissions.add("Read Files.");
            }
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (!addPermissionIfMissing(pendingPermissions, permission)) {
                deniedPermissions.add("Write Files.");
            }


            // Both branches send the same pending list with request code 124, which
            // onRequestPermissionsResult matches; the denied list does not change what is asked
            // for.
            if (pendingPermissions.size() > 0) {
                if (deniedPermissions.size() > 0) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), 124);
                    }
                } else {
                    requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), 124);
                }

            } else {
                // Nothing is missing, so the move to MainActivity is scheduled at once.
                goToMainActivity();
            }
        } else {
            // Below API 23, permissions are granted at install, so no runtime request is made.
            goToMainActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for code 124 are handled here; any other code goes to the superclass.
        if (requestCode == 124) {
            // Both entries start at PERMISSION_GRANTED, so a permission absent from the result
            // counts as granted. An empty result, as when the request is
            // interrupted, therefore reaches the granted branch, and permissions[0] is never read
            // from an empty array.
            Map<String, Integer> permissionResults = new HashMap<>();
            permissionResults.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            permissionResults.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);


            // Overwrites each default with the real result; results for other permissions are
            // stored but never read.
            for (int i = 0; i < permissions.length; i++) {
                permissionResults.put(permissions[i], grantResults[i]);
            }
            if ((permissionResults.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                    (permissionResults.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, "Permission is Granted.", Toast.LENGTH_SHORT).show();
                goToMainActivity();
            } else if (Build.VERSION.SDK_INT < 23 || shouldShowRequestPermissionRationale(permissions[0])) {
                // Reuses the builder from onCreate. The dialog cannot be cancelled, so the user
                // must pick Yes, which asks again with the same pending list, or No, which closes
                // this screen.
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
                // Uses a fresh builder. Both buttons pass their handling to listener objects that
                // are given this activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Storage Permission Is Require to Access Media File from Device.Settings screen.\n\nSelect Permissions -> Enable permission");
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.settings), new FirstScreenOpenSettingsListener(this));
                builder.setNegativeButton("Cancel", new FirstScreenExitListener(this));
                builder.show();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message on this handler, not only the
        // start runnable.
        startHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // When the flag is set, a resume with either storage permission still missing closes the
        // screen, and one with both granted schedules MainActivity; below API 23 the flag is only
        // cleared.
        if (permissionRequested) {
            permissionRequested = false;
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    finish();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    finish();
                } else {
                    // goToMainActivity only posts a runnable; any exception is printed instead of
                    // breaking onResume.
                    try {
                        goToMainActivity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        super.onResume();
    }


    /**
     * Starts MainActivity 6000 ms (6 s) later and finishes this one so back does not return here.
     * A new call replaces the pending start; leaving the screen first cancels it.
     */
    public final void goToMainActivity() {
        startHandler.removeCallbacksAndMessages(null);
        // The handler was created while the activity was built, so it posts to the main looper and
        // the runnable can start activities and finish this one.
        startHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("LLLLL===:::===>", "===111===");
                startActivity(new Intent(FirstScreenActivity.this, MainActivity.class));
                finish();
            }
        }, 6000);


    }
    /**
     * Inner class tied to this activity; each callback only logs the placement, the finish state
     * or the error, and none of them changes navigation.
     */
    public class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            Log.e("h----", "StartActivity-----onUnityAdsReady....");
            Log.e("TAG", "onUnityAdsReady:................"+placementId);
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            Log.e("h----", "StartActivity-----onUnityAdsStart....");
            Log.e("TAG", "onUnityAdsStart:................"+placementId);

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            Log.e("TAG", "onUnityAdsFinish:................"+placementId);
            Log.e("TAG", "onUnityAdsFinish:................"+result);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            Log.e("TAG", "onUnityAdsError:................"+message);
            Log.e("TAG", "onUnityAdsError:................"+error);
        }

    }

}
