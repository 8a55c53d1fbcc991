/*
 * One shared instance holds a connected flag, false until set, and a ConnectivityManager reference
 * that starts null.
 */
package app.ads;

import android.net.ConnectivityManager;

public class ConnectivityState {

    public static ConnectivityState instance = new ConnectivityState();
    public boolean connected = false;
    public ConnectivityManager connectivityManager;
}
