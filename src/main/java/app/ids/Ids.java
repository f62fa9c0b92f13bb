/*
 * Three int constants, assigned once in the static initializer and read through the class name.
 */
package app.ids;

public abstract class Ids {
    public static final int firstId;
    public static final int secondId;
    public static final int thirdId;

    static {
        firstId = 2130968623;
        secondId = 2130969206;
        thirdId = 2130969467;
    }
}
