/*
 * Runs the sign-up screen. A button press validates the form fields, and only when every check
 * passes are the trimmed values sent to the server through an asynchronous Retrofit call. The
 * progress bar shows while the call is in flight, and each callback branch hides it again. A
 * successful reply opens the login screen and closes this one, while an error reply's JSON message
 * is shown as a toast. Back presses pop any fragment first, then need a second press within two
 * seconds to leave.
 */
package com.jalsanor.loksewa.Register

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TextInputEditText
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.jalsanor.loksewa.Login.LoginActivity
import com.jalsanor.loksewa.MainActivity
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface
import com.jalsanor.loksewa.Util.CustomSnackbar
import com.jalsanor.loksewa.Util.ErrorMessageDto
import com.jalsanor.loksewa.Util.ValidateDataChecker
import com.jalsanor.loksewa.Util.ValidateEmail
import com.jalsanor.loksewa.Util.ValidatePassword
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterActivity : AppCompatActivity() {

    /**
     * Built at the end of onCreate. Only the click handlers read it, so it is set before any
     * request can start.
     */
    private lateinit var apiInterface: ApiInterface

    private lateinit var createUserProgressBar: ProgressBar
    /**
     * Set by the first back press and cleared two seconds later. While it is true, another back
     * press leaves the screen.
     */
    private var doubleBackToExitPressedOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        createUserProgressBar = findViewById(R.id.userRegisterProgress)

        val backHome = findViewById<TextView>(R.id.back_txt)
        backHome.setOnClickListener {
            startActivity(Intent(applicationContext, MainActivity::class.java))
            finish()

        }
        //Create Account button
        val btn_create_account = findViewById<Button>(R.id.createAccountBtn)
        btn_create_account.setOnClickListener {
            registerUser()
        }

        //goto Account Login
        val btnAccountLogin = findViewById<TextView>(R.id.accountLogin)
        btnAccountLogin.setOnClickListener {
            gotoLoginPage()

        }
        apiInterface = ApiClient.getClient().create(ApiInterface::class.java)

    }

    private fun gotoLoginPage() {
        startActivity(Intent(applicationContext, LoginActivity::class.java))
        finish()
    }

    private fun registerUser() {
        // All seven checks run and are stored before they are combined, so each invalid field
        // shows its own error in the same pass, not just the first one found.
        val isPasswordMatch = PasswordValid()

        val isFirstNameValid = ValidateDataChecker.isEditTextDataValid(
            findViewById(R.id.userFullNameLayout)
        )
        val isEmailValid = ValidateEmail.isEmailValidate(
            findViewById(R.id.userEmailTextInputLayout),
            findViewById(R.id.userEmailEdt)
        )
        val isPasswordValid = ValidatePassword.isPasswordValid(
            findViewById(R.id.userPasswordTextInputLayout)
        )

        val isRePasswordValid = ValidatePassword.isPasswordValid(
            findViewById(R.id.userRePasswordInputLayout)
        )

        val isPhoneNoValid = ValidateDataChecker.isEditTextDataValid(
            findViewById(R.id.userPhoneLayout)
        )
        val isLastNameValid = ValidateDataChecker.isEditTextDataValid(
            findViewById(R.id.userLastnameLayout)
        )
        // Only when all seven results are true are the fields read, trimmed and sent. Otherwise
        // nothing is posted and the validators' messages stay on screen.
        if (isFirstNameValid and isEmailValid and isPasswordValid and isRePasswordValid and isPhoneNoValid and isPasswordMatch and isLastNameValid) {
            val firstName =
                findViewById<TextInputEditText>(R.id.userFullNameEdt).text.toString()
                    .trim()
            val email = findViewById<TextInputEditText>(R.id.userEmailEdt).text.toString().trim()
            val password =
                findViewById<TextInputEditText>(R.id.userPasswordEdt).text.toString().trim()
            val phoneNumber = findViewById<TextInputEditText>(R.id.userPhoneEdt).text.toString()
                .trim()
            val lastName =
                findViewById<TextInputEditText>(R.id.userLastnameEdt).text.toString()
                    .trim()

            registerUserInServer(firstName, email, password, phoneNumber, lastName)
        }
    }

    /**
     * The parameter order here differs from the RegisterDto constructor call below, which takes
     * email first, then first name, last name, password and phone.
     */
    private fun registerUserInServer(
        firstname: String,
        email: String,
        password: String,
        phoneNumber: String,
        lastname: String
    ) {
        // Shown before the request; both onFailure and onResponse hide it again.
        createUserProgressBar.visibility = View.VISIBLE
        val registerDto = RegisterDto(
            email,
            firstname,
            lastname,
            password,
            phoneNumber
        )
        val apiServices: Call<ResponseBody> =
            apiInterface.userRegistration(
                "application/json",
                registerDto
            )
        // enqueue runs the call off the main thread and delivers onFailure or onResponse back on
        // it, so views and toasts can be used directly in both.
        apiServices.enqueue(object : Callback<ResponseBody> {
            // Reached when no HTTP reply arrives, such as on a network error. A generic snackbar
            // is then shown on the root content view.
            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                createUserProgressBar.visibility = View.GONE
                CustomSnackbar.CheckErrorResponse(findViewById(android.R.id.content), this@RegisterActivity)
                Log.v("retrofit Error", t!!.localizedMessage.toString())
            }

            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                // isSuccessful covers 2xx codes. Anything else, for example a 400 reply, falls to
                // the error-body branch.
                if (response!!.isSuccessful) {
                    createUserProgressBar.visibility = View.GONE
                    Toast.makeText(
                        applicationContext,
                        "User Successfully Registered. Please Login",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Success goes to login instead of signing the user in, and finish removes
                    // this screen so Back does not return to the filled form.
                    startActivity(Intent(applicationContext, LoginActivity::class.java))
                    finish()
                } else {
                    createUserProgressBar.visibility = View.GONE
                    // Non-2xx replies are expected to carry JSON matching ErrorMessageDto. A
                    // missing body or unparsable JSON is caught and a general message is shown
                    // instead.
                    val parser = JsonParser()
                    val mJson: JsonElement
                    try {
                        mJson = parser.parse(response.errorBody()!!.string())
                        val gson = Gson()

                        val errorObject: ErrorMessageDto =
                            gson.fromJson(mJson, ErrorMessageDto::class.java)
                        Toast.makeText(
                            applicationContext,
                            errorObject.message,
                            Toast.LENGTH_SHORT
                        ).show()

                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(applicationContext, "Something went wrong with our server", Toast.LENGTH_SHORT).show()
                    }

                }
            }

        })
    }

    /**
     * Compares the raw, untrimmed text of both password fields. On a mismatch it shows a toast and
     * returns false; two empty fields count as matching here.
     */
    private fun PasswordValid(): Boolean {
        val password = findViewById<TextInputEditText>(R.id.userPasswordEdt).text.toString()
        val rePassword = findViewById<TextInputEditText>(R.id.userRePasswordEdt).text.toString()

        if (password == rePassword) {
            return true
        } else
            Toast.makeText(applicationContext, "Password must be Same", Toast.LENGTH_SHORT).show()

        return false

    }

    override fun onBackPressed() {
        // Fragments on the back stack are popped one per press before the exit logic applies.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        } else {
            // Example: a press at 0 s sets the flag and shows the toast. A second press at 1.5 s
            // exits, while one at 2.5 s finds the flag reset and starts over.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                return
            }
            doubleBackToExitPressedOnce = true
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT)
                .show()
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        }
    }
}
