/*
 * Drives the full-screen text editing page. The constructor builds a vertical content layout
 * inside the page's scroll view and wires Cancel, Done and Back to close. The rows, focused row
 * index, keyboard state and suggestion view live here and are shared with the row listeners.
 * loadSuggestions builds and measures one suggestion view, and refreshSuggestions moves it into
 * the focused row. close hides the keyboard, drops the rows, unregisters the receiver and fades
 * the page out.
 */
package app.frame.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Default.CustomView.CustomScrollView;

import app.allvideos.model.DensityUtils;
import app.allvideos.model.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class TextEditingPanel {
    public Context context;

    /**
     * Set when EditorFocusListener toggles the keyboard on and cleared by close; a pending layout
     * listener stops once it sees false.
     */
    public boolean softInputShown = false;

    public Activity activity;
    public ViewGroup pageView;
    public CustomScrollView scrollView;
    public ContentLayout contentLayout;
    public View cancelButton, doneButton;

    /**
     * Holds one view per editable row; close sets it to null, which marks the panel as closed.
     */
    public List<View> editRows;
    /**
     * Index into editRows of the row that has focus.
     */
    public int focusIndex;

    /**
     * Built by loadSuggestions and moved between the rows' suggestion holders; a view can have
     * only one parent, so it must leave one holder before joining another.
     */
    public View suggestionView;
    /**
     * Measured height of suggestionView, used as the end height when a holder expands.
     */
    public int suggestionHeight;

    /**
     * Nulled by close, so focus changes after closing cannot toggle the keyboard again.
     */
    public InputMethodManager inputMethodManager;

    public BroadcastReceiver connectivityReceiver;

    /**
     * True while a shake chain runs; callers set it and reset animationStep to 0 before calling
     * shakeCharacter.
     */
    public boolean animating = false;
    /**
     * Current shake step, which runs from 1 to 6 during a shake.
     */
    public int animationStep;

    public PreferenceStore preferences;

    /**
     * Root of the page contents; it catches the Back key so the press closes the panel instead of
     * reaching the activity.
     */
    public class ContentLayout extends LinearLayout {
        public ContentLayout(Context context) {
            super(context);
        }
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Only ACTION_DOWN calls close and consumes the event; the matching ACTION_UP goes to
            // super.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                TextEditingPanel.this.close();
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }

    public TextEditingPanel(Context context, PreferenceStore preferences) {
        this.context = context;
        // The context must be an Activity, because the cast throws otherwise and the page views
        // are looked up in it.
        this.activity = (Activity) context;
        this.preferences = preferences;

        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.editRows = new ArrayList<>();

        this.pageView = activity.findViewById(R.id.text_editing_page);
        this.scrollView = activity.findViewById(R.id.editing_contents_scroller);
        this.contentLayout = new ContentLayout(context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Side margins of 25 dp, converted to pixels for the layout params.
        layoutParams.leftMargin = DensityUtils.dpToPx(25, context);
        layoutParams.rightMargin = DensityUtils.dpToPx(25, context);
        this.contentLayout.setLayoutParams(layoutParams);
        this.scrollView.addView(this.contentLayout);

        this.cancelButton = pageView.findViewById(R.id.editing_text_cancel);
        this.doneButton = pageView.findViewById(R.id.editing_text_done);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextEditingPanel.this.close();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("DDDDDDD===>", "===000===");
                TextEditingPanel.this.close();
            }
        });
    }

    /**
     * Shows the suggestion view in the focused row with an expanding animation, but only for rows
     * tagged "this_is_location"; other rows are left unchanged. loadSuggestions must have run
     * first so that suggestionView exists.
     */
    public void refreshSuggestions() {
        final View row = editRows.get(focusIndex);
        String rowTag = (String) row.getTag();

        if (rowTag != null && rowTag.equals("this_is_location")) {
            final LinearLayout suggestionHolder = row.findViewById(R.id.suggestion_holder);
            // Clearing the holder first detaches the suggestion view if this holder already has
            // it, so adding it again does not fail.
            suggestionHolder.removeAllViews();
            suggestionHolder.addView(this.suggestionView);

            animateHeight(0, suggestionHeight, suggestionHolder);
        }
    }

    /**
     * Animates the view's layout height from beginHeight to endHeight over 200 ms, writing each
     * frame's value into its layout params, such as 0 to suggestionHeight when expanding.
     */
    public void animateHeight(int beginHeight, int endHeight, View view) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();

        ValueAnimator valueAnimator = ValueAnimator.ofInt(beginHeight, endHeight);
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (int) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        valueAnimator.start();
    }

    /**
     * Tears the page down in order: keyboard, rows, receiver, then the fade.
     */
    public void close() {
        // A second tap or Back during the fade finds the panel already closed.
        if (this.editRows == null) {
            return;
        }
        if (this.inputMethodManager != null) {
            // Hides the keyboard using the content layout's window token, then forgets the
            // manager.
            this.inputMethodManager.hideSoftInputFromWindow(this.contentLayout.getWindowToken(), 0);
            this.softInputShown = false;
            this.inputMethodManager = null;
        }

        this.editRows.clear();
        this.editRows = null;

        // Any exception from unregistering or aborting is dropped, and the field is cleared either
        // way.
        if (this.connectivityReceiver != null) {
            try {
                this.context.unregisterReceiver(this.connectivityReceiver);
                this.connectivityReceiver.abortBroadcast();
            } catch (Exception ignored) {
            }
            this.connectivityReceiver = null;
        }

        // Starts from full opacity and fades out over 100 ms; only after the fade does it remove
        // all content and hide the page.
        this.pageView.setAlpha(1.0f);
        this.pageView.animate()
                .alpha(0.0f)
                .setDuration(100)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        TextEditingPanel.this.contentLayout.removeAllViews();
                        TextEditingPanel.this.scrollView.removeAllViews();
                        TextEditingPanel.this.pageView.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    /**
      * Shakes the view horizontally in six steps of decreasing amplitude.
      *
      * @param view view
      * @param originX Original {@code x} position.
      */
    public final void shakeCharacter(View view, final float originX) {
        // Each step moves between originX and an offset to its left: steps 1 and 2 use 9 dp, steps
        // 3 and 4 use 6 dp, and steps 5 and 6 use 3 dp.
        float endX = originX;

        this.animationStep++;
        if (this.animationStep == 1 || this.animationStep == 2) {
            endX -= DensityUtils.dpToPx(9, context);
        } else if (this.animationStep == 3 || this.animationStep == 4) {
            endX -= DensityUtils.dpToPx(6, context);
        } else if (this.animationStep == 5 || this.animationStep == 6) {
            endX -= DensityUtils.dpToPx(3, context);
        }

        // Odd steps go out from originX to the offset and even steps return to originX, so step 2
        // runs from originX - 9 dp back to originX.
        boolean isReturn = this.animationStep % 2 == 0;
        float beginX = isReturn ? endX : originX;
        endX = isReturn ? originX : endX;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(beginX, endX);
        // Each leg lasts 60 ms with a linear interpolator, so the six legs of a full shake take
        // 360 ms.
        valueAnimator.setDuration(60);
        valueAnimator.setStartDelay(0);
        valueAnimator.setInterpolator(null);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setX(value);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Each leg starts the next from its end callback; the end of step 6 clears
                // animating so a new shake may start.
                if (TextEditingPanel.this.animationStep < 6) {
                    TextEditingPanel.this.shakeCharacter(view, originX);
                } else {
                    TextEditingPanel.this.animating = false;
                }
            }
        });

        valueAnimator.start();
    }

    /**
     * Builds suggestionView, then measures its height. It checks the network, the location service
     * and the location permission in that order and keeps the first failure's message. If all
     * pass, it builds a wrapping row of buttons for saved locations instead.
     */
    public final void loadSuggestions() {
        String text = "";
        boolean locationServiceIsEnabled = true;

        // check current network connectivity
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean networkInfoIsConnected = networkInfo != null && networkInfo.isConnected();
        if (!networkInfoIsConnected) {
            locationServiceIsEnabled = false;
            text = "Please turn on internet connection to get your current location data.";
        }

        // check current location service is enabled
        if (locationServiceIsEnabled) {
            // If the setting cannot be read, the mode stays LOCATION_MODE_OFF and the service is
            // treated as off.
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(this.context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                locationServiceIsEnabled = false;
                text = "Please turn on your device location service to get your current location data.";
            }
        }

        // check location permission
        if (locationServiceIsEnabled) {
            if (!DensityUtils.hasLocationPermission(this.context)) {
                locationServiceIsEnabled = false;
                ApplicationInfo applicationInfo = this.context.getApplicationInfo();
                int labelRes = applicationInfo.labelRes;
                // A labelRes of 0 means the label has no resource, so the plain label text is
                // used.
                String appName = labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : this.context.getString(labelRes);
                text = "Please allow " + appName + " to access location service to get your current location data.";
            }
        }

        if (locationServiceIsEnabled) {
            // one button per saved location
            FlexboxLayout flexboxLayout = new FlexboxLayout(this.context);
            flexboxLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            flexboxLayout.setFlexWrap(FlexWrap.WRAP);
            flexboxLayout.setAlignItems(AlignItems.STRETCH);
            flexboxLayout.setAlignContent(AlignContent.STRETCH);
            int horizontalPadding = DensityUtils.dpToPx(8, this.context);
            int verticalPadding = DensityUtils.dpToPx(3, this.context);
            int margin = DensityUtils.dpToPx(10, this.context);

            TextView textView;
            // Only non-empty stored addresses become buttons; with none saved, the layout stays
            // empty.
            for (int index = 0; index < LocationUtils.addressKeys.length; index++) {
                String location = this.preferences.getString(LocationUtils.addressKeys[index], "");
                if (location.length() > 0) {
                    textView = new TextView(this.context);
                    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, margin, margin, 0);
                    textView.setLayoutParams(layoutParams);
                    textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    textView.setIncludeFontPadding(false);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setTextColor(this.context.getResources().getColor(R.color.black));
                    textView.setBackgroundResource(R.drawable.frame_edit_text_page_general_button_bg);
                    textView.setText(location);
                    // The click listener receives the location text and the two punctuation sets.
                    textView.setOnClickListener(new SuggestionClickListener(this, location, ",.;:!?/-&+_*~", "@#([{<"));

                    flexboxLayout.addView(textView);
                }
            }
            this.suggestionView = flexboxLayout;
        } else {
            // show that info message (a text view)
            TextView textView = new TextView(this.context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setPadding(0, DensityUtils.dpToPx(5, this.context), 0, 0);
            textView.setIncludeFontPadding(false);
            textView.setGravity(Gravity.CENTER);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setTextColor(this.context.getResources().getColor(R.color.black));
            textView.setText(text);
            this.suggestionView = textView;
        }

        // Both measure specs are capped at half the screen height, such as 1000 px on a 2000 px
        // screen, and suggestionHeight takes the resulting measured height.
        int screenHeight = DensityUtils.getScreenSize(this.context).y;
        int size = screenHeight / 2;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
        this.suggestionView.measure(widthSpec, heightSpec);
        this.suggestionHeight = this.suggestionView.getMeasuredHeight();
    }
}
