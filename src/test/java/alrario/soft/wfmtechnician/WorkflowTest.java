/*
 * Follows jobs through a technician's steps: accept or reject, en route, check-in, check-out, then
 * complete or incomplete, with notes and a report number along the way. Each test checks both the
 * screens and the job as the service reports it afterwards. openJob and checkout chain the
 * navigation, submitRemarks drives the remarks dialog, and job reads the service's job list for
 * user "1" synchronously, returning null for a job no longer listed.
 */
package alrario.soft.wfmtechnician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import alrario.soft.wfmtechnician.RestAPI.RetroClient;
import alrario.soft.wfmtechnician.circle.CircularProgressButton;
import alrario.soft.wfmtechnician.fragment.AddNotesFragment;
import alrario.soft.wfmtechnician.fragment.JobAcceptance;
import alrario.soft.wfmtechnician.fragment.JobCheckInFragment;
import alrario.soft.wfmtechnician.fragment.JobCheckout;
import alrario.soft.wfmtechnician.fragment.JobEnrouteFragment;
import alrario.soft.wfmtechnician.fragment.JobListFragment;
import alrario.soft.wfmtechnician.fragment.JobSummaryFragment;
import alrario.soft.wfmtechnician.fragment.ReportFormFragment;
import alrario.soft.wfmtechnician.model.JobList;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

/**
 * A technician's way through a job, from the job list: seeded jobs 101 (new, row 0), 102
 * (accepted, row 1) and 104 (accepted and started, row 3).
 */
public class WorkflowTest extends AppTest {

    /** Taps the button of the job list's row and waits for the screen it opens. */
    private static <T extends Fragment> T openJob(MainActivity main, int position, Class<T> screen) {
        // The row's btn_acceptrej opens a screen that depends on the job's state, so the caller
        // names the class it expects. Row 0 leads to JobAcceptance, while rows 1 and 3 lead to
        // JobEnrouteFragment.
        click(row(list(main, R.id.jobList), position), R.id.btn_acceptrej);
        return awaitTop(main, screen);
    }

    /** The job as the service's job list has it now. */
    private static JobList.Datum job(long jobid) throws Exception {
        // execute() runs the request synchronously, so the list reflects the server after the
        // screens' own calls have been answered.
        for (JobList.Datum job : RetroClient.getApiService().createJobList("1").execute().body().getData()) {
            if (job.getJobid() == jobid) {
                return job;
            }
        }
        // null means the job is not in the list, which is how a completed job shows up.
        return null;
    }

    /** From the job list's row, through enroute and start work, to the check-out screen. */
    private static View checkout(MainActivity main, int position) {
        click(openJob(main, position, JobEnrouteFragment.class).getView(), R.id.btn_enroute);
        click(awaitTop(main, JobCheckInFragment.class).getView(), R.id.btn_checkin);
        // The start-work toast is awaited before the check-out screen is expected.
        awaitMessage("Job Started Successfully");
        return awaitTop(main, JobCheckout.class).getView();
    }

    /** Types the remarks into the input dialog and submits them; empty remarks get an error. */
    private static void submitRemarks(String remarks) {
        View dialog = latestDialog().getWindow().getDecorView();
        // The first tap with an empty field must leave an error on the edit text and keep the same
        // dialog usable for the second tap.
        click(dialog, R.id.btndialogue_close);
        assertNotNull(((EditText) dialog.findViewById(R.id.edittext)).getError());
        type(dialog, R.id.edittext, remarks);
        click(dialog, R.id.btndialogue_close);
    }

