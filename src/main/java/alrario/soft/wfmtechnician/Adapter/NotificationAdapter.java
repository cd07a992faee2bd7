/*
 * Lists job notifications in a RecyclerView, titling each row with its log number and describing
 * it with the problem text from the caller's list of string maps. Tapping a row's view-details
 * text adds a new JobListFragment into main_container of the hosting MainActivity with a slide-in
 * animation. The tapped row is not passed to that fragment.
 */
package alrario.soft.wfmtechnician.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.fragment.JobListFragment;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    ArrayList<HashMap<String, String>> Joblistdata = new ArrayList<>();
    /**
     * Cast to MainActivity when view-details is tapped, so any other Context throws
     * ClassCastException at that point.
     */
    Context Ctx;

    public NotificationAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.Ctx = context;
        this.Joblistdata = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewItem = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_notification,viewGroup,false);
        return new MyViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // For logno "1024" the title reads "Log No :1024"; a missing logno turns into "Log No
        // :null" through string concatenation.
        myViewHolder.text_notification_title.setText("Log No :"+Joblistdata.get(i).get("logno"));
        myViewHolder.text_notification_desc.setText(Joblistdata.get(i).get("problem"));

        myViewHolder.text_viewdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler never reads i, so every row opens the same kind of JobListFragment.
                Fragment fragment= new JobListFragment();
                FragmentTransaction fragmentTransaction=((MainActivity)Ctx).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_rightout);
                // add stacks the list over the current content of main_container, and no back
                // stack entry is recorded.
                fragmentTransaction.add(R.id.main_container,fragment);
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return Joblistdata.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text_notification_title,text_notification_desc,text_viewdetails;
        public MyViewHolder(View view) {
            super(view);
            text_notification_title = view.findViewById(R.id.text_notification_title);
            text_notification_desc=view.findViewById(R.id.text_notification_desc);
            text_viewdetails=view.findViewById(R.id.text_viewdetails);
        }
    }
}
