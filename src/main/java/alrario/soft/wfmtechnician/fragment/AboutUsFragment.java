/*
 * Shows a fixed web page in a WebView and a job-notification badge in the options menu.
 * onCreateView reads USERID from preferences, starts Callnotificationcount and loads the page
 * through MyBrowser, which hides the progress bar when a page finishes. Callnotificationcount and
 * ShowNotication fetch the same job list from RetroClient, rebuild the shared
 * AddedNotificationList with one map per job and write its size to txt_notificationcount. Only
 * ShowNotication, started by a tap on the badge icon, then shows the list in a non-cancelable
 * dialog. takeScreenShot and getBitmap serve ScreenShotable by drawing rootView into a bitmap.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.RestAPI.RetroClient;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;
import alrario.soft.wfmtechnician.model.JobList;
import alrario.soft.wfmtechnician.util.AlertDialogMessage;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

public class AboutUsFragment extends Fragment implements ScreenShotable {
    private View rootView;
    private Bitmap bitmap;
    private WebView webview;
    /**
     * Set in onCreateView before either request is sent; the callbacks use it for toasts, alert
     * dialogs and the adapter.
     */
    Context Ctx;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why Callnotificationcount checks it
     * before writing the count.
     */
    public TextView txt_notificationcount;
    public ImageView img_notification;
    ProgressBar progressBar;
    String USERID;
    /**
     * Replaced by each response's data list rather than filled, so after a response it is whatever
     * list the server's JobList holds, possibly null.
     */
    private List<JobList.Datum> Jobnotification_list = new ArrayList();
    String alertMsg;
    /**
     * Rebuilt by every response: cleared first, then one map per job with eleven string keys, so
     * after a success its size matches the badge count.
     */
    ArrayList<HashMap<String, String>> AddedNotificationList = new ArrayList();
    public AlertDialog.Builder alert;
    /**
     * Assigned only when a success response in ShowNotication builds the dialog; the tap listeners
     * set after the request cancel whatever this field holds.
     */
    public AlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_aboutus, container, false);
        PreferenceConnector.writeInteger(getActivity(), "PAGEID", 1);
        IDFromXML();
        // With no stored USERID, the default is what both job-list requests send.
        USERID = PreferenceConnector.readString(getActivity(),
                "USERID", "");
        Ctx = getActivity();
        setHasOptionsMenu(true);
        // The callback writes txt_notificationcount, which is assigned only in
        // onCreateOptionsMenu; if the answer comes first, the menu shows the count.
        Callnotificationcount();
        // The client is set before loadUrl so the first page's finish hides the bar; MyBrowser's
        // constructor is what makes it visible.
        webview.setWebViewClient(new MyBrowser(progressBar));
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.loadUrl("https://company.example/");
        return rootView;
    }

   /**
    * Must run after rootView is inflated and before the WebView is configured, since onCreateView
    * uses both views right after.
    */
   private void IDFromXML() {
        webview = rootView.findViewById(R.id.webview);
        progressBar = rootView.findViewById(R.id.progressBar);
    }

    @Override
    public void takeScreenShot() {
        // Renders rootView on the calling (UI) thread into an ARGB_8888 bitmap at 4 bytes per pixel,
        // so a 1080x1920 view takes 8,294,400 bytes. Any exception, such as createBitmap rejecting a
        // zero width before layout, is swallowed and bitmap keeps its previous value.
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap b = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(b);
                    rootView.draw(c);
                    bitmap = b;
                } catch (Exception e) {

                }
            }
        };

        capture.run();

    }

    @Override
    public Bitmap getBitmap() {
        // Null until a capture succeeds; a failed capture leaves the last good bitmap in place.
        return bitmap;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first means only this fragment's items from R.menu.test show, whatever the menu
        // held before.
        menu.clear();
        inflater.inflate(R.menu.test, menu);
        final MenuItem menuItem =  menu.findItem(R.id.badge);
        // The badge item gets the notifcount layout as its action view, so the count text and icon
        // are found inside that view, not in rootView.
        MenuItemCompat.setActionView(menuItem, R.layout.notifcount);
        View view = MenuItemCompat.getActionView(menuItem);
        txt_notificationcount= view.findViewById(R.id.txt_notificationcount);
        // The count may have come before this menu; it shows once the menu is built.
        txt_notificationcount.setText(String.valueOf(AddedNotificationList.size()));
        img_notification=view.findViewById(R.id.img_notification);
        // Each tap sends a fresh request instead of reusing AddedNotificationList, so the dialog
        // reflects the server at tap time.
        img_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowNotication();
            }
        });



    }
    /**
     * Inflates the dialog layout before sending the request so the callback can fill its
     * RecyclerView later. Only a "success" status with Ctx set shows the dialog; "failure" shows a
     * toast and sets the badge to 0, a null body shows an alert, and any other status changes
     * nothing visible.
     */
    private void ShowNotication() {


        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
        View alertLayout = layoutInflaterAndroid.inflate(R.layout.fragment_notification, null);
        final RecyclerView notifylist = alertLayout.findViewById(R.id.list_notification);
        Call<JobList> call = RetroClient.getApiService().createJobList(USERID);
        call.enqueue(new Callback<JobList>() {
            @Override
            public void onResponse(Call<JobList> call, Response<JobList> response) {
                try {
                    // Cleared before the body is checked, so a null body or failure status leaves
                    // no maps from the earlier request.
                    AddedNotificationList.clear();

                    JobList allJobList = response.body();

                    if (allJobList != null) {
                        // Taken before the status check, so even a failure response replaces the
                        // list with its data.
                        Jobnotification_list = allJobList.getData();

                        if (allJobList.getStatus().equalsIgnoreCase("failure")) {
                            Toast.makeText(Ctx, "Notifications not available", Toast.LENGTH_LONG).show();
                            // No null check is needed here: this method runs only from the badge
                            // icon's listener, which exists only after onCreateOptionsMenu has set
                            // the count view.
                            txt_notificationcount.setText("0");


                        } else if (allJobList.getStatus().equalsIgnoreCase("success")) {


                            System.out.println("FMS recentAlertRequest response " + allJobList.getStatus());

                            // Each job becomes one map; for three jobs the list gets three maps
                            // and the badge reads 3. Values wrapped in String.valueOf become the
                            // text "null" when the getter returns a null object, while the others
                            // are stored as returned.
                            for (int i = 0; i < Jobnotification_list.size(); i++) {

                                HashMap<String, String> notificationmap = new HashMap<>();

                                notificationmap.put("jobid", String.valueOf(Jobnotification_list.get(i).getJobid()));
                                notificationmap.put("logno", Jobnotification_list.get(i).getLogno());
                                notificationmap.put("reporteddatetime", Jobnotification_list.get(i).getReporteddatetime());
                                notificationmap.put("vehicleno", Jobnotification_list.get(i).getVehicleno());
                                notificationmap.put("contractor", Jobnotification_list.get(i).getContractor());
                                notificationmap.put("reportedby", Jobnotification_list.get(i).getReportedby());
                                notificationmap.put("problem", Jobnotification_list.get(i).getProblem());
                                notificationmap.put("servicelocation", String.valueOf(Jobnotification_list.get(i).getServicelocation()));
                                notificationmap.put("custremarks", String.valueOf(Jobnotification_list.get(i).getCustremarks()));
                                notificationmap.put("tecstatus", String.valueOf(Jobnotification_list.get(i).getTecstatus()));
                                notificationmap.put("jobstatus", String.valueOf(Jobnotification_list.get(i).getJobstatus()));
                                AddedNotificationList.add(notificationmap);
                            }

                            txt_notificationcount.setText(String.valueOf(Jobnotification_list.size()));
                            // When Ctx is null the badge is still updated but no dialog is built.
                            if(Ctx != null) {
                                LinearLayoutManager notificationlayoutManager = new LinearLayoutManager(Ctx);
                                notificationlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                notifylist.setLayoutManager(notificationlayoutManager);
                                RecyclerView.Adapter notificationadapter = new NotificationAdapter(Ctx, AddedNotificationList);
                                notifylist.setAdapter(notificationadapter);
                                alert = new AlertDialog.Builder(getContext());
                                alert.setView(alertLayout);
                                // Back presses and outside taps don't close it; the Cancel button
                                // and the taps handled by the listeners below do.
                                alert.setCancelable(false);
                                // The listener body is empty; AlertDialog dismisses the dialog
                                // itself after a button click.
                                alert.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {


                                            }
                                        });


                                dialog = alert.create();
                                dialog.show();
                            }


                        }

                    } else {
                        // Retrofit gives a null body when the server answers with an unsuccessful
                        // HTTP status.
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                        Log.e("debug key", response.toString());
                    }
                } catch(Exception e){
                    // A null status, or a null data list on success, throws inside the try and
                    // ends here, only logged, with the badge unchanged.
                    Log.e("history noti", e.toString());
                }
                }



            @Override
            public void onFailure(Call<JobList> call, Throwable t) {
                // Retrofit calls this when no response arrives or it can't be converted; the same
                // time-out message is shown for every Throwable.
                Log.e("error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
            }
        });

        // Taps on the list or on the layout close whichever dialog the latest success response
        // assigned to the dialog field.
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
     * Rebuilds the same maps and badge count as ShowNotication but opens no dialog, checks
     * txt_notificationcount for null because the menu may not exist yet, and ignores failures.
     */
    private void Callnotificationcount() {
        Call<JobList> call = RetroClient.getApiService().createJobList(USERID);
        call.enqueue(new Callback<JobList>() {
            @Override
            public void onResponse(Call<JobList> call, Response<JobList> response) {
                try {
                    AddedNotificationList.clear();
                    // Clears the list held from the field's start or from the previous response
                    // before the new body is read, so a null body leaves it empty.
                    Jobnotification_list.clear();

                    JobList allJobList = response.body();

                    if (allJobList != null) {
                        Jobnotification_list = allJobList.getData();

                        if (allJobList.getStatus().equalsIgnoreCase("failure")) {
                            Toast.makeText(Ctx, "Notifications not available", Toast.LENGTH_LONG).show();
                            if (txt_notificationcount != null) {
                                txt_notificationcount.setText("0");
                            }


                        } else if (allJobList.getStatus().equalsIgnoreCase("success")) {


                            System.out.println("FMS recentAlertRequest response " + allJobList.getStatus());

                            for (int i = 0; i < Jobnotification_list.size(); i++) {

                                HashMap<String, String> notificationmap = new HashMap<>();

                                notificationmap.put("jobid", String.valueOf(Jobnotification_list.get(i).getJobid()));
                                notificationmap.put("logno", Jobnotification_list.get(i).getLogno());
                                notificationmap.put("reporteddatetime", Jobnotification_list.get(i).getReporteddatetime());
                                notificationmap.put("vehicleno", Jobnotification_list.get(i).getVehicleno());
                                notificationmap.put("contractor", Jobnotification_list.get(i).getContractor());
                                notificationmap.put("reportedby", Jobnotification_list.get(i).getReportedby());
                                notificationmap.put("problem", Jobnotification_list.get(i).getProblem());
                                notificationmap.put("servicelocation", String.valueOf(Jobnotification_list.get(i).getServicelocation()));
                                notificationmap.put("custremarks", String.valueOf(Jobnotification_list.get(i).getCustremarks()));
                                notificationmap.put("tecstatus", String.valueOf(Jobnotification_list.get(i).getTecstatus()));
                                notificationmap.put("jobstatus", String.valueOf(Jobnotification_list.get(i).getJobstatus()));
                                AddedNotificationList.add(notificationmap);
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
                } catch(Exception e){
                    Log.e("history notification", e.toString());
                }
            }



            // Left empty: a failed request leaves the badge and both lists as they were.
            @Override
            public void onFailure(Call<JobList> call, Throwable t) {

            }
        });

    }


    // Keeps link navigation inside the WebView and hides the progress bar once a page has loaded.
    private class MyBrowser extends WebViewClient {

        /**
         * Only shows the bar it is given; onPageFinished hides the fragment's progressBar field,
         * which is the same object when the client is created from onCreateView.
         */
        public MyBrowser(ProgressBar progressBar){
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            // Loading the link here and returning true keeps every navigation in this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Nothing shows the bar again after this, so later link loads run without a visible
            // progress bar.
            progressBar.setVisibility(View.GONE);
        }
    }
}
