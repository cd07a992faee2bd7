/*
 * Shows one job's review screen. It fills text views from job details stored in preferences, then
 * fetches the job's notes and files through Retrofit. Files are split by category into a photo
 * list and a signature list, each shown in a horizontal RecyclerView of Glide-loaded images. A
 * five-button boom menu opens a photo picker or adds another fragment over main_container. The
 * photo picker asks for storage permission first, and the chosen action is stored so that
 * onRequestPermissionsResult can resume it. takeScreenShot and getBitmap meet the ScreenShotable
 * contract by drawing rootView into a bitmap.
 */
package alrario.soft.wfmtechnician.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import alrario.soft.wfmtechnician.Adapter.NotesAdapter;
import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.RestAPI.RetroClient;
import alrario.soft.wfmtechnician.boom.BoomMenuButton;
import alrario.soft.wfmtechnician.boom.Types.BoomType;
import alrario.soft.wfmtechnician.boom.Types.ButtonType;
import alrario.soft.wfmtechnician.boom.Types.PlaceType;
import alrario.soft.wfmtechnician.boom.Utilboom;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;
import alrario.soft.wfmtechnician.model.Data;
import alrario.soft.wfmtechnician.model.GetJobFile;
import alrario.soft.wfmtechnician.model.NotesList;
import alrario.soft.wfmtechnician.util.AlertDialogMessage;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

public class JobReviewFragment extends Fragment implements ScreenShotable {

    private boolean init = false;
    Context Ctx;
    String alertMsg;
    //Photo Images
    final CharSequence[] items = {"Take Photo", "Choose from Library",
            "Cancel"};
    /**
     * Notes from the last successful notes response. getData replaces this list instead of
     * appending to it.
     */
    private List<NotesList.Datum> NotesArray = new ArrayList<>();
    /**
     * One-entry maps keyed "jfilename" for files whose category is exactly "Image".
     * HorizontalAdapter reads that key.
     */
    private List<HashMap<String, String>> ImagesArray = new ArrayList<>();
    /**
     * The raw file list from the last images response. It is assigned before the status is
     * checked.
     */
    private List<GetJobFile.Datum> TotalImagesArray = new ArrayList<>();
    /**
     * One-entry maps keyed "jfilename" for every file whose category is not "Image".
     */
    private List<HashMap<String, String>> SignImagesArray = new ArrayList<>();
    private List<Data> data;

    /**
     * Loaded from preferences in onCreateView. USERID and jobId are the two arguments of both API
     * calls, so they must be read before GetNotesApi and GetImagesApi run.
     */
    String USERID, jobId, LogNo, Contractorname, reportedby, phoneno, vehno, problem, location, reportedtime;

    // Instance Variables
    private Bitmap bitmap;
    private View containerView, rootView;
    private BoomMenuButton boomMenuButton;
    /**
     * Request codes passed to startActivityForResult and requestPermissions.
     */
    public static final int SELECT_FILE = 1;
    public static final int REQUEST_CAMERA = 0;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    /**
     * Keeps the picker choice while a permission request is pending. It holds "Take Photo" or
     * "Choose from Library", the two strings that onRequestPermissionsResult compares.
     */
    String userChoosenTask;
    TextView text_jobid, text_customername, text_companyname, text_mobileno, text_location, text_problem, text_vehno, text_planneddate;
    RecyclerView notes_list, list_images, list_signimages;
    /**
     * One-entry maps keyed "note" that are handed to NotesAdapter. The list is cleared at the
     * start of every notes response.
     */
    ArrayList<HashMap<String, String>> AddedNotesList = new ArrayList<>();
    /**
     * Reassigned for each list. After an images response it refers to the signature adapter.
     */
    HorizontalAdapter horizontalAdapter;

