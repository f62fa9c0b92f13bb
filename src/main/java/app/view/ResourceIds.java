/*
 * Integer keys under which this package stores view tags.
 */
package app.view;

public abstract class ResourceIds {

	public static final int flagTagId = 2131296536;

	public static final int holderTagId = 2131296701;

}
