package alrario.soft.wfmtechnician.util;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

/**
 * A spinner shown while a request runs. cancel() closes it whether or not the transaction that
 * shows it has run yet.
 */
public class DelayedProgressDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(new ProgressBar(requireContext()));
        return dialog;
    }

    public void cancel() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
