// Stand-in for the GreedyGame SDK (not served): the partner names a mediated view is bound by.
package sdk.mystique.partners;

public enum AdPartner {
    ADMOB("admob"), FACEBOOK("facebook"), MOPUB("mopub");

    public final String value;

    AdPartner(String value) {
        this.value = value;
    }
}
