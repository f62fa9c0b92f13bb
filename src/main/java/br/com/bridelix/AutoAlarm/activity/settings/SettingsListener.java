package br.com.bridelix.AutoAlarm.activity.settings;

import app.callback.DeviceSelectListener;
import app.siren.callbacks.OnSettingsChangedListener;

/**
 * A settings tab: it builds its connected screen and takes its rows' clicks and switch changes.
 */
public interface SettingsListener extends DeviceSelectListener, OnSettingsChangedListener {
    void initUI();
}
