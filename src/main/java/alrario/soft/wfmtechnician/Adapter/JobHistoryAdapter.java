/*
 * Lists past jobs from a list of string maps, one map per job, keyed by names such as "vehicleno",
 * "logno" and "jobid". Each bind fills four text views and sets a click listener on the row. A tap
 * copies that job's fields into string preferences under upper-case keys, then adds a
 * JobReviewFragment over the main container of the hosting MainActivity. The selected job is
 * therefore handed on through preferences rather than through fragment arguments, and it is read
 * back, for example, by JobEnrouteAdapter.
 */
package alrario.soft.wfmtechnician.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.fragment.JobReviewFragment;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

public class JobHistoryAdapter extends RecyclerView.Adapter<JobHistoryAdapter.MyViewHolder> {

    ArrayList<HashMap<String, String>> Joblistdata = new ArrayList<HashMap<String, String>>();
    /**
     * The click handler casts this to MainActivity, so the adapter must be built with that
     * activity. Any other Context throws ClassCastException on the first tap.
     */
    Context Ctx;
    public JobHistoryAdapter(Context activity,ArrayList<HashMap<String, String>> datalist) {
        this.Ctx = activity;
        // The list is kept by reference, so the caller must notify the adapter after changing it.
        this.Joblistdata = datalist;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_jobhistory, parent, false);
        // This adapter does not override getItemViewType, so viewType here is always 0 and every
        // row shares one layout.
        Log.e("viewtype", String.valueOf(viewType));
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.e("Buttonbindview", String.valueOf(position));
        holder.text_vehicleno.setText(Joblistdata.get(position).get("vehicleno"));
        holder.txtContractor.setText(Joblistdata.get(position).get("contractor"));
        holder.txtLocation.setText(Joblistdata.get(position).get("servicelocation"));
        holder.txtReportedtime.setText(Joblistdata.get(position).get("reporteddatetime"));

        // A new listener replaces the old one on every bind. It captures the bind-time position,
        // so the list and that index must still match when the tap happens.
        holder.historylayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only these ten keys are written. APPOINTMENTDATETIME keeps whatever an earlier
                // write left there.
                PreferenceConnector.writeString(Ctx,"JOBID",Joblistdata.get(position).get("jobid"));
                PreferenceConnector.writeString(Ctx,"LOGNO",Joblistdata.get(position).get("logno"));
                PreferenceConnector.writeString(Ctx,"REPORT_DATE_TIME",Joblistdata.get(position).get("reporteddatetime"));
                PreferenceConnector.writeString(Ctx,"VEHICLENO",Joblistdata.get(position).get("vehicleno"));
                PreferenceConnector.writeString(Ctx,"CONTRACTOR",Joblistdata.get(position).get("contractor"));
                PreferenceConnector.writeString(Ctx,"REPORTEDBY",Joblistdata.get(position).get("reportedby"));
                PreferenceConnector.writeString(Ctx,"PROBLEM",Joblistdata.get(position).get("problem"));
                PreferenceConnector.writeString(Ctx,"LOCATION",Joblistdata.get(position).get("servicelocation"));
                PreferenceConnector.writeString(Ctx,"CUSTOMER_REMARKS",Joblistdata.get(position).get("custremarks"));
                PreferenceConnector.writeString(Ctx,"CONTACTNO",Joblistdata.get(position).get("contactno"));

                // The preferences are written before the transaction is committed, so the new
                // fragment is created after the selected job is already stored.
                JobReviewFragment jobReviewFragment = new JobReviewFragment();
                FragmentTransaction fragmentTransaction = ((MainActivity)Ctx).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_rightin, R.anim.slide_left_out);
                // add, unlike replace, leaves the current contents of main_container in place
                // under the review fragment.
                fragmentTransaction.add(R.id.main_container, jobReviewFragment);
                fragmentTransaction.commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return Joblistdata.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text_vehicleno,txtContractor,txtLocation,txtReportedtime;
        public Button btn_acceptrej;
        public TextView txtRemarks;
        public LinearLayout historylayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            text_vehicleno = itemView.findViewById(R.id.text_vehicleno);
            txtContractor = itemView.findViewById(R.id.text_contractor);
            txtLocation = itemView.findViewById(R.id.txtLocation);
            txtReportedtime = itemView.findViewById(R.id.txtReportedtime);
            historylayout = itemView.findViewById(R.id.historylayout);
        }
    }
}
