/*
 * Shows the notes for one job and lets the user add a note to it. On creation it binds the views,
 * reads the user and job ids from shared preferences and starts an asynchronous request for the
 * job's notes. The send button validates the text box, then posts the note. A successful post
 * loads the notes again, so the list and the cleared input box come from the server's reply. The
 * screen can also be drawn into a bitmap for a screenshot, and its back action adds the checkout
 * screen over it.
 */
package alrario.soft.wfmtechnician.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import alrario.soft.wfmtechnician.Adapter.NotesAdapter;
import alrario.soft.wfmtechnician.FragmentToActivity;
import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.RestAPI.RetroClient;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;
import alrario.soft.wfmtechnician.model.NotesList;
import alrario.soft.wfmtechnician.model.UpdateNote;
import alrario.soft.wfmtechnician.util.AlertDialogMessage;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

public class AddNotesFragment extends Fragment implements ScreenShotable{
    private View rootView;
    RecyclerView  notes_list;
    ArrayList Notes = new ArrayList<>(Arrays.asList("Test note 1", "Test note 2", "Test note 3","Test note4","Test note4","Test note4","Test note4"));
    /**
     * Holds the raw items from the last non-null load response. Each new response replaces it.
     */
    private List<NotesList.Datum> NotesArray = new ArrayList<>();
    /**
     * One map per note, with the text under the key "note". It is cleared at the start of every
     * load response, so a reload does not add the old notes a second time.
     */
    ArrayList<HashMap<String, String>> AddedNotesList = new ArrayList<HashMap<String, String>>();
    EditText edittext_chatbox;
    Button button_chatbox_send;
    Context Ctx;
    String USERID,jobId,alertMsg;
    private FragmentToActivity mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_addnotes, container, false);
        ((MainActivity) getActivity()).toolbar_title.setText("Add Notes");
        Ctx=getActivity();
        PreferenceConnector.writeInteger(getActivity(), "PAGEID",2);
        // Must run before GetNotesApi and the listener below, because both use the views it binds.
        // Otherwise they would hit null references.
        IDFromXML();
        // Missing preferences give empty strings, and these are still sent with the requests.
        USERID = PreferenceConnector.readString(getActivity(), "USERID", "");
        jobId=PreferenceConnector.readString(getActivity(), "JOBID", "");
        // Returns at once. The list is filled later, when the response arrives.
        GetNotesApi();
        button_chatbox_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        return rootView;
    }
