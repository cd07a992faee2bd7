/*
 * Lets the signed-in user change the password, and shows a badge in the toolbar menu with the
 * number of job notifications. onCreateView binds the views, reads USERID from preferences and
 * starts a background count request. The save button runs three field checks in order and sends
 * the passwords through Retrofit only when all of them pass. The count request and the
 * notification-icon dialog both fetch the same job list for USERID and rebuild
 * AddedNotificationList, and its size is the badge number. The whole view can also be drawn into a
 * bitmap for the ScreenShotable host.
 */
package alrario.soft.wfmtechnician.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import alrario.soft.wfmtechnician.Adapter.NotificationAdapter;
import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.RestAPI.RetroClient;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;
import alrario.soft.wfmtechnician.model.ChangePassword;
import alrario.soft.wfmtechnician.model.JobList;
import alrario.soft.wfmtechnician.util.AlertDialogMessage;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

public class ChangePasswordFragment extends Fragment implements ScreenShotable {
    /**
     * Read from preferences in onCreateView and sent as is to every endpoint here; when no id is
     * stored it is an empty string.
     */
    String USERID;
    Button btn_save;
    EditText edt_oldpassword, edt_newpassword, edt_confirmpassword;
    Context Ctx;
    public AlertDialog.Builder alert = null;
    public ImageView img_notification;
    public TextView txt_notificationcount;
    /**
     * Notification dialog built in ShowNotication; it stays null until the first successful reply
     * there, and the tap listeners on the dialog layout cancel whatever it holds.
     */
    public AlertDialog dialog = null;
    /**
     * Latest job data from either job-list request; each non-null body replaces it rather than
     * adding to it.
     */
    private List<JobList.Datum> Jobnotification_list = new ArrayList<>();
    /**
     * One map of display strings per job, rebuilt from Jobnotification_list on each success reply;
     * its size is the badge number and it is handed to NotificationAdapter.
     */
    ArrayList<HashMap<String, String>> AddedNotificationList = new ArrayList<>();

    /**
     * Message shared by every alert here; each path sets it just before showing it.
     */
    String alertMsg;

