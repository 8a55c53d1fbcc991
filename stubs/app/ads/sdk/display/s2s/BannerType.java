// Stand-in for the GreedyGame SDK (not served): the sizes of a server-to-server banner, in pixels.
package app.ads.sdk.display.s2s;

public enum BannerType {
    TYPE_1(320, 50), TYPE_2(300, 250), TYPE_3(320, 100), TYPE_4(468, 60), TYPE_5(728, 90), INVALID(0, 0);

    private final float width, height;

    BannerType(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }
}
