package listener;

/**
 * Reports the menu id of the item the user picked.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int menuId);
}