    /**
     * Inflated layout, kept for the view lookups and for drawing screenshots.
     */
    private View rootView;
    /**
     * Last captured screenshot; null until takeScreenShot has succeeded once.
     */
    private Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_changepwd, container, false);
        Ctx = getActivity();
        // Must run after inflation, since the lookups search rootView, and before btn_save gets
        // its listener below.
        IDFromXML();
        // CommentsFragment stores 2 under the same PAGEID key.
        PreferenceConnector.writeInteger(getActivity(), "PAGEID", 8);

        ((MainActivity) getActivity()).toolbar_title.setText("Change Password");
        USERID = PreferenceConnector.readString(getActivity(), "USERID", "");
        // Without this call, onCreateOptionsMenu is not invoked and the notification badge never
        // appears.
        setHasOptionsMenu(true);
        // Runs asynchronously, so its reply may arrive before or after the menu exists; that is
        // why it null-checks txt_notificationcount.
        Callnotificationcount();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        return rootView;
    }

    private void IDFromXML() {
        edt_oldpassword = rootView.findViewById(R.id.edt_oldpassword);
        edt_newpassword = rootView.findViewById(R.id.edt_newpassword);
        edt_confirmpassword = rootView.findViewById(R.id.edt_confirmpassword);
        btn_save = rootView.findViewById(R.id.btn_save);
    }

    //submit function for check errors
    private void submitForm() {
        // The checks run old, then new, then confirm; the first one that fails sets its error and
        // focus and stops the rest, so each tap marks at most one field.
        if (!validateOldpassword()) {
            return;
        }
        if (!validateNewPassword()) {
            return;
        }
        if (!validateConfirmPassword()) {
            return;
        }
        // Reached only when all three fields are non-blank and confirm equals new.
        CallApi();

    }

    //Validate check function for old password
    private boolean validateOldpassword() {
        // The text is trimmed, so a password of only spaces counts as empty, but the text that is
        // later sent is untrimmed.
        if (edt_oldpassword.getText().toString().trim().isEmpty()) {
            edt_oldpassword.setError(getString(R.string.err_msg_oldpasswod));
            edt_oldpassword.requestFocus();
            return false;
        }
        return true;
    }

    //Validate check function for new password
    private boolean validateNewPassword() {
        if (edt_newpassword.getText().toString().trim().isEmpty()) {
            edt_newpassword.setError(getString(R.string.err_msg_newpasswod));
            edt_newpassword.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validateConfirmPassword() {
        if (edt_confirmpassword.getText().toString().trim().isEmpty()) {
            edt_confirmpassword.setError(getString(R.string.err_msg_confirmpasswod));
            edt_confirmpassword.requestFocus();
            return false;
        }
        if (!edt_confirmpassword.getText().toString().trim().isEmpty()) {
            // This compares the raw texts without trimming: new "abc" with confirm "abc " passes
            // the blank check but fails here.
            if (!edt_confirmpassword.getText().toString().equals(edt_newpassword.getText().toString())) {
                edt_confirmpassword.setError(getString(R.string.err_msg_newpasswodmatch));
                edt_confirmpassword.requestFocus();
                return false;
            }
        }
        return true;
    }

    private void CallApi() {
        // This local progress dialog shadows the dialog field, and both callbacks dismiss it.
        final ProgressDialog dialog = ProgressDialog.show(Ctx, "", "loading...");
        // Arguments are the user id, then the confirm text (equal to the new password after
        // validation), then the old password.
        RetroClient.getApiService().Updatepwd(USERID, edt_confirmpassword.getText().toString(), edt_oldpassword.getText().toString())
                .enqueue(new Callback<ChangePassword>() {
                    @Override
                    public void onResponse(Call<ChangePassword> call, Response<ChangePassword> response) {
                        // The screen may have left its activity meanwhile (the device turned, say).
                        if (getActivity() == null) {
                            return;
                        }
                        dialog.dismiss();
                        try {
                            ChangePassword changePassword = response.body();
                            if (changePassword != null) {
                                String status = changePassword.getStatus();
                                // Substring test, so any status containing "success" counts; a
                                // null status throws, and the catch below turns that into the
                                // parsing alert.
                                if (status.contains("success")) {
                                    alertMsg = "Password Changed Scuccessfully";
                                    // Because the fields are cleared after success, a second tap
                                    // on save fails validation instead of resending.
                                    edt_oldpassword.getText().clear();
                                    edt_newpassword.getText().clear();
                                    edt_confirmpassword.getText().clear();
                                    AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                                } else {
                                    // Any other status only shows a toast, and the fields keep
                                    // their text so the user can retry.
                                    Toast.makeText(Ctx, "Unable to process", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Retrofit returns a null body for non-2xx replies as well as for
                                // an empty body.
                                alertMsg = "Server returns null, Please try again...";
                                AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                                Log.e("debug key", response.toString());
                            }
                        } catch (Exception e) {
                            alertMsg = " JSON Parsing Exception";
                            AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangePassword> call, Throwable t) {
                        if (getActivity() == null) {
                            return;
                        }
                        dialog.dismiss();
                        // Network errors and timeouts both arrive here, and every failure shows
                        // the same time-out message.
                        Log.e("error", t.toString());
                        alertMsg = "Time out please try again";
                        AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                    }
                });

    }

    /**
     * Re-runs the check that matches the watched view's id after each edit, so an error appears or
     * clears as the user types; views with other ids are ignored.
     */
    public class MyTextWatcher implements TextWatcher {
        private View view;

        /**
         * The constructor is private, so only the enclosing fragment can create one.
         */
        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.edt_oldpassword:
                    validateOldpassword();
                    break;
                case R.id.edt_newpassword:
                    validateNewPassword();
                    break;
                case R.id.edt_confirmpassword:
                    validateConfirmPassword();
                    break;
            }
        }
    }

    @Override
    public void takeScreenShot() {
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                // Captures at the view's laid-out size in ARGB_8888, four bytes per pixel, so a
                // 1080 by 1920 view needs about 8.3 million bytes.
                Bitmap b = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                rootView.draw(c);
                bitmap = b;
            }
        };
        // Bitmap.createBitmap throws on a zero width or height, which a view has before layout; in
        // that case the previous bitmap stays.
        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            capture.run();
        }
    }

    @Override
    public Bitmap getBitmap() {
        // Null until a capture has succeeded.
        return bitmap;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // inflate menu
        menu.clear();
        // The menu is cleared just before, so items from the host or from earlier inflations do
        // not pile up with these.
        inflater.inflate(R.menu.test, menu);
        MenuItem item = menu.findItem(R.id.badge);
        // Replaces the item with a custom layout that holds the count text and an image; taps on a
        // custom action view do not reach onOptionsItemSelected, so the listener goes on the
        // image.
        MenuItemCompat.setActionView(item, R.layout.notifcount);
        View notificationCount = MenuItemCompat.getActionView(item);
        txt_notificationcount = notificationCount.findViewById(R.id.txt_notificationcount);
        // The count may have come before this menu; it shows once the menu is built.
        txt_notificationcount.setText(String.valueOf(AddedNotificationList.size()));
        img_notification = notificationCount.findViewById(R.id.img_notification);
        // Each tap starts a new request, and the dialog appears only after a success reply.
        img_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowNotication();
            }
        });
    }

    /**
     * Fetches the job list again rather than reusing AddedNotificationList, so the dialog and
     * badge match the server at tap time; the layout is inflated first so listeners can be
     * attached before the reply.
     */
    private void ShowNotication() {
        LayoutInflater li = getLayoutInflater();
        final View alertLayout = li.inflate(R.layout.fragment_notification, null);
        final RecyclerView notifylist = alertLayout.findViewById(R.id.list_notification);
        RetroClient.getApiService().createJobList(USERID)
                .enqueue(new Callback<JobList>() {
                    @Override
                    public void onResponse(Call<JobList> call, Response<JobList> response) {
                        try {
                            // Cleared before the body is checked, so after a null body the list is
                            // empty while the badge keeps its old number, and a failure status
                            // sets it to 0.
                            AddedNotificationList.clear();
                            JobList jobList = response.body();
                            if (jobList != null) {
                                Jobnotification_list = jobList.getData();
                                // A null status throws here and ends in the catch, which only
                                // logs.
                                if (jobList.getStatus().equalsIgnoreCase("failure")) {
                                    Toast.makeText(Ctx, "Notifications not available", Toast.LENGTH_LONG).show();
                                    txt_notificationcount.setText("0");
                                } else if (jobList.getStatus().equalsIgnoreCase("success")) {
                                    System.out.println("FMS recentAlertRequest response " + jobList.getStatus());
                                    // Example: three jobs give three maps and a badge of 3.
                                    for (int i = 0; i < Jobnotification_list.size(); i++) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        // Values wrapped in String.valueOf are turned into text;
                                        // the others are stored exactly as the getters return
                                        // them.
                                        map.put("jobid", String.valueOf(Jobnotification_list.get(i).getJobid()));
                                        map.put("logno", Jobnotification_list.get(i).getLogno());
                                        map.put("reporteddatetime", Jobnotification_list.get(i).getReporteddatetime());
                                        map.put("vehicleno", Jobnotification_list.get(i).getVehicleno());
                                        map.put("contractor", Jobnotification_list.get(i).getContractor());
                                        map.put("reportedby", Jobnotification_list.get(i).getReportedby());
                                        map.put("problem", Jobnotification_list.get(i).getProblem());
                                        map.put("servicelocation", String.valueOf(Jobnotification_list.get(i).getServicelocation()));
                                        map.put("custremarks", String.valueOf(Jobnotification_list.get(i).getCustremarks()));
                                        map.put("tecstatus", String.valueOf(Jobnotification_list.get(i).getTecstatus()));
                                        map.put("jobstatus", String.valueOf(Jobnotification_list.get(i).getJobstatus()));
                                        AddedNotificationList.add(map);
                                    }
                                    txt_notificationcount.setText(String.valueOf(Jobnotification_list.size()));
                                    // Ctx is set in onCreateView; the list and the dialog are set
                                    // up only when it is non-null.
                                    if (Ctx != null) {
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(Ctx);
                                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                        notifylist.setLayoutManager(layoutManager);
                                        NotificationAdapter adapter = new NotificationAdapter(Ctx, AddedNotificationList);
                                        notifylist.setAdapter(adapter);
                                        // setCancelable(false) blocks back-button and
                                        // outside-touch dismissal, so the dialog closes through
                                        // Cancel or the layout taps below; the empty Cancel
                                        // handler relies on AlertDialog closing itself after a
                                        // button click.
                                        alert = new AlertDialog.Builder(getContext());
                                        alert.setView(alertLayout);
                                        alert.setCancelable(false);
                                        alert.setNegativeButton("Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                    }
                                                });
                                        // Stored in the field so the tap listeners set below,
                                        // which run later, can cancel it.
                                        dialog = alert.create();
                                        dialog.show();
                                    }
                                }
                            } else {
                                alertMsg = "Server returns null, Please try again...";
                                AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                                Log.e("debug key", response.toString());
                            }
                        } catch (Exception e) {
                            Log.e("history noti", e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<JobList> call, Throwable t) {
                        Log.e("error", t.toString());
                        alertMsg = "Time out please try again";
                        AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                    }
                });

        // Tapping the list or the surrounding layout also closes the dialog.
        notifylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        alertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

            }
        });
    }

    /**
     * Sends the same request and builds the same rows as ShowNotication, but only updates the
     * badge and builds no dialog; it is called once, from onCreateView.
     */
    private void Callnotificationcount() {
        RetroClient.getApiService().createJobList(USERID)
                .enqueue(new Callback<JobList>() {
                    @Override
                    public void onResponse(Call<JobList> call, Response<JobList> response) {
                        try {
                            AddedNotificationList.clear();
                            Jobnotification_list.clear();
                            JobList jobList = response.body();
                            if (jobList != null) {
                                Jobnotification_list = jobList.getData();
                                if (jobList.getStatus().equalsIgnoreCase("failure")) {
                                    Toast.makeText(Ctx, "Notifications not available", Toast.LENGTH_LONG).show();
                                    // The menu may not exist yet; the list stays empty, so the
                                    // badge reads 0 once the menu is built.
                                    if (txt_notificationcount != null) {
                                        txt_notificationcount.setText("0");
                                    }
                                } else if (jobList.getStatus().equalsIgnoreCase("success")) {
                                    System.out.println("FMS recentAlertRequest response " + jobList.getStatus());
                                    for (int i = 0; i < Jobnotification_list.size(); i++) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("jobid", String.valueOf(Jobnotification_list.get(i).getJobid()));
                                        map.put("logno", Jobnotification_list.get(i).getLogno());
                                        map.put("reporteddatetime", Jobnotification_list.get(i).getReporteddatetime());
                                        map.put("vehicleno", Jobnotification_list.get(i).getVehicleno());
                                        map.put("contractor", Jobnotification_list.get(i).getContractor());
                                        map.put("reportedby", Jobnotification_list.get(i).getReportedby());
                                        map.put("problem", Jobnotification_list.get(i).getProblem());
                                        map.put("servicelocation", String.valueOf(Jobnotification_list.get(i).getServicelocation()));
                                        map.put("custremarks", String.valueOf(Jobnotification_list.get(i).getCustremarks()));
                                        map.put("tecstatus", String.valueOf(Jobnotification_list.get(i).getTecstatus()));
                                        map.put("jobstatus", String.valueOf(Jobnotification_list.get(i).getJobstatus()));
                                        AddedNotificationList.add(map);
                                    }
                                    // Without a menu yet, only AddedNotificationList is filled,
                                    // and onCreateOptionsMenu shows its size later.
                                    if (txt_notificationcount != null) {
                                        txt_notificationcount.setText(String.valueOf(Jobnotification_list.size()));
                                    }
                                }
                            } else {
                                alertMsg = "Server returns null, Please try again...";
                                AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                                Log.e("debug key", response.toString());
                            }
                        } catch (Exception e) {
                            Log.e("history notification", e.toString());
                        }

                    }

                    // A failed count request shows nothing and leaves the list and badge as they
                    // were.
                    @Override
                    public void onFailure(Call<JobList> call, Throwable t) {

                    }
                });
    }

}
