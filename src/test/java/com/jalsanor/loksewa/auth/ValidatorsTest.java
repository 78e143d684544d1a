/*
 * Calls the Util validator singletons directly on views from a RegisterActivity, checking the
 * boolean each returns and the error it leaves behind. The TextInputLayout validators write to the
 * layout's error, while DataValidation and EmailValidation write to the EditText's own error.
 * Inputs padded with spaces show that values are trimmed before the checks.
 */
package com.jalsanor.loksewa.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.jalsanor.loksewa.AppTestBase;
import com.jalsanor.loksewa.R;
import com.jalsanor.loksewa.Register.RegisterActivity;
import com.jalsanor.loksewa.Util.DataValidation;
import com.jalsanor.loksewa.Util.EmailValidation;
import com.jalsanor.loksewa.Util.ValidateDataChecker;
import com.jalsanor.loksewa.Util.ValidateEmail;
import com.jalsanor.loksewa.Util.ValidatePassword;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The validators in Util: their checks, messages and cleared errors. */
public class ValidatorsTest extends AppTestBase {
    private static final String EMPTY = "Field Can't be empty", BAD_EMAIL = "Please Enter a valid Email Address";

    /** ValidateEmail, ValidatePassword and ValidateDataChecker trim, set their TextInputLayout error and clear it. */
    @Test
    public void textInputLayoutValidators() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextInputLayout email = a.findViewById(R.id.userEmailTextInputLayout);
        TextInputLayout password = a.findViewById(R.id.userPasswordTextInputLayout);
        TextInputLayout name = a.findViewById(R.id.userFullNameLayout);
        // Whitespace alone counts as empty, so the empty message is shown instead of the format
        // message.
        email.getEditText().setText("  ");
        assertFalse(ValidateEmail.INSTANCE.isEmailValidate(email, email.getEditText()));
        assertEquals(EMPTY, email.getError());
        // An address with no dot after the at sign is rejected as invalid.
        email.getEditText().setText("ram@test");
        assertFalse(ValidateEmail.INSTANCE.isEmailValidate(email, email.getEditText()));
        assertEquals(BAD_EMAIL, email.getError());
        // Padding is trimmed before the check, so this passes and the error is cleared to null.
        email.getEditText().setText(" ram@test.np ");
        assertTrue(ValidateEmail.INSTANCE.isEmailValidate(email, email.getEditText()));
        assertNull(email.getError());
        password.getEditText().setText("  ");
        // ValidatePassword takes only the layout and reads the text from the layout's EditText.
        assertFalse(ValidatePassword.INSTANCE.isPasswordValid(password));
        assertEquals(EMPTY, password.getError());
        // Trimmed to five characters, this fails the six-character minimum; the next value, at
        // exactly six, passes.
        password.getEditText().setText(" 12345 ");
        assertFalse(ValidatePassword.INSTANCE.isPasswordValid(password));
        assertEquals("Password Must Contain at least 6 character.", password.getError());
        password.getEditText().setText("123456");
        assertTrue(ValidatePassword.INSTANCE.isPasswordValid(password));
        assertNull(password.getError());
        name.getEditText().setText(" ");
        assertFalse(ValidateDataChecker.INSTANCE.isEditTextDataValid(name));
        assertEquals(EMPTY, name.getError());
        name.getEditText().setText("Ram");
        assertTrue(ValidateDataChecker.INSTANCE.isEditTextDataValid(name));
        assertNull(name.getError());
    }

    /** DataValidation and EmailValidation do the same on a plain EditText's error. */
    @Test
    public void editTextValidators() {
        // A bare EditText with the activity as its context, outside any TextInputLayout.
        EditText text = new EditText(Robolectric.buildActivity(RegisterActivity.class).setup().get());
        text.setText(" ");
        assertFalse(DataValidation.INSTANCE.isEditTextDataValid(text));
        assertEquals(EMPTY, String.valueOf(text.getError()));
        // On whitespace EmailValidation also reports the empty message before any format check.
        assertFalse(EmailValidation.INSTANCE.isEmailValidate(text));
        assertEquals(EMPTY, String.valueOf(text.getError()));
        // Text with no at sign passes the non-empty check but fails the email check, which shows
        // the two validators differ.
        text.setText("ram at test.np");
        assertTrue(DataValidation.INSTANCE.isEditTextDataValid(text));
        assertNull(text.getError());
        assertFalse(EmailValidation.INSTANCE.isEmailValidate(text));
        assertEquals(BAD_EMAIL, String.valueOf(text.getError()));
        text.setText(" ram@test.np ");
        assertTrue(EmailValidation.INSTANCE.isEmailValidate(text));
        assertNull(text.getError());
    }
}
