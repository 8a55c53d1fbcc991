// Stand-in for the GreedyGame SDK (not served): the Play services version of the device; none here.
package app.ads.base.common.play.services;

public class PlayServicesInfo {
    public static int versionCode = 0;
}
