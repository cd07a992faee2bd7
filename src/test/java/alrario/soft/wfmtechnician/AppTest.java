package alrario.soft.wfmtechnician;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import alrario.soft.wfmtechnician.util.PreferenceConnector;
import jobservice.JobService;

/**
 * Runs the app under Robolectric against the stand-in job service, started once on a free port
 * and loaded with its seed data again before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static JobService service;

    @Before
    public void startService() throws Exception {
        // Retrofit hands callbacks to the main thread only on Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
        if (service == null) {
            service = JobService.start(0);
            System.setProperty("wfm.service.url", service.url());
        }
        service.reset();
    }

    /** MainActivity as it opens for the signed-in technician "ravi", with its job list loaded. */
    protected MainActivity signedIn() {
        PreferenceConnector.writeString(context(), "USERID", "1");
        PreferenceConnector.writeString(context(), "LOGIN_STATUS", "1");
        MainActivity activity = launch(MainActivity.class, null);
        await(() -> list(activity, R.id.jobList).getAdapter() != null);
        return activity;
    }

    /** Starts an activity as Android does, the service answering as soon as it is asked. */
    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idleFor(100);
        return activity;
    }

    protected static android.content.Context context() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, its clock going on with real time, until the condition holds, as the
     * service's answers arrive and animations run.
     */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idleFor(10);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen on top of main_container. */
    protected static Fragment top(MainActivity activity) {
        Fragment top = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_container && fragment.isAdded()) {
                top = fragment;
            }
        }
        return top;
    }

    /** Waits until the screen on top of main_container is of the given class. */
    protected static <T extends Fragment> T awaitTop(MainActivity activity, Class<T> screen) {
        await(() -> screen.isInstance(top(activity)) && top(activity).getView() != null);
        return screen.cast(top(activity));
    }

    protected static RecyclerView list(MainActivity activity, int id) {
        return top(activity).getView().findViewById(id);
    }

    /** The notification badge in the toolbar's menu. */
    protected static View badge(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(R.id.badge).getActionView();
    }

    /** The text of view id inside root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row position of a RecyclerView, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog on screen that shows the message. */
    protected static void awaitMessage(String message) {
        await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), message) != null) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The view under root that shows the text, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
