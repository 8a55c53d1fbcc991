// Stand-in for the GreedyGame SDK (not served): watches an ad on screen and asks for its refresh.
package app.ads.display.refresh;

public class RefreshTracker {
    public interface Listener {
        void onRefresh();
    }
}
