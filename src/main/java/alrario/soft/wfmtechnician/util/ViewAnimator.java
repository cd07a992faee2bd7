/*
 * Builds the drawer's item views from Resourceble entries, hands each to the listener to place,
 * and runs their flips on the main thread. Items flip in one by one and stay disabled until the
 * last flip ends. A tap runs onSwitch, disables the items and flips them all out at once. The home
 * button stays disabled from the moment the menu opens until that flip-out finishes.
 */
package alrario.soft.wfmtechnician.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.List;

import alrario.soft.wfmtechnician.animation.FlipAnimation;
import alrario.soft.wfmtechnician.interfaces.Resourceble;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;

/**
 * Fills the drawer with one image per menu item, flipping them in one after another. A tap on an
 * item hands it, the current screen and the item's top to the listener, keeps the screen the
 * listener returns, flips the items out and then lets the listener close the drawer.
 */
public class ViewAnimator<T extends Resourceble> {
    /**
     * Length of each flip and the stagger between items. Item i starts flipping in after 175 * i
     * ms, so with six items the last starts at 875 ms and ends near 1050 ms.
     */
    private static final int ANIMATION_DURATION = 175;
    /**
     * Converted to pixels by display density: at density 2.0 each item is a 112 by 112 pixel
     * square.
     */
    private static final int ITEM_SIZE_DP = 56;

    private final AppCompatActivity activity;
    private final List<T> list;
    private final List<View> viewList = new ArrayList<>();
    private final ViewAnimatorListener animatorListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced by whatever onSwitch returns, so each switch receives the screen the previous one
     * produced.
     */
    private ScreenShotable screenShotable;

    public ViewAnimator(AppCompatActivity activity, List<T> items, ScreenShotable screenShotable,
                        DrawerLayout drawerLayout, ViewAnimatorListener animatorListener) {
        this.activity = activity;
        this.list = items;
        this.screenShotable = screenShotable;
        this.animatorListener = animatorListener;
    }

    public void showMenuContent() {
        setViewsClickable(false);
        // Cleared so that delayed flips and clicks index only the views built by this call.
        viewList.clear();
        int size = (int) (ITEM_SIZE_DP * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < list.size(); i++) {
            final T item = list.get(i);
            ImageView view = new ImageView(activity);
            view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            view.setImageResource(item.getImageRes());
            view.setContentDescription(item.getName());
            view.setVisibility(View.INVISIBLE);
            view.setEnabled(false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchItem(item, v.getTop());
                }
            });
            viewList.add(view);
            animatorListener.addViewToContainer(view);
            final int position = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A later call may have cleared viewList before this delayed run; the bounds
                    // check skips positions that no longer exist.
                    if (position < viewList.size()) {
                        // Only the final item carries the last flag, so all items become clickable
                        // together once it has turned face-on.
                        flip(viewList.get(position), 90, 0, View.VISIBLE, position == list.size() - 1);
                    }
                }
            }, (long) ANIMATION_DURATION * i);
        }
    }

    private void switchItem(Resourceble item, int topPosition) {
        screenShotable = animatorListener.onSwitch(item, screenShotable, topPosition);
        setViewsClickable(false);
        for (int i = viewList.size() - 1; i >= 0; i--) {
            // All flip-outs start together, with the loop running from the bottom item up. Only
            // index 0 carries the last flag, so enableHomeButton is called once.
            flip(viewList.get(i), 0, 90, View.INVISIBLE, i == 0);
        }
    }

    private void flip(final View view, float from, float to, final int visibility, final boolean last) {
        // Made visible for the turn so an invisible item can be seen flipping in; the target
        // visibility is applied when the animation ends.
        view.setVisibility(View.VISIBLE);
        FlipAnimation animation = new FlipAnimation(from, to, 0f, view.getHeight() / 2.0f);
        animation.setDuration(ANIMATION_DURATION);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(visibility);
                if (!last) {
                    return;
                }
                if (visibility == View.VISIBLE) {
                    setViewsClickable(true);
                } else {
                    animatorListener.enableHomeButton();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Disabling also disables the home button, but enabling does not restore it; only the end of a
     * flip-out calls enableHomeButton.
     */
    private void setViewsClickable(boolean clickable) {
        if (!clickable) {
            animatorListener.disableHomeButton();
        }
        for (View view : viewList) {
            view.setEnabled(clickable);
        }
    }

    public interface ViewAnimatorListener {

        ScreenShotable onSwitch(Resourceble slideMenuItem, ScreenShotable screenShotable, int position);

        void disableHomeButton();

        void enableHomeButton();

        void addViewToContainer(View view);
    }
}
