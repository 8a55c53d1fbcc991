/*
 * Bundles a project with render parameters and runtime environment settings so the bundle can
 * travel as JSON through Gson or between Android components as a Parcel. Parceling writes the
 * project, then the parameters, then the environment, and the Parcel constructor reads them back
 * in that same order. Each constructor runs the environment field initializer, which calls
 * SXAndroidBridge for its paths. fromJson then replaces whatever environment the JSON carried with
 * a freshly built one.
 */
package com.meltatia.androidbridge.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.meltatia.androidbridge.SXAndroidBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;

public class SXDirectorInput<T extends SXProject> implements Parcelable {


    public static final String ASPECT_RATIO_16_9 = "large";
    public static final String ASPECT_RATIO_1_1 = "square";
    public T project;
    /**
     * Defaults to 30 fps, a square aspect ratio and a 1 x 1 size until the caller sets values.
     */
    public Parameters<SXDirectorInput<SXProject>> parameters = new Parameters<>();
    public Environment<SXDirectorInput<SXProject>> environment = new Environment<>();

    public SXDirectorInput(Parcel in) {
        // writeParcelable stores the concrete class name with the data, so a subclass such as
        // SXLegendProject comes back through its own CREATOR rather than as a plain SXProject.
        project = in.readParcelable(SXProject.class.getClassLoader());
        parameters = in.readParcelable(Parameters.class.getClassLoader());
        environment = in.readParcelable(Environment.class.getClassLoader());
    }

    public SXDirectorInput(T project) {
        this.project = project;
    }

    /**
     * The project class needs an accessible no-argument constructor. Any failure, such as an
     * abstract class, is rethrown unchecked with the cause attached.
     */
    public SXDirectorInput(Class<T> projectClass) {
        try {
            project = projectClass.newInstance();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * The type should carry the concrete project class, for example a TypeToken type for
     * SXDirectorInput<SXLegendProject>. Otherwise Gson builds the project only as the declared
     * bound, SXProject.
     */
    public static <E extends SXProject> SXDirectorInput<E> fromJson(String json, Type type) {
        SXDirectorInput<E> input = new Gson().fromJson(json, type);
        // Environment paths are device-specific, so any environment in the JSON is discarded and
        // rebuilt from the bridge's current values. This also covers JSON with no environment at
        // all.
        input.environment = new Environment<>();
        return input;
    }

    public static final Creator<SXDirectorInput> CREATOR = new Creator<SXDirectorInput>() {
        @Override
        public SXDirectorInput createFromParcel(Parcel in) {
            return new SXDirectorInput(in);
        }

        @Override
        public SXDirectorInput[] newArray(int size) {
            return new SXDirectorInput[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serializes all public instance fields, including the environment paths. Gson leaves out
     * static constants and CREATOR.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly. A Parcel has no field names, so
        // swapping two lines would read the parameters as the project.
        dest.writeParcelable(project, flags);
        dest.writeParcelable(parameters, flags);
        dest.writeParcelable(environment, flags);
    }

    /**
     * Paths are copied once from SXAndroidBridge at construction, so later changes to the bridge
     * do not reach existing instances.
     */
    public static class Environment<T extends SXDirectorInput> implements Parcelable {
        public String platform = "android";
        public String cache_path;
        public String fonts_dir;
        public String bundle_path;
        public String device = "high_end";
        public boolean debug = false;

        public Environment() {
            // The bridge check runs before its static paths are copied into the fields.
            SXAndroidBridge.checkInitialization();
            bundle_path = SXAndroidBridge.BUNDLE_PATH;
            cache_path = SXAndroidBridge.LIB_CACHE_PATH;
            fonts_dir = SXAndroidBridge.FONT_PATH;
        }

        /**
         * Reads platform, cache path, fonts dir, bundle path, device and debug, in the order
         * writeToParcel writes them.
         */
        public Environment(Parcel in) {
            platform = in.readString();
            cache_path = in.readString();
            fonts_dir = in.readString();
            bundle_path = in.readString();
            device = in.readString();
            debug = in.readByte() != 0;
        }

        public static final Creator<Environment> CREATOR = new Creator<Environment>() {
            @Override
            public Environment createFromParcel(Parcel in) {
                return new Environment(in);
            }

            @Override
            public Environment[] newArray(int size) {
                return new Environment[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(platform);
            dest.writeString(cache_path);
            dest.writeString(fonts_dir);
            dest.writeString(bundle_path);
            dest.writeString(device);
            // debug travels as one byte, 1 for true and 0 for false, which matches the != 0 test
            // on read.
            dest.writeByte((byte) (debug ? 1 : 0));
        }
    }

    public static class Parameters<T extends SXDirectorInput> implements Parcelable {
        public int framerate = 30;
        public String aspect_ratio = ASPECT_RATIO_1_1;
        public int width = 1;
        public int height = 1;

        public Parameters(){}

        /**
         * The Parcel order is framerate, width, height, aspect ratio, which differs from the field
         * declaration order. Only the order in writeToParcel has to match.
         */
        public Parameters(Parcel in) {
            framerate = in.readInt();
            width = in.readInt();
            height = in.readInt();
            aspect_ratio = in.readString();
        }

        public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(Parcel in) {
                return new Parameters(in);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };

        /**
         * Only "large" gives {16, 9}; "square" and any other value give {1, 1}.
         */
        public double[] getRatio(){
            return isLarge() ? new double[]{16, 9} : new double[]{1D, 1D};
        }

        public boolean isLarge(){
            // aspect_ratio must be non-null here, because equals is called on it.
            return aspect_ratio.equals(ASPECT_RATIO_16_9);
        }

        public boolean isSquare(){
            return aspect_ratio.equals(ASPECT_RATIO_1_1);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(framerate);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeString(aspect_ratio);

        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AspectRatio {

    }


}
