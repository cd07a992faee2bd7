/*
 * Shows the job-enroute screen: a vertical RecyclerView filled by JobEnrouteAdapter, and two
 * buttons. One button stacks JobCheckInFragment over main_container; the other stacks
 * JobListFragment. showdialogue offers a reschedule path and a cancel path, each opening its own
 * dialog. The reschedule dialog takes a date and start and end times from picker dialogs and
 * checks them before closing. The cancel dialog requires remarks. Neither dialog passes its values
 * on. takeScreenShot and getBitmap give ScreenShotable a bitmap of rootView, as on the check-in
 * screen.
 */
package alrario.soft.wfmtechnician.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import alrario.soft.wfmtechnician.Adapter.JobEnrouteAdapter;
import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

public class JobEnrouteFragment extends Fragment  implements ScreenShotable {
    private View rootView;
    RecyclerView listView;
    private View containerView;
    private Bitmap bitmap;
    /**
     * These dialog buttons are looked up again each time their dialog is built, so they refer only
     * to the newest dialog.
     */
    Button btn_enroute,btn_cancel, alertbtn_reshedule, reshedulebtn_cancel, reshedulesubmit,
            alert_cancel, alert_submit, btn_Rcancel, btn_Rok;
    ArrayList Notes = new ArrayList<String>(Arrays.asList("Test note 1"));
    TextView txt_dialog_date, txt_dialog_stime, txt_dialog_etime;
    EditText edt_remarks;
    DatePickerDialog datedialogue;
    /**
     * Created afresh in each showResheduleDialog call, then shared by the date listener and
     * updateLabel, which formats it.
     */
    Calendar dateCalendar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_jobenroute, container, false);
        IDFromXML();
        // Lets onPrepareOptionsMenu run so the menu can be cleared for this screen.
        setHasOptionsMenu(true);
        PreferenceConnector.writeInteger(getActivity(),"PAGEID",1);
        // Must run after IDFromXML, which assigns listView.
        showJob();

        ((MainActivity)getActivity()).toolbar_title.setText("Job Enroute");
        // Forward step of the job flow: stacks the check-in screen over this one without a
        // back-stack entry.
        btn_enroute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                JobCheckInFragment frag = new JobCheckInFragment();
                FragmentManager fm = ((MainActivity) getActivity()).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_rightin, R.anim.slide_left_out);
                fragmentTransaction.add(R.id.main_container, frag);
                fragmentTransaction.commit();

            }
        });

        // Returns to the job list by stacking a fresh JobListFragment, using the reverse slide
        // animation.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JobListFragment frag=new JobListFragment();
                FragmentManager fm = ((MainActivity) getActivity()).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_rightout);
                fragmentTransaction.add(R.id.main_container, frag);
                fragmentTransaction.commit();
            }
        });

        return rootView;
    }

    /**
     * Only the two buttons and the list are looked up; the dialog views are found when each dialog
     * is inflated.
     */
    private void IDFromXML() {
        btn_enroute=rootView.findViewById(R.id.btn_enroute);
        btn_cancel=rootView.findViewById(R.id.btn_cancel);
        listView=rootView.findViewById(R.id.listview);
    }


    /**
     * The adapter gets only the activity, so the rows it shows come from inside JobEnrouteAdapter,
     * not from this fragment.
     */
    private void showJob() {
        LinearLayoutManager MyLayoutManager = new LinearLayoutManager(getContext());
        MyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(MyLayoutManager);
        JobEnrouteAdapter madapter=new JobEnrouteAdapter(getActivity());
        listView.setAdapter(madapter);

    }
    @Override
    public void takeScreenShot() {
        // Runs on the caller's thread. The size check below keeps createBitmap from being called
        // with a zero width or height.
        Runnable capture = new Runnable() {
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(),
                        rootView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                rootView.draw(canvas);
                JobEnrouteFragment.this.bitmap = bitmap;
            }
        };

        // Before layout, width or height is 0, so no capture happens and getBitmap keeps returning
        // the last bitmap or null.
        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            capture.run();
        }

    }
    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
    /**
     * Offers reschedule, cancel and close. Reschedule and cancel close this dialog before opening
     * the next, so only one dialog is open at a time.
     */
    private void showdialogue() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_enroute, null);

        alertbtn_reshedule=view.findViewById(R.id.alertbtn_reshedule);
        reshedulebtn_cancel=view.findViewById(R.id.alertbtn_cancel);
        reshedulesubmit=view.findViewById(R.id.btndialogue_close);

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(view);
        alert.setCancelable(true);

        final AlertDialog dialog = alert.create();
        dialog.show();

        alertbtn_reshedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed first so the reschedule dialog does not open on top of this one.
                dialog.cancel();
                showResheduleDialog();
            }
        });
        reshedulebtn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                showCancelDialog();
            }
        });
        reshedulesubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Just closes the dialog without starting anything.
                dialog.cancel();
            }
        });
    }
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
                // Only an exactly empty remark is rejected, and the dialog stays open showing the
                // error.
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

    /**
     * Clicking the date label opens a DatePickerDialog, and each time label opens a 24-hour
     * TimePickerDialog. The picked values are written into the labels, and OK checks that all
     * three labels are filled.
     */
    protected void showResheduleDialog()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialogue_reshedule, null);

        txt_dialog_date=view.findViewById(R.id.txt_dialog_date);
        txt_dialog_stime=view.findViewById(R.id.txt_dialog_stime);
        txt_dialog_etime=view.findViewById(R.id.txt_dialog_etime);
        btn_Rcancel=view.findViewById(R.id.btn_cancel);
        btn_Rok=view.findViewById(R.id.btn_ok);

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(view);
        alert.setCancelable(true);
        final AlertDialog dialog = alert.create();
        dialog.show();

        // A new calendar set to now means the date picker starts at today each time this dialog
        // opens. Within one dialog it reopens at the last picked date.
        dateCalendar=Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picker's month index starts at 0, like Calendar.MONTH, so it is stored
                // unchanged. The third month arrives as 2.
                dateCalendar.set(Calendar.YEAR, year);
                dateCalendar.set(Calendar.MONTH, monthOfYear);
                dateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };
        txt_dialog_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on every click, starting from whatever dateCalendar holds
                // at that moment.
                new DatePickerDialog(getActivity(), date,
                        dateCalendar.get(Calendar.YEAR),
                        dateCalendar.get(Calendar.MONTH),
                        dateCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        txt_dialog_stime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts at the current time on every click, not at a time picked
                // earlier.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Hour and minute are joined without zero padding, so 9 hours 5 minutes
                        // shows as "9:5".
                        txt_dialog_stime.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        txt_dialog_etime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Formatted the same way as the start time, with no check that it falls
                        // after the start.
                        txt_dialog_etime.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        btn_Rok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks date, then start, then end. Each click flags only the first empty label,
                // and the dialog closes once all three have text.
                if(txt_dialog_date.getText().toString().equals("")){
                    txt_dialog_date.setError( Html.fromHtml("<font color='white'>Please Enter the Date</font>"));}

                else if(txt_dialog_stime.getText().toString().equals("")){
                    txt_dialog_stime.setError( Html.fromHtml("<font color='white'>Please Enter the Starttime</font>"));}
                else if(txt_dialog_etime.getText().toString().equals("")){
                    txt_dialog_etime.setError( Html.fromHtml("<font color='white'>Please Enter the Endtime</font>"));}
                else
                {
                    // Closes the dialog. The picked date and times are not read anywhere else in
                    // this class.
                    dialog.cancel();
                }            }
        });

        btn_Rcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }
    /**
     * Locale.US keeps the digits and separators fixed whatever the device language. Day 5 with
     * month index 2 becomes "05/03" followed by the four-digit year.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        txt_dialog_date.setText(sdf.format(dateCalendar.getTime()));
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clears the menu on every prepare, so this screen shows no option items.
        menu.clear();
    }
}
