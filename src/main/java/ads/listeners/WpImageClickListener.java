/*
 * Shares text from ExitDialog through WhatsApp: it reads MyApplication.shareMessage and the
 * package name of the dialog's activity, builds a plain-text ACTION_SEND intent aimed only at the
 * WhatsApp package and starts it from that activity.
 */
package ads.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.rentanix.videomaker.movie.maker.Default.MyApplication;

/**
 * The exit dialog's WhatsApp image: closes the dialog and shares the app's message and store
 * link through WhatsApp, or says it is not installed.
 */
public class WpImageClickListener implements View.OnClickListener {
    public final ExitDialog dialog;

    public WpImageClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog is gone whether the share starts or fails.
        dialog.dismiss();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Fixing the package skips the app chooser. When that package is absent, startActivity
        // throws ActivityNotFoundException, which the catch below handles.
        sendIntent.setPackage("com.whatsapp");
        // The text is the share message, then this package's store page link, each set off by
        // blank lines.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "\n" + MyApplication.shareMessage + "\n\n"
                + "https://play.google.com/store/apps/details?id=" + dialog.activity.getPackageName() + "\n\n");
        try {
            dialog.activity.startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(dialog.activity, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
