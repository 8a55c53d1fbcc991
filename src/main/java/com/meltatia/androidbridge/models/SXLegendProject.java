/*
 * Models a project whose legend lives in the first video part of the first content, plus a palette
 * color name and an effect index. That part can be of text, image or video type. The setup methods
 * replace the part while carrying its text over, and setLegendText creates a text part on demand
 * when none exists. Parceling writes the base project fields first, then color and effect, and
 * copy reuses that round trip to produce a deep copy.
 */
package com.meltatia.androidbridge.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Random;

public class SXLegendProject extends SXProject {

    /**
     * Exclusive bound for randomizeEffect, so effects run from 0 to 21.
     */
    public static final int MAX_EFFECTS = 22;

    /**
     * Each entry is a name, a font color and a background color as ARGB ints; only the name is
     * stored on a project. The 20 entries include "white" twice, so randomizeColor picks it with
     * probability 2/20 and every other name with 1/20.
     */
    public static final LegendColor[] COLORS = {
            new LegendColor("messenger", 0xFF252525, 0xFFFFFFFF),
            new LegendColor("darkgray", 0xFFFFFFFF, 0xFF212121),
            new LegendColor("offwhite", 0xFFFF33AD, 0xFFEAE8D2),
            new LegendColor("mustard", 0xFF000000, 0xFFF7DE5F),
            new LegendColor("purple", 0xFFF7DE5F, 0xFF741EDD),
            new LegendColor("pink", 0xFF000000, 0xFFFF33AD),
            new LegendColor("bluesky", 0xFFFFFFFF, 0xFF10B3F9),
            new LegendColor("white", 0xFF000000, 0xFFFFFFFF),
            new LegendColor("redpeach", 0xFFFFFFFF, 0xFFFA424D),
            new LegendColor("gray", 0xFFF7DE5F, 0xFF333333),
            new LegendColor("sand", 0xFF1E283D, 0xFFD9BFA0),
            new LegendColor("green", 0xFF000000, 0xFF06E59B),
            new LegendColor("orange", 0xFFFFFFFF, 0xFFFF6847),
            new LegendColor("blue", 0xFFFFFFFF, 0xFF003FE0),
            new LegendColor("red", 0xFFFFFFFF, 0xFFE82C42),
            new LegendColor("lightgray", 0xFFF2EEE7, 0xFF565157),
            new LegendColor("beige", 0xFF2B1A11, 0xFFF5EABF),
            new LegendColor("seagreen", 0xFFF5EABF, 0xFF09CEB6),
            new LegendColor("white", 0xFF000000, 0xFFFFFFFF),
            new LegendColor("midgray", 0xFFFFFFFF, 0xFF333333),
    };

    /**
     * Holds a palette name from COLORS, not a color value.
     */
    public String color = "darkgray";
    public int effect = 0;

    public SXLegendProject() {
        super();
        app_name = "legend";

    }

    /**
     * super(in) must run first because the base fields come first in the stream that writeToParcel
     * writes.
     */
    private SXLegendProject(Parcel in) {
        super(in);
        color = in.readString();
        effect = in.readInt();
    }

    /**
     * Swaps in a new one-element list on the first content, dropping all earlier parts and their
     * text, so callers that keep the text read it before calling this. The new part starts with
     * VideoPart defaults such as volume 0 and duration -1.
     */
    private void setVideoPartNode(String type, String filePath) {
        SXProject.ProjectContent.VideoPart videoPart = new SXProject.ProjectContent.VideoPart();
        videoPart.type = type;
        videoPart.url = filePath;

        ArrayList<ProjectContent.VideoPart> parts = new ArrayList<>();
        parts.add(videoPart);
        getProjectContent().videoParts = parts;
    }

    // Deep copy through a parcel round trip
    public SXLegendProject copy() {
        Parcel parcel = Parcel.obtain();
        // writeValue records the class name with the data, so readValue can find this class's
        // CREATOR through the given loader.
        parcel.writeValue(this);
        // Rewinds to the start; without this, readValue would read past the data just written.
        parcel.setDataPosition(0);
        SXLegendProject project = (SXLegendProject) parcel.readValue(SXLegendProject.class.getClassLoader());
        // The copy is already built, so the pooled parcel can be released.
        parcel.recycle();
        return project;
    }

    /**
     * Used by copy and by any readParcelable that meets this class name in a stream.
     */
    public static final Creator<SXLegendProject> CREATOR = new Creator<SXLegendProject>() {
        @Override
        public SXLegendProject createFromParcel(Parcel in) {
            return new SXLegendProject(in);
        }

        @Override
        public SXLegendProject[] newArray(int size) {
            return new SXLegendProject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLegendText() {
        ProjectContent content = getProjectContent();
        // No part yet means no legend, which is returned as null.
        if (getProjectContent().videoParts.size() == 0) return null;
        ProjectContent.VideoPart part = content.videoParts.get(0);
        // Returns the text field for a text part or the first TextAddon for image and video parts,
        // and null otherwise.
        return part.getText();
    }

    public String getMediaFilePath() {
        ProjectContent content = getProjectContent();
        if (content.videoParts.size() == 0) return null;
        ProjectContent.VideoPart part = content.videoParts.get(0);
        return part.url;
    }

    /**
     * Each call picks an index uniformly over the array, so a name listed twice is picked twice as
     * often.
     */
    public void randomizeColor() {
        Random random = new Random();
        color = COLORS[random.nextInt(COLORS.length)].name;
    }

    public void randomizeEffect(){
        // nextInt(MAX_EFFECTS) returns 0 to MAX_EFFECTS - 1 inclusive.
        effect = new Random().nextInt(MAX_EFFECTS);
    }

    /**
     * content stays valid after setupLegendForText, because only its videoParts list is replaced,
     * so the get below sees the new text part. Null or empty text clears the part's text.
     */
    public void setLegendText(String text) {
        ProjectContent content = getProjectContent();
        if (content.videoParts.size() == 0) setupLegendForText();
        ProjectContent.VideoPart part = content.videoParts.get(0);
        part.setText(text);
    }

    /**
     * The text is read before the part is replaced and put back afterwards. A text part reading
     * "Hi" becomes an image part with one TextAddon "Hi". With no earlier part the text is null,
     * so nothing is added.
     */
    public void setupLegendForImage(String filePath) {
        String text = getLegendText();
        setVideoPartNode(SXProject.MEDIA_TYPE_IMAGE, filePath);
        setLegendText(text);
    }

    /**
     * Unlike the image and video setups, this does not carry earlier text over. The new part has
     * no url and no text.
     */
    public void setupLegendForText() {
        setVideoPartNode(SXProject.MEDIA_TYPE_TEXT, null);
    }

    public void setupLegendForVideo(String filePath) {
        String text = getLegendText();
        setVideoPartNode(SXProject.MEDIA_TYPE_VIDEO, filePath);
        setLegendText(text);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must mirror the Parcel constructor: base fields, then color, then effect.
        super.writeToParcel(dest, flags);
        dest.writeString(color);
        dest.writeInt(effect);
    }

    /**
     * equals compares names only, so the two "white" palette entries are equal.
     */
    public static class LegendColor {
        public String name;
        public int fontColor;
        public int bgColor;

        public LegendColor(String name, int fontColor, int bgColor) {
            this.name = name;
            this.fontColor = fontColor;
            this.bgColor = bgColor;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o != null && LegendColor.class == o.getClass()) {
                LegendColor that = (LegendColor) o;
                return this.name != null ? this.name.equals(that.name) : that.name == null;
            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
