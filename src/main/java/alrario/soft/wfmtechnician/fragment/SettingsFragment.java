/*
 * Profile screen that shows the technician's details and job counts, plus a toolbar badge with the
 * number of job notifications. onCreateView reads USERID and starts two requests: getTechnician
 * fills the profile text views, and a job-list request fills AddedNotificationList and sets the
 * badge count. onCreateOptionsMenu builds the badge, and a tap on its icon fetches the same job
 * list again and shows it in a dialog through NotificationAdapter. Both job-list callbacks share
 * AddedNotificationList and Jobnotification_list, and each one clears and refills them. The screen
 * can also draw itself into a bitmap for ScreenShotable, and its back handler stacks a
 * JobListFragment.
 */
package alrario.soft.wfmtechnician.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import alrario.soft.wfmtechnician.model.JobList;
import alrario.soft.wfmtechnician.model.Settings;
import alrario.soft.wfmtechnician.util.AlertDialogMessage;
import alrario.soft.wfmtechnician.util.DelayedProgressDialog;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

public class SettingsFragment extends Fragment implements ScreenShotable {
    private View rootView;
    private View containerView;
    private Bitmap bitmap;

    Context Ctx;
    /**
     * txt_notificationcount lives in the menu's action view, not in rootView, so it is null until
     * onCreateOptionsMenu runs; the other text views come from IDFromXML.
     */
    TextView text_name, text_technicianname, text_phoneno, text_Totaljobs, text_pendingjobs, text_completedjobs, text_cancelledjobs, text_changepassword, txt_notificationcount;
    public ImageView img_notification;

    /**
     * Holds the notification dialog so the click listeners in ShowNotication can cancel it.
     */
    public AlertDialog dialog;
    public AlertDialog.Builder alert;
    /**
     * Holds one map per job, keyed by field name; its size is the count the menu shows when it is
     * built.
     */
    ArrayList<HashMap<String, String>> AddedNotificationList = new ArrayList<HashMap<String, String>>();

    String USERID, alertMsg;
    /**
     * Each job-list response replaces this list with its own data list, so the initial empty list
     * lasts only until the first response.
     */
    private List<JobList.Datum> Jobnotification_list = new ArrayList<JobList.Datum>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        ((MainActivity) getActivity()).toolbar_title.setText("Settings");
        // Stores 1 under PAGEID as this screen's page id.
        PreferenceConnector.writeInteger(getActivity(), "PAGEID", 1);
        Ctx = getActivity();

        IDFromXML();
        // Without this call onCreateOptionsMenu is not invoked for this fragment, and the badge is
        // never created.
        setHasOptionsMenu(true);
        USERID = PreferenceConnector.readString(getActivity(), "USERID", "");



       // The two requests run at the same time, and their callbacks can arrive in either order.
       // txt_notificationcount exists only once onCreateOptionsMenu has run. If the count callback
       // comes first, the menu shows the count when it is built.
       CallAPI();
       Callnotificationcount();

