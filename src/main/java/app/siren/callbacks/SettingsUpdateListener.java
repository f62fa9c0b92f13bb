package app.siren.callbacks;

import br.com.bridelix.AutoAlarm.model.Settings;

/**
 * Reports a tap on a settings row's info icon or on its status.
 */
public interface SettingsUpdateListener {
    public void onInfoClicked(Settings settings);
    public void onStatusClicked(Settings settings);
}
