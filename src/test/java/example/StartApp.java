/*
 * Runs the app's first screens in a single JUnit test, against a server taken from the server
 * property or against an in-process StandInServer started on port 0 and stopped in finally. The
 * app's static URL fields are pointed at that base before any activity is built. Between steps,
 * settle() pumps the main looper while background threads work, and shot() draws each screen's
 * decor view to a PNG.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.rentanix.videomaker.movie.maker.Activity.FirstScreenActivity;
import com.rentanix.videomaker.movie.maker.Activity.MainActivity;
import com.rentanix.videomaker.movie.maker.VideoAddSong.SongAddActivity;

import app.albetia.ui.OnlineSongFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.StandInServer;

/**
 * The start command (./start.sh, or mvn -o test -Dtest=StartApp [-Dserver=http://127.0.0.1:PORT/]):
 * boots the launcher under Robolectric against the stand-in server, grants storage as a user
 * would, lets the 6 s delay pass, follows to the home screen, opens the song screen on its
 * Online tab and writes a screenshot of each screen to target/. Kept out of the normal test run (surefire excludes example/**).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        String url = System.getProperty("server");
        // This is non-null only when this test started the server, so finally never stops a server
        // given by the property.
        StandInServer own = null;
        if (url == null || url.isEmpty()) {
            own = StandInServer.start(0, new File("stubs/server/sample/apps.json"), new File("stubs/server/sample/songs"));
            url = own.baseUrl();
        }
        System.out.println("Stand-in server: " + url);
        // Paths are appended without a separator, so the base URL must end in a slash.
        FirstScreenActivity.serverUrl = url;
        MainActivity.audioStatusUrl = url + "audiostatus";
        OnlineSongFragment.songListUrl = url + "lyricalmoivemaker/get_all_products.php";
        try {
            String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            FirstScreenActivity first = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
            // The user taps Allow on the storage request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
            // Builds the result extras the framework returns for a permission request, with both
            // permissions granted in the order of storage.
            Intent allowed = new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", storage)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                            new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            // The requestPermissions key makes Activity route this to onRequestPermissionsResult
            // with request code 124, as if the system dialog had answered.
            shadowOf(first).internalCallDispatchActivityResult("@android:requestPermissions:", 124, Activity.RESULT_OK, allowed);
            // Waits about 5.5 s at most for the app list and goes on even if it stays empty.
            settle(() -> !FirstScreenActivity.appList.isEmpty());
            shot(first, "target/screen-1-first.png");

            // Moves the main looper's clock on by 6 s so the delayed start runs; if nothing was
            // started, next is null and the following line throws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            Intent next = shadowOf(first).getNextStartedActivity();
            System.out.println("Launcher started " + next.getComponent().getClassName());
            // Robolectric records the started intent but launches nothing, so MainActivity is
            // built here from that intent.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            settle(() -> MainActivity.songListJson != null);
            shot(main, "target/screen-2-main.png");
            System.out.println("More apps: " + FirstScreenActivity.appList.size() + ", song list: " + MainActivity.songListJson);

            // The song screen, as the editor's music button opens it, on its Online tab (the list
            // fetched by the home screen). Robolectric's MediaPlayer plays no audio; it is told
            // the clips' length (the sample songs are 1.5 s).
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
            Intent music = new Intent(main, SongAddActivity.class).putExtra("checkboolean", true).putExtra("checitem", 2);
            SongAddActivity songs = Robolectric.buildActivity(SongAddActivity.class, music).setup().get();
            // The condition is never true, so this always waits the full 5 s plus the 0.5 s tail.
            settle(() -> false);
            shot(songs, "target/screen-3-songs-online.png");
        } finally {
            if (own != null) {
                own.stop();
            }
        }
    }

    /** Lets background work (network, image loads) finish and the main looper run it, up to 5 s. */
    static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The first loop stops as soon as done holds, after 50 × 100 ms at most. The second loop
        // always adds 10 × 50 ms for work that follows, such as image loads. A timeout never fails
        // the test.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void shot(Activity activity, String path) throws Exception {
        View v = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size, which comes from the w360dp-h640dp qualifiers; a
        // view not yet laid out has size 0, and createBitmap then throws.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // FileOutputStream creates no folders, so target/ must already exist.
        try (FileOutputStream o = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("Wrote " + path);
    }
}
