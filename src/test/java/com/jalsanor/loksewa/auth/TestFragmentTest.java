/*
 * Puts TestFragment into MainActivity's content frame with commitNow, so its views exist as soon
 * as the call returns, and drives its four-field form through empty, mismatched and valid input.
 * Fields are found through the activity, since the committed fragment's views sit in the
 * activity's hierarchy.
 */
package com.jalsanor.loksewa.auth;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TextInputLayout;

import com.jalsanor.loksewa.AppTestBase;
import com.jalsanor.loksewa.MainActivity;
import com.jalsanor.loksewa.R;
import com.jalsanor.loksewa.TestFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** TestFragment's register form, hosted in MainActivity's content frame. */
public class TestFragmentTest extends AppTestBase {
    private static final int[] FIELDS = {R.id.userFullNameLayout, R.id.userEmailTextInputLayout,
            R.id.userPasswordTextInputLayout, R.id.userRePasswordInputLayout};

    /** Empty fields and differing passwords are refused; a filled form says "All Are good". */
    @Test
    public void registerDemoFormChecksFieldsAndSaysAllGood() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestFragment fragment = new TestFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        click(fragment.getView().findViewById(R.id.createAccountBtn));
        for (int id : FIELDS) {
            assertEquals("Field Can't be empty", String.valueOf(((TextInputLayout) main.findViewById(id)).getError()));
        }
        // The repeat password differs from the password, so only the match check can fail.
        String[] values = {"Hari Karki", "hari@test.np", "secret1", "secret2"};
        for (int i = 0; i < FIELDS.length; i++) type(main, FIELDS[i], values[i]);
        click(fragment.getView().findViewById(R.id.createAccountBtn));
        assertEquals("Password must be Same", latestToast());
        // Filled fields clear their errors even though the form as a whole is refused by the
        // mismatch toast.
        for (int id : FIELDS) assertEquals(null, ((TextInputLayout) main.findViewById(id)).getError());
        // Fixing only the repeat field is enough; the other three keep their values from the
        // previous tap.
        type(main, R.id.userRePasswordInputLayout, "secret1");
        click(fragment.getView().findViewById(R.id.createAccountBtn));
        assertEquals("All Are good", latestToast());
    }
}
