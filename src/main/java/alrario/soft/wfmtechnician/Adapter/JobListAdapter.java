/*
 * Shows one card per job in a RecyclerView, filling its text fields from each row's string map and
 * styling the action button from the row's tecstatus. Tapping the button first copies that job's
 * details into preferences through PreferenceConnector. It then adds either JobEnrouteFragment or
 * JobAcceptance into main_container of the hosting MainActivity. The list and context come from
 * the caller and are read again on every bind and every click.
 */
package alrario.soft.wfmtechnician.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.fragment.JobAcceptance;
import alrario.soft.wfmtechnician.fragment.JobEnrouteFragment;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

public class JobListAdapter extends RecyclerView.Adapter<JobListAdapter.MyViewHolder> {
    /**
     * Rows of job fields keyed by name (vehicleno, contractor, problem, servicelocation, logno,
     * tecstatus, jobstatus, jobid and others read on click); the constructor swaps this empty list
     * for the caller's.
     */
    ArrayList<HashMap<String,String>> Joblistdata=new ArrayList<>();
    /**
     * Used for color resources and cast to MainActivity when the button is tapped, so any Context
     * that is not a MainActivity throws ClassCastException on the first tap.
     */
    Context Ctx;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text_vehicleno,text_contractor,text_problem,text_location,text_logno;

        public Button btn_acceptrej;
        public MyViewHolder(View view) {
            super(view);
            text_vehicleno = view.findViewById(R.id.text_vehicleno);
            text_contractor = view.findViewById(R.id.text_contractor);
            text_problem = view.findViewById(R.id.text_problem);
            text_location = view.findViewById(R.id.txtLocation);
            text_logno=view.findViewById(R.id.text_jobid);

            btn_acceptrej=view.findViewById(R.id.btn_acceptrej);

        }
    }
    /**
     * Keeps the caller's list object itself, not a copy, so later edits by the caller show up on
     * the next bind or count.
     */
    public JobListAdapter(Context cntx, ArrayList<HashMap<String, String>> datalist) {
        Ctx=cntx;
        Joblistdata=datalist;
    }

    /**
     * Returning the position makes every row its own view type, so onCreateViewHolder receives the
     * position (logged there) and a holder is only reused for the same position; for example, row
     * 3 is created with viewType 3.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public JobListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_joblist, parent, false);
        Log.e("viewtype",String.valueOf(viewType));
        return new JobListAdapter.MyViewHolder(itemView);
    }
    /**
     * Reads the row map once per field; a key absent from the map gives null from HashMap.get.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Log.e("Buttonbindview",String.valueOf(position));
        holder.text_vehicleno.setText(Joblistdata.get(position).get("vehicleno"));
        holder.text_contractor.setText(Joblistdata.get(position).get("contractor"));
        holder.text_problem.setText(Joblistdata.get(position).get("problem"));
        holder.text_location.setText(Joblistdata.get(position).get("servicelocation"));
        holder.text_logno.setText(Joblistdata.get(position).get("logno"));
        //button color based on tecstatus (1-accept, 2-reject)
        if(Joblistdata.get(position).get("tecstatus").equals("1")){
            // Reached when tecstatus is "1", whatever jobstatus holds; every row must carry
            // tecstatus, since calling equals on a missing value throws NullPointerException.
            holder.btn_acceptrej.setText("Accepted");
            holder.btn_acceptrej.setTextColor(Ctx.getResources().getColor(R.color.white));
            holder.btn_acceptrej.setBackgroundColor(Ctx.getResources().getColor(R.color.cpb_green));
        }
        else if(Joblistdata.get(position).get("tecstatus").equals("2") && Joblistdata.get(position).get("jobstatus").equals("3")){
            // This branch (tecstatus "2" with jobstatus "3") and the next one give the same red
            // Rejected button, so for tecstatus "2" the jobstatus value changes nothing on screen.
            holder.btn_acceptrej.setText("Rejected");
            holder.btn_acceptrej.setTextColor(Ctx.getResources().getColor(R.color.white));
            holder.btn_acceptrej.setBackgroundColor(Ctx.getResources().getColor(R.color.red));
        }
        else if(Joblistdata.get(position).get("tecstatus").equals("2")){
            // A tecstatus other than "1" or "2" matches no branch, so the button keeps whatever
            // text and colors this holder already had.
            holder.btn_acceptrej.setText("Rejected");
            holder.btn_acceptrej.setTextColor(Ctx.getResources().getColor(R.color.white));
            holder.btn_acceptrej.setBackgroundColor(Ctx.getResources().getColor(R.color.red));
        }

        // A new listener is set on every bind; it captures this bind's position and looks the row
        // up in the list again at tap time.
        holder.btn_acceptrej.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All eleven fields are written to preferences before the transaction below is
                // committed; a key missing from the row is passed on as null.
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
                PreferenceConnector.writeString(Ctx,"APPOINTMENTDATETIME",Joblistdata.get(position).get("appdatetime"));

                // tecstatus "1" opens JobEnrouteFragment whether or not jobstatus is "3"; every
                // other status, including "2", opens JobAcceptance.
                if(Joblistdata.get(position).get("tecstatus").equals("1") && Joblistdata.get(position).get("jobstatus").equals("3")){
                    Fragment fragment=new JobEnrouteFragment();
                    FragmentTransaction fragmentTransaction = ((MainActivity) Ctx).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_rightin, R.anim.slide_left_out);
                    // add, rather than replace, puts the new fragment on top of whatever
                    // main_container already shows, and no back stack entry is recorded here.
                    fragmentTransaction.add(R.id.main_container, fragment);
                    fragmentTransaction.commit();
                }
                else if(Joblistdata.get(position).get("tecstatus").equals("1")){
                    Fragment fragment=new JobEnrouteFragment();
                    FragmentTransaction fragmentTransaction = ((MainActivity) Ctx).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_rightin, R.anim.slide_left_out);
                    fragmentTransaction.add(R.id.main_container, fragment);
                    fragmentTransaction.commit();
                }
                else {
                    Fragment fragment=new JobAcceptance();
                    FragmentTransaction fragmentTransaction = ((MainActivity) Ctx).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_rightin, R.anim.slide_left_out);
                    fragmentTransaction.add(R.id.main_container, fragment);
                    fragmentTransaction.commit();
                }

            }
        });
    }
    /**
     * The item id is the position itself, so a row's id changes when rows before it are inserted
     * or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return Joblistdata.size();
    }
}
