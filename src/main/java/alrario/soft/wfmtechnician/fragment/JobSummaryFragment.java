/*
 * Shows the completed-job summary for the job id and user id kept in preferences, loaded from the
 * server and followed by that job's notes. onCreateView binds the views and reads both ids, then
 * starts CallAPI only when the network check reports "On". CallAPI fills the summary text views,
 * and only after a "success" answer does it start GetNotesApi, which rebuilds AddedNotesList and
 * attaches a fresh SummaryNotesAdapter to the RecyclerView. Both requests use Retrofit's enqueue,
 * so results arrive later in callbacks and each one closes its own progress dialog first. The
 * fragment also implements ScreenShotable by drawing its root view into a bitmap, and it clears
 * the options menu whenever that menu is prepared.
 */
package alrario.soft.wfmtechnician.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import alrario.soft.wfmtechnician.Adapter.SummaryNotesAdapter;
import alrario.soft.wfmtechnician.FragmentToActivity;
import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.RestAPI.RetroClient;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;
import alrario.soft.wfmtechnician.model.Jobsummary;
import alrario.soft.wfmtechnician.model.NotesList;
import alrario.soft.wfmtechnician.util.AlertDialogMessage;
import alrario.soft.wfmtechnician.util.DelayedProgressDialog;
import alrario.soft.wfmtechnician.util.NetworkCheckDialog;
import alrario.soft.wfmtechnician.util.NetworkStatus;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

public class JobSummaryFragment extends Fragment implements ScreenShotable {

    Context Ctx;
    private View rootView;
    private Bitmap bitmap;
    private View containerView;
    TextView text_vehicleno,text_contractor,text_remarks,text_location,text_reportedperson,text_time,text_problem,text_logno,text_appointmenttime;
    TextView text_starttime,text_endtime,text_tsr,text_jobstatus;
    EditText edt_remarks;
    Button btn_cancel, btn_checkin,alert_cancel,alert_submit;

    /**
     * Replaced by the data list of each "success" notes answer, and then copied into
     * AddedNotesList.
     */
    private List<NotesList.Datum> NotesArray = new ArrayList<>();
    String USERID;
    String jobId;
    /**
     * alertMsg holds the text for whichever error dialog is shown next. Each error path overwrites
     * it before showing the dialog.
     */
    String alertMsg,jobstatus;

