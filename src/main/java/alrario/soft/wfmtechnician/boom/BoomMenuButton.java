/*
 * A TextView drawn as a filled circle that, once a Builder has been attached through init, opens a
 * dialog of sub buttons on each tap. boom builds a vertical column inside a transparent Dialog.
 * Each text gets one square TextView with its icon on top and a pressed/normal background from
 * shape, and it slides up under EaseType.EaseOutBack. The Builder is kept by reference and its
 * arrays, shape type and listener are read at every tap, so changes made to it later show on the
 * next boom. Its boom and place methods only return the Builder.
 */
package alrario.soft.wfmtechnician.boom;

import android.animation.TimeInterpolator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.boom.Types.BoomType;
import alrario.soft.wfmtechnician.boom.Types.ButtonType;
import alrario.soft.wfmtechnician.boom.Types.PlaceType;

/**
 * A round "Menu" button. A tap booms out the sub buttons its Builder gave it, each with its icon,
 * text and colour (the pressed colour while pressed); a tap on a sub button puts them away and
 * hands its index to the listener.
 */
public class BoomMenuButton extends TextView {
    /**
     * Milliseconds for each sub button's slide; all the sub buttons start together and share this
     * duration.
     */
    private static final int BOOM_DURATION = 400;

    /**
     * Null until Builder.init runs; taps are ignored while it is null.
     */
    private Builder builder;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Menu");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(getResources().getColor(R.color.colorPrimary));
        setBackground(circle);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder != null) {
                    boom();
                }
            }
        });
    }

    private void boom() {
        // A fresh dialog and layout are built on every tap, so nothing from a previous boom is
        // reused.
        final Dialog dialog = new Dialog(getContext());
        // A transparent window background leaves only the sub buttons visible over the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 88dp converted to pixels, for example 176 px at density 2.0. It is both the side of each
        // sub button and the step between their start offsets.
        int size = (int) (88 * getResources().getDisplayMetrics().density);
        // Adapts EaseType.EaseOutBack's getOffset to the interpolator interface the view animator
        // expects.
        TimeInterpolator easeOutBack = new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return EaseType.EaseOutBack.getOffset(input);
            }
        };
        // texts sets the count, and drawables and colors are read at the same index, so each needs
        // at least as many entries as texts.
        for (int i = 0; i < builder.texts.length; i++) {
            // A final copy, so each click listener captures its own button's index rather than the
            // loop variable.
            final int index = i;
            TextView subButton = new TextView(getContext());
            subButton.setText(builder.texts[i]);
            subButton.setTextColor(Color.WHITE);
            subButton.setGravity(Gravity.CENTER);
            subButton.setCompoundDrawablesWithIntrinsicBounds(null, builder.drawables[i], null, null);
            StateListDrawable background = new StateListDrawable();
            // The pressed state goes first because a StateListDrawable uses the first matching
            // entry, and the empty state set added next matches every state.
            background.addState(new int[]{android.R.attr.state_pressed}, shape(builder.colors[i][0]));
            background.addState(new int[]{}, shape(builder.colors[i][1]));
            subButton.setBackground(background);
            subButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs, so the listener sees the menu
                    // already gone.
                    dialog.dismiss();
                    if (builder.listener != null) {
                        builder.listener.onClick(index);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            layout.addView(subButton, params);
            // Buttons lower in the list start further down. With 3 texts and 176 px, button 0
            // starts 528 px below its slot, button 1 352 px and button 2 176 px. All of them
            // therefore begin at the same point, one slot below the column, and fan upward.
            subButton.setTranslationY(size * (builder.texts.length - i));
            // A ViewPropertyAnimator starts on its own at the next frame, so no start call is
            // needed.
            subButton.animate().translationY(0).setDuration(BOOM_DURATION).setInterpolator(easeOutBack);
        }
        dialog.setContentView(layout);
        dialog.show();
    }

    private Drawable shape(int color) {
        // CIRCLE gives an oval and any other type a rectangle. The shape fills the square layout
        // params, so the oval is a circle.
        Shape shape = builder.buttonType == ButtonType.CIRCLE ? new OvalShape() : new RectShape();
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /**
     * Receives the 0-based position of the tapped sub button, the same position it has in texts.
     */
    public interface OnSubButtonClickListener {
        void onClick(int buttonIndex);
    }

    /**
     * Collects the sub button arrays, shape type and listener without checking them, so arrays of
     * mismatched length show up only when the menu booms.
     */
    public static class Builder {
        private Drawable[] drawables;
        private int[][] colors;
        private String[] texts;
        /**
         * Sub buttons are round unless button() is given another type.
         */
        private ButtonType buttonType = ButtonType.CIRCLE;
        private OnSubButtonClickListener listener;

        /**
         * colors[i][1] is sub button i's colour and colors[i][0] its pressed colour.
         */
        public Builder subButtons(Drawable[] drawables, int[][] colors, String[] texts) {
            // The arrays are stored by reference, so later changes to them by the caller appear in
            // the next boom.
            this.drawables = drawables;
            this.colors = colors;
            this.texts = texts;
            return this;
        }

        public Builder button(ButtonType buttonType) {
            this.buttonType = buttonType;
            return this;
        }

        /**
         * HORIZONTAL_THROW_2 and SHARE_5_4, the one boom and place there are: the sub buttons
         * fly up into a column.
         */
        public Builder boom(BoomType boomType) {
            // Accepts the type only to keep the call chain going; nothing is stored.
            return this;
        }

        public Builder place(PlaceType placeType) {
            return this;
        }

        public Builder onSubButtonClick(OnSubButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Attaching is what enables the main button's tap; until this runs, taps do nothing.
         */
        public void init(BoomMenuButton boomMenuButton) {
            boomMenuButton.builder = this;
        }
    }
}
