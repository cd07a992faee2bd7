/*
 * A fragment in MainActivity's main_container that acts on the job stored under JOBID for the
 * technician stored under USERID; both are read once in onCreateView, which also writes PAGEID 1.
 * The notes and report buttons add their fragments on top. Both end buttons go through CallApi,
 * which posts a status and remarks with createjobupdate, and on success shows an alert and opens
 * JobSummaryFragment the same way. Incomplete first collects non-empty remarks in a dialog. The
 * toolbar menu is cleared while this screen is prepared.
 */
package alrario.soft.wfmtechnician.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.RestAPI.RetroClient;
import alrario.soft.wfmtechnician.model.JobUpdate;
import alrario.soft.wfmtechnician.util.AlertDialogMessage;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

/**
 * The screen after work has started on the stored job. Notes and the report number open from
 * here; Complete (status 4) or Incomplete with remarks (status 5) ends the job and opens its
 * summary.
 */
public class JobCheckout extends Fragment {
    private View rootView;
    /**
     * The two dialog buttons and editText_remarks are set only when the remarks dialog is built,
     * and again each time it opens.
     */
    Button btn_notes, btn_report, btn_complete, btn_incomplete, alertbtn_cancel, alertbtn_submit;
    EditText editText_remarks;
    String USERID, jobId, alertMsg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_jobcheckout, container, false);
        ((MainActivity) getActivity()).toolbar_title.setText("Job Checkout");
        // Needed so that onPrepareOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
        IDFromXML();
        // Written every time the view is created, including when returning to a recreated view.
        PreferenceConnector.writeInteger(getActivity(), "PAGEID", 1);
        // Missing values read as empty strings, and the request is still sent with them.
        USERID = PreferenceConnector.readString(getActivity(), "USERID", "");
        jobId = PreferenceConnector.readString(getActivity(), "JOBID", "");

        btn_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new AddNotesFragment());
            }
        });
        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new ReportFormFragment());
            }
        });
        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completing needs no remarks, so an empty string is sent.
                CallApi("4", "");
            }
        });
        btn_incomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });
        return rootView;
    }

    private void IDFromXML() {
        btn_notes = rootView.findViewById(R.id.btn_notes);
        btn_report = rootView.findViewById(R.id.btn_report);
        btn_complete = rootView.findViewById(R.id.btn_complete);
        btn_incomplete = rootView.findViewById(R.id.btn_incomplete);
    }

    private void open(Fragment fragment) {
        FragmentTransaction transaction = ((MainActivity) getActivity()).getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_rightin, R.anim.slide_left_out);
        // add keeps this fragment's view in the container under the new one instead of replacing
        // it. Nothing is put on the back stack, so this transaction cannot be popped.
        transaction.add(R.id.main_container, fragment);
        transaction.commit();
    }

    private void showInputDialog() {
        // A null parent is passed because the AlertDialog supplies its own container for the view.
        View promptView = LayoutInflater.from(getContext()).inflate(R.layout.input_dialog, null);
        editText_remarks = promptView.findViewById(R.id.edittext);
        alertbtn_cancel = promptView.findViewById(R.id.alertbtn_cancel);
        alertbtn_submit = promptView.findViewById(R.id.btndialogue_close);

        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(promptView).create();
        dialog.show();

        alertbtn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact empty string is refused, so remarks made only of spaces are
                // accepted.
                if (editText_remarks.getText().toString().equals("")) {
                    // The error text is styled white through Html.fromHtml.
                    editText_remarks.setError(Html.fromHtml("<font color='white'>Please Enter the remarks</font>"));
                } else {
                    // The dialog closes before the request, so the progress dialog appears on its
                    // own.
                    dialog.cancel();
                    CallApi("5", editText_remarks.getText().toString());
                }
            }
        });
        alertbtn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Status "4" completes the job, "5" marks it incomplete with the remarks.
     */
    private void CallApi(final String status, String remarks) {
        // Shown for the request's duration; both callbacks dismiss it once the activity check
        // passes.
        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "loading...");
        RetroClient.getApiService().createjobupdate(USERID, jobId, status, remarks).enqueue(new Callback<JobUpdate>() {
            @Override
            public void onResponse(Call<JobUpdate> call, Response<JobUpdate> response) {
                // The screen may have left its activity meanwhile (the device turned, say).
                if (getActivity() == null) {
                    return;
                }
                progress.dismiss();
                try {
                    JobUpdate jobUpdate = response.body();
                    if (jobUpdate != null) {
                        // contains is case-sensitive, so "success" or "job success" match but
                        // "SUCCESS" falls through to "Unable to Process...".
                        if (jobUpdate.getStatus().contains("success")) {
                            // status is final so the callback can read it; any status but "4"
                            // reports as incomplete.
                            alertMsg = status.equals("4") ? "Job Completed Successfully" : "Job Marked Incomplete";
                            AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                            // The summary opens right after the alert is shown, without waiting
                            // for the alert to close.
                            open(new JobSummaryFragment());
                        } else {
                            alertMsg = "Unable to Process...";
                            AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                        }
                    } else {
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                        Log.e("debug key", response.toString());
                    }
                } catch (Exception e) {
                    // Any exception while reading the body, such as a null status, ends here.
                    alertMsg = " JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                }
            }

            @Override
            public void onFailure(Call<JobUpdate> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                progress.dismiss();
                Log.e("error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing on every prepare leaves this screen's toolbar without menu items.
        menu.clear();
    }
}
