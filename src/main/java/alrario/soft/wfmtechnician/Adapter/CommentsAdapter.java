/*
 * Shows each string in a list as one row inflated from the comments layout, with the string set on
 * the row's title view.
 */
package alrario.soft.wfmtechnician.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import alrario.soft.wfmtechnician.R;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.MyViewHolder> {

    ArrayList<String> arralistStatus = new ArrayList<String>();

    /**
     * No copy is made, so adding or removing comments in the caller's list changes what is shown
     * once the adapter is notified.
     */
    public CommentsAdapter(ArrayList<String> arrStatus) {
        this.arralistStatus = arrStatus;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_comments, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Positions come from RecyclerView and are always below the list size returned by
        // getItemCount.
        holder.title.setText(arralistStatus.get(position));
    }

    @Override
    public int getItemCount() {
        return arralistStatus.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView year, genre;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }
    }
}
