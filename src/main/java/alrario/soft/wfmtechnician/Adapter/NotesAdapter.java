/*
 * Lists notes in a RecyclerView, one adapter_notes row per map in the caller's list, showing each
 * map's "note" value and nothing else. The list is kept by reference and read on every bind and
 * count.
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

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder>{
    ArrayList<String> arralistStatus=new ArrayList<>();
    /**
     * The constructor replaces this empty list with the caller's list object.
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
    public NotesAdapter(Context cntx, ArrayList<HashMap<String, String>> datalist) {
        Ctx=cntx;
        Noteslistdata=datalist;
    }

    @Override
    public NotesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_notes, parent, false);

        return new NotesAdapter.MyViewHolder(itemView);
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
