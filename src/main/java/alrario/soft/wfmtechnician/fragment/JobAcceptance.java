/*
 * Shows one job's details, read from shared preferences, and lets the technician accept or reject
 * it by posting a status code to the server. onCreateView records page id 1, fills the text views
 * and wires two circular progress buttons. Accept sends code "1" with empty remarks, while reject
 * first opens a dialog that requires remarks and then sends code "2". CallApi's callback picks the
 * next screen. An accepted job runs the success animation, which adds JobEnrouteFragment once it
 * completes. A rejected job adds JobListFragment straight away. The alertMsg and successvalue
 * fields carry state between these callbacks, and the options menu is cleared while this screen
 * shows.
 */
package alrario.soft.wfmtechnician.fragment;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.RestAPI.RetroClient;
import alrario.soft.wfmtechnician.circle.CircularProgressButton;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;
import alrario.soft.wfmtechnician.model.JobUpdate;
import alrario.soft.wfmtechnician.util.AlertDialogMessage;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

public class JobAcceptance extends Fragment implements ScreenShotable {
    Button alertbtn_cancel,alertbtn_submit;
    private View rootView;
    private Bitmap bitmap;
    private View containerView;
    CircularProgressButton circularButton1,circularButton2;
    private int fixedTimeProgressPercentage = 0;
    private boolean hasConfigurarationChanged = false;
    EditText editText_remarks;
   public static final int sweepDuration = 100;
    TextView text_jobid,text_contractor,text_vehicleno,text_reportedperson,text_reportedtime,text_problem;
    TextView text_location,text_remarks,text_contactno;
    String jobId,contractorname,vehicleno,reportedperson,reporteddatetime;
    String problem,location,remarks,contactno;
    String USERID,logno;
    ImageView btn_navigation,img_call;
    String jobstatus;
    String declineremarks;
    AlertDialog alert;
    String alertMsg;
    /**
     * Holds the latest value from the success animation; it stays null until that animation first
     * runs.
     */
    Integer successvalue;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_jobacceptance, container, false);
        ((MainActivity) getActivity()).toolbar_title.setText("Job Acceptance");
        // This call makes the framework invoke onPrepareOptionsMenu, which empties the menu.
        setHasOptionsMenu(true);
        IDFromXML();
        // Records 1 under PAGEID in preferences every time the view is rebuilt.
        PreferenceConnector.writeInteger(getActivity(),"PAGEID",1);
        // A missing key yields an empty string, so absent details show as blank text rather than
        // null.
        USERID = PreferenceConnector.readString(getActivity(),"USERID","");
        jobId = PreferenceConnector.readString(getActivity(),"JOBID","");
        logno = PreferenceConnector.readString(getActivity(),"LOGNO","");
        contractorname = PreferenceConnector.readString(getActivity(),"CONTRACTOR","");
        vehicleno = PreferenceConnector.readString(getActivity(),"VEHICLENO","");
        reportedperson = PreferenceConnector.readString(getActivity(),"REPORTEDBY","");
        reporteddatetime = PreferenceConnector.readString(getActivity(),"REPORT_DATE_TIME","");
        problem = PreferenceConnector.readString(getActivity(),"PROBLEM","");
        location = PreferenceConnector.readString(getActivity(),"LOCATION","");
        remarks = PreferenceConnector.readString(getActivity(),"CUSTOMER_REMARKS","");
        contactno = PreferenceConnector.readString(getActivity(),"CONTACTNO","");


        // The job id view shows the log number, while jobId is what the server request sends.
        text_jobid.setText(logno);
        text_contractor.setText(contractorname);
        text_vehicleno.setText(vehicleno);
        text_reportedperson.setText(reportedperson);
        text_reportedtime.setText(reporteddatetime);
        text_problem.setText(problem);
        text_location.setText(location);
        text_remarks.setText(remarks);
        text_contactno.setText(contactno);



        circularButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reject is disabled as soon as accept is tapped, so the two requests cannot both
                // be started from this screen.
                circularButton2.setClickable(false);

                // A tap while the button is not idle only resets it to idle and sends nothing.
                if (circularButton1.getProgress() == CircularProgressButton.IDLE_STATE_PROGRESS) {
                    // The animation starts once the server accepts, and JobEnrouteFragment opens
                    // when it ends.
                    circularButton1.setClickable(false);
                    CallApi("1","");
                    // The request is asynchronous, so this logs the value from before the call,
                    // which is null on the first accept.
                    Log.e("progress", String.valueOf(successvalue));
                } else {
                    circularButton1.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
                }
            }

            });

        circularButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejecting needs remarks, so an idle tap only opens the dialog; the request is
                // sent from the dialog's submit button.
                if (circularButton2.getProgress() == CircularProgressButton.IDLE_STATE_PROGRESS) {

                    showInputDialog();

                } else {
                    circularButton2.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);

                }

            }
        });

        return rootView;
    }

    private void IDFromXML() {
        circularButton1 = rootView.findViewById(R.id.circular1);
        circularButton2 = rootView.findViewById(R.id.circular2);
        text_jobid = rootView.findViewById(R.id.text_jobid);
        text_contractor = rootView.findViewById(R.id.text_contractor);
        text_vehicleno = rootView.findViewById(R.id.text_vehicleno);
        text_reportedperson= rootView.findViewById(R.id.text_reportedperson);
        text_reportedtime= rootView.findViewById(R.id.text_reportedtime);
        text_problem= rootView.findViewById(R.id.text_problem);
        text_location= rootView.findViewById(R.id.txtLocation);
        text_remarks= rootView.findViewById(R.id.text_remarks);
        text_contactno= rootView.findViewById(R.id.text_contactno);

    }

    /**
     * Builds a remarks dialog from the input_dialog layout. Its submit button sends the rejection,
     * and its cancel button closes the dialog without sending anything.
     */
    protected void showInputDialog() {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getContext());
        final View promptView = layoutInflaterAndroid.inflate(R.layout.input_dialog, null);
        editText_remarks = promptView.findViewById(R.id.edittext);

        alertbtn_cancel= promptView.findViewById(R.id.alertbtn_cancel);
        alertbtn_submit= promptView.findViewById(R.id.btndialogue_close);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setCancelable(true);


        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();


        alertbtn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                   // Only an exactly empty field is refused, so remarks made of spaces alone still
                   // pass.
                   if (editText_remarks.getText().toString().equals("")){
                       editText_remarks.setError(Html.fromHtml("<font color='white'>Please Enter the remarks</font>"));
                   }else {
                       dialog.cancel();
                       // The error animation starts before the server replies and ends in the
                       // error state whatever the outcome is.
                       simulateErrorProgress(circularButton2);
                       circularButton2.setClickable(false);
                       CallApi("2",editText_remarks.getText().toString());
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
     * Animates the button from 1 to 100 over 1500 ms. JobEnrouteFragment is added on the frame
     * whose value equals SUCCESS_STATE_PROGRESS, so that constant must lie in this range for
     * navigation to happen. The fragment is added on top in main_container rather than replacing
     * this one.
     */
    private void simulateSuccessProgress(final CircularProgressButton button) {
        ValueAnimator progressAnimation = ValueAnimator.ofInt(1, 100);
        progressAnimation.setDuration(1500);
        progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                successvalue =  (Integer) animation.getAnimatedValue();
                button.setProgress(successvalue);
                if (successvalue == CircularProgressButton.SUCCESS_STATE_PROGRESS) {
                    // Accept is disabled again here, so neither button can be pressed after
                    // success.
                    circularButton1.setClickable(false);

                    Fragment fragment = new JobEnrouteFragment();
                    FragmentTransaction transaction = ((MainActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_rightin,R.anim.slide_left_out);
                    transaction.add(R.id.main_container, fragment);
                    transaction.commit();

                }
                Log.e("Progress value", String.valueOf(successvalue));

            }

    });

        progressAnimation.start();

    }

    /**
     * Shows a modal progress dialog, then enqueues createjobupdate with the user id, job id,
     * status code and remarks. Retrofit delivers the callbacks on the main thread, which lets them
     * update views and commit fragment transactions directly.
     */
    private void CallApi(String code, String declineRemarks){

        // Both callbacks dismiss this dialog before anything else while the screen is in its
        // activity, so it never outlives the request.
        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "loading...");

        RetroClient.getApiService().createjobupdate(USERID,jobId,code,declineRemarks).enqueue(new Callback<JobUpdate>() {
            @Override
            public void onResponse(Call<JobUpdate> call, Response<JobUpdate> response) {
                // The screen may have left its activity meanwhile (the device turned, say).
                if (getActivity() == null) {
                    return;
                }

                progress.dismiss();
                try {

                    // The body is null when the server returns a non-success HTTP code or an empty
                    // body, and that case leads to the null-response message below.
                    JobUpdate jobUpdate = response.body();

                    if (jobUpdate != null) {
                        String status = jobUpdate.getStatus();

                        // The status is matched as a substring, so any status containing "success"
                        // counts as success. A null status throws here and ends in the catch
                        // block's message.
                        if (status.contains("success")) {

                            if (code == "1") {
                                alertMsg = "Job Accepted Successfully";
                                // Moving on to the next screen is left to the progress animation.
                                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                                // The server only confirms the acceptance here, so the success
                                // animation, and with it the move to the next screen, starts only
                                // after that confirmation.
                                simulateSuccessProgress(circularButton1);

                            }else if (code == "2") {
                                alertMsg = "Job Rejected";
                                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);

                                // On rejection the job list is added over this screen right away,
                                // with no animation step as on the accept path.
                                Fragment fragment = new JobListFragment();
                                FragmentTransaction transaction = ((MainActivity)getActivity()).getSupportFragmentManager().beginTransaction();
                                transaction.setCustomAnimations(R.anim.slide_left_in,R.anim.slide_rightout);
                                transaction.add(R.id.main_container, fragment);
                                transaction.commit();


                            }

                        }else{

                            alertMsg = "Unable to Process...";
                            AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);

                        }

                    } else {
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                        Log.e("debug key", response.toString());
                    }
                } catch (Exception e) {

                    // Any exception thrown while handling the body, not only a parsing error,
                    // shows this message.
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

    /**
     * Animates the button from 1 to 99 over 1500 ms, then switches it to ERROR_STATE_PROGRESS on
     * the final frame, so the button settles in its error look.
     */
    private void simulateErrorProgress(final CircularProgressButton button) {
        ValueAnimator progressAnimation = ValueAnimator.ofInt(1, 99);
        progressAnimation.setDuration(1500);
        progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                button.setProgress(value);
                if (value == 99) {


                    button.setProgress(CircularProgressButton.ERROR_STATE_PROGRESS);


                }

            }
        });
        progressAnimation.start();
    }


    /**
     * Draws only when the view has a non-zero size; otherwise the last bitmap, null at first, is
     * kept.
     */
    @Override
    public void takeScreenShot() {
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(),
                        rootView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                rootView.draw(canvas);
                JobAcceptance.this.bitmap = bitmap;
            }

        };

        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            capture.run();
        }

    }


    @Override
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Not a framework override, and the context passed in must be a MainActivity. It adds
     * JobListFragment over this screen and puts the transaction on the back stack, so a later back
     * press pops the list off again.
     */
    public void onBackPressed(Context context) {

        Fragment fragment = new JobListFragment();
        FragmentTransaction transaction = ((MainActivity)context).getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.setCustomAnimations(R.anim.slide_left_in,R.anim.slide_rightout);
        transaction.add(R.id.main_container, fragment);
        transaction.commit();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing the menu each time it is prepared hides every item the activity added while
        // this screen is shown.
        menu.clear();
    }

}
