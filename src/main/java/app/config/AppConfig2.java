/*
 * Holds one app-wide static label string, which stays null until something assigns it.
 */
package app.config;

public class AppConfig2 {
    public static String label;
}
