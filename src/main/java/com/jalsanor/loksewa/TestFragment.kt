/*
 * Checks a registration form when its create-account button is clicked and shows a toast when all
 * checks pass. registerUser runs the name and email checks, a check on each password field, and a
 * check that the two password fields match. Only when every check passes does it read the trimmed
 * name, email and password. All field lookups go through the fragment's view, so they depend on
 * onCreateView having returned it.
 */
package com.jalsanor.loksewa

import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import com.jalsanor.loksewa.Util.ValidateDataChecker
import com.jalsanor.loksewa.Util.ValidateEmail
import com.jalsanor.loksewa.Util.ValidatePassword

/**
 * A simple [Fragment] subclass.
 */
class TestFragment : Fragment() {
    private lateinit var createAccountBtn: Button
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val myView: View = inflater.inflate(R.layout.register_demo_layout, container, false)
        createAccountBtn = myView.findViewById(R.id.createAccountBtn)
        // The view exists while the button can be clicked, so requireView inside the handler has a
        // view to return.
        createAccountBtn.setOnClickListener { registerUser() }
        return myView
    }

    // The support library's Fragment has no requireView().
    private fun requireView(): View = view!!

    private fun registerUser() {

        // Runs first, and shows its own toast when the two password fields differ.
        val passwordResultValid = PasswordValid()

        val isNameValid =
            ValidateDataChecker.isEditTextDataValid(requireView().findViewById(R.id.userFullNameLayout))

        val isEmailValidate = ValidateEmail.isEmailValidate(
            requireView().findViewById(R.id.userEmailTextInputLayout),
            requireView().findViewById(R.id.userEmailEdt)
        )
        // Each password field is checked on its own here; whether the two match is left to
        // PasswordValid.
        val isPasswordInputValid = ValidatePassword.isPasswordValid((requireView().findViewById(R.id.userPasswordTextInputLayout)))
        val isRePasswordInputValid = ValidatePassword.isPasswordValid((requireView().findViewById(R.id.userRePasswordInputLayout)))

        // Non-short-circuit "and" so every field shows its own validation error
        val isAllIsWell = passwordResultValid and isNameValid and isEmailValidate and isPasswordInputValid and isRePasswordInputValid

        if (isAllIsWell) {
            val userName = requireView().findViewById<TextInputEditText>(R.id.userFullNameEdt)
                .text.toString().trim()
            val userEmail =
                requireView().findViewById<TextInputEditText>(R.id.userEmailEdt).text.toString()
                    .trim()
            val userPassword =
                requireView().findViewById<TextInputEditText>(R.id.userPasswordEdt).text.toString()
                    .trim()

            Toast.makeText(context, "All Are good",Toast.LENGTH_SHORT).show()
        }





    }

    private fun PasswordValid(): Boolean {

        // Compares the raw, untrimmed texts, so "abc" and "abc " count as different even though
        // registerUser trims the password afterwards.
        return if (requireView().findViewById<TextInputEditText>(R.id.userPasswordEdt).text.toString().equals(requireView().findViewById<TextInputEditText>(R.id.userRePasswordEdt).text.toString())){
            true
        }else{
            Toast.makeText(context, "Password must be Same",Toast.LENGTH_SHORT).show()
            false
        }

    }

}
