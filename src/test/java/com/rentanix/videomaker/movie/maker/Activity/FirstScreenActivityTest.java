/*
 * Drives FirstScreenActivity through its storage-permission paths under Robolectric. Each test
 * starts with no active network so no network fetch runs. Then it either grants both permissions
 * up front or answers the request with denials. After a denial it follows whichever dialog the
 * activity shows, the rationale or the settings prompt. The helpers feed results back through the
 * activity-result route the platform uses, and they skip permission-request intents when looking
 * for the next screen. That way the assertions see only the home screen, the settings page or the
 * activity finishing.
 */
package com.rentanix.videomaker.movie.maker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Job 1: the launcher asks for storage, then opens the home screen after its 6 s delay. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenActivityTest {
    static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    static final String[] BOTH = {READ, WRITE};
    /**
     * These denial results line up one to one with BOTH.
     */
    static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    Application app;

    @Before
    public void offline() {
        // Fields are reset for every test, because the shadows of the application and its services
        // carry state.
        app = RuntimeEnvironment.getApplication();
        // No more-apps request in these tests; the server tests are in MainActivityTest.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The user answers the system's permission dialog; the result comes back as Android sends it. */
    static void answer(Activity activity, String[] permissions, int[] results) {
        // Packs the names and results under the extras Android's permission activity returns, so
        // onRequestPermissionsResult receives them as it would from a real dialog.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The "@android:requestPermissions:" tag and request code 124 must match the activity's
        // pending request, or the result is not taken as a permission answer. Idling then creates
        // any dialog shown in reply.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 124, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started, past the system's permission dialogs. */
    static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Robolectric records each requestPermissions call as a started activity with this action,
        // so those are skipped. The helper returns null when nothing else was started.
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    void rationale(boolean show) {
        // Both permissions always get the same rationale answer in these tests.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, show);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, show);
    }

    @Test
    public void grantedStorageOpensHomeAfterTheDelay() {
        shadowOf(app).grantPermissions(BOTH);
        FirstScreenActivity first = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        // With both permissions already granted, no request is made.
        assertNull(shadowOf(first).getLastRequestedPermission());

        // 5.9 s and then 6.1 s in total bracket the delay: nothing starts before it, and home
        // starts just after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertNull(nextStarted(first));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = nextStarted(first);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void deniedStorageRationaleYesAsksAgainNoCloses() {
        FirstScreenActivity first = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        // A run without the permissions asks at once, with request code 124.
        assertEquals(124, shadowOf(first).getLastRequestedPermission().requestCode);
        rationale(true);

        answer(first, BOTH, DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Kept so the next check can prove a new request was made, not the old one seen again.
        ShadowActivity.PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes on the rationale dialog asks again with the same code and leaves the launcher open.
        assertNotSame(asked, shadowOf(first).getLastRequestedPermission());
        assertEquals(124, shadowOf(first).getLastRequestedPermission().requestCode);
        assertFalse(first.isFinishing());

        answer(first, BOTH, DENIED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No on the second rationale finishes the launcher, and no home screen follows even after
        // 7 s.
        assertTrue(first.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(nextStarted(first));
    }

    @Test
    public void deniedForGoodSettingsThenGrantGoesHomeCancelCloses() {
        // With no rationale, a denial is treated as permanent, and the activity offers the app's
        // settings page instead.
        rationale(false);
        ActivityController<FirstScreenActivity> controller = Robolectric.buildActivity(FirstScreenActivity.class).setup();
        FirstScreenActivity first = controller.get();
        answer(first, BOTH, DENIED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = nextStarted(first);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // Back from Settings with both permissions granted: on to the home screen.
        shadowOf(app).grantPermissions(BOTH);
        // Pause and then resume is how the return from Settings reaches the activity. The resume
        // path finds the permissions granted and goes on toward home.
        controller.pause().resume();
        assertFalse(first.isFinishing());
        // 6.1 s covers the delay counted from the resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
        Intent next = nextStarted(first);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Cancel closes the launcher.
        shadowOf(app).denyPermissions(BOTH);
        // A second launcher, with the permissions denied again, shows the settings dialog once
        // more, and its negative button must finish it.
        FirstScreenActivity second = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        answer(second, BOTH, DENIED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
    }
}
