/*
 * Defines the base project model, which is sent as JSON through Gson and between components as a
 * Parcel. A project holds an array of ProjectContent, and the accessors here use only the first
 * element. Each ProjectContent keeps ordered lists of video and audio parts. A video part stores
 * its caption in one of two places chosen by its type: the text field for Text parts, or a single
 * TextAddon inside Addons for Image and Video parts. Every Parcelable here reads its fields in
 * exactly the order its writeToParcel writes them, so both sides must change together.
 */
package com.meltatia.androidbridge.models;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

@SuppressLint("NewApi")
public class SXProject implements Parcelable {


    /**
     * VideoPart compares its type against these with equals; any other type string fails every isX
     * check.
     */
    public static final String MEDIA_TYPE_VIDEO = "Video";
    public static final String MEDIA_TYPE_TEXT = "Text";
    public static final String MEDIA_TYPE_IMAGE = "Image";
    /**
     * One empty content is created up front so getProjectContent works on a new project.
     */
    public ProjectContent[] content = new ProjectContent[]{new ProjectContent()};
    /**
     * Random per instance and kept through parcels and JSON, so a restored project keeps the same
     * value.
     */
    public int seed = new Random().nextInt();
    /**
     * The language code of the default locale at construction time, such as "en".
     */
    public String language = Locale.getDefault().getLanguage();
    public String app_name;

    public SXProject() {
    }

