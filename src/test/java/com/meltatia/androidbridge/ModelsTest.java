/*
 * Robolectric tests of the director's input models. They check that an SXDirectorInput holding an
 * SXLegendProject keeps its text, colour, effect, aspect ratio and bundle path through a Parcel,
 * and its full JSON through a Gson round trip. They also check that SXLegendProject.copy() gives a
 * project whose changes do not reach the original.
 */
package com.meltatia.androidbridge;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.gson.reflect.TypeToken;
import com.meltatia.androidbridge.models.SXDirectorInput;
import com.meltatia.androidbridge.models.SXLegendProject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Before
    public void setUp() {
        // Before each test, the bridge's library paths are filled in from the test application.
        // The parcel test compares the environment's bundle path with one of these paths.
        SXAndroidBridge.initLibPathsFromContext(RuntimeEnvironment.getApplication(), SXAndroidBridge.INSTALL_INTERNAL);
    }

    private static SXDirectorInput<SXLegendProject> input() {
        SXLegendProject project = new SXLegendProject();
        project.setLegendText("Hello");
        project.color = "pink";
        project.effect = 7;
        SXDirectorInput<SXLegendProject> input = new SXDirectorInput<>(project);
        // The 16:9 ratio is what the parcel test reads back as 16 at index 0 of getRatio().
        input.parameters.aspect_ratio = SXDirectorInput.ASPECT_RATIO_16_9;
        return input;
    }

    @Test
    public void directorInputSurvivesParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(input(), 0);
        parcel.setDataPosition(0);
        // The model's own class loader is passed so that the Parcelable class can be found when it
        // is read.
        SXDirectorInput<SXLegendProject> copy = parcel.readParcelable(SXDirectorInput.class.getClassLoader());
        assertEquals("Hello", copy.project.getLegendText());
        assertEquals("pink", copy.project.color);
        assertEquals(7, copy.project.effect);
        assertEquals(16d, copy.parameters.getRatio()[0], 0d);
        assertEquals(SXAndroidBridge.BUNDLE_PATH, copy.environment.bundle_path);
    }

    @Test
    public void directorInputSurvivesJson() {
        SXDirectorInput<SXLegendProject> original = input();
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds the project
        // as an SXLegendProject rather than a generic map.
        SXDirectorInput<SXLegendProject> copy = SXDirectorInput.fromJson(original.toJson(),
                new TypeToken<SXDirectorInput<SXLegendProject>>() {}.getType());
        // Equal JSON before and after shows that every serialized field survives the round trip.
        assertEquals(original.toJson(), copy.toJson());
        assertEquals("Hello", copy.project.getLegendText());
    }

    @Test
    public void legendProjectCopyIsIndependent() {
        SXLegendProject project = input().project;
        SXLegendProject copy = project.copy();
        // Changing the copy's text must leave the original's text unchanged.
        copy.setLegendText("Other");
        assertEquals("Hello", project.getLegendText());
    }
}
