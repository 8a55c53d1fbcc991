/*
 * Builds a fixed catalog of rendering styles keyed by unique_id, plus a separate ordered list of
 * ids, and caches each behind a SoftReference so the garbage collector may drop them under memory
 * pressure. getStyles and getStyleIds rebuild their cache lazily when it is absent or cleared.
 * getDefaultStyle combines the two by taking the id at DEFAULT_STYLE_INDEX from the list and
 * looking it up in the map. The list holds 25 ids while the map holds 31 entries, so the extra six
 * can be reached only by key.
 */
package com.meltatia.androidbridge.models;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Styles {

    /**
     * Static and unsynchronized: two threads that miss the cache at once may each build and store
     * their own map, and the last assignment is the one kept.
     */
    public static SoftReference<Map<String, StyleModel>> stylesRef;
    public static SoftReference<List<String>> styleIdsRef;

    /**
     * Index into the getStyleIds() order, not into the map; 0 selects "grammy".
     */
    public static final int DEFAULT_STYLE_INDEX = 0;

    /**
     * Creates a fresh HashMap with new instances on every call, so the results of separate calls
     * share no objects. Each entry is stored under its own unique_id, and display names play no
     * part in lookup. A later put with an id already used would replace the earlier entry.
     */
    public static Map<String, StyleModel> allocateStyles() {
        Map<String, StyleModel> styles = new HashMap<>();


        // Double-brace initialization makes each entry an instance of its own anonymous subclass
        // of StyleModel. Because StyleModel.equals compares getClass(), such an entry is unequal
        // to a plain StyleModel with the same unique_id, so compare unique_id directly when mixing
        // the two. Created in a static method, these subclasses hold no outer instance.
        StyleModel grammy = new StyleModel() {{
            author = "Alex";
            name = "Grammy";
            thumbnail = "grammy";
            unique_id = "grammy";
            // Thirteen filters, the full set that several later entries repeat verbatim or trim.
            variation_filters = new String[]{"nofilter", "subtle", "summer", "breakfast", "warm", "bright", "epic", "bw", "movie",
                    "bleach", "bwlight", "retro", "vintage"};
            variation_graphics = new String[]{"grammy_graphic_blurred", "grammy_graphic_dark", "grammy_graphic_flat", "grammy_graphic_dual"};
            variation_texts = new String[]{"grammy_text_plain", "grammy_text_black", "grammy_text_soft", "grammy_text_hard", "grammy_text_slab", "grammy_text_bold"};
        }};
        styles.put(grammy.unique_id, grammy);

        StyleModel lapse = new StyleModel() {{
            author = "Alex";
            name = "Lapse";
            thumbnail = "lapse";
            unique_id = "lapse";
            variation_filters = new String[]{"nofilter", "subtle", "summer", "breakfast", "warm", "bright", "epic", "bw", "movie",
                    "bleach", "bwlight", "retro", "vintage"};
            // Reuses two graphic names from the "simple" entry, in a different order from that
            // entry.
            variation_graphics = new String[]{"raw_graphic_cropped", "raw_graphic_fitting"};
            variation_texts = new String[]{"lapse_text_condensed", "lapse_text_thin", "lapse_text_black", "lapse_text_slab"};
        }};
        styles.put(lapse.unique_id, lapse);

        // Registered in the map but absent from allocateStyleIds, so it is reachable only through
        // getStyles().get("debug"); its one text name is taken from grammy.
        StyleModel debug = new StyleModel() {{
            author = "Sam";
            name = "Debug";
            thumbnail = "debug";
            unique_id = "debug";
            variation_filters = new String[]{"nofilter"};
            variation_graphics = new String[]{"debug_graphic_assets", "debug_graphic_music"};
            variation_texts = new String[]{"grammy_text_plain"};
        }};
        styles.put(debug.unique_id, debug);

        // Also map-only, with one name in each variation array.
        StyleModel bench = new StyleModel() {{
            author = "Sam";
            name = "Bench";
            thumbnail = "bench";
            unique_id = "bench";
            variation_filters = new String[]{"nofilter"};
            variation_graphics = new String[]{"graphic_black"};
            variation_texts = new String[]{"grammy_text_plain"};
        }};
        styles.put(bench.unique_id, bench);

        // Display name "Epic" differs from the key "sport", which the thumbnail and the id list
        // both use, so lookups must go by "sport". Its ten filters are the thirteen-name set
        // without summer, breakfast and retro.
        StyleModel epic = new StyleModel() {{
            author = "Robin";
            name = "Epic";
            thumbnail = "sport";
            unique_id = "sport";
            variation_filters = new String[]{"nofilter", "subtle", "warm", "bright", "epic", "bw", "movie",
                    "bleach", "bwlight", "vintage"};
            variation_graphics = new String[]{"epic_graphic_purple", "epic_graphic_green", "epic_graphic_blue", "epic_graphic_gray"};
            variation_texts = new String[]{"epic_text_steelfish", "epic_text_caviar"};
        }};
        styles.put(epic.unique_id, epic);

        StyleModel lumiere = new StyleModel() {{
            author = "Kim";
            name = "Dandy";
            thumbnail = "dandy";
            // Keyed "lumiere" while name and thumbnail are "Dandy" and "dandy"; four names per
            // array and no nofilter.
            unique_id = "lumiere";
            variation_filters = new String[]{"bw", "dandy_filter_bleach", "sepia", "dandy_filter_vintage"};
            variation_graphics = new String[]{"dandy_graphic_damaged", "dandy_graphic_ancient", "dandy_graphic_old", "dandy_graphic_modern"};
            variation_texts = new String[]{"dandy_text_lincoln", "dandy_text_cartoon", "dandy_text_western", "dandy_text_deco"};
        }};
        styles.put(lumiere.unique_id, lumiere);

        StyleModel slice = new StyleModel() {{
            author = "Alex";
            name = "Slice";
            thumbnail = "slice";
            unique_id = "slice";
            variation_filters = new String[]{"nofilter", "subtle", "summer", "breakfast", "warm", "bright", "epic", "bw", "movie",
                    "bleach", "bwlight", "retro", "vintage"};
            // graphic_black comes before graphic_white here, the reverse of the overlay entry
            // below.
            variation_graphics = new String[]{"graphic_black", "graphic_white"};
            variation_texts = new String[]{"slice_text_upper", "slice_text_lower"};
        }};
        styles.put(slice.unique_id, slice);

        StyleModel overlay = new StyleModel() {{
            author = "Alex";
            name = "Over";
            thumbnail = "over";
            // Key "overlay" differs from name "Over" and thumbnail "over".
            unique_id = "overlay";
            variation_filters = new String[]{"nofilter", "subtle", "summer", "breakfast", "warm", "bright", "epic", "bw", "movie",
                    "bleach", "bwlight", "retro", "vintage"};
            variation_graphics = new String[]{"graphic_white", "graphic_black"};
            variation_texts = new String[]{"overlay_text_upper", "overlay_text_lower"};
        }};
        styles.put(overlay.unique_id, overlay);

        StyleModel action = new StyleModel() {{
            author = "Alex";
            name = "Action";
            thumbnail = "action";
            // Key "gopro" with display name "Action"; it sits second in the id list, right after
            // the default.
            unique_id = "gopro";
            variation_filters = new String[]{"nofilter", "subtle", "summer", "breakfast", "warm", "bright", "epic", "bw", "movie",
                    "bleach", "bwlight", "retro", "vintage"};
            variation_graphics = new String[]{"graphic_black", "graphic_white"};
            variation_texts = new String[]{"action_text_condensed", "action_text_medium", "action_text_bold"};
        }};
        styles.put(action.unique_id, action);

        StyleModel stopmo = new StyleModel() {{
            author = "Alex";
            name = "Stopmo";
            thumbnail = "stopmo";
            unique_id = "stopmo";
            // Map-only; its eleven filters are the thirteen-name set without bw and bwlight, the
            // same set blocky uses.
            variation_filters = new String[]{"nofilter", "subtle", "summer", "breakfast", "warm", "bright", "epic",
                    "movie", "bleach", "retro", "vintage"};
            variation_graphics = new String[]{"graphic_white", "graphic_black"};
            variation_texts = new String[]{"stopmo_text_serif", "stopmo_text_heavy"};
        }};
        styles.put(stopmo.unique_id, stopmo);

        StyleModel blocky = new StyleModel() {{
            author = "Alex";
            name = "Flick";
            thumbnail = "flick";
            // Key "blocky" with name "Flick"; its two text suffixes match stopmo's in reverse
            // order.
            unique_id = "blocky";
            variation_filters = new String[]{"nofilter", "subtle", "summer", "breakfast", "warm", "bright", "epic",
                    "movie", "bleach", "retro", "vintage"};
            variation_graphics = new String[]{"graphic_white", "graphic_black"};
            variation_texts = new String[]{"blocky_text_heavy", "blocky_text_serif"};
        }};
        styles.put(blocky.unique_id, blocky);

        StyleModel simple = new StyleModel() {{
            author = "Alex";
            name = "Raw";
            thumbnail = "raw";
            // Key "simple", while name and thumbnail are "Raw" and "raw".
            unique_id = "simple";
            variation_filters = new String[]{"nofilter", "subtle", "summer", "breakfast", "warm", "bright", "epic", "bw", "movie",
                    "bleach", "bwlight", "retro", "vintage"};
            variation_graphics = new String[]{"raw_graphic_fitting", "raw_graphic_aligned", "raw_graphic_cropped"};
            variation_texts = new String[]{"raw_text_black", "raw_text_serif", "raw_text_bold", "raw_text_thin", "raw_text_modern"};
        }};
        styles.put(simple.unique_id, simple);

        StyleModel filmburns = new StyleModel() {{
            author = "Robin";
            name = "Light";
            thumbnail = "light";
            // Map-only entry keyed "filmburns" and named "Light"; its filters start with "burn"
            // and put nofilter last.
            unique_id = "filmburns";
            variation_filters = new String[]{"burn", "warm", "bright", "epic", "bw", "movie", "bleach", "vintage", "nofilter"};
            variation_graphics = new String[]{"light_graphic_warm", "light_graphic_cold", "light_graphic_colorful"};
            variation_texts = new String[]{"light_text_volumetric", "light_text_reveal"};
        }};
        styles.put(filmburns.unique_id, filmburns);

        StyleModel glide = new StyleModel() {{
            author = "Alex";
            name = "Tinted";
            thumbnail = "tinted";
            // Key "glide" with name "Tinted"; graphic_flatcolor also appears in the "bouncy"
            // entry.
            unique_id = "glide";
            variation_filters = new String[]{"nofilter", "subtle", "warm", "bright", "epic", "bw", "movie",
                    "bleach", "bwlight", "vintage"};
            variation_graphics = new String[]{"graphic_flatcolor", "graphic_black", "graphic_white"};
            variation_texts = new String[]{"tinted_text_shadow", "tinted_text_bare"};
        }};
        styles.put(glide.unique_id, glide);

        StyleModel toss = new StyleModel() {{
            author = "Sam";
            name = "Toss";
            thumbnail = "toss";
            // Keyed "throw" and named "Toss"; map-only, and with palette it has the most graphics
            // of any entry, five.
            unique_id = "throw";
            variation_filters = new String[]{"nofilter", "bw", "sepia", "bleach"};
            variation_graphics = new String[]{"toss_graphic_flat", "toss_graphic_kid", "toss_graphic_graphic", "toss_graphic_old", "toss_graphic_octo"};
            variation_texts = new String[]{"toss_text_opaque", "toss_text_transparent"};
        }};
        styles.put(toss.unique_id, toss);

        StyleModel kinetic = new StyleModel() {{
            author = "Pat";
            name = "Type";
            thumbnail = "type";
            // Keyed "kinetic" and named "Type"; filters open with subtle and hue and end with
            // nofilter.
            unique_id = "kinetic";
            variation_filters = new String[]{"subtle", "hue", "warm", "bright", "epic", "bw", "movie", "bleach", "vintage", "nofilter"};
            variation_graphics = new String[]{"type_graphic_raw", "type_graphic_bw", "type_graphic_organic"};
            variation_texts = new String[]{"type_text_nexa", "type_text_league", "type_text_lincoln", "type_text_josefin", "type_text_caviar"};
        }};
        styles.put(kinetic.unique_id, kinetic);

        StyleModel swift = new StyleModel() {{
            author = "Alex";
            name = "Dashing";
            thumbnail = "dashing";
            // Key "swift" with display name "Dashing".
            unique_id = "swift";
            variation_filters = new String[]{"nofilter", "subtle", "warm", "bright", "epic", "bw", "movie",
                    "bleach", "bwlight", "vintage"};
            variation_graphics = new String[]{"dashing_graphic_white", "dashing_graphic_black"};
            variation_texts = new String[]{"dashing_text_upper", "dashing_text_lower"};
        }};
        styles.put(swift.unique_id, swift);

        StyleModel palette = new StyleModel() {{
            author = "Alex";
            name = "Mingle";
            thumbnail = "mingle";
            // Key "palette" with name "Mingle"; five graphic variations.
            unique_id = "palette";
            variation_filters = new String[]{"nofilter", "subtle", "warm", "bright", "epic", "bw", "movie",
                    "bleach", "bwlight", "vintage"};
            variation_graphics = new String[]{"mingle_graphic_vibrant", "mingle_graphic_dark", "mingle_graphic_light", "mingle_graphic_cold", "mingle_graphic_warm"};
            variation_texts = new String[]{"mingle_text_lower", "mingle_text_upper"};
        }};
        styles.put(palette.unique_id, palette);

        StyleModel doisneau = new StyleModel() {{
            author = "Sam & Kim";
            name = "Tender";
            thumbnail = "tender";
            unique_id = "doisneau";
            // Six filters and no nofilter among them.
            variation_filters = new String[]{"hue", "bw", "tender_filter_red", "tender_filter_blue", "tender_filter_green", "tender_filter_gold"};
            variation_graphics = new String[]{"tender_graphic_crossfade", "tender_graphic_black", "tender_graphic_white"};
            variation_texts = new String[]{"tender_text_etiquette", "tender_text_light"};
        }};
        styles.put(doisneau.unique_id, doisneau);

        StyleModel snappy = new StyleModel() {{
            author = "Robin";
            name = "Snappy";
            thumbnail = "snappy";
            // Keyed "donotblink"; map-only like debug, bench, stopmo, filmburns and throw.
            unique_id = "donotblink";
            variation_filters = new String[]{"nofilter", "subtle", "warm", "bright", "epic", "bw", "movie",
                    "bleach", "bwlight", "vintage"};
            variation_graphics = new String[]{"snappy_graphic_dark", "snappy_graphic_blur", "snappy_graphic_flat", "snappy_graphic_tint"};
            variation_texts = new String[]{"snappy_text_black", "snappy_text_straight", "snappy_text_bold", "snappy_text_thin"};
        }};
        styles.put(snappy.unique_id, snappy);

        StyleModel bold = new StyleModel() {{
            author = "Robin";
            name = "Bold";
            thumbnail = "bold";
            unique_id = "bold";
            variation_filters = new String[]{"nofilter", "subtle", "warm", "bright", "epic", "bw", "movie",
                    "bleach", "bwlight", "vintage"};
            variation_graphics = new String[]{"bold_graphic_pastel", "bold_graphic_flat", "bold_graphic_blue", "bold_graphic_pop"};
            variation_texts = new String[]{"bold_text_nexa", "bold_text_league", "bold_text_dense"};
        }};
        styles.put(bold.unique_id, bold);

        StyleModel radical = new StyleModel() {{
            author = "Alex";
            name = "Radical";
            thumbnail = "radical";
            // Keyed "diamond", while name and thumbnail are "Radical" and "radical".
            unique_id = "diamond";
            variation_filters = new String[]{"nofilter", "subtle", "warm", "bright", "epic", "bw", "movie",
                    "bleach", "bwlight", "vintage"};
            variation_graphics = new String[]{"radical_graphic_plain", "radical_graphic_outline", "radical_graphic_light"};
            variation_texts = new String[]{"radical_text_white", "radical_text_black"};
        }};
        styles.put(radical.unique_id, radical);

        StyleModel sharp = new StyleModel() {{
            author = "Alex";
            name = "Sharp";
            thumbnail = "sharp";
            unique_id = "split";
            // Keyed "split"; its eight filters are the ten-name set used by sport without subtle
            // and bwlight.
            variation_filters = new String[]{"nofilter", "warm", "bright", "epic", "bw", "movie",
                    "bleach", "vintage"};
            variation_graphics = new String[]{"sharp_graphic_pop", "sharp_graphic_hippie", "sharp_graphic_pastel", "sharp_graphic_vitamin"};
            variation_texts = new String[]{"sharp_text_plain", "sharp_text_hard", "sharp_text_soft"};
        }};
        styles.put(sharp.unique_id, sharp);

        StyleModel swell = new StyleModel() {{
            author = "Lee";
            name = "Swell";
            thumbnail = "swell";
            // Keyed "picnic"; filters start with blockbuster and eyecandy and end with nofilter.
            unique_id = "picnic";
            variation_filters = new String[]{"blockbuster", "eyecandy", "warm", "bright", "epic", "bw", "movie",
                    "bleach", "vintage", "nofilter"};
            variation_graphics = new String[]{"swell_graphic_summer", "swell_graphic_blackboard"};
            variation_texts = new String[]{"swell_text_basic", "swell_text_colored"};
        }};
        styles.put(swell.unique_id, swell);

        StyleModel fold = new StyleModel() {{
            author = "Pat & Chris";
            name = "Fold";
            thumbnail = "fold";
            // Keyed "origami"; only three filters.
            unique_id = "origami";
            variation_filters = new String[]{"nofilter", "hue", "bw"};
            variation_graphics = new String[]{"fold_graphic_fold", "fold_graphic_strip", "fold_graphic_square"};
            variation_texts = new String[]{"fold_text_classic", "fold_text_colors", "fold_text_news", "fold_text_gradients"};
        }};
        styles.put(fold.unique_id, fold);

        StyleModel serene = new StyleModel() {{
            author = "Robin";
            name = "Serene";
            thumbnail = "serene";
            // Keyed "lightpanes"; nine filters, the ten-name set without bwlight and with nofilter
            // moved to the end.
            unique_id = "lightpanes";
            variation_filters = new String[]{"subtle", "warm", "bright", "epic", "bw", "movie",
                    "bleach", "vintage", "nofilter"};
            variation_graphics = new String[]{"graphic_black", "graphic_white"};
            variation_texts = new String[]{"serene_text_absolute", "serene_text_relative"};
        }};
        styles.put(serene.unique_id, serene);

        StyleModel jolly = new StyleModel() {{
            author = "Robin";
            name = "Jolly";
            thumbnail = "jolly";
            // Keyed "bouncy" and named "Jolly"; thirteen filters.
            unique_id = "bouncy";
            variation_filters = new String[]{"nofilter", "subtle", "summer", "breakfast", "warm", "bright", "epic",
                    "bw", "movie", "bleach", "bwlight", "retro", "vintage"};
            variation_graphics = new String[]{"graphic_flatcolor", "jolly_graphic_vivid", "jolly_graphic_hippie"};
            variation_texts = new String[]{"jolly_text_plain", "jolly_text_shadow"};
        }};
        styles.put(jolly.unique_id, jolly);

        StyleModel summer = new StyleModel() {{
            author = "Kim";
            name = "Sunny";
            thumbnail = "sunny";
            // The four seasons_ entries share one shape: four filters, three graphics and two
            // texts, each carrying the style's own prefix and none offering nofilter. They are the
            // last four ids in the ordered list.
            unique_id = "seasons_summer";
            variation_filters = new String[]{"sunny_filter_base", "sunny_filter_fiery", "sunny_filter_sepia", "sunny_filter_vintage"};
            variation_graphics = new String[]{"sunny_graphic_full", "sunny_graphic_modern", "sunny_graphic_none"};
            variation_texts = new String[]{"sunny_text_base", "sunny_text_modern"};
        }};
        styles.put(summer.unique_id, summer);

        StyleModel autumn = new StyleModel() {{
            author = "Kim";
            name = "Flurry";
            thumbnail = "flurry";
            unique_id = "seasons_autumn";
            variation_filters = new String[]{"flurry_filter_base", "flurry_filter_fiery", "flurry_filter_sepia", "flurry_filter_vintage"};
            variation_graphics = new String[]{"flurry_graphic_full", "flurry_graphic_modern", "flurry_graphic_none"};
            variation_texts = new String[]{"flurry_text_base", "flurry_text_modern"};
        }};
        styles.put(autumn.unique_id, autumn);

        StyleModel winter = new StyleModel() {{
            author = "Kim";
            name = "Merry";
            thumbnail = "merry";
            unique_id = "seasons_winter";
            variation_filters = new String[]{"merry_filter_base", "merry_filter_fiery", "merry_filter_sepia", "merry_filter_vintage"};
            variation_graphics = new String[]{"merry_graphic_full", "merry_graphic_modern", "merry_graphic_none"};
            variation_texts = new String[]{"merry_text_base", "merry_text_modern"};
        }};
        styles.put(winter.unique_id, winter);

        StyleModel spring = new StyleModel() {{
            author = "Kim";
            name = "Abloom";
            thumbnail = "abloom";
            unique_id = "seasons_spring";
            variation_filters = new String[]{"abloom_filter_base", "abloom_filter_fiery", "abloom_filter_sepia", "abloom_filter_vintage"};
            variation_graphics = new String[]{"abloom_graphic_full", "abloom_graphic_modern", "abloom_graphic_none"};
            variation_texts = new String[]{"abloom_text_base", "abloom_text_modern"};
        }};
        styles.put(spring.unique_id, spring);

        // Returns 31 entries.
        return styles;
    }

    /**
     * Fixes presentation order apart from the HashMap, whose iteration order is unspecified. Each
     * of these 25 ids is a key in allocateStyles; an id added here but not there makes
     * getStyles().get return null for it. Wrapping in a new ArrayList gives a resizable list
     * instead of the fixed-size Arrays.asList view.
     */
    public static List<String> allocateStyleIds() {
        return new ArrayList<>(Arrays.asList(
                "grammy",
                "gopro",
                "lumiere",
                "lapse",
                "slice",
                "overlay",
                "blocky",
                "simple",
                "sport",
                "glide",
                "kinetic",
                "swift",
                "palette",
                "doisneau",
                "bold",
                "diamond",
                "split",
                "picnic",
                "origami",
                "lightpanes",
                "bouncy",
                "seasons_summer",
                "seasons_autumn",
                "seasons_winter",
                "seasons_spring"
        ));
    }

    /**
     * Returns the shared cached map, not a copy. Edits made by one caller are seen by later
     * callers until the collector clears the reference, and the rebuilt map lacks them.
     */
    public static Map<String, StyleModel> getStyles() {
        // Held strongly here, so the GC cannot clear it between the check and the return.
        Map<String, StyleModel> styles = stylesRef == null ? null : stylesRef.get();
        if (styles == null) {
            styles = allocateStyles();
            // A fresh SoftReference is needed on each rebuild because a cleared one stays cleared.
            stylesRef = new SoftReference<>(styles);
        }
        return styles;
    }

    /**
     * Same lazy scheme as getStyles, for the ordered id list. The list is shared and mutable, so
     * removing or reordering ids changes which style getDefaultStyle returns.
     */
    public static List<String> getStyleIds() {
        List<String> styleIds = styleIdsRef == null ? null : styleIdsRef.get();
        if (styleIds == null) {
            styleIds = allocateStyleIds();
            styleIdsRef = new SoftReference<>(styleIds);
        }
        return styleIds;
    }

    /**
     * Resolves the default by position, then by key: index 0 gives "grammy", which maps to the
     * Grammy entry. The two caches are fetched separately and may be rebuilt independently, and
     * each rebuild yields the same content. Returns null if the id at that index is not a map key.
     */
    public static StyleModel getDefaultStyle() {
        Map<String, StyleModel> styles = getStyles();
        List<String> styleIds = getStyleIds();
        String defaultStyleId = styleIds.get(DEFAULT_STYLE_INDEX);
        return styles.get(defaultStyleId);
    }
}
