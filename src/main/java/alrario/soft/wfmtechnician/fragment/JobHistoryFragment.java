/*
 * Shows a technician's job history, fetched by user ID, and lets the user narrow it in two ways:
 * by a from/to date range sent to the server, and by a text filter applied to the loaded rows. It
 * also shows a notification badge whose count and dialog come from a separate job list request.
 * onCreateView reads USERID from preferences, binds the views, wires the date pickers, search
 * button and text watcher, then starts the badge count request and, when online, the full history
 * request. CallAPI and CallFilteredList both put the response list into a new
 * JobHistoryFilterAdapter, which the text watcher then filters. Callnotificationcount,
 * ShowNotication and onCreateOptionsMenu share AddedNotificationList and txt_notificationcount,
 * and takeScreenShot stores the bitmap that getBitmap returns.
 */
package alrario.soft.wfmtechnician.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import alrario.soft.wfmtechnician.Adapter.JobHistoryFilterAdapter;
import alrario.soft.wfmtechnician.Adapter.NotificationAdapter;
import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.RestAPI.RetroClient;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;
import alrario.soft.wfmtechnician.model.JobHistory;
import alrario.soft.wfmtechnician.model.JobList;
import alrario.soft.wfmtechnician.util.AlertDialogMessage;
import alrario.soft.wfmtechnician.util.DelayedProgressDialog;
import alrario.soft.wfmtechnician.util.NetworkCheckDialog;
import alrario.soft.wfmtechnician.util.NetworkStatus;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

/**
 * The ScreenShotable methods are takeScreenShot and getBitmap near the end; everything else drives
 * the history list and the notification badge.
 */
public class JobHistoryFragment extends Fragment implements ScreenShotable
{
    /**
     * Inflated in onCreateView; IDFromXML and takeScreenShot read it, so both must run only after
     * onCreateView has assigned it.
     */
    private View rootView;
    /**
     * Holds the last successful capture and is null until takeScreenShot has run on a laid-out
     * view.
     */
    private Bitmap bitmap;

    RecyclerView jobhistoryList;
    Context Ctx;
    /**
     * Read once in onCreateView, with an empty string when nothing is stored, and passed as the
     * user key to every API call in this class.
     */
    String USERID;
    String alertMsg;
    /**
     * mYear, mMonth and mDay are overwritten with today's date on each date field click so the
     * picker opens on the current day; mMonth is zero-based, as Calendar returns it.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    EditText edtSearch, edtFromDate, edtToDate;
    Button btnSearch;

    ArrayList Notes = new ArrayList<>(
            Arrays.asList("Test note 1", "Test note 2", "Test note 3", "Test note4","Test note4","Test note4","Test note4"));

    /**
     * Replaced by the data list of each history response; the adapter is given this list itself,
     * so the rows shown are these objects rather than the maps in AddedJobList.
     */
    private ArrayList<JobHistory.Datum> Jobdetail_list = new ArrayList<JobHistory.Datum>();
    /**
     * One string map per history row, cleared before each response's rows are added so repeated
     * loads don't append duplicates.
     */
    ArrayList<HashMap<String, String>> AddedJobList = new ArrayList<HashMap<String, String>>();

    /**
     * Null until the first successful history response, which is why the text watcher wraps its
     * filter call in a try/catch.
     */
    JobHistoryFilterAdapter jobHistoryFilterAdapter;

    //notification
    public ImageView img_notification;
    public TextView txt_notificationcount;
    /**
     * Replaced by the data list of each job list response that drives the badge and the
     * notification dialog.
     */
    private List<JobList.Datum> Jobnotification_list = new ArrayList<JobList.Datum>();
    /**
     * String maps built from Jobnotification_list; onCreateOptionsMenu reads its size for the
     * badge, and NotificationAdapter receives it directly.
     */
    ArrayList<HashMap<String, String>> AddedNotificationList = new ArrayList<HashMap<String, String>>();
    /**
     * Rebuilt in ShowNotication on each successful response; dialog holds the last dialog created,
     * which the click listeners in ShowNotication cancel.
     */
    public AlertDialog.Builder alert;
    public AlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to parent
        // itself.
        rootView = inflater.inflate(R.layout.fragment_jobhistory, parent, false);

        ((MainActivity) getActivity()).toolbar_title.setText("Job History");

