// Stand-in for the GreedyGame SDK (not served): the loader that a wrapped ad is tied to.
package app.ad.display;

public class AdLoader {
}
