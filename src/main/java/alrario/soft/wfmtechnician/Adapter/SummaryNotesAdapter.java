/*
 * Shows summary notes in a RecyclerView, binding each map's "note" value into an
 * adapter_summarynotes row. It behaves like NotesAdapter except for that row layout. The caller's
 * list is kept by reference and read on each bind and count.
 */
package alrario.soft.wfmtechnician.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import alrario.soft.wfmtechnician.R;

public class SummaryNotesAdapter extends RecyclerView.Adapter<SummaryNotesAdapter.MyViewHolder>{
    ArrayList<String> arralistStatus=new ArrayList<>();
    /**
     * The constructor swaps this empty list for the caller's list object, so later edits by the
     * caller appear on the next bind.
     */
    ArrayList<HashMap<String,String>> Noteslistdata=new ArrayList<>();
    Context Ctx;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text_notes;
        public MyViewHolder(View view) {
            super(view);
            text_notes = view.findViewById(R.id.text_notes);
        }
    }
    public SummaryNotesAdapter(Context cntx, ArrayList<HashMap<String, String>> datalist) {
        Ctx=cntx;
        Noteslistdata=datalist;
    }

    @Override
    public SummaryNotesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_summarynotes, parent, false);

        return new SummaryNotesAdapter.MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A map without a "note" key gives null here.
        holder.text_notes.setText(Noteslistdata.get(position).get("note"));

    }
    @Override
    public int getItemCount() {
        return Noteslistdata.size();
    }
}
