/*
 * Robolectric tests that drive the signed-in main screen as a user would: the flip-animated
 * drawer, the job list and its reloads, the notification badge, job history search, the profile,
 * password change, the about page and logging out. Each test begins with signedIn() against a
 * freshly seeded service. It then waits through AppTest's helpers, which run the main looper until
 * the expected state shows. Effects on the server are checked by calling the same Retrofit API
 * directly, outside the UI. The drawer's legacy view animations advance only when drawn, so the
 * drawer helpers render the window on every turn.
 */
package alrario.soft.wfmtechnician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import alrario.soft.wfmtechnician.RestAPI.RetroClient;
import alrario.soft.wfmtechnician.fragment.AboutUsFragment;
import alrario.soft.wfmtechnician.fragment.ChangePasswordFragment;
import alrario.soft.wfmtechnician.fragment.JobHistoryFragment;
import alrario.soft.wfmtechnician.fragment.JobListFragment;
import alrario.soft.wfmtechnician.fragment.JobReviewFragment;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

import java.util.function.BooleanSupplier;

import alrario.soft.wfmtechnician.fragment.SettingsFragment;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;

public class MainScreenTest extends AppTest {

    /** Draws the screen frame after frame, as the display does, until the condition holds. */
    private static void drawUntil(MainActivity main, BooleanSupplier condition) {
        View screen = main.getWindow().getDecorView();
        // Sized to the decor view, so the window must already have a nonzero size, since
        // Bitmap.createBitmap rejects a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        await(() -> {
            // Drawing steps the flip animations; without it their end callbacks never run and the
            // items stay disabled.
            screen.draw(canvas);
            return condition.getAsBoolean();
        });
    }

    /** Opens the drawer by its toolbar button and returns the menu items it shows. */
    private static LinearLayout openDrawer(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The drawer's toggle is found as the toolbar's ImageButton child, and every such child is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        LinearLayout items = main.findViewById(R.id.left_drawer);
        // ViewAnimator enables the items only when the last flip-in ends, so six children with the
        // sixth enabled means the whole menu can be tapped.
        drawUntil(main, () -> items.getChildCount() == 6 && items.getChildAt(5).isEnabled());
        return items;
    }

    /** Taps the drawer item with the name and waits for the drawer to close. */
    protected static void choose(MainActivity main, String name) {
        tap(main, openDrawer(main), name);
    }

    private static void tap(MainActivity main, LinearLayout items, String name) {
        for (int i = 0; i < items.getChildCount(); i++) {
            // Items are matched by content description, which ViewAnimator sets from each item's
            // name.
            if (name.contentEquals(items.getChildAt(i).getContentDescription())) {
                items.getChildAt(i).performClick();
            }
        }
        // An empty item container is taken as the end of the switch and the drawer's close.
        drawUntil(main, () -> items.getChildCount() == 0);
    }

    @Test
    public void theDrawerShowsEveryItemAndSwitchesTheScreen() {
        MainActivity main = signedIn();
        LinearLayout items = openDrawer(main);
        // Descriptions are checked in the order the items were added to the drawer.
        String[] names = {"close", "home", "jobhistory", "settings", "profile", "logout"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], items.getChildAt(i).getContentDescription());
        }

        tap(main, items, "settings");
        awaitTop(main, SettingsFragment.class);
        assertEquals("Settings", main.toolbar_title.getText().toString());
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void theJobListShowsEachJobAndReloads() throws Exception {
        MainActivity main = signedIn();
        RecyclerView jobs = list(main, R.id.jobList);
        // The seeded service gives four jobs; rows 1 and 2 show their accept state on the same
        // button.
        assertEquals(4, jobs.getAdapter().getItemCount());
        assertEquals("Accepted", text(row(jobs, 1), R.id.btn_acceptrej));
        assertEquals("Rejected", text(row(jobs, 2), R.id.btn_acceptrej));
        assertPictured((JobListFragment) top(main));

        // Changes job 104 through the API, outside the UI, so only the refresh menu action can
        // show the list dropping from 4 to 3.
        RetroClient.getApiService().createjobupdate("1", "104", "4", "").execute();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_refresh, 0);
        await(() -> list(main, R.id.jobList).getAdapter().getItemCount() == 3);

        RetroClient.getApiService().createjobupdate("1", "102", "3", "").execute();
        RetroClient.getApiService().createjobupdate("1", "102", "5", "No parts").execute();
        // After two more changes to job 102, the broadcast with action unique_name reloads the
        // list without the menu, down to 2.
        main.sendBroadcast(new Intent("unique_name"));
        await(() -> list(main, R.id.jobList).getAdapter().getItemCount() == 2);

        // A reload whose answer comes after the technician has left the list.
        PreferenceConnector.writeString(main, "NOTIFICATION_COUNT", "");
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_refresh, 0);
        // Switches away before the reload's answer arrives; executePendingTransactions makes the
        // switch take effect first.
        main.replaceFragment(null, 0, 4);
        main.getSupportFragmentManager().executePendingTransactions();
        // The count was emptied above, so reaching 2 proves the late answer was still handled
        // after the list left the screen.
        await(() -> "2".equals(PreferenceConnector.readString(main, "NOTIFICATION_COUNT", "")));
    }

    @Test
    public void theBadgeCountsTheJobsAndItsDialogLeadsToTheList() {
        MainActivity main = signedIn();
        // The badge shows the same 4 as the job list.
        await(() -> "4".equals(text(badge(main), R.id.txt_notificationcount)));

        click(badge(main), R.id.img_notification);
        // Tapping the badge's image opens an AlertDialog listing the same four jobs.
        await(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        RecyclerView notifications = latestDialog().findViewById(R.id.list_notification);
        assertEquals(4, notifications.getAdapter().getItemCount());
        assertEquals("Log No :LOG-101", text(row(notifications, 0), R.id.text_notification_title));

        // Kept so the wait below needs a new JobListFragment instance, not the one already on top.
        Fragment before = top(main);
        click(row(notifications, 0), R.id.text_viewdetails);
        await(() -> top(main) != before && top(main) instanceof JobListFragment);
    }

    @Test
    public void theHistoryIsSearchedByDatesFilteredAndOpened() {
        MainActivity main = signedIn();
        choose(main, "jobhistory");
        JobHistoryFragment history = awaitTop(main, JobHistoryFragment.class);
        await(() -> list(main, R.id.jobhistoryList).getAdapter() != null);
        // Before any search the history holds two of the seeded jobs.
        assertEquals(2, list(main, R.id.jobhistoryList).getAdapter().getItemCount());

        // Typing filters the list without pressing Search: the query kl-07-kl leaves only LOG-106.
        type(history.getView(), R.id.edt_search, "kl-07-kl");
        await(() -> list(main, R.id.jobhistoryList).getAdapter().getItemCount() == 1);
        assertEquals("LOG-106", text(row(list(main, R.id.jobhistoryList), 0), R.id.text_jobid));
        assertEquals("Incomplete", text(row(list(main, R.id.jobhistoryList), 0), R.id.text_status));

        pickDate(history.getView(), R.id.edtFromDate, 1);
        pickDate(history.getView(), R.id.edtToDate, 30);
        // Month 10 in the picker is November, since DatePicker months count from 0. The field
        // shows 2026.11.1, so the screen adds 1 to the month and does not pad the day.
        assertEquals("2026.11.1", text(history.getView(), R.id.edtFromDate));
        // Searching by the picked range reloads the list, which now holds LOG-105 only.
        click(history.getView(), R.id.btnSearch);
        await(() -> list(main, R.id.jobhistoryList).getAdapter() != null);
        assertEquals(1, list(main, R.id.jobhistoryList).getAdapter().getItemCount());
        View job = row(list(main, R.id.jobhistoryList), 0);
        assertEquals("LOG-105", text(job, R.id.text_jobid));
        assertEquals("Complete", text(job, R.id.text_status));

        // Tapping a history row opens its review, which shows the same log number.
        job.performClick();
        JobReviewFragment review = awaitTop(main, JobReviewFragment.class);
        assertEquals("LOG-105", text(review.getView(), R.id.text_jobid));
        // Back goes to the history, then back again to the job list.
        main.onBackPressed();
        await(() -> top(main) instanceof JobHistoryFragment);
        main.onBackPressed();
        awaitTop(main, JobListFragment.class);
    }

    /** Picks a day of November 2026 in the date field's picker. */
    private static void pickDate(View screen, int field, int day) {
        click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.updateDate(2026, 10, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date-set callback reach the field before the next step reads it.
        idleFor(10);
    }

    @Test
    public void theProfileShowsTheTechnicianAndCountsTheJobs() {
        MainActivity main = signedIn();
        choose(main, "settings");
        SettingsFragment settings = awaitTop(main, SettingsFragment.class);
        // Waits for the login name, since the info arrives after the screen opens. The phone
        // number appears in the view whose id is text_problem.
        await(() -> text(settings.getView(), R.id.text_name).equals("ravi"));
        assertEquals("Ravi Kumar", text(settings.getView(), R.id.text_technicianname));
        assertEquals("9876543210", text(settings.getView(), R.id.text_problem));
        // Only the total carries a label; the other three counts are shown as bare numbers.
        assertEquals("Total Jobs - 6", text(settings.getView(), R.id.text_Totaljobs));
        assertEquals("3", text(settings.getView(), R.id.text_pendingjobs));
        assertEquals("1", text(settings.getView(), R.id.text_completedjobs));
        assertEquals("2", text(settings.getView(), R.id.text_cancelledjobs));
    }

    @Test
    public void aNewPasswordIsCheckedChangedAndSignsIn() throws Exception {
        MainActivity main = signedIn();
        choose(main, "settings");
        SettingsFragment settings = awaitTop(main, SettingsFragment.class);
        click(settings.getView(), R.id.text_changepassword);
        View form = awaitTop(main, ChangePasswordFragment.class).getView();

        // Fields are checked in order, each failed save marking one field: old password, then new
        // password, then whether the confirmation matches.
        click(form, R.id.btn_save);
        assertNotNull(((EditText) form.findViewById(R.id.edt_oldpassword)).getError());
        type(form, R.id.edt_oldpassword, "ravi@123");
        click(form, R.id.btn_save);
        assertNotNull(((EditText) form.findViewById(R.id.edt_newpassword)).getError());
        type(form, R.id.edt_newpassword, "fresh#1");
        type(form, R.id.edt_confirmpassword, "fresh#2");
        click(form, R.id.btn_save);
        assertEquals(context().getString(R.string.err_msg_newpasswodmatch),
                ((EditText) form.findViewById(R.id.edt_confirmpassword)).getError().toString());

        // With a wrong old password the save reports Unable to process, and the stored password
        // stays: the direct createUser call with the old credentials still answers success.
        type(form, R.id.edt_oldpassword, "guess");
        type(form, R.id.edt_confirmpassword, "fresh#1");
        click(form, R.id.btn_save);
        await(() -> "Unable to process".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("success", RetroClient.getApiService().createUser("ravi", "ravi@123").execute().body().getStatus());

        type(form, R.id.edt_oldpassword, "ravi@123");
        click(form, R.id.btn_save);
        // Waits for the dialog with this exact text, then confirms on the API that the new
        // password works and the old one no longer does.
        awaitMessage("Password Changed Scuccessfully");
        assertEquals("success", RetroClient.getApiService().createUser("ravi", "fresh#1").execute().body().getStatus());
        assertEquals("failure", RetroClient.getApiService().createUser("ravi", "ravi@123").execute().body().getStatus());

        main.onBackPressed();
        await(() -> top(main) instanceof SettingsFragment);
    }

    @Test
    public void aboutUsLoadsTheCompanyPage() {
        MainActivity main = signedIn();
        // The drawer item named profile opens the about screen.
        choose(main, "profile");
        AboutUsFragment about = awaitTop(main, AboutUsFragment.class);
        // Checks the WebView's last loaded address, not its rendered content.
        assertEquals("https://company.example/", shadowOf((WebView) about.getView().findViewById(R.id.webview)).getLastLoadedUrl());
        // The badge keeps working on this screen too.
        await(() -> "4".equals(text(badge(main), R.id.txt_notificationcount)));
        assertPictured(about);
    }

    /** The screen's picture, for the drawer's reveal, is there as soon as it is asked for. */
    static void assertPictured(Fragment screen) {
        ((ScreenShotable) screen).takeScreenShot();
        // Read straight after takeScreenShot with no wait, so the picture must be made
        // synchronously and match the view's width.
        Bitmap picture = ((ScreenShotable) screen).getBitmap();
        assertNotNull(picture);
        assertEquals(screen.getView().getWidth(), picture.getWidth());
    }

    @Test
    public void logOutFromTheDrawerAndByBackOnTheJobList() {
        MainActivity main = signedIn();
        // Back on the job list asks for confirmation, and the negative button leaves the activity
        // running.
        main.onBackPressed();
        assertTrue(latestDialog().isShowing());
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(10);
        assertFalse(main.isFinishing());

        // Confirming logout from the drawer finishes the activity, starts UserLogin and writes 0
        // to LOGIN_STATUS.
        choose(main, "logout");
        AlertDialog confirm = (AlertDialog) latestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
        assertTrue(main.isFinishing());
        assertEquals(UserLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", PreferenceConnector.readString(main, "LOGIN_STATUS", ""));
    }
}
