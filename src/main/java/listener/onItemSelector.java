package listener;

/**
 * Reports the menu id of the item the user picked.
 */
public interface onItemSelector {
    void onItemSelected(int menuId);
}
