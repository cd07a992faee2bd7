/*
 * Inflates the add-geofence layout and sets MainActivity's toolbar title; takeScreenShot captures
 * nothing, so getBitmap returns a field that no code in this class assigns, which stays null.
 */
package alrario.soft.wfmtechnician.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;

public class AddGeofenceFragment extends Fragment implements ScreenShotable {
	private View rootView;
	private  Bitmap bitmap;
	private View containerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Requires a MainActivity host for the title cast that follows.
		rootView = inflater.inflate(R.layout.fragment_addgeofence, container, false);
		((MainActivity) getActivity()).toolbar_title.setText("Add Geofence");
		return rootView;
	}

	@Override
	public void takeScreenShot() {

	}


	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}
}