    /**
     * The notes count goes into the action bar title only when this is non-null.
     */
    private FragmentToActivity mCallback;
    RecyclerView notes_list;
    /**
     * Rows for SummaryNotesAdapter, one map per note with the single key "note". Each loaded notes
     * answer replaces them.
     */
    ArrayList<HashMap<String, String>> AddedNotesList  = new ArrayList<HashMap<String, String>>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_jobsummary, container, false);
        Ctx = getActivity();
        // This is needed for onPrepareOptionsMenu to be called, and that method clears the menu.
        setHasOptionsMenu(true);
        // This must come after the inflate above, because every findViewById in it goes through
        // rootView.
        IDFromXML();
        ((MainActivity) getActivity()).toolbar_title.setText("Job Complete Summary");
        // PAGEID is set to 1 each time this view is created.
        PreferenceConnector.writeInteger(getActivity(), "PAGEID", 1);
        // Missing preference keys fall back to "". Both ids are sent as they are, empty or not.
        USERID  =PreferenceConnector.readString(Ctx,"USERID","");
        jobId = PreferenceConnector.readString(Ctx, "JOBID", "");


        // The check returns a String and not a boolean. With any value other than "On", no request
        // is made, and the views keep the text from the layout.
        if (NetworkStatus.isInternetPresent(getActivity()).equals("On")) {
            CallAPI();
        } else {
            NetworkCheckDialog.showConnectionTimeOut(getActivity());
        }
        return rootView;
    }

    /**
     * Fetches the job summary for USERID and jobId. The status field then decides the outcome:
     * "failure" shows a toast with the server message, "success" fills the views and chains
     * GetNotesApi, and any other status does nothing.
     */
    private void CallAPI() {
        final DelayedProgressDialog delayedProgressDialog = new DelayedProgressDialog();
        // The dialog opens before the request is queued. Each of the two callbacks cancels it as
        // its first step.
        delayedProgressDialog.show(getFragmentManager(), "tag");

        Call<Jobsummary> call = RetroClient.getApiService().Getjobsummary(USERID,jobId);
        call.enqueue(new Callback<Jobsummary>() {
            @Override
            public void onResponse(Call<Jobsummary> call, Response<Jobsummary> response) {
                // The dialog is cancelled before parsing, so it still closes if any step below
                // throws.
                delayedProgressDialog.cancel();
                try {

                    // Retrofit's body() is null when the response is not successful or has no
                    // body. That case goes to the "Server returns null" branch.
                    Jobsummary jobsummary = response.body();
                    if (jobsummary != null) {
                        // A null status makes equalsIgnoreCase throw. That lands in the catch and
                        // shows the "Time out" dialog.
                        if (jobsummary.getStatus().equalsIgnoreCase("failure")) {
                            Toast.makeText(getActivity(), " " + jobsummary.getMessage(), Toast.LENGTH_LONG).show();
                        } else if (jobsummary.getStatus().equalsIgnoreCase("success")) {
                            System.out.println("FMS recentAlertRequest response " + jobsummary.getStatus());
                            // For these eight fields, a Java null, the literal text "null" and ""
                            // all display "NA". An empty data list at get(0) throws and ends in
                            // the catch below.
                            if (!String.valueOf(jobsummary.getData().get(0).getVehicleno()).equals("null") && !jobsummary.getData().get(0).getVehicleno().equals("")) {
                                text_vehicleno.setText(jobsummary.getData().get(0).getVehicleno());
                            } else {
                                text_vehicleno.setText("NA");
                            }
                            if (!String.valueOf(jobsummary.getData().get(0).getContractor()).equals("null") && !jobsummary.getData().get(0).getContractor().equals("")) {
                                text_contractor.setText(jobsummary.getData().get(0).getContractor());
                            } else {
                                text_contractor.setText("NA");
                            }
                            if (!String.valueOf(jobsummary.getData().get(0).getProblem()).equals("null") && !jobsummary.getData().get(0).getProblem().equals("")) {
                                text_problem.setText(jobsummary.getData().get(0).getProblem());
                            } else {
                                text_problem.setText("NA");
                            }
                            if (!String.valueOf(jobsummary.getData().get(0).getServicelocation()).equals("null") && !jobsummary.getData().get(0).getServicelocation().equals("")) {
                                text_location.setText(jobsummary.getData().get(0).getServicelocation());
                            } else {
                                text_location.setText("NA");
                            }
                            if (!String.valueOf(jobsummary.getData().get(0).getReportedby()).equals("null") && !jobsummary.getData().get(0).getReportedby().equals("")) {
                                text_reportedperson.setText(jobsummary.getData().get(0).getReportedby());
                            } else {
                                text_reportedperson.setText("NA");
                            }
                            if (!String.valueOf(jobsummary.getData().get(0).getReporteddatetime()).equals("null") && !jobsummary.getData().get(0).getReporteddatetime().equals("")) {
                                text_time.setText(jobsummary.getData().get(0).getReporteddatetime());
                            } else {
                                text_time.setText("NA");
                            }
                            if (!String.valueOf(jobsummary.getData().get(0).getLogno()).equals("null") && !jobsummary.getData().get(0).getLogno().equals("")) {
                                text_logno.setText(jobsummary.getData().get(0).getLogno());
                            } else {
                                text_logno.setText("NA");
                            }
                            if (!String.valueOf(jobsummary.getData().get(0).getAppdatetime()).equals("null") && !jobsummary.getData().get(0).getAppdatetime().equals("")) {
                                text_appointmenttime.setText(jobsummary.getData().get(0).getAppdatetime());
                            } else {
                                text_appointmenttime.setText("NA");
                            }
                            // The last four fields test only for a Java null, not the text "null".
                            if (jobsummary.getData().get(0).getStartworktime() != null && !jobsummary.getData().get(0).getStartworktime().equals("")) {
                                text_starttime.setText(jobsummary.getData().get(0).getStartworktime());
                            } else {
                                text_starttime.setText("NA");
                            }
                            if (jobsummary.getData().get(0).getEndworktime() != null && !jobsummary.getData().get(0).getEndworktime().equals("")) {
                                text_endtime.setText(jobsummary.getData().get(0).getEndworktime());
                            } else {
                                text_endtime.setText("NA");
                            }
                            if (jobsummary.getData().get(0).getTsrno() != null && !jobsummary.getData().get(0).getTsrno().equals("")) {
                                text_tsr.setText(jobsummary.getData().get(0).getTsrno());
                            } else {
                                text_tsr.setText("NA");
                            }
                            if (jobsummary.getData().get(0).getJobstatus() != null && !jobsummary.getData().get(0).getJobstatus().equals("")) {
                                // A status of 4 shows "Completed" and 5 shows "Incomplete". Any
                                // other value leaves the text view unchanged.
                                if(jobsummary.getData().get(0).getJobstatus()==4)
                                {
                                    text_jobstatus.setText("Completed");
                                }else if(jobsummary.getData().get(0).getJobstatus()==5)
                                {
                                    text_jobstatus.setText("Incomplete");
                                }

                            } else {
                                text_jobstatus.setText("NA");
                            }
                            // Notes are requested only after a "success" summary. The inner try
                            // keeps an exception from starting that request out of the outer
                            // catch, so it is only logged.
                            try {

                                GetNotesApi();
                            } catch (Exception e) {
                                Log.e("test", e.toString());
                            }
                        }
                    } else {
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                        Log.e("debug key", response.toString());
                    }
                } catch (Exception ex) {
                    // Any exception while the summary is read, such as an empty data list, ends
                    // here with a timeout-worded dialog.
                    alertMsg = "Time out please try again";
                    AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                    Log.e("joblist", response.toString());
                }
            }

            @Override
            public void onFailure(Call<Jobsummary> call, Throwable t) {
                // Called when the request could not be completed or its answer could not be
                // converted. The user gets the same dialog as a parsing exception.
                delayedProgressDialog.cancel();
                Log.e("error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
            }
        });
    }

    /**
     * Looks up the text views and the notes list in the inflated rootView. It must run before
     * CallAPI's callbacks write into these fields.
     */
    private void IDFromXML() {
        text_vehicleno = rootView.findViewById(R.id.text_vehicleno);
        text_contractor = rootView.findViewById(R.id.text_contractor);
        text_location = rootView.findViewById(R.id.txtLocation);
        text_reportedperson = rootView.findViewById(R.id.text_reportedperson);
        text_time = rootView.findViewById(R.id.text_time);
        text_problem = rootView.findViewById(R.id.text_problem);
        text_logno = rootView.findViewById(R.id.text_logno);
        text_appointmenttime = rootView.findViewById(R.id.text_appointmenttime);
        text_endtime = rootView.findViewById(R.id.text_endtime);
        text_starttime = rootView.findViewById(R.id.text_starttime);
        text_tsr = rootView.findViewById(R.id.text_tsr);
        text_jobstatus = rootView.findViewById(R.id.text_jobstatus);
        notes_list = rootView.findViewById(R.id.notes_list);

    }
    /**
     * Fetches the job's notes with the same USERID and jobId. It is started from CallAPI's success
     * branch and shows its own blocking ProgressDialog on Ctx.
     */
    private void GetNotesApi() {
        final ProgressDialog dialog = ProgressDialog.show(Ctx, "", "loading...");

        Call<NotesList> call = RetroClient.getApiService().Getnotes(USERID,jobId);
        call.enqueue(new Callback<NotesList>() {
            @Override
            public void onResponse(Call<NotesList> call, Response<NotesList> response) {
                // Dismissed first in both callbacks, before anything that could throw.
                dialog.dismiss();
                try {

                    NotesList notesList = response.body();
                    if (notesList != null) {
                        // A "failure" status shows nothing, and rows from an earlier load stay in
                        // AddedNotesList.
                        if (notesList.getStatus().equalsIgnoreCase("failure")) {

                        } else if (notesList.getStatus().equalsIgnoreCase("success")) {


                            NotesArray = notesList.getData();

                            System.out.println("FMS recentAlertRequest response " + notesList.getStatus());
                            // String.valueOf turns a null note into the text "null". The rows of an
                            // earlier load are dropped first.
                            AddedNotesList.clear();
                            for (int i = 0; i < NotesArray.size(); i++) {
                                HashMap<String, String> listdata = new HashMap<String, String>();
                                listdata.put("note",String.valueOf(NotesArray.get(i).getNote()));
                                AddedNotesList.add(listdata);
                            }


                            // The fragment may be detached by the time the response arrives. Then
                            // nothing is displayed.
                            if (getActivity() != null) {
                                final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                notes_list.setLayoutManager(layoutManager);
                                // Each load builds a new adapter over the same AddedNotesList
                                // instance.
                                SummaryNotesAdapter summaryNotesAdapter = new SummaryNotesAdapter(getActivity(), AddedNotesList);
                                notes_list.setAdapter(summaryNotesAdapter);
                            }

                            // change title
                            if (mCallback != null) {
                                // With three notes, the title becomes "Recent Alerts ( 3 )".
                                mCallback.changeActionBarTitle("Recent Alerts ( " + String.valueOf(AddedNotesList.size()) + " )");
                            }

                            System.out.println("Inside the Track==>" + AddedNotesList.size());
                        }
                    } else {
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                        Log.e("debug key", response.toString());
                    }
                } catch (Exception ex) {
                    // Every exception while reading the notes answer, including a null status or a
                    // null data list, shows this one message.
                    alertMsg = " JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                }
            }

            @Override
            public void onFailure(Call<NotesList> call, Throwable t) {
                dialog.dismiss();
                Log.e("error", t.toString());
            }
        });
    }

    /**
     * Draws rootView into a new ARGB_8888 bitmap on the calling (UI) thread, so getBitmap returns
     * it at once. At 4 bytes per pixel, a 1080×1920 view needs 1080*1920*4 = 8,294,400 bytes.
     * With a width or height of 0, before layout, getBitmap keeps the previous capture or null.
     */
    @Override
    public void takeScreenShot() {
        // run() is called directly and not posted, so the capture finishes before takeScreenShot
        // returns.
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(),
                        rootView.getHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                rootView.draw(canvas);

                JobSummaryFragment.this.bitmap = bitmap;
            }
        };

        // Bitmap.createBitmap throws IllegalArgumentException for a width or height of 0, so the
        // capture is skipped until the view has been laid out.
        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            capture.run();
        }
    }

    @Override
    public Bitmap getBitmap() {
        // Returns the last capture, or null if no capture has run yet.
        return bitmap;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing here removes every item, including any the activity added, each time the menu
        // is prepared while this fragment is shown.
        menu.clear();
    }
}
