/*
 * Shows the details of the current job, read from stored preferences, and lets the technician
 * start it. Pressing check-in sets the status code to "3" and calls CallApi. CallApi sends the
 * user id, job id and status to the job-update service without blocking the screen. If the reply's
 * status contains "success", it shows a message and stacks JobCheckout over main_container. Cancel
 * stacks JobListFragment instead. Through ScreenShotable, takeScreenShot draws rootView into a
 * bitmap that getBitmap later hands back.
 */
package alrario.soft.wfmtechnician.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.RestAPI.RetroClient;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;
import alrario.soft.wfmtechnician.model.JobUpdate;
import alrario.soft.wfmtechnician.util.AlertDialogMessage;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

public class JobCheckInFragment extends Fragment implements ScreenShotable {
    private View rootView;
    /**
     * alert_cancel and alert_submit are set only when showCancelDialog builds its dialog, and are
     * replaced each time it runs.
     */
    Button btn_checkin, btn_cancel, alert_cancel, alert_submit;
    TextView text_vehicleno, text_contractor, text_location, text_contactno, text_reportedperson, text_logno,
            text_time, text_problem, text_remarks, text_appointmenttime;
    EditText edt_remarks;
    /**
     * USERID and jobId are read once in onCreateView and reused by every CallApi. The click
     * handler sets jobstatus before CallApi, which both sends it and tests it in the reply.
     */
    String USERID,jobId,jobstatus,alertMsg;
    Context Ctx;
    private View containerView;
    private Bitmap bitmap;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false means the inflated layout is not attached here; the fragment manager
        // attaches the returned view to the container itself.
        rootView = inflater.inflate(R.layout.fragment_checkin, container, false);
        Ctx=getActivity();
        // Without this, onPrepareOptionsMenu below is not called, and the menu items of the host
        // activity would stay visible.
        setHasOptionsMenu(true);
        // Must come before any setText or setOnClickListener below, because those fields are null
        // until IDFromXML assigns them.
        IDFromXML();
        ((MainActivity)getActivity()).toolbar_title.setText("Start Work");
        PreferenceConnector.writeInteger(getActivity(),"PAGEID",1);


        // A missing key yields an empty string, and CallApi still sends that empty value rather
        // than stopping.
        USERID= PreferenceConnector.readString(Ctx,"USERID","");
        jobId=PreferenceConnector.readString(Ctx,"JOBID","");
        // Each label shows the stored job field, or stays blank when that preference was never
        // written.
        text_vehicleno.setText(PreferenceConnector.readString(Ctx,"VEHICLENO",""));
        text_contractor.setText(PreferenceConnector.readString(Ctx,"CONTRACTOR",""));
        text_problem.setText(PreferenceConnector.readString(Ctx,"PROBLEM",""));
        text_location.setText(PreferenceConnector.readString(Ctx,"LOCATION",""));
        text_reportedperson.setText(PreferenceConnector.readString(Ctx,"REPORTEDBY",""));
        text_time.setText(PreferenceConnector.readString(Ctx,"REPORT_DATE_TIME",""));
        text_remarks.setText(PreferenceConnector.readString(Ctx,"CUSTOMER_REMARKS",""));
        text_contactno.setText(PreferenceConnector.readString(Ctx,"CONTACTNO",""));
        text_logno.setText(PreferenceConnector.readString(Ctx,"LOGNO",""));
        text_appointmenttime.setText(PreferenceConnector.readString(Ctx,"APPOINTMENTDATETIME",""));


