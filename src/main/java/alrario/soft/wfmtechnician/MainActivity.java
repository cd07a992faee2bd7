/*
 * Hosts the technician's main screen: a full-screen activity with a toolbar, a side drawer whose
 * menu items are animated in by ViewAnimator, and one container that shows a fragment chosen from
 * that menu. onCreate builds each screen fragment once, shows the job list first, and starts a
 * Retrofit job-list request whose result sets the notification counter. Menu choices come back
 * through onSwitch, which maps an item name to an index that replaceFragment uses to run a
 * circular reveal and swap the container's fragment. The back key reads a PAGEID integer from
 * preferences to pick the screen to return to, and logout clears the login preferences and opens
 * UserLogin.
 */
package alrario.soft.wfmtechnician;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import alrario.soft.wfmtechnician.Adapter.NotificationAdapter;
import alrario.soft.wfmtechnician.RestAPI.RetroClient;
import alrario.soft.wfmtechnician.fragment.AboutUsFragment;
import alrario.soft.wfmtechnician.fragment.AddCustomerFragment;
import alrario.soft.wfmtechnician.fragment.AddGeofenceFragment;
import alrario.soft.wfmtechnician.fragment.AddNotesFragment;
import alrario.soft.wfmtechnician.fragment.AnouncementFragment;
import alrario.soft.wfmtechnician.fragment.CommentsFragment;
import alrario.soft.wfmtechnician.fragment.ContentFragment;
import alrario.soft.wfmtechnician.fragment.Dashboardfragment;
import alrario.soft.wfmtechnician.fragment.JobAcceptance;
import alrario.soft.wfmtechnician.fragment.JobCheckout;
import alrario.soft.wfmtechnician.fragment.JobHistoryFragment;
import alrario.soft.wfmtechnician.fragment.JobListFragment;
import alrario.soft.wfmtechnician.fragment.JobReviewFragment;
import alrario.soft.wfmtechnician.fragment.MapTestFragment;
import alrario.soft.wfmtechnician.fragment.OwnJobView;
import alrario.soft.wfmtechnician.fragment.ReportFormFragment;
import alrario.soft.wfmtechnician.fragment.SettingsFragment;
import alrario.soft.wfmtechnician.fragment.SignatureFragment;
import alrario.soft.wfmtechnician.fragment.TimelineFragment;
import alrario.soft.wfmtechnician.interfaces.Resourceble;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;
import alrario.soft.wfmtechnician.model.JobList;
import alrario.soft.wfmtechnician.model.SlideMenuItem;
import alrario.soft.wfmtechnician.util.AlertDialogMessage;
import alrario.soft.wfmtechnician.util.PreferenceConnector;
import alrario.soft.wfmtechnician.util.ViewAnimator;

@SuppressWarnings("ALL")
public class MainActivity extends AppCompatActivity implements ViewAnimator.ViewAnimatorListener {
    /**
     * Activity context captured in onCreate; the network callbacks, the dialogs and the logout
     * handler all use it.
     */
    Context Ctx;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private LinearLayout linearLayout;
    private ViewAnimator viewAnimator;
    /**
     * Slide menu entries in display order; createMenuList must fill it before ViewAnimator is
     * built, because the list is handed to the ViewAnimator constructor.
     */
    private List<SlideMenuItem> list = new ArrayList<>();

