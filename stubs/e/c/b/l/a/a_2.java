// Stand-in for the GreedyGame SDK (not served): the listener of an interstitial.
package e.c.b.l.a;

public interface a_2 {
    void onAdLoaded();

    void a(e.c.b.i.j.a_2 error);

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();
}