        text_changepassword.setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                                // ChangePasswordFragment is added above this screen in
                                // main_container and slides in from the right.
                                Fragment viewFrag = new ChangePasswordFragment();
                                FragmentTransaction fragmentTransaction = ((MainActivity) getActivity())
                                           .getSupportFragmentManager().beginTransaction();
                                   fragmentTransaction.setCustomAnimations(R.anim.slide_rightin,R.anim.slide_left_out);
                                   fragmentTransaction.add(R.id.main_container, viewFrag);
                                   fragmentTransaction.commit();
                                        }
               });
        return rootView;
    }

    private void IDFromXML() {
        text_name = rootView.findViewById(R.id.text_name);
        text_technicianname = rootView.findViewById(R.id.text_technicianname);
        text_phoneno = rootView.findViewById(R.id.text_problem);
        text_Totaljobs = rootView.findViewById(R.id.text_Totaljobs);
        text_pendingjobs = rootView.findViewById(R.id.text_pendingjobs);
        text_completedjobs = rootView.findViewById(R.id.text_completedjobs);
        text_cancelledjobs = rootView.findViewById(R.id.text_cancelledjobs);
        text_changepassword = rootView.findViewById(R.id.text_changepassword);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu so that only this screen's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.test, menu);

        MenuItem item = menu.findItem(R.id.badge);
        // Replaces the badge item's normal look with the notifcount layout; the count text and the
        // icon are then looked up inside that action view.
        MenuItemCompat.setActionView(item, R.layout.notifcount);
        View notifCount = MenuItemCompat.getActionView(item);
        // From here on the count callback can update the badge directly instead of relying on this
        // method.
        txt_notificationcount = notifCount.findViewById(R.id.txt_notificationcount);
        // The count may have come before this menu; it shows once the menu is built.
        txt_notificationcount.setText(String.valueOf(AddedNotificationList.size()));
        img_notification  = notifCount.findViewById(R.id.img_notification);

        // Each tap starts a new request, so the dialog shows the list as it is now rather than
        // what the count request loaded.
        img_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowNotication();
            }
        });
    }

    private void ShowNotication() {

        // Inflated without a parent because it becomes the content of the AlertDialog built later
        // in the callback.
        View alertLayout = getLayoutInflater().inflate(R.layout.fragment_notification, null);
        final RecyclerView notifylist = alertLayout.findViewById(R.id.list_notification);

        Call<JobList> call = RetroClient.getApiService().createJobList(USERID);
        call.enqueue(new Callback<JobList>() {
            @Override
            public void onResponse(Call<JobList> call, Response<JobList> response) {
                try {

                    // Cleared before parsing so jobs from an earlier load are not listed twice.
                    AddedNotificationList.clear();
                    JobList jobResponse = response.body();
                    if (jobResponse != null) {
                        Jobnotification_list = jobResponse.getData();
                        // A null status throws here and is only logged by the catch below.
                        // Statuses other than failure and success change nothing but the cleared
                        // list.
                        if (jobResponse.getStatus().equalsIgnoreCase("failure")) {

                            Toast.makeText(Ctx, "Notifications not available", Toast.LENGTH_LONG).show();
                            txt_notificationcount.setText("0");
                        } else if (jobResponse.getStatus().equalsIgnoreCase("success")) {
                            System.out.println("FMS recentAlertRequest response " + jobResponse.getStatus());
                            // Each Datum becomes a map of eleven string fields, which is then
                            // handed to NotificationAdapter. String.valueOf is used for the fields
                            // that are not already strings.
                            for (int i = 0; i < Jobnotification_list.size(); i++) {
                                HashMap<String, String> listData = new HashMap<String, String>();
                                listData.put("jobid", String.valueOf(Jobnotification_list.get(i).getJobid()));
                                listData.put("logno", Jobnotification_list.get(i).getLogno());
                                listData.put("reporteddatetime", Jobnotification_list.get(i).getReporteddatetime());
                                listData.put("vehicleno", Jobnotification_list.get(i).getVehicleno());
                                listData.put("contractor", Jobnotification_list.get(i).getContractor());
                                listData.put("reportedby", Jobnotification_list.get(i).getReportedby());
                                listData.put("problem", Jobnotification_list.get(i).getProblem());
                                listData.put("servicelocation", String.valueOf(Jobnotification_list.get(i).getServicelocation()));
                                listData.put("custremarks", String.valueOf(Jobnotification_list.get(i).getCustremarks()));
                                listData.put("tecstatus", String.valueOf(Jobnotification_list.get(i).getTecstatus()));
                                listData.put("jobstatus", String.valueOf(Jobnotification_list.get(i).getJobstatus()));

                                AddedNotificationList.add(listData);
                            }

                            // Sets the badge to the number of jobs just loaded, so it stays in
                            // step with what the dialog lists.
                            txt_notificationcount.setText(String.valueOf(Jobnotification_list.size()));

                            // The dialog is built only when Ctx is non-null; otherwise the list
                            // data and the badge are still updated.
                            if (Ctx != null) {
                                LinearLayoutManager llm = new LinearLayoutManager(Ctx);
                                llm.setOrientation(LinearLayoutManager.VERTICAL);
                                notifylist.setLayoutManager(llm);
                                NotificationAdapter adapter = new NotificationAdapter(Ctx, AddedNotificationList);
                                notifylist.setAdapter(adapter);
                                alert = new AlertDialog.Builder (getContext());
                                alert.setView (alertLayout);
                                // Back presses and outside taps do not close the dialog, so the
                                // Cancel button or the click listeners below must close it.
                                alert.setCancelable (false);
                                // The handler is empty, yet a click still closes the dialog
                                // because AlertDialog dismisses itself after a button click.
                                alert.setNegativeButton("Cancel",  new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id){

                                    }
                                });
                                // Kept in the field so the click listeners registered below can
                                // cancel it.
                                dialog = alert.create ();
                                dialog.show ();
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

        // Registered at once, before any response arrives; on a tap they cancel whatever dialog
        // the field holds at that moment.
        notifylist.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                dialog.cancel ();
            }
        });
        alertLayout.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                dialog.cancel ();
            }
        });
    }

    /**
     * Loads the same job list as ShowNotication but only updates the stored lists and the badge
     * count, without opening a dialog.
     */
    private void Callnotificationcount() {
        Call<JobList> call = RetroClient.getApiService().createJobList(USERID);
        call.enqueue(new Callback<JobList>() {
            @Override
            public void onResponse(Call<JobList> call, Response<JobList> response) {
                try {
                    AddedNotificationList.clear();
                    // Clears the previous data before it is replaced below; if the body is null
                    // the cleared lists stay empty.
                    Jobnotification_list.clear();
                    JobList jobResponse = response.body();
                    if (jobResponse != null) {
                        Jobnotification_list = jobResponse.getData();
                        if (jobResponse.getStatus().equalsIgnoreCase("failure")) {

                            Toast.makeText(Ctx, "Notifications not available", Toast.LENGTH_LONG).show();
                            // Null until the menu is built. When the menu is built later it shows
                            // AddedNotificationList's size, which is 0 after this branch.
                            if (txt_notificationcount != null) {
                                txt_notificationcount.setText("0");
                            }
                        } else if (jobResponse.getStatus().equalsIgnoreCase("success")) {
                            System.out.println("FMS recentAlertRequest response " + jobResponse.getStatus());

                            for (int i = 0; i < Jobnotification_list.size(); i++) {
                                HashMap<String, String> listData = new HashMap<String, String>();
                                listData.put("jobid", String.valueOf(Jobnotification_list.get(i).getJobid()));
                                listData.put("logno", Jobnotification_list.get(i).getLogno());
                                listData.put("reporteddatetime", Jobnotification_list.get(i).getReporteddatetime());
                                listData.put("vehicleno", Jobnotification_list.get(i).getVehicleno());
                                listData.put("contractor", Jobnotification_list.get(i).getContractor());
                                listData.put("reportedby", Jobnotification_list.get(i).getReportedby());
                                listData.put("problem", Jobnotification_list.get(i).getProblem());
                                listData.put("servicelocation", String.valueOf(Jobnotification_list.get(i).getServicelocation()));
                                listData.put("custremarks", String.valueOf(Jobnotification_list.get(i).getCustremarks()));
                                listData.put("tecstatus", String.valueOf(Jobnotification_list.get(i).getTecstatus()));
                                listData.put("jobstatus", String.valueOf(Jobnotification_list.get(i).getJobstatus()));
                                AddedNotificationList.add(listData);
                               }

                            // Example: a success response with 3 jobs builds 3 maps and sets "3"
                            // here if the menu exists; if it does not, the menu shows "3" itself
                            // when it is built.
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

            // Failures of the count request show nothing, and the badge keeps whatever it showed
            // last.
            @Override
            public void onFailure(Call<JobList> call, Throwable t) {


            }

        });

    }

    /**
     * Fetches the technician's profile and fills the text views found in IDFromXML.
     */
    private void CallAPI() {
        final DelayedProgressDialog delayedProgressDialog = new DelayedProgressDialog();
        // Shown through this fragment's fragment manager; both callbacks cancel it before doing
        // anything else.
        delayedProgressDialog.show(SettingsFragment.this.getFragmentManager(), "tag");

        Call<Settings> call = RetroClient.getApiService().getTechnician(USERID);
        call.enqueue(new Callback<Settings>() {
            @Override
            public void onResponse(Call<Settings> call, Response<Settings> response) {

                delayedProgressDialog.cancel();
                try {
                    Settings settingsResponse = response.body();
                    if (settingsResponse != null) {
                        // On failure the server's message is shown as a toast with a leading
                        // space. Statuses other than failure and success leave the views
                        // unchanged.
                        if (settingsResponse.getStatus().equalsIgnoreCase("failure")) {
                            Toast.makeText(getActivity(), " " + settingsResponse.getMessage(), Toast.LENGTH_LONG).show();
                        } else if (settingsResponse.getStatus().equalsIgnoreCase("success")) {
                            System.out.println("FMS recentAlertRequestse response " + settingsResponse.getStatus());
                            text_name.setText(settingsResponse.getLoginname());
                            // Example: first name "Jo" and last name "Ray" give "Jo Ray"; a null
                            // part shows up as "null" through string concatenation.
                            text_technicianname.setText(settingsResponse.getFirstname() + " " + settingsResponse.getLastname());
                            text_phoneno.setText(settingsResponse.getPhoneno());
                            // Only the total gets a label; the pending, completed and cancelled
                            // counts are shown as bare numbers.
                            text_Totaljobs.setText("Total Jobs - " +settingsResponse.getTotaljobs());
                            text_pendingjobs.setText(String.valueOf (settingsResponse.getPendingjobs()));
                            text_completedjobs.setText(String.valueOf (settingsResponse.getCompletedjobs()));
                            text_cancelledjobs.setText(String.valueOf (settingsResponse.getCanceledjobs()));

                        }
                    } else {
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                        Log.e("debug key", response.toString());
                    }
                } catch (Exception e) {
                    alertMsg = " JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                }

            }

            @Override
            public void onFailure(Call<Settings> call, Throwable t) {
                delayedProgressDialog.cancel();
                Log.e("error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
            }
        });
    }

    @Override
    public void takeScreenShot() {
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                rootView.draw(canvas);
                SettingsFragment.this.bitmap = bitmap;
            }
        };

        // Skipped while the view has no size yet, because a zero-size bitmap cannot be created;
        // getBitmap then returns the earlier capture or null.
        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            capture.run();
        }

    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }


    /**
     * Expects the host MainActivity as context. JobListFragment is added over this screen in
     * main_container and slides in from the left.
     */
    public void onBackPressed(Context context) {
        JobListFragment jobListFragment = new JobListFragment();
        FragmentTransaction fragmentTransaction = ((MainActivity) context).getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_left_in,R.anim.slide_rightout);
        fragmentTransaction.add(R.id.main_container, jobListFragment);
        fragmentTransaction.commit();
    }
}
