/*
 * Shows a fixed set of seven sample note strings in a vertical list under the title "Add
 * Comments", and can draw its view into a bitmap for the ScreenShotable host. onCreateView
 * inflates the layout, records page id 2, binds the RecyclerView and fills it through
 * CommentsAdapter.
 */
package alrario.soft.wfmtechnician.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import alrario.soft.wfmtechnician.Adapter.CommentsAdapter;
import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

public class CommentsFragment extends Fragment implements ScreenShotable {
    private View rootView;
    private Bitmap bitmap;
    RecyclerView notes_list;
    /**
     * Raw ArrayList of seven strings, four of them "Test note4"; each duplicate shows as its own
     * row.
     */
    ArrayList Notes = new ArrayList<>(Arrays.asList("Test note 1", "Test note 2", "Test note 3", "Test note4",
            "Test note4", "Test note4", "Test note4"));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_addnotes, container, false);

        ((MainActivity) getActivity()).toolbar_title.setText("Add Comments");
        // ChangePasswordFragment stores 8 under this same key.
        PreferenceConnector.writeInteger(getActivity(), "PAGEID", 2);
        IDFromXML();
        // Must follow IDFromXML, which binds notes_list.
        showComments();
        return rootView;
    }

    private void IDFromXML() {
        notes_list = rootView.findViewById(R.id.notes_list);
    }

    private void showComments() {
        // Copies Notes into a typed list through toString because Notes is raw; a null element
        // would throw here.
        ArrayList<String> listOfNotes = new ArrayList<String>();
        for (int i = 0; i < Notes.size(); i++) {
            listOfNotes.add(Notes.get(i).toString());
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        notes_list.setLayoutManager(layoutManager);
        CommentsAdapter adapter = new CommentsAdapter(listOfNotes);
        notes_list.setAdapter(adapter);
    }


    @Override
    public void takeScreenShot() {
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                Bitmap b = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                rootView.draw(c);
                bitmap = b;
            }
        };
        // Bitmap.createBitmap rejects zero sizes, so a capture before layout is skipped and the
        // last bitmap stays.
        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            capture.run();
        }
    }

    @Override
    public Bitmap getBitmap() {
        // Null until a capture has succeeded.
        return bitmap;
    }


}
