// Stand-in for the GreedyGame SDK (not served): the listener of an ad view's load.
package e.c.b.i.i;

import sdk.core.view.callbacks.AdLoadCallback;
import sdk.core.view.errors.AdLoadError;

public abstract class a_2 implements AdLoadCallback {
    /** The load failed. */
    public abstract void a(e.c.b.i.j.a_2 error);

    /** The ad is ready to refresh. */
    public void c() {
    }

    /** The ad's UI closed. */
    public void d() {
    }

    /** The ad's UI opened. */
    public void b() {
    }

    @Override
    public void onAdLoadFailed(AdLoadError error) {
        a(new e.c.b.i.j.a_2(error));
    }
}