    /**
     * Reads content, seed, language and app name in the order writeToParcel writes them.
     */
    public SXProject(Parcel in) {
        content = in.createTypedArray(ProjectContent.CREATOR);
        seed = in.readInt();
        language = in.readString();
        app_name = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Always returns element 0; an empty content array throws ArrayIndexOutOfBoundsException.
     */
    public ProjectContent getProjectContent() {
        return content[0];
    }

    /**
     * True once any audio or video part has a volume above 0. Audio parts start at 100 and video
     * parts at 0. So a project with one added audio part counts as having audio, while video-only
     * content counts only after setAssetsVolume with a positive value.
     */
    public boolean hasAudio() {
        ProjectContent content = getProjectContent();
        for (int i = 0; i < content.audioParts.size(); i++) {
            if (content.audioParts.get(i).volume > 0) return true;
        }
        for (int i = 0; i < content.videoParts.size(); i++) {
            if (content.videoParts.get(i).volume > 0) return true;
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array is written with its length so createTypedArray can rebuild it on read.
        dest.writeTypedArray(content, 0);
        dest.writeInt(seed);
        dest.writeString(language);
        dest.writeString(app_name);
    }

    /**
     * Gson writes the lists under the keys "video" and "audio" set by their SerializedName
     * annotations.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    public static class ProjectContent implements Parcelable {
        @SerializedName("video")
        public List<VideoPart> videoParts = new ArrayList<>();
        @SerializedName("audio")
        public List<AudioPart> audioParts = new ArrayList<>();

        public ProjectContent() {
        }

        /**
         * Field initializers run before this body, so both lists exist for readTypedList to fill.
         * Reading video first, then audio, matches writeToParcel.
         */
        private ProjectContent(Parcel in) {
            in.readTypedList(videoParts, VideoPart.CREATOR);
            in.readTypedList(audioParts, AudioPart.CREATOR);
        }

        public static final Creator<ProjectContent> CREATOR = new Creator<ProjectContent>() {
            @Override
            public ProjectContent createFromParcel(Parcel in) {
                return new ProjectContent(in);
            }

            @Override
            public ProjectContent[] newArray(int size) {
                return new ProjectContent[size];
            }
        };

        /**
         * Appends at the end. effectsPath is stored in name and meta in metas_path, while volume
         * keeps its default of 100.
         */
        public void addAudioPart(String uniqueId, String filePath, String meta, String effectsPath, float totalDurration) {
            AudioPart audio = new AudioPart(uniqueId, filePath, meta, effectsPath, totalDurration);
            audioParts.add(audio);
        }

        /**
         * An index from 0 to the list size inserts there and shifts later parts; any other index
         * appends. With three parts, index 3 appends, and so do -1 and 7. The VideoPart
         * constructor routes the text by type.
         */
        public void addVideoPart(int index, String filePath, String type, String text) {
            final VideoPart part = new VideoPart(filePath, text, type);
            if (index > -1 && index <= videoParts.size()) {
                videoParts.add(index, part);
            } else {
                videoParts.add(part);
            }
        }

        /**
         * Checks for an exact string match on url. Parts without a url are skipped, and a null
         * path never matches.
         */
        public boolean containsPath(String path) {
            final int size = videoParts.size();
            for (int i = 0; i < size; i++) {
                final String currentPath = videoParts.get(i).url;
                if (currentPath != null && currentPath.equals(path)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Sets only video parts; audio parts keep their own volumes.
         */
        public void setAssetsVolume(float volume) {
            final int size = videoParts.size();
            for (int i = 0; i < size; i++) {
                videoParts.get(i).volume = volume;
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(videoParts);
            dest.writeTypedList(audioParts);
        }

        /**
         * Defaults to a volume of 100, a skip of 0 and the type "AudioAddon".
         */
        public static class AudioPart implements Parcelable {
            public String unique_id;
            public String metas_path;
            public String url;
            public float volume = 100f;
            public float skip = 0f;
            public String type = "AudioAddon";
            public String name;
            public float len;

            public AudioPart() {
            }

            /**
             * volume, skip and type keep their defaults.
             */
            public AudioPart(String uniqueId, String filePath, String meta, String effectsPath, float totalDurration) {
                this.unique_id = uniqueId;
                this.url = filePath;
                this.metas_path = meta;
                this.name = effectsPath;
                this.len = totalDurration;
            }

            /**
             * Reads id, url, metas path, volume, skip, type, name and length, in writeToParcel's
             * order.
             */
            private AudioPart(Parcel in) {
                unique_id = in.readString();
                url = in.readString();
                metas_path = in.readString();
                volume = in.readFloat();
                skip = in.readFloat();
                type = in.readString();
                name = in.readString();
                len = in.readFloat();
            }

            public static final Creator<AudioPart> CREATOR = new Creator<AudioPart>() {
                @Override
                public AudioPart createFromParcel(Parcel in) {
                    return new AudioPart(in);
                }

                @Override
                public AudioPart[] newArray(int size) {
                    return new AudioPart[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(unique_id);
                dest.writeString(url);
                dest.writeString(metas_path);
                dest.writeFloat(volume);
                dest.writeFloat(skip);
                dest.writeString(type);
                dest.writeString(name);
                dest.writeFloat(len);
            }
        }

        /**
         * duration and skip use -1 to mean unset, and poi uses {-1, -1}. duration and skip are
         * boxed and writeToParcel unboxes them, so they must be non-null before parceling, for
         * example after JSON that sets them to null.
         */
        public static class VideoPart implements Parcelable {
            public Double duration = -1D;
            public double[] poi = {-1, -1};
            public Double skip = -1D;
            public boolean spotlight = false;
            public float volume = 0f;
            public Addons addons;
            public String type;
            public String url;
            public String text;
            public String uid;
            public boolean trim_lock = false;

            public VideoPart() {
            }

            /**
             * Reads uid, url, text, duration, skip, spotlight, volume, addons, type, poi and
             * trim_lock, in writeToParcel's order.
             */
            public VideoPart(Parcel in) {
                uid = in.readString();
                url = in.readString();
                text = in.readString();
                duration = in.readDouble();
                skip = in.readDouble();
                spotlight = in.readByte() != 0;
                volume = in.readFloat();
                // A null addons is written as a null marker and reads back as null.
                addons = in.readParcelable(Addons.class.getClassLoader());
                type = in.readString();
                poi = in.createDoubleArray();
                trim_lock = in.readByte() != 0;
            }

            /**
             * type is set before setText because setText uses the type to decide where to store
             * the text.
             */
            public VideoPart(String filePath, String text, String type) {
                this.url = filePath;
                this.type = type;
                if (text != null) this.setText(text);
            }

            public void clearText() {
                this.addons = null;
                this.text = null;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Image and video parts read the first TextAddon, Text parts read text, and every
             * other case returns null. type must be non-null for the isX checks.
             */
            public String getText() {
                if ((isImage() || isVideo()) && addons != null && !addons.textAddons.isEmpty()) {
                    return addons.textAddons.get(0).text;
                } else if (isText()) {
                    return text;
                }
                return null;
            }

            public boolean isImage() {
                return type.equals(MEDIA_TYPE_IMAGE);
            }

            public boolean isText() {
                return type.equals(MEDIA_TYPE_TEXT);
            }

            public boolean isVideo() {
                return type.equals(MEDIA_TYPE_VIDEO);
            }

            /**
             * Null or empty text clears both stores. For an image or video part, setText("Hello")
             * replaces addons with one TextAddon "Hello" and nulls text. For a Text part it sets
             * text and drops addons. A type matching none of the three leaves the part unchanged.
             */
            public void setText(String newText) {
                if (newText == null || newText.isEmpty()) {
                    clearText();
                    return;
                }

                if (isImage() || isVideo()) {
                    addons = new Addons(newText);
                    text = null;
                } else if (isText()) {
                    text = newText;
                    addons = null;
                }
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(uid);
                dest.writeString(url);
                dest.writeString(text);
                // Unboxes duration and skip here.
                dest.writeDouble(duration);
                dest.writeDouble(skip);
                dest.writeByte((byte) (spotlight ? 1 : 0));
                dest.writeFloat(volume);
                dest.writeParcelable(addons, flags);
                dest.writeString(type);
                // A null poi is written as a null array, and createDoubleArray returns null for
                // it.
                dest.writeDoubleArray(poi);
                dest.writeByte((byte) (trim_lock ? 1 : 0));
            }

            public static final Creator<VideoPart> CREATOR = new Creator<VideoPart>() {
                @Override
                public VideoPart createFromParcel(Parcel in) {
                    return new VideoPart(in);
                }

                @Override
                public VideoPart[] newArray(int size) {
                    return new VideoPart[size];
                }
            };


            /**
             * Gson reads and writes this list under the key "text".
             */
            public static class Addons implements Parcelable {

                @SerializedName("text")
                public ArrayList<TextAddon> textAddons;

                private Addons(Parcel in) {
                    // The list must exist before readTypedList can fill it.
                    textAddons = new ArrayList<>();
                    in.readTypedList(textAddons, TextAddon.CREATOR);
                }


                public static final Creator<Addons> CREATOR = new Creator<Addons>() {
                    @Override
                    public Addons createFromParcel(Parcel in) {
                        return new Addons(in);
                    }

                    @Override
                    public Addons[] newArray(int size) {
                        return new Addons[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeTypedList(textAddons);
                }

                /**
                 * Holds exactly one TextAddon with the given text, which is the form getText reads
                 * from.
                 */
                public Addons(String text) {
                    super();
                    this.textAddons = new ArrayList<>();
                    this.textAddons.add(new TextAddon(text));
                }

                /**
                 * type defaults to "TextAddon"; the Parcel order is text, then type.
                 */
                public static class TextAddon implements Parcelable {
                    public String text;
                    public String type = "TextAddon";

                    public TextAddon(String text) {
                        super();
                        this.text = text;
                    }

                    private TextAddon(Parcel in) {
                        text = in.readString();
                        type = in.readString();
                    }

                    public static final Creator<TextAddon> CREATOR = new Creator<TextAddon>() {
                        @Override
                        public TextAddon createFromParcel(Parcel in) {
                            return new TextAddon(in);
                        }

                        @Override
                        public TextAddon[] newArray(int size) {
                            return new TextAddon[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(text);
                        dest.writeString(type);
                    }
                }
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaType {

    }


}
