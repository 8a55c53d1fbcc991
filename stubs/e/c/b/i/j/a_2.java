// Stand-in for the GreedyGame SDK (not served): the error a failed load reports.
package e.c.b.i.j;

import sdk.core.view.errors.AdLoadError;

public class a_2 {
    public final AdLoadError error;

    public a_2(AdLoadError error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return String.valueOf(error);
    }
}
