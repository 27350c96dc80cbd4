/*
 * Base activity that counts started screens in the static activeCount to tell when the app comes
 * to the foreground and when it goes to the background. On the first start it records the start
 * time, starts a location fetch unless one is already running, and sends a broadcast. When the
 * last screen stops, it advances a return counter, stores the closing time and notes a missing
 * location permission. onCreate must run before onStart because both hooks use the prefs object it
 * creates. Every subclass also runs fullscreen without a title and can block touches.
 */
package ads.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.allvideos.model.DensityUtils;
import app.allvideos.model.PreferenceStore;
import app.frame.edit.LocationUtils;

public class SessionActivity extends AppCompatActivity {

    public PreferenceStore prefs;

    public boolean paused = false;
    public boolean touchEnabled = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event, so no view in the window receives touches while
        // touchEnabled is false.
        if (!touchEnabled) return true; // ignore touch
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before any content is set on the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = new PreferenceStore(this);
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();

    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();
    }

    @Override
    public void onStart() {
        // If the stored string is missing or equals the default, the flag is cleared and the
        // default is written. The flag becomes true only when some other value is stored.
        if (prefs.prefs.getString("first_installed_app_version_code_and_name", "91.7.0").equals("91.7.0")) {
            prefs.editor.putBoolean("feature_sub_item_can_be_new", false);
            prefs.editor.commit();
            prefs.editor.putString("first_installed_app_version_code_and_name", "91.7.0");
            prefs.editor.commit();
        } else {
            prefs.editor.putBoolean("feature_sub_item_can_be_new", true);
            prefs.editor.commit();
        }

        // activeCount is static and shared by every subclass. A value of 1 after this increment
        // means no other screen was in the started state.
        activeCount++;

        if (activeCount == 1) {
            // app opened
            prefs.editor.putLong("app_starting_time", System.currentTimeMillis());
            prefs.editor.commit();

            if (!LocationUtils.locationBusy) new LocationUtils.FetchLocationTask(this, false, null).execute();

            sendBroadcast(new Intent("location_permission_change_fake_broadcast_action"));
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // The guard keeps the count from going below zero when a stop arrives without a matching
        // start.
        if (activeCount > 0) activeCount--;

        if (activeCount == 0) {
            // The counter runs from 1 to 7 and then wraps: a stored 7 becomes 8 and is reset to 0,
            // while a stored 3 becomes 4.
            int count = prefs.prefs.getInt("back_to_app_count", 0) + 1;
            count = count <= 7 ? count : 0;
            prefs.editor.putInt("back_to_app_count", count);
            prefs.editor.commit();

            prefs.editor.putLong("previous_app_closing_time", System.currentTimeMillis());
            prefs.editor.commit();

            // app closed
            if (!DensityUtils.hasLocationPermission(this)) {
                prefs.editor.putString("location_permission_not_granted_when_app_goes_background_key",
                        "location_permission_not_granted");
                prefs.editor.commit();
            }
        }
        super.onStop();
    }

    public static int activeCount = 0;
}
