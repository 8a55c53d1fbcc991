// Stand-in for the GreedyGame SDK (not served): a part that ends with the SDK.
package base.kit.core.lifecycle;

public interface DestroyListener {
    void onDestroy();
}