    /**
     * Candidate colours for the boom sub-buttons. All five entries are the same colour.
     */
    private String[] Colors = {"#6E2C90", "#6E2C90", "#6E2C90", "#6E2C90", "#6E2C90"};

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_jobreview, container, false);
        ((MainActivity) getActivity()).toolbar_title.setText("Job Review");
        // Ctx is set before any request starts, because the null-body branches of both callbacks
        // show their alert through it.
        Ctx = getActivity();

        // Without this call onPrepareOptionsMenu is never invoked, and the activity's menu items
        // would stay visible.
        setHasOptionsMenu(true);
        // Stores 5 under PAGEID for other code that reads that preference.
        PreferenceConnector.writeInteger(getActivity(), "PAGEID", 5);

        // Must run before initBoom and the setText calls below, since both use views that are only
        // looked up here.
        IDFromXML();
        initBoom();

        init = true;

        // Each key defaults to the empty string when unset, and an empty USERID or jobId is still
        // sent to the server.
        USERID = PreferenceConnector.readString(getActivity(), "USERID", "");
        jobId = PreferenceConnector.readString(getActivity(), "JOBID", "");
        LogNo = PreferenceConnector.readString(getActivity(), "LOGNO", "");
        Contractorname = PreferenceConnector.readString(getActivity(), "CONTRACTOR", "");
        reportedby = PreferenceConnector.readString(getActivity(), "REPORTEDBY", "");
        phoneno = PreferenceConnector.readString(getActivity(), "CONTACTNO", "");
        location = PreferenceConnector.readString(getActivity(), "LOCATION", "");
        reportedtime = PreferenceConnector.readString(getActivity(), "REPORT_DATE_TIME", "");
        vehno = PreferenceConnector.readString(getActivity(), "VEHICLENO", "");
        problem = PreferenceConnector.readString(getActivity(), "PROBLEM", "");

        /*Notes List*/
        GetNotesApi();

        /*Images List*/
        GetImagesApi();


        // These run while both requests are still pending, because enqueue returns at once.
        text_jobid.setText(LogNo);
        text_customername.setText(Contractorname);
        text_companyname.setText(reportedby);
        text_mobileno.setText(phoneno);
        text_location.setText(location);
        text_planneddate.setText(reportedtime);
        text_vehno.setText(vehno);
        text_problem.setText(problem);


        return rootView;
    }

    private void GetImagesApi() {

        // The call runs in the background, and Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so the callback can touch views directly.
        RetroClient.getApiService().GetImages(USERID, jobId).enqueue(new Callback<GetJobFile>() {
            @Override
            public void onResponse(Call<GetJobFile> call, Response<GetJobFile> response) {
                try {
                    // Clearing first means that when a response is delivered again, the previous
                    // entries are not doubled.
                    ImagesArray.clear();
                    SignImagesArray.clear();
                    // body() is null for non-2xx responses, which takes the else branch below.
                    GetJobFile imagesResponse = response.body();

                    if (imagesResponse != null) {
                        TotalImagesArray = imagesResponse.getData();

                        // Only a status of "success", in any letter case, fills the lists. Any
                        // other status leaves both lists empty and leaves the adapters untouched.
                        if (!imagesResponse.getStatus().equalsIgnoreCase("failure")) {

                            if (imagesResponse.getStatus().equalsIgnoreCase("success")) {
                                System.out.println("FMS recentAlertRequest response " + imagesResponse.getStatus());

                                for (int i = 0; i < TotalImagesArray.size(); i++) {
                                    HashMap<String, String> jfilename = new HashMap<>();
                                    HashMap<String, String> signfilename = new HashMap<>();

                                    // The match is exact and case-sensitive. A category of "image"
                                    // therefore goes to the signature list, and a null category
                                    // throws and ends in the catch below.
                                    if (TotalImagesArray.get(i).getFilecategory().equals("Image")) {
                                        // String.valueOf turns a null file name into the text
                                        // "null". URLUtil.isValidUrl rejects that text in the
                                        // adapter, so no image is loaded for that entry.
                                        jfilename.put("jfilename", String.valueOf(TotalImagesArray.get(i).getJfilename()));
                                        ImagesArray.add(jfilename);
                                    } else {
                                        signfilename.put("jfilename", String.valueOf(TotalImagesArray.get(i).getJfilename()));
                                        SignImagesArray.add(signfilename);
                                    }
                                }

                                // A response that arrives after the fragment has detached skips
                                // all view work.
                                if (getActivity() != null) {
                                    // The adapter holds ImagesArray itself, so the next clear()
                                    // empties what it shows.
                                    horizontalAdapter = new HorizontalAdapter(ImagesArray, getContext());
                                    LinearLayoutManager horizontalLayoutManagaer
                                            = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                                    list_images.setLayoutManager(horizontalLayoutManagaer);
                                    list_images.setAdapter(horizontalAdapter);

                                    horizontalAdapter = new HorizontalAdapter(SignImagesArray, getContext());
                                    LinearLayoutManager SignHorizontalLayoutManagaer
                                            = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                                    list_signimages.setLayoutManager(SignHorizontalLayoutManagaer);
                                    list_signimages.setAdapter(horizontalAdapter);

                                }
                                // Requests notes a second time after a successful images response,
                                // so on the normal path the notes list is built twice: once from
                                // onCreateView and once here.
                                GetNotesApi();
                            }
                        }

                    } else {
                        // The alert uses Ctx, the activity captured in onCreateView, and not
                        // getActivity().
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                        Log.e("debug key", response.toString());
                    }
                } catch (Exception e) {
                    // Any exception in the block, such as a null status or null data, shows this
                    // same message.
                    alertMsg = " JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                }
            }

            @Override
            public void onFailure(Call<GetJobFile> call, Throwable t) {
                Log.e("error", t.toString());
                // onFailure fires for network and conversion errors, and every one of them shows
                // this timeout text.
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
            }
        });
    }

    private void GetNotesApi() {

        RetroClient.getApiService().Getnotes(USERID, jobId).enqueue(new Callback<NotesList>() {
            @Override
            public void onResponse(Call<NotesList> call, Response<NotesList> response) {
                try {
                    // Mirrors GetImagesApi: clear, check the body, accept only a "success" status,
                    // then rebuild the list.
                    AddedNotesList.clear();
                    NotesList notesResponse = response.body();

                    if (notesResponse != null) {
                        NotesArray = notesResponse.getData();

                        if (!notesResponse.getStatus().equalsIgnoreCase("failure")) {

                            if (notesResponse.getStatus().equalsIgnoreCase("success")) {
                                System.out.println("FMS recentAlertRequest response " + notesResponse.getStatus());

                                for (int i = 0; i < NotesArray.size(); i++) {
                                    HashMap<String, String> note = new HashMap<>();
                                    // A null note becomes the visible text "null".
                                    note.put("note", String.valueOf(NotesArray.get(i).getNote()));

                                    AddedNotesList.add(note);
                                }

                                // Skips the view work when the fragment is no longer attached.
                                if (getActivity() != null) {
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(
                                            getActivity());
                                    layoutManager
                                            .setOrientation(LinearLayoutManager.VERTICAL);
                                    notes_list.setLayoutManager(layoutManager);
                                    NotesAdapter adapter = new NotesAdapter(
                                            getActivity(), AddedNotesList);
                                    // A new adapter is built on every response instead of
                                    // notifying an existing one.
                                    notes_list.setAdapter(adapter);

                                }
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
            public void onFailure(Call<NotesList> call, Throwable t) {
                Log.e("error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
            }
        });
    }

    private void initBoom() {

        // White tint applied to all five icons.
        int color = Color.parseColor("#FFFFFF");

        Drawable[] subButtonDrawables = new Drawable[5];
        // Index order here matches subButtonTexts and the buttonIndex checks in onClick: 0 images,
        // 1 signature, 2 reports, 3 notes, 4 comments.
        int[] drawablesResource = new int[]{
                R.drawable.ic_addimages,
                R.drawable.ic_signature,
                R.drawable.ic_reports,
                R.drawable.ic_notes,
                R.drawable.ic_comments
        };
        for (int i = 0; i < 5; i++) {
            subButtonDrawables[i] = ContextCompat.getDrawable(getContext(), drawablesResource[i]);
        }
        for (int i = 0; i < 5; i++) {
            // SRC_ATOP keeps each icon's transparency and paints its visible pixels white.
            subButtonDrawables[i].setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        String[] subButtonTexts = new String[]{"images", "signature", "reports", "notes", "comments"};
        // Per button, [1] is the normal colour and [0] is the pressed colour derived from it by
        // Utilboom.
        int[][] subButtonColors = new int[5][2];
        for (int i = 0; i < 5; i++) {
            subButtonColors[i][1] = getRandomColor();
            subButtonColors[i][0] = Utilboom.getInstance().getPressedColor(subButtonColors[i][1]);
        }

        // init binds the built menu to the boomMenuButton view found in IDFromXML. It would fail
        // if that lookup had not run.
        new BoomMenuButton.Builder()
                .subButtons(subButtonDrawables, subButtonColors, subButtonTexts)
                .button(ButtonType.CIRCLE)
                .boom(BoomType.HORIZONTAL_THROW_2)
                .place(PlaceType.SHARE_5_4)
                .onSubButtonClick(new BoomMenuButton.OnSubButtonClickListener() {
                    @Override
                    public void onClick(int buttonIndex) {

                        // Shows the tapped index, for example "3" for notes, before acting on it.
                        Toast.makeText(getContext(), String.valueOf(buttonIndex), Toast.LENGTH_SHORT).show();

                        if (buttonIndex == 0) {

                            selectImage();

                        } else if (buttonIndex == 1) {

                            // add, not replace: this fragment stays in main_container under the
                            // new one and keeps its views. Ctx must be a MainActivity for the
                            // cast.
                            SignatureFragment fragment = new SignatureFragment();
                            FragmentTransaction ft = ((MainActivity) Ctx)
                                    .getSupportFragmentManager()
                                    .beginTransaction();
                            ft.setCustomAnimations(R.anim.slide_rightin,
                                    R.anim.slide_left_out);
                            ft.add(R.id.main_container, fragment);
                            ft.commit();

                        } else if (buttonIndex == 2) {

                            JobAcceptance fragment = new JobAcceptance();
                            FragmentTransaction ft = ((MainActivity) Ctx)
                                    .getSupportFragmentManager()
                                    .beginTransaction();
                            ft.setCustomAnimations(R.anim.slide_rightin,
                                    R.anim.slide_left_out);
                            ft.add(R.id.main_container, fragment);
                            ft.commit();

                        } else if (buttonIndex == 3) {


                            AddNotesFragment fragment = new AddNotesFragment();
                            FragmentTransaction ft = ((MainActivity) Ctx)
                                    .getSupportFragmentManager()
                                    .beginTransaction();
                            ft.setCustomAnimations(R.anim.slide_rightin,
                                    R.anim.slide_left_out);
                            ft.add(R.id.main_container, fragment);
                            ft.commit();


                        } else if (buttonIndex == 4) {

                            CommentsFragment fragment = new CommentsFragment();
                            FragmentTransaction ft = ((MainActivity) Ctx)
                                    .getSupportFragmentManager()
                                    .beginTransaction();
                            ft.setCustomAnimations(R.anim.slide_rightin,
                                    R.anim.slide_left_out);
                            ft.add(R.id.main_container, fragment);
                            ft.commit();
                        }

                    }
                }).init(boomMenuButton);
    }

    /**
     * Draws the layout into a bitmap on the calling (UI) thread and stores it. Before layout
     * getBitmap keeps returning null or the previous capture.
     */
    @Override
    public void takeScreenShot() {
        // Captures into a local bitmap, and only then publishes it to the field, so getBitmap
        // never sees a half-drawn image.
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                // ARGB_8888 uses 4 bytes per pixel. A 1080 x 1920 view therefore needs 1080 * 1920
                // * 4 = 8,294,400 bytes.
                Bitmap bitmap = Bitmap.createBitmap(
                        rootView.getWidth(),
                        rootView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                rootView.draw(canvas);
                JobReviewFragment.this.bitmap = bitmap;
            }
        };

        // Before layout the width and height are 0, and createBitmap rejects zero sizes, so the
        // capture is skipped and the old bitmap remains.
        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            capture.run();
        }
    }


    private void IDFromXML() {

        // Every view later used by this fragment is looked up once here, from rootView.
        notes_list = rootView.findViewById(R.id.notes_list);
        list_images = rootView.findViewById(R.id.list_images);
        list_signimages = rootView.findViewById(R.id.list_signimages);
        text_jobid = rootView.findViewById(R.id.text_jobid);
        text_customername = rootView.findViewById(R.id.text_contractor);
        text_companyname = rootView.findViewById(R.id.text_companyname);
        text_mobileno = rootView.findViewById(R.id.text_phone);
        text_problem = rootView.findViewById(R.id.text_problem);
        text_location = rootView.findViewById(R.id.txtLocation);
        text_planneddate = rootView.findViewById(R.id.text_planneddate);
        text_vehno = rootView.findViewById(R.id.text_vehicleno);
        boomMenuButton = rootView.findViewById(R.id.boom);

    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * A new Random is built on every call, and nextInt(5) returns 0 to 4. Because all five Colors
     * entries are equal, the result is always the same colour.
     */
    public int getRandomColor() {
        Random random = new Random();
        return Color.parseColor(Colors[random.nextInt(Colors.length)]);
    }

    private void selectImage() {
        // This local array shadows the items field. Its second label reads "Gallery", but the
        // stored task string is "Choose from Library".
        final CharSequence[] items = {"Take Photo", "Choose from Gallery",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Add Images");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The permission check runs for every choice, Cancel included, so choosing Cancel
                // can still start a permission request.
                boolean result = checkPermission(getContext());
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    // When the permission is missing, nothing starts now. The action resumes in
                    // onRequestPermissionsResult once the user grants it.
                    if (result)
                        cameraIntent();

                } else if (items[item].equals("Choose from Gallery")) {
                    // The stored text must match the string compared in
                    // onRequestPermissionsResult, not the dialog label.
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Removes every item so that this screen shows no options menu.
        menu.clear();

    }

    /**
     * Not a Fragment override, so a caller must invoke it and pass a MainActivity. It adds
     * JobHistoryFragment with reversed slide animations over main_container.
     */
    public void onBackPressed(Context context) {

        JobHistoryFragment fragment = new JobHistoryFragment();
        FragmentTransaction ft = ((MainActivity) context)
                .getSupportFragmentManager()
                .beginTransaction();
        ft.setCustomAnimations(R.anim.slide_left_in,
                R.anim.slide_rightout);
        ft.add(R.id.main_container, fragment);
        ft.commit();

    }

    /**
     * Returns true only when reading external storage is already allowed. Below Android M the
     * permission is granted at install, so it is always true there. Otherwise it starts a request
     * from this fragment, whose answer comes to onRequestPermissionsResult below, and returns
     * false, and a dialog explains why if the user refused before. context must be an Activity
     * for the cast to hold.
     */
    public boolean checkPermission(final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("External storage permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                            , MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }


    private void cameraIntent() {
        // Starts the system camera. Its result returns under REQUEST_CAMERA.
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {

        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // An empty grantResults means the request was interrupted, so nothing resumes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the action stored by selectImage before the permission dialog
                    // appeared.
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();

                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();

                }
                break;
            }
        }

    }

    /**
     * Inner class, so each instance also holds the enclosing fragment. It displays each map's
     * "jfilename" value as an image.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {


        /**
         * The empty default is always replaced by the constructor's list, which is kept by
         * reference.
         */
        List<HashMap<String, String>> horizontalList = Collections.emptyList();
        Context context;

        public HorizontalAdapter(List<HashMap<String, String>> horizontalList, Context context) {

            this.horizontalList = horizontalList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item inflates R.layout.vertical_menu with attachToRoot false, as RecyclerView
            // requires.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_menu, parent, false);
            return new MyViewHolder(view);

        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            try {
                // Only strings that parse as URLs are loaded. "null" and bare file names are
                // skipped, and the recycled ImageView is left as it was.
                if (URLUtil.isValidUrl(horizontalList.get(position).get("jfilename"))) {
                    Glide.with(context).load(horizontalList.get(position).get("jfilename")).into(holder.imageView);
                }
            } catch (Exception e) {
                // Load errors are only logged, so one bad entry does not stop the list from
                // binding.
                Log.e("image Exception", e.toString());
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared list's current size. The list can be cleared by a later response in
            // GetImagesApi.
            return horizontalList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                // R.id.imageview must exist in vertical_menu, or imageView is null and the Glide
                // load throws into the catch above.
                imageView = view.findViewById(R.id.imageview);

            }
        }
    }
}
