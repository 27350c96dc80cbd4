/*
 * Builds a speed panel inside the speed_feature_view container, with a seek bar, six preset
 * buttons and a reset button. The allowed range depends on the photo count and is inverted before
 * use. The start speed is the stored one unless the fresh-start flag is set, and it is then
 * clamped to that range. Slider releases, presets and the initial call all go through setSpeed,
 * which moves the slider, highlights a preset, asks the host activity to re-apply and stores the
 * value. Only the constructor wires listeners, and host must be assigned afterwards for changes to
 * reach the activity.
 */
package speedcontrol;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity;

import app.common.helper.CommonHelper;
import app.util.NativeAdBinding;
import app.allvideos.model.CancelTouchListener;
import app.allvideos.model.DensityUtils;
import app.allvideos.model.PreferenceStore;

public class SpeedFeatureView {
    /**
     * Null until it is assigned from outside; it is cast to CreateVideoMakerActivity.SpeedCallback
     * whenever a speed is applied.
     */
    public SpeedHost host;
    public DensityUtils displayInfo;
    /**
     * minSpeed and maxSpeed hold the range after inversion, which is the range the slider's
     * 0..1000000 progress is mapped onto.
     */
    public float maxSpeed;
    public float minSpeed;
    public TextView resetButton;
    public RelativeLayout speedOption1;
    public RelativeLayout speedOption2;
    public RelativeLayout speedOption3;
    public RelativeLayout speedOption4;
    public RelativeLayout speedOption5;
    public RelativeLayout speedOption6;
    public LayoutInflater inflater;
    public View speedRootView;
    /**
     * The current multiplier; it stays 1.0 at a fresh start unless clamping moves it.
     */
    public float speed = 1.0f;
    public SeekBar speedSeekBar;
    /**
     * prefs reads and its editor writes; default_speed_times is written by setSpeed and read back
     * at the next construction when fresh start is off.
     */
    public PreferenceStore prefs;
    public ViewGroup rootView;

