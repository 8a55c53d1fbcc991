// Stand-in for the GreedyGame SDK (not served): what hosts an ad holder.
package app.ads.display;

public class AdHost {
    public final AdHolder holder;

    public AdHost(AdHolder holder) {
        this.holder = holder;
    }
}
