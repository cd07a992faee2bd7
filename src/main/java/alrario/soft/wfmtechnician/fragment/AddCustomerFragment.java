/*
 * Inflates the add-customer layout, puts its title in MainActivity's toolbar, and serves
 * ScreenShotable by drawing rootView into a bitmap that getBitmap hands back.
 */
package alrario.soft.wfmtechnician.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;

public class AddCustomerFragment extends Fragment implements ScreenShotable {
	private View rootView;
	private Bitmap bitmap;
	private View containerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host activity must be a MainActivity, or the cast below throws ClassCastException.
		rootView = inflater.inflate(R.layout.fragment_addcustomer, container, false);
		((MainActivity) getActivity()).toolbar_title.setText("Add customer");

		return rootView;
	}


	@Override
	public void takeScreenShot() {
		// Captures on the calling (UI) thread; before layout gives the view a size, bitmap stays
		// at its previous value, null at first.
		Runnable capture = new Runnable() {
			@Override
			public void run() {
				Bitmap b = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(b);
				rootView.draw(c);
				bitmap = b;
			}
		};

		// Bitmap.createBitmap throws on a zero width or height, so the capture runs only once
		// layout has sized the view.
		if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
			capture.run();
		}

	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}
}