    private ContentFragment contentFragment;
    Dashboardfragment dashboardfragment;
    JobListFragment jobListFragment;
    TimelineFragment timeline_fragment;
    MapTestFragment mapTestFragment;
    JobAcceptance jobAcceptancefragment;
    AddNotesFragment addNotesFragment;
    SignatureFragment signatureFragment;
    JobCheckout jobcheckout;
    CommentsFragment commentsFragment;
    JobReviewFragment jobReviewFragment;
    OwnJobView ownJobView;
    AnouncementFragment anouncementFragment;
    ReportFormFragment reportFormFragment;
    AddGeofenceFragment addGeofenceFragment;
    AddCustomerFragment addCustomerFragment;
    JobHistoryFragment jobHistoryFragment;
    SettingsFragment settingsFragment;
    AboutUsFragment aboutUsFragment;
    private FragmentManager fragmentManager;
    private Fragment fragment;
    Typeface textFonts;
    public TextView toolbar_title,txt_notificationcount;
    public Toolbar toolbar;
    /**
     * Back-navigation code read from the PAGEID preference in onBackPressed; 0, also the default
     * when nothing is stored, finishes the activity.
     */
    int pageId = 0;
    /**
     * Raw job records from the last job-list response; replaced whenever a response has a non-null
     * body.
     */
    private List<JobList.Datum> Jobdetail_list = new ArrayList<JobList.Datum>();
    /**
     * Each job flattened to string key/value pairs for NotificationAdapter; cleared at the start
     * of every response so repeated requests do not stack duplicate rows.
     */
    ArrayList<HashMap<String, String>> AddedJobList = new ArrayList<HashMap<String, String>>();
    NotificationAdapter notificationAdapter;
    /**
     * Builder and dialog for the notification list, held in fields so the tap listeners set up in
     * ShowNotication can cancel the dialog that the response later creates.
     */
    public AlertDialog.Builder alert;
    public AlertDialog dialog;
    /**
     * USERID is read in onCreate and sent with every job-list request; it is the empty string when
     * no preference is stored.
     */
    String USERID,Notificationstatus,alertMsg;
    ImageView img_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screens are reloaded by detaching and attaching them in one transaction, which
        // re-creates their views only under AndroidX's earlier fragment state manager.
        FragmentManager.enableNewStateManager(false);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full-screen flag hides the status bar, and the soft keyboard is kept hidden when the
        // screen opens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_main);
        // USERID has to be read before CallAPI, which sends it with the request.
        USERID = PreferenceConnector.readString(MainActivity.this, "USERID", "");
        Notificationstatus = PreferenceConnector.readString(MainActivity.this, "NOTIFICATIONSTATUS", "");

        Ctx = MainActivity.this;

        // txt_notificationcount stays null until IDFromXML assigns it; the visibility calls below
        // and both response handlers depend on it.
        IDFromXML();
        // The request is asynchronous, so the counter text is filled only when the response
        // arrives.
        CallAPI();

        // Each screen is created once here and then reused by replaceFragment and onBackPressed,
        // which reattach these same instances instead of creating new ones.
        timeline_fragment = new TimelineFragment();
        jobListFragment = new JobListFragment();
        mapTestFragment = new MapTestFragment();
        jobAcceptancefragment = new JobAcceptance();
        addNotesFragment = new AddNotesFragment();
        signatureFragment = new SignatureFragment();
        jobcheckout = new JobCheckout();
        commentsFragment = new CommentsFragment();
        jobReviewFragment = new JobReviewFragment();
        ownJobView = new OwnJobView();
        dashboardfragment = new Dashboardfragment();
        anouncementFragment = new AnouncementFragment();
        addGeofenceFragment = new AddGeofenceFragment();
        addCustomerFragment = new AddCustomerFragment();
        jobHistoryFragment = new JobHistoryFragment();
        settingsFragment = new SettingsFragment();
        aboutUsFragment = new AboutUsFragment();

        // Custom font loaded from the app assets and applied to the toolbar title.
        textFonts = Typeface.createFromAsset(getAssets(), "MYRIADPRO-REGULAR.OTF");

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        img_notification = toolbar.findViewById(R.id.img_notification);
        toolbar_title.setTypeface(textFonts, Typeface.BOLD);

        // setActionBar sets this same toolbar again later and adds the drawer toggle to it.
        setSupportActionBar(toolbar);
        // The notification bell and counter start hidden; only menu index 1 in replaceFragment
        // makes them visible.
        img_notification.setVisibility(View.GONE);
        txt_notificationcount.setVisibility(View.GONE);

