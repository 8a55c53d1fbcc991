/*
 * Extends the base project model with replay rendering settings and with shortcuts that add,
 * insert, clear and query media parts in the inherited project content. The video, image and title
 * methods all reach one addVideoPart call and differ only in the kind string they pass. The fields
 * move two ways: Gson maps them by name, and Android Parcel transport writes them in a fixed order
 * after the superclass data.
 */
package com.meltatia.androidbridge.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class SXReplayProject extends SXProject {

    /**
     * Accepted values for pace; the field's initial value equals PACE_NORMAL.
     */
    public static final String PACE_SUPERSLOW = "superslow";
    public static final String PACE_SLOW = "slow";
    public static final String PACE_NORMAL = "normal";
    public static final String PACE_FAST = "fast";
    public static final String PACE_SUPERFAST = "superfast";
    
    public int filter_variation = 0;
    public int graphic_variation = 0;
    public int text_variation = 0;
    public float target_duration = -1.0f;
    public String trim_mode = "";
    public String pace = "normal";
    /**
     * Gson reads and writes this field under the JSON key "theme", not "style".
     */
    @SerializedName("theme")
    public String style = "";
    public boolean branding = true;

    /**
     * Source-only marker with no members; the compiler drops it, so nothing checks pace values at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Pace {}

    public SXReplayProject() {
        super();
        // Assigned after super() so this value wins over anything the base constructor set.
        this.app_name = "replay";
    }

    public void addAudioAsset(String sourcePath, String name, String uniqueIdentifier, String type, float duration) {
        this.getProjectContent().addAudioPart(sourcePath, name, uniqueIdentifier, type, duration);
    }

    public void addImageAsset(String sourcePath, String name) {
        // The add variants pass index -1, while the insert variants pass the caller's index
        // through unchanged.
        this.insertImageAsset(-1, sourcePath, name);
    }

    public void addTitle(String title) {
        // Title parts carry a null source path, and the title text takes the slot where other
        // parts carry a name.
        this.getProjectContent().addVideoPart(-1, null, "Text", title);
    }

    public void addVideoAsset(String sourcePath, String name) {
        this.insertVideoAsset(-1, sourcePath, name);
    }

    public void clearAssets() {
        this.getProjectContent().videoParts.clear();
    }

    public void clearAudio() {
        this.getProjectContent().audioParts.clear();
    }

    public boolean containAsset(String sourcePath) {
        return this.getProjectContent().containsPath(sourcePath);
    }

    public SXProject.ProjectContent.AudioPart getAudioAsset() {
        List<SXProject.ProjectContent.AudioPart> audioParts = this.getProjectContent().audioParts;
        // Only the first audio part is returned, and null when there is none, so callers must
        // null-check.
        if (audioParts.isEmpty()) {
            return null;
        }
        return audioParts.get(0);
    }

    public void insertImageAsset(int index, String sourcePath, String name) {
        this.getProjectContent().addVideoPart(index, sourcePath, "Image", name);
    }

    public void insertTitlePart(int index, String title) {
        this.getProjectContent().addVideoPart(index, null, "Text", title);
    }

    public void insertVideoAsset(int index, String sourcePath, String name) {
        this.getProjectContent().addVideoPart(index, sourcePath, "Video", name);
    }

    public void setAssetsVolume(float volume) {
        this.getProjectContent().setAssetsVolume(volume);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the superclass data. A
     * field added to one method must be added to the other at the same position, or every later
     * value is read from the wrong offset.
     */
    private SXReplayProject(Parcel parcel) {
        super(parcel);
        filter_variation = parcel.readInt();
        graphic_variation = parcel.readInt();
        text_variation = parcel.readInt();
        target_duration = parcel.readFloat();
        trim_mode = parcel.readString();
        pace = parcel.readString();
        style = parcel.readString();
        // branding travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        branding = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(filter_variation);
        dest.writeInt(graphic_variation);
        dest.writeInt(text_variation);
        dest.writeFloat(target_duration);
        dest.writeString(trim_mode);
        dest.writeString(pace);
        dest.writeString(style);
        dest.writeByte((byte) (branding ? 1 : 0));
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel, and it is the caller of the
     * private Parcel constructor.
     */
    public static final Parcelable.Creator<SXReplayProject> CREATOR = new Parcelable.Creator<SXReplayProject>() {
        @Override
        public SXReplayProject createFromParcel(Parcel in) {
            return new SXReplayProject(in);
        }

        @Override
        public SXReplayProject[] newArray(int size) {
            return new SXReplayProject[size];
        }
    };
}
