/*
 * Screen where a technician enters a reference number for the current job and sends it to the
 * server. On creation it sets the toolbar title, stores page id 4 under PAGEID, and reads USERID
 * and JOBID from preferences. The save button validates the field first, then posts the user, the
 * job and the entered text through the shared Retrofit service and reports the result in an alert.
 * A text watcher runs the same validation on every edit, so the error marker appears as soon as
 * the field goes blank. The screen also draws itself into a bitmap for ScreenShotable, and its
 * back handler stacks a JobCheckout screen.
 */
package alrario.soft.wfmtechnician.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.RestAPI.RetroClient;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;
import alrario.soft.wfmtechnician.model.TSRupdate;
import alrario.soft.wfmtechnician.util.AlertDialogMessage;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

public class ReportFormFragment extends Fragment implements ScreenShotable {
    private View rootView;
    private View containerView;
    private Bitmap bitmap;
   Context Ctx;

    EditText edt_tsrno;
    Button btn_save;

    String USERID, alertMsg,jobId, jobstatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_report, container, false);
        ((MainActivity) getActivity()).toolbar_title.setText("Report Form");
        // Stores 4 under PAGEID in preferences as this screen's page id.
        PreferenceConnector.writeInteger(getActivity(), "PAGEID", 4);

        Ctx = getActivity();
        // Must run after inflation because it looks up views in rootView, and before the click
        // listener is set because that listener uses btn_save.
        IDFromXML();

        // Both ids default to empty strings when they are not in preferences, and they are sent to
        // the server as they are.
        USERID = PreferenceConnector.readString(Ctx, "USERID", "");
        jobId = PreferenceConnector.readString(Ctx, "JOBID", "");

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitForm();
            }
        });

        return rootView;
    }

    private void IDFromXML() {
        edt_tsrno = rootView.findViewById(R.id.edt_tsrno);
        btn_save = rootView.findViewById(R.id.btn_save);

        // The watcher keeps a reference to this field so afterTextChanged can tell which view
        // changed by its id.
        edt_tsrno.addTextChangedListener(new MyTextWatcher(edt_tsrno));
    }

    private void submitForm(){
        // Stops before any network call when the field is blank; validateTSRNo has already set the
        // error and moved focus to the field.
        if (!validateTSRNo()) {
            return;
        }

        CallApi();
    }

    private boolean validateTSRNo(){
        // Trimming makes text of only spaces, such as "   ", count as empty, but CallApi sends the
        // untrimmed text.
        if (edt_tsrno.getText().toString().trim().isEmpty()){
            edt_tsrno.setError(getString(R.string.err_msg_TSR));
            edt_tsrno.requestFocus();
            return false;
        }

        return true;
    }

    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Dispatches on the watched view's id so one watcher class could serve several fields;
            // only edt_tsrno is handled, and any other id does nothing.
            switch (view.getId()) {

                case R.id.edt_tsrno:
                    validateTSRNo();
                    break;
            }
        }
    }

    @Override
    public void takeScreenShot() {
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                rootView.draw(canvas);
                ReportFormFragment.this.bitmap = bitmap;
            }
        };

        // A view that has not been laid out has zero width or height, and Bitmap.createBitmap
        // throws for zero sizes. The capture is skipped in that case, and the previous bitmap,
        // possibly null, stays.
        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            capture.run();
        }
    }

    @Override
    public Bitmap getBitmap() {
        // Returns the last capture made by takeScreenShot, or null if none has succeeded.
        return bitmap;
    }

    private void CallApi() {
        // The dialog is shown before the request is queued and is dismissed in whichever callback
        // runs.
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "loading...");
        Call<TSRupdate> call = RetroClient.getApiService().createtsrupdate(USERID, jobId, edt_tsrno.getText().toString());
        call.enqueue(new Callback<TSRupdate>() {
            @Override
            public void onResponse(Call<TSRupdate> call, Response<TSRupdate> response) {
                // When the screen has left its activity meanwhile (the device turned, say), the
                // spinner went with that activity and there is nothing left to tell.
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                try {
                    TSRupdate tsrUpdate = response.body();
                    if (tsrUpdate != null) {
                        String status = tsrUpdate.getStatus();
                        // Uses contains rather than equals, so any status with "success" inside it
                        // counts as success; a null status throws and is handled by the catch
                        // below.
                        if (status.contains("success")) {
                            alertMsg = "Reference Number Updated Successfully";
                            AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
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
                    // Any exception raised while reading the body ends here, including the one
                    // from a null status.
                    alertMsg = " JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                }

            }

            @Override
            public void onFailure(Call<TSRupdate> call, Throwable t) {
                // Same guard as in onResponse: with no activity there is nothing to show the alert
                // on.
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                Log.e("error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
            }

        });
    }

    /**
     * The context must be the host MainActivity. JobCheckout is added over this screen in
     * main_container rather than replacing it.
     */
    public void onBackPressed(Context context) {
        JobCheckout jobCheckout = new JobCheckout();
        FragmentTransaction fragmentTransaction = ((MainActivity) context).getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_left_in,R.anim.slide_rightout);
        fragmentTransaction.add(R.id.main_container, jobCheckout);
        fragmentTransaction.commit();
    }
}
