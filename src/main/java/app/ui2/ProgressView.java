/*
 * A progress indicator that can be shown in one of three styles and hidden.
 */
package app.ui2;

public interface ProgressView {
    void showStyle(ProgressStyle style);

    void hide();

    public enum ProgressStyle {
        PROGRESS_DIALOG, PROGRESS_VIEW, PROGRESS_SWIPE;
    }
}
