/*
 * Walks from the job history into the review of its first job. It then goes through the review's
 * action menu to the signature, comments and images screens and checks each one, some against data
 * read back from the service. review and menu are the shared steps that every test chains before
 * its own checks.
 */
package alrario.soft.wfmtechnician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.provider.MediaStore;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import alrario.soft.wfmtechnician.RestAPI.RetroClient;
import alrario.soft.wfmtechnician.fragment.CommentsFragment;
import alrario.soft.wfmtechnician.fragment.JobHistoryFragment;
import alrario.soft.wfmtechnician.fragment.JobReviewFragment;
import alrario.soft.wfmtechnician.fragment.SignatureFragment;

/**
 * The review of finished job 105 (the first row of the history), and what its action menu opens.
 */
public class ReviewTest extends AppTest {

    private static View review(MainActivity main) {
        // MainScreenTest.choose selects the history entry from the main screen.
        MainScreenTest.choose(main, "jobhistory");
        awaitTop(main, JobHistoryFragment.class);
        // The click on row 0 waits for the adapter, because the history fills asynchronously and
        // the row does not exist before then.
        await(() -> list(main, R.id.jobhistoryList).getAdapter() != null);
        row(list(main, R.id.jobhistoryList), 0).performClick();
        return awaitTop(main, JobReviewFragment.class).getView();
    }

    /** Opens the review screen's action menu and taps the sub button with the text. */
    private static void menu(View review, String item) {
        click(review, R.id.boom);
        // The sub buttons live in a dialog window, so they are searched in its decor view rather
        // than in the review's.
        View buttons = latestDialog().getWindow().getDecorView();
        find(buttons, item).performClick();
        // The short idle lets the tap's transition run before the caller looks for the next
        // screen.
        idleFor(10);
    }

    private static int count(View screen, int list) {
        RecyclerView recycler = screen.findViewById(list);
        // A list with no adapter yet counts as 0, which lets await poll lists that have not loaded
        // instead of failing on null.
        return recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount();
    }

    @Test
    public void theReviewShowsTheJobItsNotesAndItsFiles() {
        MainActivity main = signedIn();
        View review = review(main);
        assertEquals("LOG-105", text(review, R.id.text_jobid));
        assertEquals("Metro Cabs", text(review, R.id.text_contractor));
        assertEquals("Headlight broken", text(review, R.id.text_problem));

        // Notes and images load separately from the header, so both counts are polled together.
        // The single signature image is asserted once those two are filled, without a wait of its
        // own.
        await(() -> count(review, R.id.notes_list) == 2 && count(review, R.id.list_images) == 2);
        assertEquals(1, count(review, R.id.list_signimages));
    }

    @Test
    public void theSignatureDetailsLoadAndSave() throws Exception {
        MainActivity main = signedIn();
        menu(review(main), "signature");
        View signature = awaitTop(main, SignatureFragment.class).getView();
        // Waiting on the contact name ensures the saved signature record has reached the form
        // before the role is read.
        await(() -> text(signature, R.id.edt_conname).equals("Sara Thomas"));
        assertEquals("Fleet supervisor", text(signature, R.id.edt_roledesc));

        // A lone space must already count as missing. The save then marks the field with an error.
        type(signature, R.id.edt_mobileno, " ");
        click(signature, R.id.btn_save);
        assertNotNull(((EditText) signature.findViewById(R.id.edt_mobileno)).getError());
        type(signature, R.id.edt_mobileno, "9111111111");
        click(signature, R.id.btn_save);
        awaitMessage("Signature Details Updated Successfully");
        // The number is read back synchronously with GetSignatureInfo for "1" and "105", so the
        // check covers what was stored and not just the toast.
        assertEquals("9111111111", RetroClient.getApiService().GetSignatureInfo("1", "105").execute().body()
                .getData().get(0).getMobileno());
    }

    @Test
    public void theCommentsListTheirStrings() {
        MainActivity main = signedIn();
        menu(review(main), "comments");
        RecyclerView comments = awaitTop(main, CommentsFragment.class).getView().findViewById(R.id.notes_list);
        // The comments screen lists 7 rows, while the review's own notes_list held 2.
        assertEquals(7, comments.getAdapter().getItemCount());
        assertEquals("Test note 1", text(row(comments, 0), R.id.title));
        // The top screen is also checked with MainScreenTest.assertPictured.
        MainScreenTest.assertPictured(top(main));
    }

    @Test
    public void theImagesItemOffersTheCameraAndTheGallery() {
        MainActivity main = signedIn();
        menu(review(main), "images");
        // The images item opens a chooser asynchronously, so the test waits until the latest
        // dialog is a showing AlertDialog before reading its list.
        await(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        ListView choices = ((AlertDialog) latestDialog()).getListView();
        assertEquals("Take Photo", choices.getAdapter().getItem(0).toString());
        assertEquals("Choose from Gallery", choices.getAdapter().getItem(1).toString());

        // Picking item 0, Take Photo, first asks for a permission. Robolectric records the
        // request, and requestPermissions starts an ACTION_REQUEST_PERMISSIONS activity, which is
        // consumed below.
        choices.performItemClick(choices, 0, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        // The result is delivered by hand, since Robolectric does not answer permission requests
        // itself. Only after the grant is the image-capture intent expected as the next started
        // activity.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }
}
