/*
 * Takes the photos passed in the launching intent, decodes each into a 640 by 640 bitmap, and
 * shows them in a two-column grid where they can be reordered by dragging before moving on to the
 * song screen. onCreate first checks storage read and write permissions. setupScreen runs only
 * once they are held: right away, from onRequestPermissionsResult, or from onResume when
 * permissionRequested is set. setupScreen fills the static selectedPhotos list, and the adapter's
 * items field then refers to that same list, so drags reorder it until the next button assigns it
 * back. The static folderName and selectedPhotos fields stay readable after this screen starts the
 * next one, and onActivityResult clears each item's last flag after request 102 succeeds.
 */
package com.rentanix.videomaker.movie.maker.PhotoRearrange;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Activity.FirstScreenActivity;
import com.rentanix.videomaker.movie.maker.VideoAddSong.SongAddActivity;

import app.common.helper.CommonHelper;
import app.allvideos.model.BitmapUtils;
import app.photo.rearrange.ads.RearrangeExitListener;
import app.photo.rearrange.ads.RearrangeFbAdListener;
import app.photo.rearrange.ads.SettingsClickListener;
import app.photo.rearrange.ads.SwapPhotoAdapter;
import app.photo.rearrange.ads.SwapRefreshRunnable;
import app.gallery.picker.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SelectImageSwapActivity extends AppCompatActivity implements SwapPhotoAdapter.SwapListener {
    /**
     * Static, so it holds the folder name read from the intent by the latest setupScreen call and
     * is shared across instances.
     */
    public static String folderName;
    /**
     * Static list of prepared photos: setupScreen replaces it, the adapter's items field points to
     * it after setupRecyclerView, and onActivityResult edits it in place.
     */
    public static ArrayList<MediaItem> selectedPhotos;
    public LinearLayout fbAdView;
    public NativeAd facebookNativeAd;
    public UnifiedNativeAd adMobNativeAd;
    public Space spacer;
    public SwapPhotoAdapter imageAdapter;
    public AlertDialog.Builder dialogBuilder;
    /**
     * Filled in onCreate by collectMissingPermission and requested again as a whole by the Yes
     * button of the explanation dialog.
     */
    public ArrayList<String> pendingPermissions;
    /**
     * Gets a label for each missing permission that needs no rationale; onCreate reads only its
     * size.
     */
    public ArrayList<String> permissionMessages;
    /**
     * Photos as received from the intent extra, used only as the source for decoding in
     * setupScreen.
     */
    public ArrayList<MediaItem> intentPhotos;
    public ImageView backArrow;
    public LinearLayout nextButton;
    public FrameLayout tempBigLayout;
    public NativeAdLayout nativeAdContainer;
    /**
     * When true, the next onResume rechecks storage permissions once and clears it.
     */
    public boolean permissionRequested = false;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful return from request 102 resets the items.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            Log.d("EEEEEEEE====>", "000===onActivityResult===" + selectedPhotos.size());
            for (int i = 0; i < selectedPhotos.size(); i++) {
                // Rebuilds each item with its last flag set to false, keeping timestamp, name,
                // path and bitmap, then rebinds the list (the grid and its one drag helper stay).
                selectedPhotos.set(i, new MediaItem(selectedPhotos.get(i).timestamp, selectedPhotos.get(i).displayName, selectedPhotos.get(i).path, selectedPhotos.get(i).thumbnail, false));
            }
            Log.d("EEEEEEEE====>", "111===onActivityResult===" + selectedPhotos.size());
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sets up a full-screen window with no title, then either requests the missing storage
     * permissions with code 124 or builds the screen at once; CommonHelper.initialize runs in both
     * cases.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_image_swap);
        this.dialogBuilder = new AlertDialog.Builder(this);
        this.permissionMessages = new ArrayList<>();
        this.pendingPermissions = new ArrayList<>();
        this.permissionRequested = false;
        // Runtime permissions exist only from API 23 (M); below it they are granted at install, so
        // the screen is built directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // collectMissingPermission returns false only when the permission is missing and no
            // rationale should be shown, so a label is added in that case.
            if (!collectMissingPermission(this.pendingPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                this.permissionMessages.add("Read Files.");
            }
            if (!collectMissingPermission(this.pendingPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.permissionMessages.add("Write Files.");
            }
            // Whether or not labels were collected, any missing permission is requested with code
            // 124, and setupScreen then waits for onRequestPermissionsResult.
            if (this.pendingPermissions.size() > 0) {
                if (this.permissionMessages.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Log.d("PPPPP===>", "===000===");
                        requestPermissions(this.pendingPermissions.toArray(new String[this.pendingPermissions.size()]), 124);
                    } else {
                        Log.d("PPPPP===>", "===111===");
                    }
                } else {
                    Log.d("PPPPP===>", "===222===");
                    requestPermissions(this.pendingPermissions.toArray(new String[this.pendingPermissions.size()]), 124);
                }
            } else {
                setupScreen();
            }
        } else {
            setupScreen();
        }
        CommonHelper.initialize(this);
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
        // Both permissions default to granted, so a permission held already and missing from the
        // result arrays counts as granted.
        HashMap<String, Integer> permissionResults = new HashMap<>();
        permissionResults.put(Manifest.permission.READ_EXTERNAL_STORAGE, Integer.valueOf(PackageManager.PERMISSION_GRANTED));
        permissionResults.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, Integer.valueOf(PackageManager.PERMISSION_GRANTED));
        // Entries from the result override the defaults; for example, permissions [READ] with
        // grantResults [DENIED] leaves WRITE granted but marks READ denied, so the denial branch
        // below is taken.
        for (int i = 0; i < permissions.length; i++) {
            permissionResults.put(permissions[i], Integer.valueOf(grantResults[i]));
        }
        if (permissionResults.get(Manifest.permission.READ_EXTERNAL_STORAGE).intValue() != PackageManager.PERMISSION_GRANTED || permissionResults.get(Manifest.permission.WRITE_EXTERNAL_STORAGE).intValue() != PackageManager.PERMISSION_GRANTED) {
            // This is reached only after a denial was reported, so permissions has at least one
            // entry. With no rationale to show, the user is sent to settings; otherwise the dialog
            // below explains and asks again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[0])) {
                // SettingsClickListener and RearrangeExitListener both receive this activity; the
                // dialog cannot be dismissed with back or an outside tap.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Storage Permission Is Require to Access Media File from Device.Settings screen.\n\nSelect Permissions -> Enable permission");
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.settings), new SettingsClickListener(this));
                builder.setNegativeButton("Cancel", new RearrangeExitListener(this));
                builder.show();
                return;
            }
            // The shared dialogBuilder is reused, so each denial sets its message and buttons
            // again before create.
            this.dialogBuilder.setMessage("Storage Permission Is Require to Access Media File from Device.").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Asks again for the list gathered in onCreate with the same code 124, so
                        // this method runs once more with the new answer.
                        SelectImageSwapActivity.this.requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), 124);
                    }
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                    SelectImageSwapActivity.this.finish();
                }
            });
            AlertDialog alertDialog = this.dialogBuilder.create();
            alertDialog.setTitle("Permission Required");
            alertDialog.show();
            return;
        }else{
            // Both permissions are granted here, so the screen can be built.
            Toast.makeText(this, "Permission is Granted.", Toast.LENGTH_SHORT).show();
            setupScreen();
        }
    }

    /**
     * Rechecks only when permissionRequested is set: without WRITE the screen closes; with both
     * WRITE and READ it is built; with WRITE but without READ nothing happens.
     */
    @Override
    public void onResume() {
        if (this.permissionRequested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.permissionRequested = false;
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                finish();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                setupScreen();
            }
        }
        super.onResume();
    }

    /**
     * Returns true when the permission is held, when the API is below 23, or when it is missing
     * but a rationale should be shown; it returns false only for a missing permission with no
     * rationale. The name is added to the list whenever it is missing.
     */
    public final boolean collectMissingPermission(List<String> missingList, String permissionName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permissionName) != PackageManager.PERMISSION_GRANTED) {
            missingList.add(permissionName);
            if (!shouldShowRequestPermissionRationale(permissionName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Binds selectedPhotos to a two-column grid and attaches the drag callback; it must run after
     * selectedPhotos is filled, since the adapter's items field refers to that list.
     */
    public final void setupRecyclerView() {
        RecyclerView imageRecyclerView = findViewById(R.id.rc_image_selected);
        imageRecyclerView.hasFixedSize();
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.imageAdapter = new SwapPhotoAdapter(this, this);
        // The adapter's field now refers to the same list object, so changes made in onMove
        // reorder selectedPhotos too.
        this.imageAdapter.items = selectedPhotos;
        imageRecyclerView.setAdapter(this.imageAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(this));
        // The helper is attached to the same RecyclerView, found again by id.
        itemTouchHelper.attachToRecyclerView(findViewById(R.id.rc_image_selected));
    }

    /**
     * Sizes the spacer, requests an ad when online, prepares every photo from the intent, wires
     * the next and back buttons, and finally binds the grid.
     */
    public void setupScreen() {
        this.tempBigLayout = findViewById(R.id.lytTempBig);
        this.spacer = findViewById(R.id.space);
        ViewGroup.LayoutParams spacerParams = this.spacer.getLayoutParams();
        // The spacer is one fifth of the screen height, for example 1920 px gives 384 px.
        spacerParams.height = FirstScreenActivity.screenHeight / 5;
        spacerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spacer.setLayoutParams(spacerParams);

        NetworkInfo networkInfo;
        // Any failure while querying connectivity is treated as offline.
        try {
            networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            networkInfo = null;
        }

        // The placeholder layout is hidden either way; only when a network is up or coming up is a
        // native ad requested from the fb_native id, with RearrangeFbAdListener handling its
        // callbacks.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            tempBigLayout.setVisibility(View.GONE);
            nativeAdContainer = findViewById(R.id.native_ad_container);
            facebookNativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
            facebookNativeAd.loadAd();
            facebookNativeAd.setAdListener(new RearrangeFbAdListener(this));
        } else {
            tempBigLayout.setVisibility(View.GONE);
        }

        // setupScreen needs the launching intent to carry this list.
        intentPhotos = getIntent().getParcelableArrayListExtra("selectphotolist");

        // A new list replaces any earlier one, so each call to setupScreen decodes every photo
        // again.
        selectedPhotos = new ArrayList<>();
        // Decode each selected photo downsampled, fix its orientation and turn it into a 640x640 square
        for (int i = 0; i < intentPhotos.size(); i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inScaled = false;
            options.inDither = false;

            String path = intentPhotos.get(i).path;
            options.inJustDecodeBounds = false;
            options.inJustDecodeBounds = true;

            if (path == null) {
                getResources();
                throw null;
            }

            // With inJustDecodeBounds true, this call only reads the image size into outWidth and
            // outHeight.
            BitmapFactory.decodeFile(path, options);

            int sourceWidth = options.outWidth;
            int sourceHeight = options.outHeight;

            options.inJustDecodeBounds = false;
            // The sample size comes from the source size and the 640x640 target; BitmapFactory
            // rounds it down to a power of two, and a size of 4 turns a 4000x3000 photo into about
            // 1000x750.
            options.inSampleSize = BitmapUtils.calculateInSampleSize(sourceWidth, sourceHeight, 640, 640);

            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;

            Bitmap rotated = BitmapUtils.rotateByExif(path, bitmap);
            // Each step that returns a new bitmap recycles the one before it at once, so only one
            // intermediate bitmap per photo stays alive; when a step returns its input unchanged,
            // nothing is recycled.
            if (bitmap != rotated) {
                bitmap.recycle();
                bitmap = rotated;
            }

            Bitmap cropped = BitmapUtils.cropToSquare(bitmap);
            if (bitmap != cropped) {
                bitmap.recycle();
                bitmap = cropped;
            }

            // The square is scaled with filtering to exactly 640x640, whatever its size after
            // sampling and cropping.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 640, 640, true);
            if (bitmap != scaled) {
                bitmap.recycle();
                bitmap = scaled;
            }

            Bitmap finalBitmap = BitmapUtils.withBackgroundColor(bitmap, Color.WHITE);
            if (bitmap != finalBitmap) {
                bitmap.recycle();
                bitmap = finalBitmap;
            }

            // The stored item keeps the intent item's timestamp, name and path, together with the
            // prepared bitmap and the flag false.
            selectedPhotos.add(new MediaItem(intentPhotos.get(i).timestamp, intentPhotos.get(i).displayName, intentPhotos.get(i).path, bitmap, false));
        }

        folderName = getIntent().getStringExtra("video_creation_folder_name");

        nextButton = findViewById(R.id.pick_image_swap_next);
        // Moving on needs at least two photos; the adapter's current order is stored back into
        // selectedPhotos before SongAddActivity starts with checkboolean false.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageAdapter.items.size() > 1) {
                    Intent intent = new Intent(SelectImageSwapActivity.this, SongAddActivity.class);
                    intent.putExtra("checkboolean", false);
                    selectedPhotos = imageAdapter.items;
                    Log.d("kkkhhh--->", "---List---"+selectedPhotos.size());
                    startActivity(intent);
                } else {
                    (new AlertDialog.Builder(new ContextThemeWrapper(SelectImageSwapActivity.this, R.style.MyPopupMenu))).setTitle("No Photo Selected").setMessage("You Have to Select at Least 2 Photo").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setIcon(R.drawable.img_gallery).show();
                }
            }
        });

        backArrow = findViewById(R.id.pick_image_swap_back_arrow);
        // The back arrow goes through onBackPressed, which just finishes.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Runs last so the grid is bound to the fully built list.
        setupRecyclerView();
    }

    /**
     * Drag handling for the grid; it works on the enclosing activity's imageAdapter, and the
     * activity passed in is kept in a field.
     */
    public class ItemTouchCallback extends ItemTouchHelper.Callback {
        public final SelectImageSwapActivity activity;

        public ItemTouchCallback(SelectImageSwapActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Photos can be dragged in any direction; swiping is disabled
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // onMove fires once per step while a photo is dragged; a step can skip cells (a row in
            // the 2-column grid), so the item is moved, not swapped, as the grid shows it.
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            // Moving from 0 to 2 in [A,B,C,D]: remove returns A and leaves [B,C,D], then add at 2
            // gives [B,C,A,D].
            imageAdapter.items.add(to, imageAdapter.items.remove(from));
            imageAdapter.notifyItemMoved(from, to);
            return true;
        }

        /**
         * After a drop the whole list is redrawn, so each row is bound again at its new position.
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Posting defers the refresh until the RecyclerView has finished its current UI work
            // after the drop.
            recyclerView.post(new SwapRefreshRunnable(this));
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }

}
