/*
 * Reports a saved Settings entry with its list position, or that a dialog closed.
 */
package app.siren.callbacks;

import br.com.bridelix.AutoAlarm.model.Settings;

public interface SettingsCallback {
    public void onSettingsSaved(Settings settings, int position);
    public void onDismissed();
}
