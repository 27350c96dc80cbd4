/*
 * Click handler that closes the exit dialog and offers a plain-text share of the app. The subject
 * is the app name, and the body is the shared message surrounded by blank lines and followed by a
 * store link.
 */
package ads.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Default.MyApplication;

public class ShareClickListener implements View.OnClickListener {
    public final ExitDialog dialog;

    public ShareClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();

        // The intent is sent without a chooser. If no installed app handles text/plain sends,
        // startActivity throws and a short toast is shown instead.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        String shareSubject = dialog.activity.getString(R.string.app_name);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        String shareBody = "\n" + MyApplication.shareMessage
                + "\n\n" + "https://play.google.com/store/apps/details?id=com.example.slideshow\n\n";
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        try {
            dialog.activity.startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(dialog.activity, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

}
