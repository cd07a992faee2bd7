/*
 * Shows the announcements screen. It sets the toolbar title, binds the RecyclerView and fills it
 * in a vertical list from a fixed array of strings built in the code. Like the notes screen, it
 * can draw its root view into a bitmap, which getBitmap then returns.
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

import alrario.soft.wfmtechnician.Adapter.AnouncementAdapter;
import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;

public class AnouncementFragment extends Fragment implements ScreenShotable {
    private View rootView;
    /**
     * Holds the last capture, and stays null until the view has been captured once after layout.
     */
    private Bitmap bitmap;
    RecyclerView list_announcement;
    private View containerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_anouncement, container, false);
        ((MainActivity) getActivity()).toolbar_title.setText("Announcement");
        // The list must be bound before showAnnouncements, which sets its layout manager and
        // adapter.
        IDFromXML();
        showAnnouncements();
        return rootView;
    }

    private void showAnnouncements() {
        // These 23 entries, repeats included, are shown in this order.
        String[] users = {"Android", "iPhone", "WindowsMobile",
                "Blackberry", "WebOS", "Ubuntu", "Windows7", "Max OS X",
                "Linux", "OS/2",
                "Ubuntu", "Windows7", "Max OS X", "Linux", "OS/2",
                "Ubuntu", "Windows7", "Max OS X", "Linux", "OS/2",
                "Android", "iPhone", "WindowsMobile"};
        ArrayList<String> allusers = new ArrayList<>();
        // Copies the array in order into the list that the adapter takes.
        for (int i = 0; i < users.length; i++) {
            allusers.add(users[i]);
        }

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        list_announcement.setLayoutManager(manager);
        AnouncementAdapter adapter = new AnouncementAdapter(allusers);
        list_announcement.setAdapter(adapter);

    }

    private void IDFromXML() {
        list_announcement=rootView.findViewById(R.id.list_announcement);
    }


    @Override
    public void takeScreenShot() {
        // The bitmap is drawn on the calling (UI) thread. Before the view has been laid out,
        // getBitmap keeps returning the older value or null.
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                // ARGB_8888 takes 4 bytes per pixel, so a 720x1280 view needs 3,686,400 bytes.
                Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                rootView.draw(canvas);

                AnouncementFragment.this.bitmap = bitmap;
            }
        };

        // Bitmap.createBitmap rejects a zero width or height, so nothing is drawn before layout.
        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            capture.run();
        }
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
