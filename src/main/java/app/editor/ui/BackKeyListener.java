package app.editor.ui;

import android.view.KeyEvent;
import android.view.View;

import com.rentanix.videomaker.movie.maker.PhotoEditing.ImageEditingActivity;

public class BackKeyListener implements View.OnKeyListener {

    public final EditPhotoFragment fragment;

    public BackKeyListener(EditPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Back is handled on release only, and its down event returns false. The release is
        // consumed even with no callback.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment.callback != null) {
                ((ImageEditingActivity) fragment.callback).closeEditFragment();
            }
            return true;
        } else {
            return false;
        }
    }

}
