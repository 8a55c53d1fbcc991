/*
 * Intro slide that asks for the user's age and lets the user move on only for ages 6 and up. Each
 * edit of the age field is parsed, sets the static adult flag that canGoOn returns, and saves the
 * age to shared preferences. Text that does not parse leaves both the flag and the stored age
 * unchanged.
 */
package app.slides;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import app.ui.resources.IntroSlideFragment;

import app.ads2.AdEventLog;

import legend.intromaker.animatedtext.videomaker.R;

@SuppressLint("NewApi")
public class TemplatesSlideFragment extends IntroSlideFragment {
    /**
     * Static, so the value outlives this fragment, is shared by every instance, and is what
     * canGoOn() returns.
     */
    public static boolean adult = false;
    /**
     * The last value that parsed; 0 after the field is cleared.
     */
    public int age;
    public ImageView grantButton;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public EditText ageInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_slide2_2, container, false);
        grantButton = view.findViewById(R.id.btn_grant_permission);
        // The age is stored in file "app_version_code" under key "Age".
        prefs = getActivity().getApplicationContext().getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        ageInput = view.findViewById(R.id.ager);


        // All the work happens in onTextChanged, so every keystroke re-checks the age: typing "1"
        // then "7" stores 1 (blocked) and then 17 (allowed).
        ageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


                try {
                    if (s.toString().length() != 0) {
                        // Throws for input such as "-" or for values beyond the int range; the
                        // catch below logs the error and skips the save.
                        age = Integer.parseInt(s.toString());
                    } else {
                        age = 0;
                        adult = false;
                    }

                    // Net effect of the branches: below 6, negatives included, adult is false, and
                    // from 6 up it is true. Ages 4 and 5 reach the final else. Every branch stores
                    // the age.
                    if (age < 4) {
                        adult = false;
                        prefsEditor.putInt("Age", age);
                    } else if (age >= 18) {

                        adult = true;
                        prefsEditor.putInt("Age", age);
                    } else if (age < 18 && age >= 16) {
                        adult = true;
                        prefsEditor.putInt("Age", age);
                    } else if (age < 16 && age >= 13) {
                        adult = true;
                        prefsEditor.putInt("Age", age);
                    } else if (age < 13 && age >= 9) {
                        adult = true;
                        prefsEditor.putInt("Age", age);
                    } else if (age < 9 && age >= 6) {
                        adult = true;
                        prefsEditor.putInt("Age", age);
                    } else {
                        adult = false;
                        prefsEditor.putInt("Age", age);
                    }

                    // The age is saved on each keystroke that parses, so the stored value is the
                    // last one that parsed.
                    prefsEditor.apply();
                    prefsEditor.commit();
                } catch (Exception e) {

                    new AdEventLog("Slide 2", e.getMessage());


                }

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        return view;
    }


    @Override
    public boolean canGoOn() {
        return adult;
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.backnextcolor;
    }

    @Override
    public int getViewColorRes() {
        return R.color.backnextcolor;
    }

    @Override
    public String getBlockedMessage() {
        return "Please Wait...or Not Entered Valid Age";
    }
}
