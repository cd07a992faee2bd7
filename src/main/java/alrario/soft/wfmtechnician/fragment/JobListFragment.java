/*
 * Loads the signed-in technician's jobs from the REST service, shows them in a list and keeps a
 * count badge in the options menu. CallAPI runs when the view is created, when the refresh item is
 * chosen and whenever a broadcast with the "unique_name" action arrives while the fragment is
 * resumed. Each response's Datum objects are flattened into string maps for JobListAdapter.
 * Tapping the badge image runs ShowNotication, which fetches the same endpoint again and shows the
 * rows in a dialog. Both fetches overwrite Jobdetail_list. takeScreenShot and getBitmap share the
 * bitmap field, which holds the last capture of rootView.
 */
package alrario.soft.wfmtechnician.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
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

import alrario.soft.wfmtechnician.Adapter.JobListAdapter;
import alrario.soft.wfmtechnician.Adapter.NotificationAdapter;
import alrario.soft.wfmtechnician.FragmentToActivity;
import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.RestAPI.RetroClient;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;
import alrario.soft.wfmtechnician.model.JobList;
import alrario.soft.wfmtechnician.util.AlertDialogMessage;
import alrario.soft.wfmtechnician.util.DelayedProgressDialog;
import alrario.soft.wfmtechnician.util.NetworkCheckDialog;
import alrario.soft.wfmtechnician.util.NetworkStatus;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

/**
 * ScreenShotable is met by takeScreenShot, which draws rootView into the bitmap field, and
 * getBitmap, which returns that field.
 */
public class JobListFragment extends Fragment implements ScreenShotable {
    private static final String TAG = "joblistFragment";
    /**
     * Read from preferences in onCreateView, defaulting to an empty string, and sent as the only
     * argument to createJobList by both fetches.
     */
    String USERID;
    /**
     * Set to the host activity in onCreateView, which the lifecycle runs before onResume, so
     * receiver registration always has a context.
     */
    Context Ctx;
    RecyclerView job_list;
    public ImageView img_notification;
    String alertMsg;
    /**
     * Replaced by the data of whichever response arrives last, from either CallAPI or
     * ShowNotication.
     */
    private List<JobList.Datum> Jobdetail_list = new ArrayList<>();
    /**
     * One map per job, with keys as filled in CallAPI. The same instance is passed to each new
     * JobListAdapter, and its size feeds the badge text.
     */
    ArrayList<HashMap<String, String>> AddedJobList = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> AddedNotificationList = new ArrayList<HashMap<String, String>>();
    public AlertDialog.Builder alert;
    public AlertDialog dialog;
    public Button notifCount;
    /**
     * Static, so the value is shared by every instance of the fragment; only setNotifCount writes
     * it.
     */
    static int mNotifCount;
    public TextView txt_notificationcount;
    CoordinatorLayout coordinatorLayout;
    private View containerView;
    private View rootView;
    private Bitmap bitmap;
    JobListAdapter jobListAdapter;
    private FragmentToActivity mCallback;
    /**
     * Bound to the looper of the thread that builds the fragment, so runnables posted by
     * doTheAutoRefresh run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Any broadcast that matches the filter set in onResume triggers a full reload through
     * CallAPI, whatever extras it carries.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            CallAPI();
        }
    };

    /**
     * The res value is stored under the key "java.lang.Integer", the name of the Integer class.
     */
    public static JobListFragment newInstance(int res) {
        JobListFragment f = new JobListFragment();
        Bundle args = new Bundle();
        args.putInt(Integer.class.getName(), res);
        f.setArguments(args);
        return f;
    }