        btn_checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code "3" is stored before CallApi, since the request and the success check
                // both read this field rather than taking a parameter.
                jobstatus="3";
                CallApi();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // add, not replace, leaves this fragment under the new one. The transaction is not
                // put on the back stack.
                JobListFragment frag=new JobListFragment();
                FragmentManager fm = ((MainActivity) getActivity()).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                // The animation pair slides in the opposite direction to the forward move in
                // CallApi, so going back looks like a return.
                fragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_rightout);
                fragmentTransaction.add(R.id.main_container, frag);
                fragmentTransaction.commit();
            }
        });
        return rootView;
    }

    private void IDFromXML() {
        btn_checkin=rootView.findViewById(R.id.btn_checkin);
        btn_cancel=rootView.findViewById(R.id.btn_cancel);

        text_vehicleno=rootView.findViewById(R.id.text_vehicleno);
        text_contractor=rootView.findViewById(R.id.text_contractor);
        text_location=rootView.findViewById(R.id.txtLocation);
        text_reportedperson=rootView.findViewById(R.id.text_reportedperson);
        text_time=rootView.findViewById(R.id.text_time);
        text_problem=rootView.findViewById(R.id.text_problem);
        text_remarks=rootView.findViewById(R.id.text_remarks);
        text_contactno=rootView.findViewById(R.id.text_phoneno);
        text_logno=rootView.findViewById(R.id.text_logno);
        text_appointmenttime=rootView.findViewById(R.id.text_appointmenttime);

    }

    /**
     * enqueue runs the request off the UI thread, and Retrofit on Android delivers onResponse and
     * onFailure on the main thread, so views and fragments can be touched there. The fourth
     * argument is always an empty string here.
     */
    private void CallApi() {

        Call<JobUpdate> jobupdate= RetroClient.getApiService().createjobupdate(USERID,jobId,jobstatus,"");
        jobupdate.enqueue(new Callback<JobUpdate>() {
            @Override
            public void onResponse(Call<JobUpdate> call, Response<JobUpdate> response) {
                // The screen may have left its activity meanwhile (the device turned, say).
                if (getActivity() == null) {
                    return;
                }
                try{
                    // body() is null for a non-2xx response or an empty body, which leads to the
                    // "Server returns null" branch.
                    JobUpdate jobUpdate = response.body();
                    if (jobUpdate != null) {
                        String status= jobUpdate.getStatus();
                        // The test is a substring match, so a status of "success" or "update
                        // success" both pass. A null status throws NullPointerException, which the
                        // catch below turns into the parsing message.
                        if(status.contains("success")) {
                            // Only status "3" has a success action. A successful reply for any
                            // other code shows nothing at all.
                            if(jobstatus=="3") {
                                alertMsg="Job Started Successfully";
                                AlertDialogMessage.showAlertDialog(getActivity(),alertMsg);

                                JobCheckout frag = new JobCheckout();
                                FragmentManager fm = ((MainActivity) getActivity()).getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.anim.slide_rightin, R.anim.slide_left_out);
                                fragmentTransaction.add(R.id.main_container, frag);
                                fragmentTransaction.commit();

                            }}
                        else{
                            alertMsg="Unable to Process...";
                            AlertDialogMessage.showAlertDialog(getActivity(),alertMsg);
                        }
                    } else {
                        alertMsg="Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(getActivity(),alertMsg);
                        Log.e("debug key", response.toString());
                    }            } catch (Exception e) {alertMsg=" JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(getActivity(),alertMsg);
                    Log.e("checkin", e.toString());

                }
            }

            @Override
            public void onFailure(Call<JobUpdate> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // Called for network errors, timeouts and failures to convert the body. Every such
                // case shows the same timeout text.
                Log.e("error",t.toString());
                alertMsg="Time out please try again";
                AlertDialogMessage.showAlertDialog(getActivity(),alertMsg);
            }
        });
    }
    /**
     * Builds a remarks dialog from input_dialog. Submit closes it only after something is typed,
     * and cancel closes it at once. The typed remarks are not read anywhere else in this class.
     */
    protected void showCancelDialog()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.input_dialog, null);
        edt_remarks=view.findViewById(R.id.edittext);
        alert_cancel=view.findViewById(R.id.alertbtn_cancel);
        alert_submit=view.findViewById(R.id.btndialogue_close);
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(view);
        alert.setCancelable(true);
        final AlertDialog dialog = alert.create();
        dialog.show();
        alert_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected. A remark made only of spaces passes.
                if(edt_remarks.getText().toString().equals("")){
                    edt_remarks.setError( Html.fromHtml("<font color='white'>Please Enter the remarks</font>"));}
                else
                {
                    dialog.cancel();
                }            }
        });

        alert_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
    @Override
    public void takeScreenShot() {
        // The snapshot is drawn on the calling (UI) thread, so getBitmap returns it at once. If
        // the view has not been laid out, its width or height is 0 and the previous snapshot, or
        // null, stays.
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 view takes about 8.3 MB for
                // each capture.
                Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(),
                        rootView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                rootView.draw(canvas);
                // Each capture replaces the bitmap that getBitmap returns. Until the first capture
                // succeeds, it returns null.
                JobCheckInFragment.this.bitmap = bitmap;
            }
        };

        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            capture.run();
        }

    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing the menu on every prepare keeps this screen free of option items whatever the
        // activity added.
        menu.clear();
    }
}
