// Stand-in for the GreedyGame SDK (not served): told when a template's view is made.
package sdk.mystique;

public interface MystiqueViewListener {
    void onViewCreated(MystiqueView mystiqueView);
}
