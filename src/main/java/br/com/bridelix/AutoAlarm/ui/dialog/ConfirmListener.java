package br.com.bridelix.AutoAlarm.ui.dialog;

/**
 * Marks a screen that confirmation dialogs answer to; no dialog calls it back yet.
 */
public interface ConfirmListener {
}
