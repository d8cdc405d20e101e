// Stand-in for the tap-target prompt library (served only as an AAR): show() lays a coloured
// layer over the activity with the text and a focal spot over the target. A tap on the focal spot
// reports STATE_FOCAL_PRESSED; a tap elsewhere dismisses the prompt and reports STATE_DISMISSED.
package uk.co.samuelwall.materialtaptargetprompt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a full-window coloured layer over the activity's decor view, with a focal view sized from
 * the focal radius and placed at the target's window position, and the text as a label below it. A
 * tap on the focal view or on the layer removes the layer at once and reports a single state
 * through report().
 */
public class MaterialTapTargetPrompt {
    public static final int STATE_FOCAL_PRESSED = 3;
    public static final int STATE_DISMISSED = 6;

    public interface PromptStateChangeListener {
        void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state);
    }

    final FrameLayout layer;

    MaterialTapTargetPrompt(FrameLayout layer) {
        this.layer = layer;
    }

    void remove() {
        ((ViewGroup) layer.getParent()).removeView(layer);
    }

    public static class Builder {
        private final Activity activity;
        private View target;
        private int textColour;
        private int backgroundColour;
        private float focalRadius;
        private float textSize;
        private String text;
        private PromptStateChangeListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setPrimaryTextColour(int colour) {
            textColour = colour;
            return this;
        }

        public Builder setBackgroundColour(int colour) {
            backgroundColour = colour;
            return this;
        }

        public Builder setFocalRadius(float radius) {
            focalRadius = radius;
            return this;
        }

        public Builder setPrimaryTextSize(float size) {
            textSize = size;
            return this;
        }

        public Builder setPrimaryText(String text) {
            this.text = text;
            return this;
        }

        public Builder setPromptStateChangeListener(PromptStateChangeListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The stub removes the layer immediately and reports only the final state, with no reveal
         * or dismiss animation. The real library animates and reports intermediate states to the
         * listener as well.
         */
        private void report(MaterialTapTargetPrompt prompt, int state) {
            prompt.remove();
            if (listener != null) {
                listener.onPromptStateChanged(prompt, state);
            }
        }

        public MaterialTapTargetPrompt show() {
            FrameLayout layer = new FrameLayout(activity);
            layer.setBackgroundColor(backgroundColour);
            final MaterialTapTargetPrompt prompt = new MaterialTapTargetPrompt(layer);
            int[] at = new int[2];
            if (target != null) {
                target.getLocationInWindow(at);
            }
            int size = (int) (focalRadius * 2 * activity.getResources().getDisplayMetrics().density);
            View focal = new View(activity);
            focal.setContentDescription(text);
            FrameLayout.LayoutParams focalParams = new FrameLayout.LayoutParams(size, size);
            focalParams.leftMargin = at[0];
            focalParams.topMargin = at[1];
            layer.addView(focal, focalParams);
            TextView label = new TextView(activity);
            label.setText(text);
            label.setTextColor(textColour);
            label.setTextSize(textSize / activity.getResources().getDisplayMetrics().scaledDensity);
            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelParams.topMargin = at[1] + size;
            layer.addView(label, labelParams);
            focal.setOnClickListener(v -> report(prompt, STATE_FOCAL_PRESSED));
            layer.setOnClickListener(v -> report(prompt, STATE_DISMISSED));
            ((ViewGroup) activity.getWindow().getDecorView()).addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return prompt;
        }
    }
}
