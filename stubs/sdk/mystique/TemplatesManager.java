// Stand-in for the GreedyGame SDK (not served): the downloaded templates, by url.
package sdk.mystique;

import com.greedygame.mystique2.models.Template;

import java.util.HashMap;
import java.util.Map;

public class TemplatesManager {
    public static final Companion Companion = new Companion();

    public final Map<String, Template> templates = new HashMap<>();

    public static class Companion {
    }

    public static class Holder {
        public static final TemplatesManager instance = new TemplatesManager();
    }
}
