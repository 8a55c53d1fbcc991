package intro.video.render.export.natives;

/**
 * Where the app's own native libraries live: the files folder, or the last library copied out of
 * the assets and loaded.
 */
public class LibraryPaths {
    /**
     * A mutable static with no initial value, so it reads null until something assigns it.
     */
    public static String baseLibraryPath;
}
