/*
 * Snapshots a CircularProgressButton's enabled flag and progress when constructed; saveProgress
 * refreshes only the progress, so the enabled snapshot never changes. checkState compares the
 * button with the snapshot: on a progress mismatch it re-applies the button's current progress,
 * otherwise on an enabled mismatch it re-applies its current enabled flag.
 */
package alrario.soft.wfmtechnician.circle;

class StateManager {
    private boolean mIsEnabled;
    private int mProgress;

    public StateManager(CircularProgressButton button) {
        mIsEnabled = button.isEnabled();
        mProgress = button.getProgress();
    }

    public void saveProgress(CircularProgressButton button) {
        mProgress = button.getProgress();
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public int getProgress() {
        return mProgress;
    }

    public void checkState(CircularProgressButton button) {
        if (button.getProgress() != getProgress()) {
            button.setProgress(button.getProgress());
        } else if (button.isEnabled() != isEnabled()) {
            button.setEnabled(button.isEnabled());
        }
    }
}
