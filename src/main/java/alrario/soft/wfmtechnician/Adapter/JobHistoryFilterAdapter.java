/*
 * Shows job history entries and narrows them with a text query through Filterable. Two list fields
 * share the work: mArrayList holds the full list passed in, and mFilteredList holds what is on
 * screen. Both start as the same object. The filter builds a subset from mArrayList on a
 * background thread, and publishResults swaps it into mFilteredList and refreshes. Binding, item
 * count and clicks all read mFilteredList, so every position refers to the filtered list. A tap
 * stores the job's fields in preferences and adds a JobReviewFragment to the hosting MainActivity.
 */
package alrario.soft.wfmtechnician.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.fragment.JobReviewFragment;
import alrario.soft.wfmtechnician.model.JobHistory;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

public class JobHistoryFilterAdapter extends RecyclerView.Adapter<JobHistoryFilterAdapter.ViewHolder> implements Filterable {

    /**
     * The full list is never replaced, so each query filters the complete set rather than the
     * previous result.
     */
    private ArrayList<JobHistory.Datum> mArrayList;
    private ArrayList<JobHistory.Datum> mFilteredList;
    Context context;

    public JobHistoryFilterAdapter (Context context, ArrayList<JobHistory.Datum> arrayList) {
        this.context = context;
        mArrayList = arrayList;
        // Both fields point at one list, so until a filter runs every entry is shown.
        mFilteredList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_jobhistory, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.text_vehicleno.setText(mFilteredList.get(position).getVehicleno());
        holder.txtContractor.setText(mFilteredList.get(position).getContractor());
        holder.txtLocation.setText(mFilteredList.get(position).getServicelocation());

        holder.text_logno.setText(mFilteredList.get(position).getLogno());
        holder.txtReportedtime.setText(mFilteredList.get(position).getReporteddatetime());
        // The contact number goes into text_mobileno, which the ViewHolder binds to the layout id
        // text_problem.
        holder.text_mobileno.setText(mFilteredList.get(position).getContactno());
        holder.txtUpdatedTime.setText(mFilteredList.get(position).getUpdateddate());
        // Only status 5 shows "Incomplete". Any other value, for example 3, shows "Complete".
        if(mFilteredList.get(position).getJobstatus() == 5){
            holder.text_status.setText("Incomplete");
        }else{
            holder.text_status.setText("Complete");
        }
        // The listener reads mFilteredList when clicked, using the bind-time position.
        // publishResults calls notifyDataSetChanged, which rebinds rows, so the position and the
        // list stay matched after a new filter.
        holder.historylayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The job id is converted with String.valueOf before storing, so an id of 42 is
                // saved as "42".
                PreferenceConnector.writeString(context,"JOBID",String.valueOf(mFilteredList.get(position).getJobid()));
                PreferenceConnector.writeString(context,"LOGNO",mFilteredList.get(position).getLogno());
                PreferenceConnector.writeString(context,"REPORT_DATE_TIME",mFilteredList.get(position).getReporteddatetime());
                PreferenceConnector.writeString(context,"VEHICLENO",mFilteredList.get(position).getVehicleno());
                PreferenceConnector.writeString(context,"CONTRACTOR",mFilteredList.get(position).getContractor());
                PreferenceConnector.writeString(context,"REPORTEDBY",mFilteredList.get(position).getReportedby());
                PreferenceConnector.writeString(context,"PROBLEM",mFilteredList.get(position).getProblem());
                PreferenceConnector.writeString(context,"LOCATION",mFilteredList.get(position).getServicelocation());
                PreferenceConnector.writeString(context,"CUSTOMER_REMARKS",mFilteredList.get(position).getCustremarks());
                PreferenceConnector.writeString(context,"CONTACTNO",mFilteredList.get(position).getContactno());

                JobReviewFragment jobReviewFragment = new JobReviewFragment();
                // context must be a MainActivity, or this cast throws when a row is tapped.
                FragmentTransaction fragmentTransaction = ((MainActivity)context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_rightin, R.anim.slide_left_out);
                fragmentTransaction.add(R.id.main_container, jobReviewFragment);
                fragmentTransaction.commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    /**
     * The id is the row's index in the filtered list, so the same job gets a different id when the
     * filter changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position has its own view type. RecyclerView therefore reuses a recycled holder only at
     * the same index and otherwise inflates a new row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // The query is lower-cased once here, and each field is lower-cased below, so
                // "ABC" matches "xabc1".
                String charString = charSequence.toString().toLowerCase();

                // An empty query restores the full list object itself, not a copy. The list on
                // screen is swapped only in publishResults, on the UI thread.
                ArrayList<JobHistory.Datum> shownList;
                if (charString.isEmpty()) {

                    shownList = mArrayList;
                } else {

                    ArrayList<JobHistory.Datum> filteredList = new ArrayList<>();

                    for (JobHistory.Datum job : mArrayList) {

                        // A job is kept if any of these five fields contains the query as a
                        // substring. For example, "12" keeps a job whose log number is "A120".
                        // Each of these getters must return non-null for every entry, because
                        // toLowerCase is called on it.
                        if (job.getVehicleno().toLowerCase().contains(charString) ||
                                 job.getContractor().toLowerCase().contains(charString) ||
                                job.getLogno().toLowerCase().contains(charString) ||
                                job.getReporteddatetime().toLowerCase().contains(charString)  ||
                                        job.getCustremarks().toLowerCase().contains(charString)) {

                            filteredList.add(job);
                        }
                    }

                    shownList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // This unchecked cast holds because performFiltering always stores an ArrayList of
                // JobHistory.Datum in values.
                mFilteredList = (ArrayList<JobHistory.Datum>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView text_vehicleno,text_mobileno,txtContractor, txtLocation,text_logno,txtReportedtime;
        public TextView txtRemarks,text_status,txtUpdatedTime;
        public LinearLayout historylayout;
        public ViewHolder(View view) {
            super(view);

            // This holder uses the same layout as JobHistoryAdapter but also looks up
            // text_problem, text_jobid, text_status and txtupdatetime. Those ids must exist in
            // adapter_jobhistory, or findViewById returns null and binding throws.
            text_vehicleno = view.findViewById(R.id.text_vehicleno);
            text_mobileno = view.findViewById(R.id.text_problem);
            txtContractor = view.findViewById(R.id.text_contractor);
            txtLocation = view.findViewById(R.id.txtLocation);
            text_logno = view.findViewById(R.id.text_jobid);
            txtReportedtime = view.findViewById(R.id.txtReportedtime);
            text_status = view.findViewById(R.id.text_status);
            txtUpdatedTime = view.findViewById(R.id.txtupdatetime);
            historylayout = view.findViewById(R.id.historylayout);
        }
    }
}
