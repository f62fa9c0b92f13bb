/*
 * Reports a boolean state together with the Settings entry it belongs to.
 */
package app.siren.callbacks;

import br.com.bridelix.AutoAlarm.model.Settings;

public interface OnSettingsChangedListener {
    public void onSettingsChanged(boolean status, Settings settings);
}
