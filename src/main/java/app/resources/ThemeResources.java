/*
 * Holds one fixed integer constant, THEME_RES_ID, for other classes.
 */
package app.resources;

public abstract class ThemeResources {
	public static final int THEME_RES_ID = 2131952751;

}