        // Tapping the bell fetches the job list again and shows it in a dialog.
        img_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowNotication();
            }
        });

        fragmentManager = getSupportFragmentManager();
        // A fresh JobListFragment replaces the one created above; this instance is the one shown,
        // handed to ViewAnimator, and reused by later menu and back actions.
        jobListFragment = new JobListFragment();
        if (jobListFragment != null) {
            img_notification.setVisibility(View.GONE);
            txt_notificationcount.setVisibility(View.GONE);
        }
        if (jobReviewFragment != null) {
            img_notification.setVisibility(View.GONE);
            txt_notificationcount.setVisibility(View.GONE);
        }
        reportFormFragment = new ReportFormFragment();
        // The job list is the first screen; this transaction is not added to the back stack.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, jobListFragment)
                .commit();

        drawerLayout = findViewById(R.id.drawer_layout);
        // A transparent scrim leaves the content undimmed while the drawer is open.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        linearLayout = findViewById(R.id.left_drawer);
        // A tap on the drawer panel itself, outside its menu items, closes the drawer.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
            }
        });

        // setActionBar needs drawerLayout and linearLayout to be assigned already, because the
        // toggle and its callbacks use both.
        setActionBar();
        createMenuList();
        // ViewAnimator receives the menu, the starting screen and the drawer; this activity is
        // passed as the listener whose onSwitch, addViewToContainer and home-button methods it
        // implements.
        viewAnimator = new ViewAnimator<>(this, list, jobListFragment, drawerLayout, this);

    }

    /**
     * Item names must match the case labels in onSwitch, which maps each one to a replaceFragment
     * index; for example "settings" goes to index 4. The "close" entry returns the current screen
     * unchanged.
     */
    private void createMenuList() {
        list.add(new SlideMenuItem("close", R.drawable.icn_close));

        list.add(new SlideMenuItem("home", R.drawable.ic_home));

        list.add(new SlideMenuItem("jobhistory", R.drawable.icn_4));
        list.add(new SlideMenuItem("settings", R.drawable.ic_settings));
        list.add(new SlideMenuItem("profile", R.drawable.ic_profile));

        list.add(new SlideMenuItem("logout", R.drawable.ic_logout));
    }

    /**
     * Shows a confirm dialog that cannot be dismissed by back or an outside tap; No just closes
     * it, while Yes writes "0" to LOGIN_STATUS and USERID, opens UserLogin and finishes this
     * activity so back does not return here.
     */
    private void logout() {

        View dialogView = getLayoutInflater().inflate(R.layout.dialogue_logout, null);
        AlertDialog.Builder logoutDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        logoutDialogBuilder.setView(dialogView);
        logoutDialogBuilder.setCancelable(false);

        logoutDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        logoutDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogBox, int id) {

                PreferenceConnector.writeString(Ctx, "LOGIN_STATUS", "0");
                PreferenceConnector.writeString(Ctx, "USERID", "0");

                startActivity(new Intent(getApplicationContext(), UserLogin.class));
                finish();
                // Applied after startActivity and finish, so the switch to the login screen uses
                // the slide animations.
                overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
            }
        });

        AlertDialog logoutDialog = logoutDialogBuilder.create();
        logoutDialog.show();
    }

    /**
     * Requests the user's job list only to update the counter: a "failure" status blanks the text,
     * and a "success" status shows the number of returned records, so 3 records give "3". No
     * dialog is shown, and network failures are only logged.
     */
    public void CallAPI() {
        Call<JobList> call = RetroClient.getApiService().createJobList(USERID);
        call.enqueue(new Callback<JobList>() {
            @Override
            public void onResponse(Call<JobList> call, Response<JobList> response) {
                try {
                    // Clears the rows that ShowNotication built; this method does not rebuild
                    // them.
                    AddedJobList.clear();
                    JobList jobList = response.body();
                    if (jobList != null) {
                        Jobdetail_list = response.body().getData();
                        // Status is compared ignoring case, and any other status leaves the
                        // counter as it was. An exception, such as from a null status or data
                        // list, ends in the empty catch below.
                        if (jobList.getStatus().equalsIgnoreCase("failure")) {
                            txt_notificationcount.setText("");

                        } else if (jobList.getStatus().equalsIgnoreCase("success")) {
                            System.out.println("FMS recentAlertRequest response " + jobList.getStatus());
                            txt_notificationcount.setText(String.valueOf(Jobdetail_list.size()));
                        }

                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<JobList> call, Throwable t) {
                Log.e("error", t.toString());
            }
        });
    }

    /**
     * Fetches the job list again. On a success status it turns each record into a map of eleven
     * string fields, updates the counter and shows the rows in a RecyclerView inside a dialog. A
     * failure status shows a toast. A null body, an exception while parsing or binding, and a
     * network failure each show an alert through AlertDialogMessage.
     */
    private void ShowNotication() {
        LayoutInflater inflater = getLayoutInflater();
        // The layout is inflated before the request so the tap listeners at the end can be
        // attached at once; the dialog that hosts it is built only in the response.
        final View alertLayout = inflater.inflate(R.layout.fragment_notification, null);
        final RecyclerView notifylist = alertLayout.findViewById(R.id.list_notification);

        Call<JobList> call = RetroClient.getApiService().createJobList(USERID);
        call.enqueue(new Callback<JobList>() {
            @Override
            public void onResponse(Call<JobList> call, Response<JobList> response) {
                try {
                    AddedJobList.clear();
                    JobList jobList = response.body();
                    if (jobList != null) {
                        Jobdetail_list = response.body().getData();
                        if (jobList.getStatus().equalsIgnoreCase("failure")) {
                            Toast.makeText(Ctx, "Notifications not available", Toast.LENGTH_LONG).show();
                            txt_notificationcount.setText("");

                        } else if (jobList.getStatus().equalsIgnoreCase("success")) {
                            System.out.println("FMS recentAlertRequest response " + jobList.getStatus());

                            // These keys are what NotificationAdapter receives. String.valueOf
                            // renders a null object field as the text "null", while fields stored
                            // without it stay null in the map.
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

                                AddedJobList.add(map);

                            }
                            txt_notificationcount.setText(String.valueOf(Jobdetail_list.size()));

                            // The view setup and the dialog are skipped when no context is held.
                            if (Ctx != null) {

                                LinearLayoutManager layoutManager = new LinearLayoutManager(Ctx);
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                notifylist.setLayoutManager(layoutManager);

                                NotificationAdapter adapter = new NotificationAdapter(Ctx, AddedJobList);
                                notifylist.setAdapter(adapter);

                                alert = new AlertDialog.Builder(MainActivity.this);
                                alert.setView(alertLayout);
                                // Not cancelable, so the dialog closes only through Cancel or the
                                // tap listeners below.
                                alert.setCancelable(false);
                                alert.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });

                                // Stored in the field so the tap listeners below can cancel it.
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
                    alertMsg = " JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                }
            }

            @Override
            public void onFailure(Call<JobList> call, Throwable t) {
                Log.e("error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
            }
        });


        // Tapping the list or the layout closes the dialog.
        notifylist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        alertLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Only the counter view is looked up here; the toolbar views are found in onCreate.
     */
    private void IDFromXML() {
        txt_notificationcount = findViewById(R.id.txt_notificationcount);
    }

    /**
     * Enables the home button and attaches an ActionBarDrawerToggle that links the toolbar icon to
     * the drawer. Menu views are built lazily: once the drawer slides past 60 percent while the
     * panel is empty, ViewAnimator fills it, and closing the drawer empties the panel so the next
     * opening animates the items in again.
     */
    private void setActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                linearLayout.removeAllViews();
                linearLayout.invalidate();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The slide callback fires many times during one drag; the empty-panel check keeps
                // showMenuContent to one call per opening.
                if (slideOffset > 0.6 && linearLayout.getChildCount() == 0)
                    viewAnimator.showMenuContent();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * syncState runs after the activity restores its state, so the toolbar icon matches whether
     * the drawer is open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Forwarded so the toggle updates its icon after a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Runs a 500 ms circular reveal over content_frame and swaps the container's fragment by
     * index: 0 job list, 1 add geofence, 2 add customer, 3 job history, 4 settings, 5 about us, 6
     * logout dialog. It returns the fragment now shown, or null for logout and for any other
     * index.
     */
    public ScreenShotable replaceFragment(ScreenShotable screenShotable, int topPosition, int selected) {
        Log.e("TOPPOSITION", String.valueOf(topPosition));
        img_notification.setVisibility(View.GONE);
        txt_notificationcount.setVisibility(View.GONE);


        View view = findViewById(R.id.content_frame);
        // The end radius is the larger side of the view; a 1080 by 1920 view gives 1920.
        int finalRadius = Math.max(view.getWidth(), view.getHeight());
        SupportAnimator animator =
                ViewAnimationUtils.createCircularReveal(view, 0, topPosition, 0, finalRadius);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(500);
        animator.start();

        Log.e("selected", String.valueOf(selected));
        if (selected == 0) {
            img_notification.setVisibility(View.GONE);
            txt_notificationcount.setVisibility(View.GONE);

            // CallAPI refreshes the counter in the background while the screen changes.
            CallAPI();
            // Replace, detach and attach in one transaction keep the same fragment instance but
            // give it a newly created view.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container, jobListFragment)
                    .detach(jobListFragment)
                    .attach(jobListFragment)
                    .commit();
            // Pops the most recent back-stack entry, if there is one; the pop is queued rather
            // than run immediately.
            getSupportFragmentManager().popBackStack();
            toolbar_title.setText("Job List");
            // The title is shown in the custom toolbar TextView, so the action bar's own title is
            // hidden.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            return jobListFragment;
        } else if (selected == 1) {
            // This is the only index that shows the notification bell and counter.
            img_notification.setVisibility(View.VISIBLE);
            txt_notificationcount.setVisibility(View.VISIBLE);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container, addGeofenceFragment)
                    .commit();
            getSupportFragmentManager().popBackStack();
            toolbar_title.setText("Add Geofence");
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            return addGeofenceFragment;
        } else if (selected == 2) {
            // Visibility is not touched here, so the bell and counter stay hidden from the start
            // of the method.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container, addCustomerFragment)
                    .commit();
            getSupportFragmentManager().popBackStack();
            toolbar_title.setText("Add Customer");
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            return addCustomerFragment;
        } else if (selected == 3) {
            img_notification.setVisibility(View.GONE);
            txt_notificationcount.setVisibility(View.GONE);
            CallAPI();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container, jobHistoryFragment)
                    .detach(jobHistoryFragment)
                    .attach(jobHistoryFragment)
                    .commit();
            getSupportFragmentManager().popBackStack();
            toolbar_title.setText("Job History");
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            return jobHistoryFragment;
        } else if (selected == 4) {
            img_notification.setVisibility(View.GONE);
            txt_notificationcount.setVisibility(View.GONE);
            CallAPI();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container, settingsFragment)
                    .detach(settingsFragment)
                    .attach(settingsFragment)
                    .commit();
            getSupportFragmentManager().popBackStack();
            toolbar_title.setText("Settings");
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            return settingsFragment;
        } else if (selected == 5) {
            CallAPI();
            img_notification.setVisibility(View.GONE);
            txt_notificationcount.setVisibility(View.GONE);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container, aboutUsFragment)
                    .detach(aboutUsFragment)
                    .attach(aboutUsFragment)
                    .commit();
            getSupportFragmentManager().popBackStack();
            toolbar_title.setText("AboutUs");
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            return aboutUsFragment;
        } else if (selected == 6) {
            // Logout only opens the confirm dialog; the method then returns null and the current
            // screen stays in place.
            logout();
        }


        return null;
    }

    /**
     * Maps the menu item name to a replaceFragment index and passes position on as the reveal's
     * vertical origin. "close" keeps the current screen, and any name without a case falls back to
     * the job list.
     */
    @Override
    public ScreenShotable onSwitch(Resourceble slideMenuItem, ScreenShotable screenShotable, int position) {
        Log.e("slideMenuItem", slideMenuItem.getName());
        Log.e("slideMenuItemposition", String.valueOf(position));
        switch (slideMenuItem.getName()) {
            case "close":
                return screenShotable;
            case "home":
                return replaceFragment(screenShotable, position, 0);
            case "addgeofence":
                return replaceFragment(screenShotable, position, 1);
            case "addcustomer":
                return replaceFragment(screenShotable, position, 2);
            case "jobhistory":
                return replaceFragment(screenShotable, position, 3);
            case "settings":
                return replaceFragment(screenShotable, position, 4);
            case "profile":
                return replaceFragment(screenShotable, position, 5);
            case "logout":
                return replaceFragment(screenShotable, position, 6);
            default:
                return replaceFragment(screenShotable, position, 0);
        }
    }

    @Override
    public void disableHomeButton() {
        getSupportActionBar().setHomeButtonEnabled(false);

    }

    @Override
    public void enableHomeButton() {
        // Turns the home button back on and closes any open drawer.
        getSupportActionBar().setHomeButtonEnabled(true);
        drawerLayout.closeDrawers();

    }

    /**
     * Adds a menu view to the drawer panel; onDrawerClosed later removes all of them.
     */
    @Override
    public void addViewToContainer(View view) {
        linearLayout.addView(view);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Does not call super, so the system's default back handling never runs. PAGEID picks the
     * action: 0 finishes, 1 rebuilds the job list, 2, 4 and 6 hand off to a fragment's
     * onBackPressed, 5 rebuilds job history, 7 asks to log out and 8 rebuilds settings; 3 and any
     * other value do nothing. For example, PAGEID 5 reattaches jobHistoryFragment and sets the
     * title "Job History".
     */
    @Override
    public void onBackPressed() {
        img_notification.setVisibility(View.GONE);
        txt_notificationcount.setVisibility(View.GONE);

        pageId = PreferenceConnector.readInteger(getApplicationContext(), "PAGEID", 0);
        switch (pageId) {
            case 0:

                finish();

                break;
            case 1:
                img_notification.setVisibility(View.GONE);
                txt_notificationcount.setVisibility(View.GONE);
                CallAPI();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_container, jobListFragment)
                        .detach(jobListFragment)
                        .attach(jobListFragment)
                        .commit();
                getSupportFragmentManager().popBackStack();
                toolbar_title.setText("Job List");
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                break;
            case 2:
                // The activity is passed to the fragment's own back handler, which decides where
                // to go next.
                addNotesFragment.onBackPressed(MainActivity.this);
                break;
            case 4:
                reportFormFragment.onBackPressed(MainActivity.this);
                break;

            case 5:
                CallAPI();
                img_notification.setVisibility(View.GONE);
                txt_notificationcount.setVisibility(View.GONE);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_container, jobHistoryFragment)
                        .detach(jobHistoryFragment)
                        .attach(jobHistoryFragment)
                        .commit();
                getSupportFragmentManager().popBackStack();
                toolbar_title.setText("Job History");
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                break;
            case 6:
                jobHistoryFragment.onBackPressed(MainActivity.this);
                break;
            case 7:
                logout();
                break;
            case 8:

                img_notification.setVisibility(View.GONE);
                txt_notificationcount.setVisibility(View.GONE);
                CallAPI();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_container, settingsFragment)
                        .detach(settingsFragment)
                        .attach(settingsFragment)
                        .commit();
                getSupportFragmentManager().popBackStack();
                toolbar_title.setText("Settings");
                getSupportActionBar().setDisplayShowTitleEnabled(false);

                break;
            default:
                break;
        }
    }
}