    /**
     * parentView must contain speed_feature_view, and photoCount sets both the range and whether
     * the stored speed is reset.
     */
    public SpeedFeatureView(Context context, ViewGroup parentView, int photoCount) {
        displayInfo = new DensityUtils(context);
        prefs = new PreferenceStore(context);
        inflater = LayoutInflater.from(context);
        rootView = parentView.findViewById(R.id.speed_feature_view);
        rootView.addView(inflater.inflate(R.layout.change_speed_view, null));
        // A photo count below 2 resets the stored speed to 1.0, so the read further down gets 1.0
        // instead of an earlier choice.
        if (photoCount < 2) {
            prefs.editor.putFloat("default_speed_times", 1.0f);
            prefs.editor.commit();
        }
        speedRootView = rootView.findViewById(R.id.speed_feature_view_root);
        speedRootView.getLayoutParams().width = displayInfo.screenSize.x;
        speedRootView.requestLayout();
        resetButton = rootView.findViewById(R.id.reset_speed_button);
        resetButton.setOnTouchListener(new CancelTouchListener());
        TextView speedValueText = rootView.findViewById(R.id.speed_times_value_text);
        speedOption1 = rootView.findViewById(R.id.rrr111);
        speedOption2 = rootView.findViewById(R.id.rrr222);
        speedOption3 = rootView.findViewById(R.id.rrr333);
        speedOption4 = rootView.findViewById(R.id.rrr444);
        speedOption5 = rootView.findViewById(R.id.rrr555);
        speedOption6 = rootView.findViewById(R.id.rrr666);
        speedSeekBar = rootView.findViewById(R.id.speed_controller_seek_bar);
        // The width is the smaller of the screen minus two slow/fast sections and 70% of the
        // screen; for example, a 1080 px screen with 200 px sections gives min(680, 756) = 680.
        speedSeekBar.getLayoutParams().width = Math.min((int) (displayInfo.screenSize.x - context.getResources().getDimension(R.dimen.speed_slow_fast_section_width) * 2.0f), (int) (((float) displayInfo.screenSize.x) * 0.7f));
        speedSeekBar.requestLayout();
        speedSeekBar.setMax(1000000);
        // The default range is 0.5..2.0. Two photos narrow it to 0.7..1.6 and three to 0.6..1.8,
        // all before the inversion below.
        minSpeed = 0.5f;
        maxSpeed = 2.0f;
        if (photoCount == 2) {
            minSpeed = 0.7f;
            maxSpeed = 1.6f;
        } else if (photoCount == 3) {
            minSpeed = 0.6f;
            maxSpeed = 1.8f;
        }
        // Invert the range: the new minimum is 1/max and the new maximum is 1/min.
        float oldMinSpeed = minSpeed;
        // oldMinSpeed is kept because minSpeed is overwritten first. With two photos the range
        // becomes 0.625..about 1.4286, while 0.5..2.0 maps onto itself.
        minSpeed = 1.0f / maxSpeed;
        // With three photos, 0.6..1.8 becomes about 0.556..1.667.
        maxSpeed = 1.0f / oldMinSpeed;
        // The fresh-start flag defaults to true, so the stored speed is read only once that flag
        // has been set to false.
        if (!prefs.prefs.getBoolean("everything_fresh_start", true)) {
            speed = prefs.prefs.getFloat("default_speed_times", speed);
            setSpeedHighlight(speed);
            Log.d("AAABBB--->", "---111---" + speed);
        }
        // Clamping can change a stored speed: if 2.0 was saved earlier and there are three photos,
        // the maximum is 1/0.6, about 1.667, so speed becomes about 1.667.
        if (speed > maxSpeed) {
            speed = maxSpeed;
            setSpeedHighlight(speed);
            Log.d("AAABBB--->", "---222---" + speed);
        } else if (speed < minSpeed) {
            speed = minSpeed;
            setSpeedHighlight(speed);
            Log.d("AAABBB--->", "---333---" + speed);
        }
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("AAAAAAA---->", "---111---" + Math.round(CommonHelper.mapRange(1.0f, minSpeed, maxSpeed, 0.0f, 1000000.0f)));
                // The speed and the slider return to 1.0; the stored value is left unchanged.
                speed = 1.0f;
                setSpeedHighlight(speed);
                // The slider goes to the position of 1.0 inside the current range, and
                // onProgressChanged then refreshes the text.
                speedSeekBar.setProgress(Math.round(CommonHelper.mapRange(1.0f, minSpeed, maxSpeed, 0.0f, 1000000.0f)));
                // Unlike in setSpeed, this cast and call are not wrapped in a try, so host must be
                // set before reset is pressed.
                CreateVideoMakerActivity act = ((CreateVideoMakerActivity.SpeedCallback) host).activity;
                act.applyFeatureAt(321, act.currentIndex);
            }
        });
        // Dragging pauses the preview and shows the value; letting go applies it.
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags remap progress to speed; the setProgress calls made by
                    // setSpeed arrive with fromUser false and only refresh the text.
                    speed = CommonHelper.mapRange(progress, 0.0f, 1000000.0f, minSpeed, maxSpeed);
                    setSpeedHighlight(speed);
                }
                // The value shows with two decimals and an x suffix, so 1.5 appears as 1.50x.
                speedValueText.setText(String.format("%.2fx", speed));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (host != null && host.isPlaying()) {
                    host.pauseSpeed();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applying waits for the release, so positions passed during a drag are neither
                // stored nor applied.
                setSpeed(speed);
            }
        });
        // Positions the slider and stores the possibly clamped start speed; host is still null
        // here, so the apply step throws inside setSpeed and is caught.
        setSpeed(speed);
        // Presets pass fixed values without clamping, so 2.5 and 3.0 are stored as given although
        // maxSpeed is at most 2.0.
        speedOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(0.5f);
            }
        });
        speedOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(1.0f);
            }
        });
        speedOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(1.5f);
            }
        });
        speedOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(2.0f);
            }
        });
        speedOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(2.5f);
            }
        });
        speedOption6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(3.0f);
            }
        });
    }

    /**
     * Highlights the one preset whose band holds the value, with bands (0.1,0.5], (0.5,1.0],
     * (1.0,1.5], (1.5,2.0], (2.0,2.5] and (2.5,3.0]; for example, 1.2 selects the third. A value
     * outside (0.1,3.0] changes no background and leaves the previous highlight.
     */
    public void setSpeedHighlight(float timesSpeed) {
        Log.d("CCC--->", "===float===" + timesSpeed);
        if (timesSpeed > 0.1d && timesSpeed <= 0.5d) {
            Log.d("CCC--->", "===000===");
            speedOption1.setBackgroundResource(R.drawable.select_speed_bg);
            speedOption2.setBackgroundResource(R.drawable.time_bg);
            speedOption3.setBackgroundResource(R.drawable.time_bg);
            speedOption4.setBackgroundResource(R.drawable.time_bg);
            speedOption5.setBackgroundResource(R.drawable.time_bg);
            speedOption6.setBackgroundResource(R.drawable.time_bg);
        } else if (timesSpeed > 0.5d && timesSpeed <= 1.0f) {
            Log.d("CCC--->", "===111===");
            speedOption1.setBackgroundResource(R.drawable.time_bg);
            speedOption2.setBackgroundResource(R.drawable.select_speed_bg);
            speedOption3.setBackgroundResource(R.drawable.time_bg);
            speedOption4.setBackgroundResource(R.drawable.time_bg);
            speedOption5.setBackgroundResource(R.drawable.time_bg);
            speedOption6.setBackgroundResource(R.drawable.time_bg);
        } else if (timesSpeed > 1.0f && timesSpeed <= 1.5f) {
            Log.d("CCC--->", "===222===");
            speedOption1.setBackgroundResource(R.drawable.time_bg);
            speedOption2.setBackgroundResource(R.drawable.time_bg);
            speedOption3.setBackgroundResource(R.drawable.select_speed_bg);
            speedOption4.setBackgroundResource(R.drawable.time_bg);
            speedOption5.setBackgroundResource(R.drawable.time_bg);
            speedOption6.setBackgroundResource(R.drawable.time_bg);
        } else if (timesSpeed > 1.5f && timesSpeed <= 2.0f) {
            Log.d("CCC--->", "===333===");
            speedOption1.setBackgroundResource(R.drawable.time_bg);
            speedOption2.setBackgroundResource(R.drawable.time_bg);
            speedOption3.setBackgroundResource(R.drawable.time_bg);
            speedOption4.setBackgroundResource(R.drawable.select_speed_bg);
            speedOption5.setBackgroundResource(R.drawable.time_bg);
            speedOption6.setBackgroundResource(R.drawable.time_bg);
        } else if (timesSpeed > 2.0f && timesSpeed <= 2.5f) {
            Log.d("CCC--->", "===444===");
            speedOption1.setBackgroundResource(R.drawable.time_bg);
            speedOption2.setBackgroundResource(R.drawable.time_bg);
            speedOption3.setBackgroundResource(R.drawable.time_bg);
            speedOption4.setBackgroundResource(R.drawable.time_bg);
            speedOption5.setBackgroundResource(R.drawable.select_speed_bg);
            speedOption6.setBackgroundResource(R.drawable.time_bg);
        } else if (timesSpeed > 2.5f && timesSpeed <= 3.0f) {
            Log.d("CCC--->", "===555===");
            speedOption1.setBackgroundResource(R.drawable.time_bg);
            speedOption2.setBackgroundResource(R.drawable.time_bg);
            speedOption3.setBackgroundResource(R.drawable.time_bg);
            speedOption4.setBackgroundResource(R.drawable.time_bg);
            speedOption5.setBackgroundResource(R.drawable.time_bg);
            speedOption6.setBackgroundResource(R.drawable.select_speed_bg);
        }
    }

    /**
     * The order matters: speed is set first so that the onProgressChanged callback from
     * setProgress shows the new value. Then come the highlight, the activity re-apply and finally
     * the commit of default_speed_times.
     */
    public void setSpeed(float newSpeed) {
        speed = newSpeed;
        Log.d("AAABBB--->", NativeAdBinding.builder("---444---").append(speed).toString());
        int progress = Math.round(CommonHelper.mapRange(speed, minSpeed, maxSpeed, 0.0f, 1000000.0f));
        NativeAdBinding.logValue("---000-1-", progress, "AAAAAAA---->");
        speedSeekBar.setProgress(progress);
        setSpeedHighlight(speed);
        // A failed cast or a null host is caught and logged, so the speed is still stored below.
        try {
            CreateVideoMakerActivity act = ((CreateVideoMakerActivity.SpeedCallback) host).activity;
            act.applyFeatureAt(321, act.currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefs.editor.putFloat("default_speed_times", speed);
        prefs.editor.commit();
    }

    /**
     * Callers cast host to CreateVideoMakerActivity.SpeedCallback.
     */
    public interface SpeedHost {
        /**
         * Checked when a drag starts; pauseSpeed is called only while this returns true.
         */
        boolean isPlaying();

        void pauseSpeed();

        void restartSpeed(float speed);
    }
}
