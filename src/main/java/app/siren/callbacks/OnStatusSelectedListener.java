/*
 * Reports a tapped option's title, as both status-list adapters do on each tap.
 */
package app.siren.callbacks;

public interface OnStatusSelectedListener {
    public void onStatusSelected(String status);
}
