/*
 * Loads and edits the signer's name, mobile number and role for the job stored under JOBID.
 * onCreateView reads USERID and JOBID, then starts GetSignatureInfo at once. A success status
 * fills the three fields from the first data entry, and a failure status shows the server message
 * as a toast. Save checks the fields one by one for non-blank text and posts the current text with
 * UpdateSignature, reporting the result in an alert. Both requests are asynchronous, so text typed
 * before the load returns is overwritten when a success arrives.
 */
package alrario.soft.wfmtechnician.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.RestAPI.RetroClient;
import alrario.soft.wfmtechnician.model.GetSignatureDetail;
import alrario.soft.wfmtechnician.model.UpDateSign;
import alrario.soft.wfmtechnician.util.AlertDialogMessage;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

/**
 * Signature details of the stored job: who signed for it, their mobile number and role. Loaded
 * from the service and saved back to it. It writes no PAGEID, so back works as on the review
 * screen it opens from.
 */
public class SignatureFragment extends Fragment {
    private View rootView;
    EditText edt_conname, edt_mobileno, edt_roledesc;
    Button btn_save;
    String USERID, jobId, alertMsg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_signature, container, false);
        ((MainActivity) getActivity()).toolbar_title.setText("Signature Details");
        setHasOptionsMenu(true);
        IDFromXML();
        USERID = PreferenceConnector.readString(getActivity(), "USERID", "");
        jobId = PreferenceConnector.readString(getActivity(), "JOBID", "");
        // Runs after IDFromXML because its callback writes into the fields, and after USERID and
        // jobId are read because they are its arguments.
        GetSignatureApi();

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Short-circuits, so only the first blank field gets the error and the focus.
                if (validate(edt_conname) && validate(edt_mobileno) && validate(edt_roledesc)) {
                    CallApi();
                }
            }
        });
        return rootView;
    }

    private void IDFromXML() {
        edt_conname = rootView.findViewById(R.id.edt_conname);
        edt_mobileno = rootView.findViewById(R.id.edt_mobileno);
        edt_roledesc = rootView.findViewById(R.id.edt_roledesc);
        btn_save = rootView.findViewById(R.id.btn_save);
    }

    /**
     * All three fields share the err_msg_field text, and text made only of spaces counts as blank.
     */
    private boolean validate(EditText field) {
        if (field.getText().toString().trim().isEmpty()) {
            field.setError(getString(R.string.err_msg_field));
            field.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * No progress dialog is shown for the load, so the form stays usable while it runs.
     */
    private void GetSignatureApi() {
        RetroClient.getApiService().GetSignatureInfo(USERID, jobId).enqueue(new Callback<GetSignatureDetail>() {
            @Override
            public void onResponse(Call<GetSignatureDetail> call, Response<GetSignatureDetail> response) {
                try {
                    GetSignatureDetail detail = response.body();
                    if (detail != null) {
                        // Both checks ignore case; a status that is neither failure nor success
                        // leaves the fields untouched with no message.
                        if (detail.getStatus().equalsIgnoreCase("failure")) {
                            // The leading space is part of the toast text, and a null message
                            // shows as " null".
                            Toast.makeText(getActivity(), " " + detail.getMessage(), Toast.LENGTH_LONG).show();
                        } else if (detail.getStatus().equalsIgnoreCase("success")) {
                            // Only the first entry is used; an empty or missing list throws here
                            // and ends in the parsing alert below.
                            edt_conname.setText(detail.getData().get(0).getConname());
                            edt_mobileno.setText(detail.getData().get(0).getMobileno());
                            edt_roledesc.setText(detail.getData().get(0).getRoledesc());
                        }
                    } else {
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                        Log.e("debug key", response.toString());
                    }
                } catch (Exception e) {
                    alertMsg = " JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                }
            }

            @Override
            public void onFailure(Call<GetSignatureDetail> call, Throwable t) {
                Log.e("error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
            }
        });
    }

    private void CallApi() {
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "loading...");
        // The field text is sent untrimmed, exactly as typed.
        RetroClient.getApiService().UpdateSignature(USERID, jobId, edt_conname.getText().toString(),
                edt_mobileno.getText().toString(), edt_roledesc.getText().toString()).enqueue(new Callback<UpDateSign>() {
            @Override
            public void onResponse(Call<UpDateSign> call, Response<UpDateSign> response) {
                // The screen may have left its activity meanwhile (the device turned, say).
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                try {
                    UpDateSign update = response.body();
                    if (update != null) {
                        // contains is case-sensitive, so only a status with lowercase "success" in
                        // it counts as saved.
                        if (update.getStatus().contains("success")) {
                            alertMsg = "Signature Details Updated Successfully";
                        } else {
                            alertMsg = "Unable to Process...";
                        }
                        // One alert reports either outcome, with the text chosen above.
                        AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                    } else {
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                        Log.e("debug key", response.toString());
                    }
                } catch (Exception e) {
                    alertMsg = " JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                }
            }

            @Override
            public void onFailure(Call<UpDateSign> call, Throwable t) {
                // Same check as in onResponse: without an activity there is nothing to show the
                // alert on.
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

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing on every prepare leaves this screen's toolbar without menu items.
        menu.clear();
    }
}
