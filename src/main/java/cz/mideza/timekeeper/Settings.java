/*
 * API base URLs; apiUrl starts as apiUrlOut and can be reassigned.
 */
package cz.mideza.timekeeper;

public class Settings {
    public final static String apiUrlHome = "https://tracker.example/api/";
    public final static String apiUrlOut = "https://tracker.example/api/";
    public static String apiUrl = apiUrlOut;
}