    public JobListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        containerView = view.findViewById(R.id.container);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_joblist, container, false);
        Ctx = getActivity();
        PreferenceConnector.writeInteger(getActivity(), "PAGEID", 7);
        // The instance is kept across configuration changes, so fields such as AddedJobList
        // survive. onCreateView still runs again, and so it fetches again.
        setRetainInstance(true);

        // Must follow the inflate, since SetUiElements looks up job_list in rootView.
        SetUiElements();
        setHasOptionsMenu(true);
        USERID = PreferenceConnector.readString(getActivity(), "USERID", "");
        ((MainActivity) getActivity()).toolbar_title.setText("Job List");
        // The network helper returns a string. Any value other than "On" shows the timeout dialog
        // and skips the fetch.
        if (NetworkStatus.isInternetPresent(getActivity()).equals("On")) {
                CallAPI();
        } else {
            NetworkCheckDialog.showConnectionTimeOut(getActivity());
        }
        // These extras come from the intent that started the host activity, not from the
        // fragment's own arguments.
        final Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            // get data via the key
            String notification = extras.getString("NotificationStatus");
            if (notification != null) {
                if (!notification.equals("")) {
                    String notificationdetail   = extras.getString("NotificationStatus");
                }
            }

        }
        coordinatorLayout = rootView.findViewById(R.id.coordinator);


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two calls must stay together.
        // Broadcasts sent while the fragment is paused are not received.
        Ctx.registerReceiver(mMessageReceiver, new IntentFilter("unique_name"));
    }

    @Override
    public void onPause() {
        super.onPause();
        Ctx.unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void takeScreenShot() {
        // The capture runs on the calling (UI) thread, so a getBitmap call made right after this one
        // returns it. If the root view has not been laid out yet, its width or height is 0 and
        // getBitmap keeps returning null or the previous capture.
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(
                        rootView.getWidth(), rootView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                rootView.draw(canvas);
                JobListFragment.this.bitmap = bitmap;
            }
        };

        // Example: before the first layout pass the width is 0, so the capture is skipped and
        // bitmap keeps its old value.
        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            capture.run();
        }
    }

    /**
     * findViewById returns null rather than throwing when the id is absent, so job_list can end up
     * null without anything being logged.
     */
    private void SetUiElements() {
        try {
            job_list = rootView.findViewById(R.id.jobList);
        } catch (Exception e) {
            Log.e("ERROR", e.toString());

        }
    }


    @Override
    public Bitmap getBitmap()
    {
        // null until takeScreenShot has made a first capture.
        return bitmap;
    }

    /**
     * Only gives job_list a vertical layout manager. No adapter or data is set here.
     */
    private void CallAPI2() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        job_list.setLayoutManager(llm);


    }


    /**
     * Inflates the dialog layout before the request goes out, so the list view exists when the
     * callback fills it. The dialog is built only after a successful response.
     */
    private void ShowNotication() {
        LayoutInflater li = getLayoutInflater();
        final View alertLayout = li.inflate(R.layout.fragment_notification, null);
        final RecyclerView notifylist = alertLayout.findViewById(R.id.list_notification);
        Call<JobList> call = RetroClient.getApiService().createJobList(USERID);
        call.enqueue(new Callback<JobList>() {
            @Override
            public void onResponse(Call<JobList> call, Response<JobList> response) {
                try {
                    // The dialog's rows have their own list, apart from the AddedJobList that
                    // CallAPI hands to JobListAdapter.
                    AddedNotificationList.clear();
                    JobList jobList = response.body();
                    if (jobList != null) {
                        Jobdetail_list = jobList.getData();
                        // The status is matched without regard to case. A status other than
                        // failure or success changes nothing except Jobdetail_list.
                        if (jobList.getStatus().equalsIgnoreCase("failure")) {
                            Toast.makeText(Ctx, "Notifications not available", Toast.LENGTH_LONG).show();
                            // No null check is needed here, because this method is reached only
                            // through the badge image listener that onCreateOptionsMenu sets up
                            // right after assigning this view.
                            txt_notificationcount.setText("0");
                        } else if (jobList.getStatus().equalsIgnoreCase("success")) {
                            System.out.println("FMS recentAlertRequest response " + jobList.getStatus());
                            for (int i = 0; i < Jobdetail_list.size(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("jobid", String.valueOf(Jobdetail_list.get(i).getJobid()));
                                map.put("logno", Jobdetail_list.get(i).getLogno());
                                map.put("reporteddatetime", Jobdetail_list.get(i).getReporteddatetime());
                                map.put("vehicleno", Jobdetail_list.get(i).getVehicleno());
                                map.put("contractor", Jobdetail_list.get(i).getContractor());
                                map.put("reportedby", Jobdetail_list.get(i).getReportedby());
                                map.put("problem", Jobdetail_list.get(i).getProblem());
                                map.put("servicelocation", String.valueOf(Jobdetail_list.get(i).getServicelocation()));
                                map.put("custremarks", String.valueOf(Jobdetail_list.get(i).getCustremarks()));
                                map.put("tecstatus", String.valueOf(Jobdetail_list.get(i).getTecstatus()));
                                map.put("jobstatus", String.valueOf(Jobdetail_list.get(i).getJobstatus()));
                                map.put("appdatetime", String.valueOf(Jobdetail_list.get(i).getAppdatetime()));
                                AddedNotificationList.add(map);
                            }

                            // The badge shows the size of the new response, which can differ from
                            // the list that CallAPI last displayed.
                            txt_notificationcount.setText(String.valueOf(Jobdetail_list.size()));
                            if(Ctx!=null)
                            {
                                LinearLayoutManager llm = new LinearLayoutManager(Ctx);
                                llm.setOrientation(LinearLayoutManager.VERTICAL);
                                notifylist.setLayoutManager(llm);
                                NotificationAdapter notificationadp = new NotificationAdapter(Ctx, AddedNotificationList);
                                notifylist.setAdapter(notificationadp);
                                alert=new AlertDialog.Builder(getContext());
                                alert.setView(alertLayout);
                                // Back presses and outside taps do not close the dialog. The
                                // Cancel button still closes it, because AlertDialog buttons
                                // dismiss by default even with an empty listener.
                                alert.setCancelable(false);
                                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                dialog=alert.create();
                                dialog.show();
                            }


                        }

                    } else {
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                        Log.e("debug key", response.toString());
                    }
                } catch (Exception e) {
                    Log.e("joblist", response.toString());
                }
            }

            @Override
            public void onFailure(Call<JobList> call, Throwable t) {
                Log.e("error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
            }
        });

        // dialog is assigned inside the response callback, so these taps cancel the dialog created
        // by the latest successful response.
        notifylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        alertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    private void CallAPI() {
        // Shown before the request and cancelled as the first step of both callbacks, whatever the
        // outcome.
        final DelayedProgressDialog prgDialog = new DelayedProgressDialog();
        prgDialog.show(getFragmentManager(), "tag");
        Call<JobList> call = RetroClient.getApiService().createJobList(USERID);
        call.enqueue(new Callback<JobList>() {
            @Override
            public void onResponse(Call<JobList> call, Response<JobList> response) {
                prgDialog.cancel();
                try {
                    // Cleared before the body is checked, so a null body or a failure status
                    // leaves the list empty.
                    AddedJobList.clear();
                    JobList jobList = response.body();
                    if (jobList != null) {
                        Jobdetail_list = jobList.getData();
                        if (jobList.getStatus().equalsIgnoreCase("failure")) {
                            // The server's own message is shown; the leading space keeps the toast
                            // non-empty if that message is empty.
                            Toast.makeText(getActivity(), " " + jobList.getMessage(), Toast.LENGTH_LONG).show();
                        } else if (jobList.getStatus().equalsIgnoreCase("success")) {
                            System.out.println("FMS recentAlertRequest response " + jobList.getStatus());
                            for (int i = 0; i < Jobdetail_list.size(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("jobid", String.valueOf(Jobdetail_list.get(i).getJobid()));
                                map.put("logno", Jobdetail_list.get(i).getLogno());
                                map.put("reporteddatetime", Jobdetail_list.get(i).getReporteddatetime());
                                map.put("vehicleno", Jobdetail_list.get(i).getVehicleno());
                                map.put("contractor", Jobdetail_list.get(i).getContractor());
                                map.put("reportedby", Jobdetail_list.get(i).getReportedby());
                                map.put("problem", Jobdetail_list.get(i).getProblem());
                                map.put("servicelocation", String.valueOf(Jobdetail_list.get(i).getServicelocation()));
                                map.put("custremarks", String.valueOf(Jobdetail_list.get(i).getCustremarks()));
                                map.put("tecstatus", String.valueOf(Jobdetail_list.get(i).getTecstatus()));
                                map.put("jobstatus", String.valueOf(Jobdetail_list.get(i).getJobstatus()));
                                // Only these rows carry contactno; the dialog rows in
                                // ShowNotication do not.
                                map.put("contactno", String.valueOf(Jobdetail_list.get(i).getContactno()));
                                map.put("appdatetime", String.valueOf(Jobdetail_list.get(i).getAppdatetime()));
                                AddedJobList.add(map);
                            }
                            // The job count is stored as a string, not an int, under
                            // NOTIFICATION_COUNT, through Ctx, which stays set after a detach.
                            PreferenceConnector.writeString(Ctx, "NOTIFICATION_COUNT", String.valueOf(Jobdetail_list.size()));
                            // getActivity is null once the fragment is detached, so the list and
                            // badge updates are skipped while the data is still saved.
                            if (getActivity() != null) {
                                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                                llm.setOrientation(LinearLayoutManager.VERTICAL);
                                job_list.setLayoutManager(llm);
                                JobListAdapter jobListAdapter = new JobListAdapter(getActivity(), AddedJobList);
                                job_list.setAdapter(jobListAdapter);
                                // txt_notificationcount is assigned in onCreateOptionsMenu. If
                                // that has not run yet, it shows the count once it does.
                                if (txt_notificationcount != null) {
                                    txt_notificationcount.setText(String.valueOf(AddedJobList.size()));
                                }

                            }
                            if (mCallback != null) {
                                // Example: 3 jobs give the title "Recent Alerts ( 3 )". This runs
                                // only when mCallback has been set.
                                mCallback.changeActionBarTitle("Recent Alerts ( " + String.valueOf(AddedJobList.size()) + " )");
                            }
                            System.out.println("Inside the Track==>" + AddedJobList.size());
                        }
                    } else {
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                        Log.e("debug key", response.toString());
                    }
                } catch (Exception e) {
                    // Any exception in handling a received response is reported to the user as a
                    // timeout.
                    alertMsg = "Time out please try again";
                    AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                    Log.e("joblist", response.toString());
                }
            }

            @Override
            public void onFailure(Call<JobList> call, Throwable t) {
                prgDialog.cancel();
                Log.e("error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // menu.clear removes items added earlier, so only the items from R.menu.test remain.
        super.onCreateOptionsMenu(menu, inflater);
        // Clear any configuration menus
        menu.clear();
        // Add configuration menus
        inflater.inflate(R.menu.test, menu);

        MenuItem menuItem = menu.findItem(R.id.badge);

        // A custom action view replaces the plain icon so the badge can show a count. Taps on it
        // are handled by the listener on img_notification below.
        MenuItemCompat.setActionView(menuItem, R.layout.notifcount);
        View actionView = MenuItemCompat.getActionView(menuItem);
        txt_notificationcount = actionView.findViewById(R.id.txt_notificationcount);
        // Uses the job count at the time the menu is created; CallAPI updates this text after
        // later fetches.
        txt_notificationcount.setText(String.valueOf(AddedJobList.size()));
        img_notification = actionView.findViewById(R.id.img_notification);
        img_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowNotication();
            }
        });
    }

    /**
     * Each run calls CallAPI and then posts itself again, so once started it repeats every 2000
     * ms, with a progress dialog each time.
     */
    private void doTheAutoRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CallAPI();
                doTheAutoRefresh();
            }
        }, 2000);
    }

    /**
     * Stores the count in the static field shared by all instances.
     */
    private void setNotifCount(int count) {
        mNotifCount = count;
        invalidateOptionsMenu();
    }

    private void invalidateOptionsMenu() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle item selection

        switch (menuItem.getItemId()) {
            // Uses the same connectivity check as onCreateView before reloading.
            case R.id.action_refresh:
                if (NetworkStatus.isInternetPresent(getActivity()).equals("On")) {
                    CallAPI();
                } else {
                    NetworkCheckDialog.showConnectionTimeOut(getActivity());
                }
                return true;

            // Returns true, consuming the selection. Only the offline case gives visible feedback.
            case R.id.badge:
                if (NetworkStatus.isInternetPresent(getActivity()).equals("On")) {

                } else {

                    NetworkCheckDialog.showConnectionTimeOut(getActivity());
                }
                return true;


            default:
                // Any other item id is passed to the superclass.
                return super.onOptionsItemSelected(menuItem);
        }
    }


}
