/*
 * One global, mutable int that starts at 2 and is shared by all code.
 */
package app.ads;

public class ExportTarget {
    public static int selected = 2;
}
