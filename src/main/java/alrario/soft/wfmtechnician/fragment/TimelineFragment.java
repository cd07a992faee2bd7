package alrario.soft.wfmtechnician.fragment;

import androidx.fragment.app.Fragment;

/**
 * MainActivity declares or creates this screen but never shows it.
 */
public class TimelineFragment extends Fragment {
}