    @Test
    public void acceptingAJobRecordsItAndOpensEnroute() throws Exception {
        MainActivity main = signedIn();
        JobAcceptance acceptance = openJob(main, 0, JobAcceptance.class);
        assertEquals("LOG-101", text(acceptance.getView(), R.id.text_jobid));

        CircularProgressButton accept = acceptance.getView().findViewById(R.id.circular1);
        accept.performClick();
        awaitMessage("Job Accepted Successfully");
        awaitTop(main, JobEnrouteFragment.class);
        // After the accept, the button sits at progress 100 with the text "Accepted", and the
        // service records tecstatus 1 for job 101.
        assertEquals(100, accept.getProgress());
        assertEquals("Accepted", accept.getText().toString());
        assertEquals(1L, (long) job(101).getTecstatus());
    }

    @Test
    public void anAcceptTheServiceRefusesStaysOnTheJob() {
        MainActivity main = signedIn();
        // JOBID "999" points the acceptance screen at a job the service refuses. The screen is
        // added directly, since no list row carries that id.
        PreferenceConnector.writeString(main, "JOBID", "999");
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container, new JobAcceptance()).commit();
        CircularProgressButton accept = awaitTop(main, JobAcceptance.class).getView().findViewById(R.id.circular1);
        accept.performClick();
        awaitMessage("Unable to Process...");
        // The two-second idle gives any delayed navigation time to happen. The screen must still
        // be JobAcceptance, and the button must be back at progress 0.
        idleFor(2000);
        assertTrue(top(main) instanceof JobAcceptance);
        assertEquals(0, accept.getProgress());
    }

    @Test
    public void rejectingAJobNeedsRemarks() throws Exception {
        MainActivity main = signedIn();
        JobAcceptance acceptance = openJob(main, 0, JobAcceptance.class);
        CircularProgressButton reject = acceptance.getView().findViewById(R.id.circular2);
        reject.performClick();
        submitRemarks("Too far away");

        awaitMessage("Job Rejected");
        await(() -> top(main) instanceof JobListFragment);
        // After the rejection the button ends at progress -1 with the text "Rejected", and
        // tecstatus becomes 2.
        await(() -> reject.getProgress() == -1);
        assertEquals("Rejected", reject.getText().toString());
        assertEquals(2L, (long) job(101).getTecstatus());
    }

    @Test
    public void enrouteLeadsToStartingTheWork() throws Exception {
        MainActivity main = signedIn();
        JobEnrouteFragment enroute = openJob(main, 1, JobEnrouteFragment.class);
        RecyclerView card = enroute.getView().findViewById(R.id.listview);
        // The en-route card shows the job's log number in its first row.
        assertEquals("LOG-102", text(row(card, 0), R.id.text_logno));

        click(enroute.getView(), R.id.btn_enroute);
        JobCheckInFragment checkIn = awaitTop(main, JobCheckInFragment.class);
        assertEquals("Brake noise", text(checkIn.getView(), R.id.text_problem));
        click(checkIn.getView(), R.id.btn_checkin);
        awaitMessage("Job Started Successfully");
        awaitTop(main, JobCheckout.class);
        // Starting work sets jobstatus, not tecstatus, to 3 for job 102.
        assertEquals(3L, (long) job(102).getJobstatus());
    }

    @Test
    public void completingAJobShowsItsSummary() throws Exception {
        MainActivity main = signedIn();
        click(checkout(main, 3), R.id.btn_complete);
        awaitMessage("Job Completed Successfully");
        View summary = awaitTop(main, JobSummaryFragment.class).getView();

        await(() -> text(summary, R.id.text_jobstatus).equals("Completed"));
        assertEquals("LOG-104", text(summary, R.id.text_logno));
        // Fields with no value show "NA". Here the reported person and the report number are
        // empty, while the start and end times set by the flow must be filled.
        assertEquals("NA", text(summary, R.id.text_reportedperson));
        assertNotEquals("NA", text(summary, R.id.text_starttime));
        assertNotEquals("NA", text(summary, R.id.text_endtime));
        assertEquals("NA", text(summary, R.id.text_tsr));
        RecyclerView notes = summary.findViewById(R.id.notes_list);
        await(() -> notes.getAdapter() != null);
        assertEquals("Battery terminals corroded", text(row(notes, 0), R.id.text_notes));
        // Once completed, job 104 drops out of the service's list. Going back shows the job list
        // shrink from 4 rows to 3.
        assertEquals(null, job(104));

        main.onBackPressed();
        await(() -> top(main) instanceof JobListFragment && list(main, R.id.jobList).getAdapter() != null
                && list(main, R.id.jobList).getAdapter().getItemCount() == 3);
    }

    @Test
    public void anIncompleteJobNeedsRemarks() {
        MainActivity main = signedIn();
        click(checkout(main, 1), R.id.btn_incomplete);
        // Row 1 is job 102. Marking it incomplete uses the same remarks dialog as a rejection.
        submitRemarks("Spare part not in stock");

        awaitMessage("Job Marked Incomplete");
        View summary = awaitTop(main, JobSummaryFragment.class).getView();
        await(() -> text(summary, R.id.text_jobstatus).equals("Incomplete"));
    }

    @Test
    public void notesAreListedAndAdded() {
        MainActivity main = signedIn();
        click(checkout(main, 3), R.id.btn_notes);
        View notes = awaitTop(main, AddNotesFragment.class).getView();
        RecyclerView list = notes.findViewById(R.id.notes_list);
        // The screen starts with one existing note, so the new note is expected as row 1 once the
        // count reaches 2.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        click(notes, R.id.button_chatbox_send);
        // An empty send is refused with an error on the input and no request.
        assertNotNull(((EditText) notes.findViewById(R.id.edittext_chatbox)).getError());
        type(notes, R.id.edittext_chatbox, "Fitted a new battery");
        click(notes, R.id.button_chatbox_send);
        awaitMessage("Notes Added Successfully");
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Fitted a new battery", text(row(list, 1), R.id.text_notes));

        main.onBackPressed();
        // Back returns to the check-out screen, which shows that the notes screen sat on top of
        // it.
        awaitTop(main, JobCheckout.class);
    }

    @Test
    public void theReportNumberIsSavedAndSummarised() {
        MainActivity main = signedIn();
        click(checkout(main, 3), R.id.btn_report);
        View report = awaitTop(main, ReportFormFragment.class).getView();
        click(report, R.id.btn_save);
        // An empty report number is refused before any request is made.
        assertNotNull(((EditText) report.findViewById(R.id.edt_tsrno)).getError());
        type(report, R.id.edt_tsrno, "TSR-9001");
        click(report, R.id.btn_save);
        awaitMessage("Reference Number Updated Successfully");

        main.onBackPressed();
        click(awaitTop(main, JobCheckout.class).getView(), R.id.btn_complete);
        View summary = awaitTop(main, JobSummaryFragment.class).getView();
        // Completing after the save carries TSR-9001 into text_tsr, where
        // completingAJobShowsItsSummary sees "NA".
        await(() -> text(summary, R.id.text_tsr).equals("TSR-9001"));
    }

    @Test
    public void theReportNumberIsSavedWhenTheScreenTurnsMidRequest() throws Exception {
        MainActivity main = signedIn();
        click(checkout(main, 3), R.id.btn_report);
        View report = awaitTop(main, ReportFormFragment.class).getView();
        type(report, R.id.edt_tsrno, "TSR-9002");
        report.findViewById(R.id.btn_save).performClick();
        // The activity is recreated right after the tap, so the save request is still in flight
        // when its screen is torn down.
        main.recreate();
        long end = System.currentTimeMillis() + 10_000;
        // The loop polls Getjobsummary for "1" and "104" every 10 ms for up to 10 s. The number
        // must reach the service even though the screen that sent it is gone.
        while (!"TSR-9002".equals(RetroClient.getApiService().Getjobsummary("1", "104").execute().body().getData().get(0).getTsrno())) {
            assertTrue("number not stored in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // The idle lets any late callback run. The replaced activity must by then report itself
        // destroyed.
        idleFor(1000);
        assertTrue(main.isDestroyed());
    }
}
