/*
 * Groups the data for running transitions in a container (the activity context, the container
 * view, the current effect and a list of effects, the setting, index and code, and a ready flag)
 * with no behavior of its own.
 */
package transition.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import app.transition.effect.TransitionEffect;

import java.util.ArrayList;
import java.util.List;

public class TransitionState {

    public Context context;
    public ViewGroup container;
    public TransitionEffect effect;
    public List<TransitionEffect> effects = new ArrayList<>();
    public int effectSetting, index, effectCode;
    public boolean isReady;

    public TransitionState(Activity activity, ViewGroup container) {
        this.context = activity;
        this.container = container;
    }
}