        Ctx = getActivity();
        USERID = PreferenceConnector.readString(getActivity(), "USERID", "");
        PreferenceConnector.writeInteger(getActivity(), "PAGEID", 6);

        // Must come before the listeners below, which use the view fields that IDFromXML assigns.
        IDFromXML();
        // Without this, onCreateOptionsMenu is never called and the notification badge is never
        // built.
        setHasOptionsMenu(true);
        // txt_notificationcount is set only in onCreateOptionsMenu. If this response arrives
        // before the menu is built, the menu shows the count when it is.
        Callnotificationcount();

        edtFromDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only used to seed the picker with today's date in the device's default time
                // zone.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {                     @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, so values 0 to 8 are months 1 to 9 and get a
                        // leading zero: monthOfYear 2 gives ".03.", monthOfYear 10 gives ".11.";
                        // the day is never padded, so day 5 stays "5".
                        if(monthOfYear<9){
                            edtFromDate.setText(year + ".0" + (monthOfYear+1) + "." + dayOfMonth);
                        }
                        else {
                            edtFromDate.setText(year + "." + (monthOfYear+1) + "." + dayOfMonth);
                        }
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Same picker and text format as the from date, writing into edtToDate.
        edtToDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Same padding rule as the from date: only the month is
                                // zero-padded, the day is written as is.
                                if(monthOfYear<9){
                                    edtToDate.setText(year + ".0" + (monthOfYear+1) + "." + dayOfMonth);
                                }
                                else {
                                    edtToDate.setText(year + "." + (monthOfYear+1) + "." + dayOfMonth);
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // The date-range request is sent only when NetworkStatus reports "On"; otherwise the
        // connection dialog is shown and nothing is requested.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkStatus.isInternetPresent(getActivity()).equals("On")) {
                    CallFilteredList();
                } else {
                    NetworkCheckDialog.showConnectionTimeOut(getActivity());
                }
            }
        });

        // Filtering happens in afterTextChanged, so it runs once per edit on the full current
        // text; the other two callbacks are required by TextWatcher and do nothing.
        edtSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s)
            {
                try {
                    // Before any history has loaded the adapter is null; the resulting exception
                    // is logged rather than crashing the fragment.
                    jobHistoryFilterAdapter.getFilter().filter(edtSearch.getText().toString());
                } catch (Exception e) {
                    Log.e("filter error",
                            e.toString());                }
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)
            {

            }
        });

        // The unfiltered history loads once when the view is created; offline, the list stays
        // empty until the refresh menu item or the search button is used.
        if (NetworkStatus.isInternetPresent(getActivity()).equals("On"))
        {
            CallAPI();
        }
        else
        {
            NetworkCheckDialog.showConnectionTimeOut(getActivity());
        }

        return rootView;

    }

    /**
     * Binds the view fields from rootView, so it must run after inflation and before any field is
     * used.
     */
    private void IDFromXML()
    {
        jobhistoryList = rootView.findViewById(R.id.jobhistoryList);
        edtFromDate = rootView.findViewById(R.id.edtFromDate);
        edtToDate = rootView.findViewById(R.id.edtToDate);
        btnSearch = rootView.findViewById(R.id.btnSearch);
        edtSearch = rootView.findViewById(R.id.edt_search);//for search list

        // TYPE_NULL keeps the soft keyboard from opening, so the date text is set only by the
        // pickers and always has the year.month.day shape they write.
        edtFromDate.setInputType(InputType.TYPE_NULL);
        edtToDate.setInputType(InputType.TYPE_NULL);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Requests history between the two picked dates and replaces the list with the result.
     */
    private void CallFilteredList() {

        // Without both dates only the time parts would be sent, so nothing is asked.
        if (edtFromDate.getText().toString().isEmpty() || edtToDate.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please select both dates", Toast.LENGTH_LONG).show();
            return;
        }
        // Old rows are cleared and the adapter detached so the previous list isn't shown while the
        // request is pending.
        AddedJobList.clear();
        jobhistoryList.setAdapter(null);
        // Shown through the fragment manager and cancelled first in both callbacks, so it closes
        // on success, on failure and when parsing throws.
        DelayedProgressDialog dialog = new DelayedProgressDialog();
        dialog.show(getFragmentManager(), "tag");

        // The from date gets " 00:00:00" and the to date " 23:59:59" so that both end days are
        // covered whole.
        Call<JobHistory> call = RetroClient.getApiService().createJobDateWiseHistory(USERID, edtFromDate.getText().toString() + " 00:00:00",edtToDate.getText().toString() + " 23:59:59");
        call.enqueue(new Callback<JobHistory>() {
            public void onResponse(Call<JobHistory> call, Response<JobHistory> response) {
                dialog.cancel();
                try {
                    AddedJobList.clear();

                    JobHistory jobHistoryList = response.body();

                    if (jobHistoryList != null) {

                        // The cast assumes getData returns an ArrayList; if it doesn't, the
                        // exception falls into the catch below and the parsing alert is shown.
                        Jobdetail_list = (ArrayList<JobHistory.Datum>) jobHistoryList.getData();

                        // On a server "failure" status the message is shown and both dates are
                        // cleared, so the user has to pick a new range before searching again.
                        if (jobHistoryList.getStatus().equalsIgnoreCase("failure")) {
                            Toast.makeText(getActivity(), " " + jobHistoryList.getMessage(), Toast.LENGTH_LONG).show();
                            edtFromDate.setText("");
                            edtToDate.setText("");
                        } else if (jobHistoryList.getStatus().equalsIgnoreCase("success")) {
                            System.out.println("FMS recentAlertRequest response " + jobHistoryList.getStatus());

                            // Each row becomes a string map; String.valueOf turns the wrapped
                            // fields into text, and a getter that returns a null object yields the
                            // text "null", while logno, reporteddatetime, vehicleno, contractor,
                            // reportedby and problem are stored as returned.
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
                                map.put("contactno", String.valueOf(Jobdetail_list.get(i).getContactno()));

                                AddedJobList.add(map);
                            }

                            // The stored value is the number of history rows in this response,
                            // written under NOTIFICATION_COUNT.
                            PreferenceConnector.writeString(Ctx, "NOTIFICATION_COUNT", String.valueOf(Jobdetail_list.size()));

                            // getActivity is null once the fragment is detached; the check skips
                            // building the list when the response arrives after the user has left.
                            if (getActivity() != null) {
                                LinearLayoutManager layoutManager
                                        = new LinearLayoutManager(getActivity());
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                jobhistoryList.setLayoutManager(layoutManager);

                                // A new adapter is built for each response, so any text in
                                // edtSearch is not reapplied until it is edited again.
                                jobHistoryFilterAdapter = new JobHistoryFilterAdapter(getActivity(), Jobdetail_list);
                                jobhistoryList.setAdapter(jobHistoryFilterAdapter);
                            }
                        }
                    } else {
                        // Retrofit returns a null body for unsuccessful HTTP responses, so server
                        // errors land here instead of in onFailure.
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                        Log.e("debug key", response.toString());
                    }
                } catch (Exception e) {
                    alertMsg = " JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                    Log.e("history filter list", e.toString());
                }
            }
            @Override
            public void onFailure(Call<JobHistory> call, Throwable t) {

                // Retrofit calls this on network errors and timeouts, so the progress dialog is
                // closed and an alert is shown.
                dialog.cancel();
                Log.e("error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
            }
        });
    }

    /**
     * Loads the unfiltered history for USERID; the processing matches CallFilteredList except that
     * a "failure" status leaves the date fields alone and exceptions are only logged.
     */
    private void CallAPI()
    {
        // The same progress dialog pattern as CallFilteredList: shown before enqueueing and
        // cancelled first in each callback.
        DelayedProgressDialog dialog = new DelayedProgressDialog();
        dialog.show(getFragmentManager(), "tag");


        Call<JobHistory> call = RetroClient.getApiService().GetJobHistory(USERID);
        call.enqueue(new Callback<JobHistory>() {
            public void onResponse(Call<JobHistory> call, Response<JobHistory> response) {
                dialog.cancel();
                try {
                    AddedJobList.clear();

                    JobHistory jobHistoryList = response.body();

                    if (jobHistoryList != null) {

                        Jobdetail_list = (ArrayList<JobHistory.Datum>) jobHistoryList.getData();

                        // A "failure" status only shows the server message; the previous list and
                        // adapter are kept because nothing is detached beforehand.
                        if (jobHistoryList.getStatus().equalsIgnoreCase("failure")) {
                            Toast.makeText(getActivity(), " " + jobHistoryList.getMessage(), Toast.LENGTH_LONG).show();
                        } else if (jobHistoryList.getStatus().equalsIgnoreCase("success")) {
                            System.out.println("FMS recentAlertRequest response " + jobHistoryList.getStatus());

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
                                map.put("contactno", String.valueOf(Jobdetail_list.get(i).getContactno()));

                                AddedJobList.add(map);
                            }

                            // Written the same way as in CallFilteredList, so a refresh overwrites
                            // whatever a date search stored.
                            PreferenceConnector.writeString(Ctx, "NOTIFICATION_COUNT", String.valueOf(Jobdetail_list.size()));

                            if (getActivity() != null) {
                                LinearLayoutManager layoutManager
                                        = new LinearLayoutManager(getActivity());
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                jobhistoryList.setLayoutManager(layoutManager);

                                jobHistoryFilterAdapter = new JobHistoryFilterAdapter(getActivity(), Jobdetail_list);
                                jobhistoryList.setAdapter(jobHistoryFilterAdapter);
                            }
                        }
                    } else {
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                        Log.e("debug key", response.toString());
                    }
                } catch (Exception e) {
                    // Unlike CallFilteredList, a parsing error shows no alert here; it is only
                    // logged.
                    Log.e("history", e.toString());
                }
            }
            @Override
            public void onFailure(Call<JobHistory> call, Throwable t)
            {
                dialog.cancel();
                Log.e("error",t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
            }
        });
    }

    /**
     * Copies the current rendering of rootView into the bitmap field for getBitmap to return.
     */
    @Override
    public void  takeScreenShot()
    {
        // The capture runs on the calling (UI) thread, so getBitmap returns it at once. Before
        // layout, getBitmap keeps returning null or the previous capture.
        Runnable capture = new Runnable() {
            @Override
            public void run() {

                // ARGB_8888 takes four bytes per pixel, so a 1080 by 1920 view needs 1080 × 1920 ×
                // 4 = 8,294,400 bytes, about 8 MB per capture.
                Bitmap bitmap = Bitmap.createBitmap(
                        rootView.getWidth(),
                        rootView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // draw renders the whole view tree onto the canvas, so the bitmap matches what is
                // on screen at that moment.
                rootView.draw(canvas);
                JobHistoryFragment.this.bitmap = bitmap;
            }
        };

        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, which is
        // what an unlaid-out view reports, so the capture is skipped instead.
        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            capture.run();
        }
    }

    /**
     * Returns the last stored capture without taking a new one.
     */
    @Override
    public Bitmap getBitmap()
    {
        return bitmap;

    }

    /**
     * Builds the toolbar menu and replaces the badge item with a custom view showing the
     * notification count.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from the host activity or an earlier call from appearing
        // twice.
        menu.clear();
        inflater.inflate(R.menu.test, menu);
        MenuItem item = menu.findItem(R.id.badge);
        // With a custom action view, taps go to that view rather than to onOptionsItemSelected, so
        // img_notification gets its own click listener below.
        MenuItemCompat.setActionView(item, R.layout.notifcount);

        View count = MenuItemCompat.getActionView(item);

        txt_notificationcount = count.findViewById(R.id.txt_notificationcount);
        // The count may have come before this menu; it shows once the menu is built.
        txt_notificationcount.setText(String.valueOf(AddedNotificationList.size()));
        img_notification = count.findViewById(R.id.img_notification);

        img_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShowNotication();

            }
        });
    }

    /**
     * Fetches the job list again on each badge tap, rebuilds AddedNotificationList, updates the
     * badge and, on a "success" status, shows the rows in a dialog.
     */
    private void ShowNotication() {

        // Inflated with no parent because the dialog becomes its container once setView is called.
        final View alertLayout = getLayoutInflater().inflate(R.layout.fragment_notification, null);
        final RecyclerView notifylist = alertLayout.findViewById(R.id.list_notification);

        Call<JobList> call = RetroClient.getApiService().createJobList(USERID);
        call.enqueue(new Callback<JobList>() {
            @Override
            public void onResponse(Call<JobList> call, Response<JobList> response) {

                try {
                    // Cleared first so each tap shows only the rows from the latest response.
                    AddedNotificationList.clear();
                    JobList jobListResponse = response.body();

                    if (jobListResponse != null) {

                        Jobnotification_list = jobListResponse.getData();

                        if (jobListResponse.getStatus().equalsIgnoreCase("failure")) {
                            Toast.makeText(Ctx, "Notifications not available", Toast.LENGTH_LONG).show();
                            // No null check is needed here, since this runs only after a badge
                            // tap, and the badge exists only once onCreateOptionsMenu has assigned
                            // txt_notificationcount.
                            txt_notificationcount.setText("0");
                        } else if (jobListResponse.getStatus().equalsIgnoreCase("success")) {
                            System.out.println("FMS recentAlertRequest response " + jobListResponse.getStatus());

                            // Same mapping as the history rows except that no contactno key is
                            // stored.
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
                            txt_notificationcount.setText(String.valueOf(Jobnotification_list.size()));


                            if (Ctx != null) {
                                LinearLayoutManager layoutManager
                                        = new LinearLayoutManager(Ctx);
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                notifylist.setLayoutManager(layoutManager);

                                // The adapter gets AddedNotificationList itself, so a later clear
                                // from either notification request changes the data this dialog
                                // shows.
                                NotificationAdapter notificationAdapter = new NotificationAdapter(Ctx, AddedNotificationList);
                                notifylist.setAdapter(notificationAdapter);

                                alert = new AlertDialog.Builder(getContext());
                                alert.setView(alertLayout);
                                // Back presses and outside taps don't close the dialog; the Cancel
                                // button and the two click listeners below do.
                                alert.setCancelable(false);
                                // The listener is empty because AlertDialog closes itself when a
                                // button is pressed.
                                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                });
                                // The field is replaced on each open, so the listeners below
                                // always cancel the newest dialog.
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

        // Attached before the response arrives; these listeners read the dialog field only when
        // clicked, and the layout can be clicked only after the dialog has been created and shown.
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
     * Fetches the job list once at start-up to set the badge count and fill AddedNotificationList,
     * without showing a dialog.
     */
    private void Callnotificationcount() {
        Call<JobList> call = RetroClient.getApiService().createJobList(USERID);
        call.enqueue(new Callback<JobList>() {
            @Override
            public void onResponse(Call<JobList> call, Response<JobList> response) {

                try {
                    AddedNotificationList.clear();
                    // The old list is emptied before being replaced, so nothing from a previous
                    // response remains if this one fails.
                    Jobnotification_list.clear();
                    JobList jobListResponse = response.body();

                    if (jobListResponse != null) {

                        Jobnotification_list = jobListResponse.getData();

                        if (jobListResponse.getStatus().equalsIgnoreCase("failure")) {
                            Toast.makeText(Ctx, "Notifications not available", Toast.LENGTH_LONG).show();
                            // The menu may not be built yet when this response arrives, so
                            // txt_notificationcount can still be null here.
                            if (txt_notificationcount != null) {
                                txt_notificationcount.setText("0");
                            }
                        } else if (jobListResponse.getStatus().equalsIgnoreCase("success")) {
                            System.out.println("FMS recentAlertRequest response " + jobListResponse.getStatus());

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

            // A failed request leaves the badge unchanged and shows no alert, because this is only
            // a background count.
            @Override
            public void onFailure(Call<JobList> call, Throwable t) {
            }
        });
    }

    /**
     * Handles the refresh item and the badge item; anything else goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Refresh always reloads the unfiltered history, even if date text is still in the
            // fields.
            case R.id.action_refresh:
                if (NetworkStatus.isInternetPresent(getActivity()).equals("On")) {
                    CallAPI();
                } else {
                    NetworkCheckDialog.showConnectionTimeOut(getActivity());
                }
                return true;

            // Only the network check runs here; the dialog itself is opened by the
            // img_notification listener set up in onCreateOptionsMenu.
            case R.id.badge:

                if (!NetworkStatus.isInternetPresent(getActivity()).equals("On")) {
                    NetworkCheckDialog.showConnectionTimeOut(getActivity());
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Not a Fragment override; the caller passes a context that must be a MainActivity or the cast
     * throws.
     */
    public void onBackPressed(Context Ctx)
    {
        JobListFragment jobListFragment =new JobListFragment();
        FragmentTransaction fragmentTransaction = ((MainActivity)Ctx).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_rightout);
        // add, not replace, puts JobListFragment on top of main_container while this fragment
        // stays underneath, and no back stack entry is added.
        fragmentTransaction.add(R.id.main_container, jobListFragment);
        fragmentTransaction.commit();
    }
}
