/*
 * Callback for the position and object of an item the user picks.
 */
package app.callback;

public interface DeviceSelectListener {
	void onItemClick(int index, Object item);

}
