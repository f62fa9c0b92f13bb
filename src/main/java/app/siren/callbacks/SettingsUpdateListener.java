package app.siren.callbacks;

import br.com.bridelix.AutoAlarm.model.Settings;

/**
 * Reports that a settings entry was updated or deleted.
 */
public interface SettingsUpdateListener {
    public void onSettingsUpdated(Settings settings);
    public void onSettingsDeleted(Settings settings);
}
