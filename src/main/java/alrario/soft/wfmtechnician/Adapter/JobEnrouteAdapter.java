/*
 * Shows exactly one row and fills it from string preferences under fixed keys such as "VEHICLENO"
 * and "LOGNO", not from a list passed in. The job history adapters in this package write those
 * same keys when a row is tapped, except APPOINTMENTDATETIME, which they never set. The activity
 * given to the constructor is kept only as the Context for those preference reads.
 */
package alrario.soft.wfmtechnician.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

public class JobEnrouteAdapter extends RecyclerView.Adapter<JobEnrouteAdapter.MyViewHolder> {

    ArrayList<String> arralistStatus = new ArrayList<String>();
    /**
     * Context used for every preference read in onBindViewHolder.
     */
    Context Ctx;

    public JobEnrouteAdapter(FragmentActivity activity) {
        this.Ctx = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_resheduler, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each value is read at bind time with "" as the default, so a key that was never written
        // shows empty text. Stored values are reread on every rebind, so new writes appear after
        // the row is rebound, for example after notifyDataSetChanged.
        holder.text_vehicleno.setText(PreferenceConnector.readString(Ctx,"VEHICLENO",""));
        holder.text_contractor.setText(PreferenceConnector.readString(Ctx,"CONTRACTOR",""));
        holder.text_problem.setText(PreferenceConnector.readString(Ctx,"PROBLEM",""));
        holder.text_location.setText(PreferenceConnector.readString(Ctx,"LOCATION",""));
        holder.text_reporter.setText(PreferenceConnector.readString(Ctx,"REPORTEDBY",""));
        holder.text_reported_time.setText(PreferenceConnector.readString(Ctx,"REPORT_DATE_TIME",""));
        holder.text_remarks.setText(PreferenceConnector.readString(Ctx,"CUSTOMER_REMARKS",""));
        holder.text_phoneno.setText(PreferenceConnector.readString(Ctx,"CONTACTNO",""));
        holder.text_logno.setText(PreferenceConnector.readString(Ctx,"LOGNO",""));
        // No shown writer stores APPOINTMENTDATETIME, so this shows whatever was saved under that
        // key earlier, or "" if nothing was.
        holder.text_appointmenttime.setText(PreferenceConnector.readString(Ctx,"APPOINTMENTDATETIME",""));

    }

    // A single job, read from the stored preferences, is shown.
    @Override
    public int getItemCount() {
        return 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text_vehicleno,text_contractor,text_problem,text_location,text_reporter,text_reported_time;
        public TextView text_remarks,text_phoneno,text_logno,text_appointmenttime;

        /**
         * Several layout ids differ from the field names: location uses txtLocation, reporter uses
         * text_reportedperson and reported time uses text_time. If an id is missing from the
         * layout, findViewById returns null and the setText call in onBindViewHolder throws.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            text_vehicleno=itemView.findViewById(R.id.text_vehicleno);
            text_contractor=itemView.findViewById(R.id.text_contractor);
            text_problem=itemView.findViewById(R.id.text_problem);
            text_location=itemView.findViewById(R.id.txtLocation);
            text_reporter=itemView.findViewById(R.id.text_reportedperson);
            text_reported_time=itemView.findViewById(R.id.text_time);
            text_remarks=itemView.findViewById(R.id.text_remarks);
            text_phoneno=itemView.findViewById(R.id.text_phoneno);
            text_logno=itemView.findViewById(R.id.text_logno);
            text_appointmenttime=itemView.findViewById(R.id.text_appointmenttime);
        }
    }
}