private void IDFromXML(){
    notes_list=rootView.findViewById(R.id.notes_list);
    edittext_chatbox = rootView.findViewById(R.id.edittext_chatbox);
    button_chatbox_send = rootView.findViewById(R.id.button_chatbox_send);
}
    /**
     * Validating form
     */
    private void submitForm() {
        // Text that is empty or only whitespace, such as "   ", stops here, so no request is sent.
        if (!validatenotes()) {
            return;
        }
        CallApi();
    }

    /**
     * Validating notes
     */
    private boolean validatenotes() {
        // Trimming makes a box holding only spaces count as empty. The error is shown on the field
        // itself.
        if (edittext_chatbox.getText().toString().trim().isEmpty()) {
            edittext_chatbox.setError(getString(R.string.err_msg_notes));
            edittext_chatbox.requestFocus();
            return false;
        }
        return true;
    }

    private void GetNotesApi() {
        // Stays on screen until one of the two callbacks dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(Ctx, "", "loading...");
        Call<NotesList> call = RetroClient.getApiService().Getnotes(USERID, jobId);
        call.enqueue(new Callback<NotesList>() {
            @Override
            public void onResponse(Call<NotesList>call, Response<NotesList> response) {
                dialog.dismiss();
                try {
                    // Clearing here empties the input box after a successful submit, once the
                    // reload arrives.
                    edittext_chatbox.getText().clear();
                    AddedNotesList.clear();
                    NotesList list = response.body();
                    if (list != null) {
                        NotesArray = list.getData();
                        // Only a status equal to "success", ignoring case, rebuilds the list. Any
                        // other status leaves AddedNotesList cleared and does not set a new
                        // adapter. A null status throws, and the catch below handles it.
                        if (!(list.getStatus().equalsIgnoreCase("failure"))) {
                            if(list.getStatus().equalsIgnoreCase("success")) {
                                System.out.println("FMS recentAlertRequest response " + list.getStatus());

                                for (int i = 0; i < NotesArray.size(); i++) {
                                    HashMap<String, String> listdata = new HashMap<String, String>();
                                    // String.valueOf turns a null note into the text "null".
                                    listdata.put("note", String.valueOf(NotesArray.get(i).getNote()));
                                    AddedNotesList.add(listdata);
                                }
                                // Each load creates a new layout manager and adapter, but only
                                // while the fragment still has an activity.
                                if (getActivity() != null) {
                                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                                    notes_list.setLayoutManager(manager);
                                    NotesAdapter adapter = new NotesAdapter(getActivity(), AddedNotesList);
                                    notes_list.setAdapter(adapter);
                                }
                                // With three notes, for example, the title becomes "Recent Alerts
                                // ( 3 )". It is set only when a callback has been given.
                                if (mCallback != null)
                                    mCallback.changeActionBarTitle("Recent Alerts ( " + String.valueOf(AddedNotesList.size()) + " )");
                                System.out.println("Inside the Track==>" + AddedNotesList.size());

                            }
                        }
                    } else {
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                        Log.e("debug key", response.toString());
                    }
                } catch (Exception e) {
                    alertMsg = " JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                }
            }

            @Override
            public void onFailure(Call<NotesList>call, Throwable t) {
                dialog.dismiss();
                Log.e("error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
            }
        });
    }

    private void CallApi() {
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "loading...");
        // Sends the untrimmed text. Validation only checked that the trimmed text is not empty.
        Call<UpdateNote> call = RetroClient.getApiService().Updatenotes(USERID, jobId, edittext_chatbox.getText().toString());
        call.enqueue(new Callback<UpdateNote>() {
            @Override
            public void onResponse(Call<UpdateNote> call, Response<UpdateNote> response) {
                // The screen may have left its activity meanwhile (the device turned, say).
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                try {
                    UpdateNote Rootobj = response.body();
                    if (Rootobj != null) {
                        String status = Rootobj.getStatus();
                        // Unlike the load path, this is a case-sensitive substring match.
                        if (status.contains("success")) {
                            alertMsg = "Notes Added Successfully";
                            AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                            // Starts a fresh load, so the list shows the server's notes including
                            // the new one.
                            GetNotesApi();
                        } else {
                            alertMsg = "Unable to Process...";
                            AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                        }
                    } else {
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                        Log.e("debug key", response.toString());
                    }
                } catch (Exception e) {
                    alertMsg = " JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                }
            }

            @Override
            public void onFailure(Call<UpdateNote> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                Log.e("error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
            }
        });
    }


    /**
     * Runs validation again after each change when it is attached to edittext_chatbox. Changes to
     * any other view are ignored.
     */
    public class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.edittext_chatbox:
                    validatenotes();
                    break;
            }
        }
    }

    /**
     * Keeps the last capture. It stays null until the first capture after layout.
     */
    private Bitmap bitmap;
    @Override
    public void takeScreenShot() {
        // The bitmap is drawn on the calling (UI) thread, so getBitmap returns it at once. Before
        // layout the view has no size, and getBitmap keeps the previous bitmap, or null.
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 view takes 8,294,400
                // bytes.
                Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                rootView.draw(canvas);

                AddNotesFragment.this.bitmap = bitmap;
            }
        };

        // Bitmap.createBitmap throws for a width or height of zero, so the capture only runs once
        // both sizes are positive.
        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            capture.run();
        }
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
    /**
     * Adds JobCheckout into main_container with slide animations. Because it uses add rather than
     * replace, this fragment stays underneath. The context must be a MainActivity, or the cast
     * throws ClassCastException.
     */
    public void onBackPressed(Context context) {
        Fragment jobCheckout = new JobCheckout();
        FragmentManager frgManager = ((MainActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = frgManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_rightout);
        transaction.add(R.id.main_container, jobCheckout);
        transaction.commit();
    }
}
