/*
 * Signs the user in by three routes: email and password posted to the server, Google Sign-In
 * through an auto-managed GoogleApiClient, and Facebook login, where a change of access token
 * starts a Graph request for the profile. Each successful route writes a LoginResponseDto into the
 * private "loginDetails" preferences through saveLoginDatainSharedPreference, opens MainActivity
 * and finishes this screen. The Google and Facebook routes also post name and email to the server
 * through saveResponseInServer. A forgot-password dialog sends an email address to the server.
 * Every server call goes through apiInterface, which is built in onCreate, and failed responses
 * are shown from an ErrorMessageDto parsed out of the error body.
 */
package com.jalsanor.loksewa.Login

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.facebook.AccessToken
import com.facebook.AccessTokenTracker
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.GoogleApiClient
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.jalsanor.loksewa.MainActivity
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Register.RegisterActivity
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface
import com.jalsanor.loksewa.Util.CustomSnackbar
import com.jalsanor.loksewa.Util.ErrorMessageDto
import com.jalsanor.loksewa.Util.ValidateDataChecker
import com.jalsanor.loksewa.Util.ValidateEmail
import com.jalsanor.loksewa.Util.ValidatePassword

import java.util.Arrays

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response

class LoginActivity : AppCompatActivity() {

    /**
     * Retrofit service built from ApiClient in onCreate. The login, forgot-password and
     * social-registration calls all use it, so none of them can run before onCreate has set it.
     */
    private lateinit var apiInterface: ApiInterface
    /**
     * Set in onCreate and registered with the Facebook button. onActivityResult passes every
     * result to it with !!, so it must be set before any activity result arrives.
     */
    private var callbackManager: CallbackManager? = null
    private lateinit var fbLoginBtn: LoginButton
    private lateinit var googleLoginBtn: SignInButton
    /**
     * Asks Google for an ID token and the account email. It is given to mGoogleSignInClient
     * through addApi.
     */
    private lateinit var gso: GoogleSignInOptions
    private lateinit var mGoogleSignInClient: GoogleApiClient
    private val EMAIL: String = "email"
    private val PUBLIC_PROFILE: String = "public_profile"
    /**
     * Request code sent with the Google sign-in intent. onActivityResult treats a result as a
     * Google sign-in only when it carries this code.
     */
    private val RC_SIGN_IN: Int = 9
    private lateinit var loginProgress: ProgressBar
    /**
     * Becomes true on the first back press at the root and false again two seconds later. While it
     * is true, the next back press leaves the activity.
     */
    private var doubleBackToExitPressedOnce = false
    /**
     * Assigned anew each time the forgot-password link is tapped. The success branch of
     * callserverForChangePassword dismisses whichever dialog is held here when the call completes.
     */
    lateinit var forgetPasswordDialog: Dialog


    /**
     * Builds the API service and wires every control. Email login validates first and then posts.
     * The back and create-account links replace this screen. The forgot-password link builds a
     * dialog. The Google and Facebook buttons start their own flows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        loginProgress = findViewById(R.id.loginProgress)
        fbLoginBtn = findViewById(R.id.fb_login_btn)
        googleLoginBtn = findViewById(R.id.google_login_btn)
        googleLoginBtn.setSize(SignInButton.SIZE_STANDARD);
        findViewById<Button>(R.id.loginBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                validateEmailAndPassword()
            }

        })
        findViewById<TextView>(R.id.back_txt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Finishing right after the start keeps LoginActivity off the back stack. Back
                // from MainActivity therefore does not return here.
                startActivity(Intent(applicationContext, MainActivity::class.java))
                finish()
            }

        })
        findViewById<TextView>(R.id.createAccountTxt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(applicationContext, RegisterActivity::class.java))
                finish()
            }
        })
        findViewById<TextView>(R.id.forgetPasswordTxt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new dialog is made on every tap and kept in the field, so the network callback
                // can dismiss it later.
                forgetPasswordDialog = Dialog(this@LoginActivity)
                forgetPasswordDialog.setContentView(R.layout.custom_forget_password_layout)
                val sendEmailBtn: Button = forgetPasswordDialog.findViewById(R.id.send_btn)
                val textInputLayout: TextInputLayout = forgetPasswordDialog.findViewById(R.id.text_input_email)
                val sendEmailProgressBar: ProgressBar = forgetPasswordDialog.findViewById(R.id.send_mail_progress)
                sendEmailBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The email field is looked up at click time, and its text is checked and
                        // sent together with the dialog's layout and progress bar.
                        val textInputEdt: TextInputEditText = forgetPasswordDialog.findViewById(R.id.text_input_email_edt)
                        sendEmailToServer(textInputLayout, textInputEdt, sendEmailProgressBar)
                    }
                })
                // A Dialog's window is nullable. The white background, full-width and
                // content-height layout, and top gravity are applied only when a window exists.
                if (forgetPasswordDialog.window != null) {
                    forgetPasswordDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.WHITE))
                    forgetPasswordDialog.window!!.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    forgetPasswordDialog.window!!.setGravity(Gravity.TOP)
                }
                forgetPasswordDialog.show()
            }

        })
        // The ID token is requested for the client ID held in string resources. requestEmail makes
        // the account email available to updateUI.
        gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.google_client_id))
            .requestEmail()
            .build()

        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle. A connection failure only shows its error message as a toast.
        mGoogleSignInClient = GoogleApiClient.Builder(this)
            .enableAutoManage(this, object : GoogleApiClient.OnConnectionFailedListener {
                override fun onConnectionFailed(connectionResult: ConnectionResult) {
                    Toast.makeText(applicationContext, connectionResult.errorMessage.toString(), Toast.LENGTH_SHORT).show()
                }

            })
            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
            .build()
        googleLoginBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                signInWithGoogle()
            }
        })
        callbackManager = CallbackManager.Factory.create()
        // Requests the email and public profile permissions. The email that loadUserProfile reads
        // depends on the email permission.
        fbLoginBtn.setReadPermissions(Arrays.asList(EMAIL, PUBLIC_PROFILE))
        fbLoginBtn.registerCallback(callbackManager, object : FacebookCallback<LoginResult?> {
            override fun onSuccess(loginResult: LoginResult?) {
            }

            override fun onCancel() {
            }

            override fun onError(exception: FacebookException?) {
            }
        })
    }

    /**
     * Builds the sign-in intent from the auto-managed client. Its result comes back to
     * onActivityResult under RC_SIGN_IN.
     */
    private fun signInWithGoogle() {
        val mintent = Auth.GoogleSignInApi.getSignInIntent(mGoogleSignInClient)
        startActivityForResult(mintent, RC_SIGN_IN)
    }

    /**
     * The server is called only when ValidateEmail accepts the field. Otherwise nothing is sent,
     * and the dialog and its progress bar stay as they are.
     */
    fun sendEmailToServer(
        textInputLayout: TextInputLayout,
        textInputEdt: TextInputEditText,
        sendEmailProgressBar: ProgressBar
    ) {
        if (ValidateEmail.isEmailValidate(textInputLayout, textInputEdt)) {
            callserverForChangePassword(textInputEdt.text.toString(), sendEmailProgressBar)
        }
    }

    override fun onStart() {

        super.onStart()
    }

    /**
     * Shows the dialog's progress bar and posts {"email": email} as JSON. The bar is hidden again
     * on network failure, on success and on an error response.
     */
    private fun callserverForChangePassword(email: String, sendEmailProgressBar: ProgressBar) {
        sendEmailProgressBar.visibility = View.VISIBLE
        val dataMap = HashMap<String, String>()
        dataMap.put("email", email)

        apiInterface.forgetPassword("application/json", dataMap)
            .enqueue(object : retrofit2.Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                    // Network failures, such as no connection or a timeout, arrive here with the
                    // exception's message. No HTTP status is involved.
                    Toast.makeText(applicationContext, t?.message, Toast.LENGTH_SHORT).show()
                    sendEmailProgressBar.visibility = View.GONE
                }

                override fun onResponse(
                    call: Call<ResponseBody>?,
                    response: Response<ResponseBody>?
                ) {
                    if (response != null) {
                        if (response.isSuccessful) {
                            Toast.makeText(
                                applicationContext,
                                "Password verification code is successfully sent to your email. please check your email. Thank you!!",
                                Toast.LENGTH_SHORT
                            ).show()
                            // Dismisses the dialog held in forgetPasswordDialog, which is the one
                            // opened most recently.
                            forgetPasswordDialog.dismiss()
                            sendEmailProgressBar.visibility = View.GONE

                        } else {
                            // A non-2xx status is expected to carry an ErrorMessageDto body, and
                            // its status text is shown. If the body is not JSON or does not map
                            // onto the DTO, the catch shows a generic message. Either way the
                            // progress bar is hidden.
                            val jsonParser: JsonParser = JsonParser()
                            try {
                                val errorBodyJson: JsonElement =
                                    jsonParser.parse(response.errorBody().string())
                                val gson = Gson()
                                val errorBodyDto: ErrorMessageDto =
                                    gson.fromJson(
                                        errorBodyJson,
                                        ErrorMessageDto::class.java
                                    )
                                Toast.makeText(applicationContext, errorBodyDto.status, Toast.LENGTH_SHORT)
                                    .show()
                                sendEmailProgressBar.visibility = View.GONE
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                Toast.makeText(applicationContext, "Something went wrong with our server", Toast.LENGTH_SHORT).show()
                                sendEmailProgressBar.visibility = View.GONE
                            }
                        }
                    }
                }

            })
    }

    /**
     * The text is read trimmed from each layout's edit text, while the checks receive the layouts
     * themselves. Both validators run before the combined test, so the password is checked even
     * when the email fails. The server is called only when both pass.
     */
    private fun validateEmailAndPassword() {
        val email: String = findViewById<TextInputLayout>(R.id.text_input_email).editText?.text.toString().trim()
        val password: String = findViewById<TextInputLayout>(R.id.text_input_password).editText?.text.toString().trim()
        val isEmailValid: Boolean = ValidateDataChecker.isEditTextDataValid(findViewById(R.id.text_input_email))
        val isPasswordValid: Boolean = ValidatePassword.isPasswordValid(findViewById(R.id.text_input_password))
        if (isEmailValid && isPasswordValid) {
            callLoginIntoServer(email, password)
        }
    }

    /**
     * Shows the progress bar and posts a LoginRequestDto as JSON. On network failure,
     * CustomSnackbar reports on mainLayout, the cause is logged, and the bar is hidden.
     */
    private fun callLoginIntoServer(email: String, password: String) {
        loginProgress.visibility = View.VISIBLE
        val loginRequestDto: LoginRequestDto = LoginRequestDto(email, password)
        apiInterface.userLogin("application/json", loginRequestDto)
            .enqueue(object : retrofit2.Callback<LoginResponseDto> {
                override fun onFailure(call: Call<LoginResponseDto>?, t: Throwable?) {
                    CustomSnackbar.CheckErrorResponse(findViewById<ConstraintLayout>(R.id.mainLayout), this@LoginActivity)
                    Log.d("failed", t?.localizedMessage.toString())
                    loginProgress.visibility = View.GONE
                }

                override fun onResponse(
                    call: Call<LoginResponseDto>?,
                    response: Response<LoginResponseDto>?
                ) {
                    if (response != null) {
                        // A successful response is expected to have a body, which is read with !!.
                        // It is saved to preferences before MainActivity is started, so the next
                        // screen can read it.
                        if (response.isSuccessful) {
                            loginProgress.visibility = View.GONE
                            Toast.makeText(
                                applicationContext,
                                "Login success. UserId:${response.body()!!.id}",
                                Toast.LENGTH_SHORT
                            ).show()
                            val loginResponseData: LoginResponseDto = response.body()!!
                            saveLoginDatainSharedPreference(loginResponseData)
                            startActivity(Intent(applicationContext, MainActivity::class.java))
                            finish()
                            Log.d("responseLogin: ", "${response.body()!!.profilePicSrc}h")
                        } else {
                            // The progress bar is hidden before parsing, so it goes away even if
                            // parsing the error body throws.
                            loginProgress.visibility = View.GONE
                            val jsonParser: JsonParser = JsonParser()
                            try {
                                val errorBodyJson: JsonElement =
                                    jsonParser.parse(response.errorBody().string())
                                val gson = Gson()
                                val errorBodyDto: ErrorMessageDto =
                                    gson.fromJson(
                                        errorBodyJson,
                                        ErrorMessageDto::class.java
                                    )
                                Toast.makeText(applicationContext, errorBodyDto.status, Toast.LENGTH_SHORT)
                                    .show()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                Toast.makeText(applicationContext, "Something went wrong with our server", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            })
    }

    /**
     * Writes eleven string fields of the DTO under fixed keys in the private "loginDetails" file.
     * Other keys in the file are left as they are. A null value removes its key. apply updates the
     * in-memory values at once and writes to disk in the background.
     */
    private fun saveLoginDatainSharedPreference(loginResponseData: LoginResponseDto) {
        val sharedPreferences: SharedPreferences = getSharedPreferences("loginDetails", Context.MODE_PRIVATE)
        val sharedPreferencesEditor: SharedPreferences.Editor = sharedPreferences.edit()
        sharedPreferencesEditor.putString("username", loginResponseData.username)
        sharedPreferencesEditor.putString("userLogin", loginResponseData.userLogin)
        sharedPreferencesEditor.putString("id", loginResponseData.id)
        sharedPreferencesEditor.putString("email", loginResponseData.email)
        sharedPreferencesEditor.putString("userUrl", loginResponseData.userUrl)
        sharedPreferencesEditor.putString("userRegistration", loginResponseData.userRegistration)
        sharedPreferencesEditor.putString("profilePicSrc", loginResponseData.profilePicSrc)
        sharedPreferencesEditor.putString("userStatus", loginResponseData.userStatus)
        sharedPreferencesEditor.putString("displayName", loginResponseData.displayName)
        sharedPreferencesEditor.putString("phoneNumber", loginResponseData.phoneNumber)
        sharedPreferencesEditor.putString("loginType", loginResponseData.loginType)
        sharedPreferencesEditor.apply()
    }

    /**
     * Fragments on the back stack are popped first, and the two-press exit applies only at the
     * root. For example, a press at 0 s shows the toast and sets the flag. A press at 1.5 s then
     * exits. A press at 3 s instead finds the flag cleared and shows the toast again.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                return
            }
            this.doubleBackToExitPressedOnce = true
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show()

            // A second back press within two seconds exits
            Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
        }
    }

    /**
     * A cancelled or failed Google sign-in gives a null result or a null account. That case stops
     * here with a toast and does not reach updateUI.
     */
    private fun handleSignInResult(mAccount: GoogleSignInResult?) {
        val account: GoogleSignInAccount? = mAccount?.signInAccount
        if (account == null) {
            Toast.makeText(applicationContext, "Google sign-in failed", Toast.LENGTH_SHORT).show()
            return
        }
        updateUI(account)
    }

    /**
     * Maps the Google account positionally onto a LoginResponseDto. The id goes first, the display
     * name second and ninth, and given and family names joined without a space third, so "A" and
     * "B" give "AB". Email is fourth and "social" is last, with the rest empty. A missing value
     * becomes the text "null" through toString. finish does not stop the remaining statements, so
     * saving and the server call still run after MainActivity is started.
     */
    private fun updateUI(account: GoogleSignInAccount?) {
        startActivity(Intent(applicationContext, MainActivity::class.java))
        finish()
        val loginResponseDto: LoginResponseDto = LoginResponseDto(
            account?.id.toString(),
            account?.displayName.toString(),
            account?.givenName.toString() + account?.familyName.toString(),
            account?.email.toString(),
            "",
            "",
            "",
            "",
            account?.displayName.toString(),
            listOf(""),
            "",
            "social"
        )
        saveLoginDatainSharedPreference(loginResponseDto)
        // The display name is sent as the first name, and the family name as the last name.
        saveResponseInServer(account?.displayName.toString(), account?.familyName.toString(), account?.email.toString())
    }

    /**
     * Every result goes to the Facebook callback manager first, before the Google check. Only a
     * result with RC_SIGN_IN is read as a Google sign-in result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager!!.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val googleSignInResult: GoogleSignInResult? = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            handleSignInResult(googleSignInResult)
        }
    }

    /**
     * Asks the Graph API only for first_name, last_name, email and id. A null JSON object means
     * the request failed, and the response's error message is shown. getString throws if a field
     * is missing, while optString turns a missing email into an empty string.
     */
    private fun loadUserProfile(newAccessToken: AccessToken) {
        val request = GraphRequest.newMeRequest(newAccessToken) { `object`, response ->
            if (`object` == null) {
                Toast.makeText(applicationContext, response.error?.errorMessage, Toast.LENGTH_SHORT).show()
                return@newMeRequest
            }
            val first_name = `object`.getString("first_name")
            val last_name = `object`.getString("last_name")
            val email = `object`.optString("email")
            val id = `object`.getString("id")
            // The profile picture URL is built from the user id and is stored with the other data
            // in the seventh slot of the DTO.
            val image_url = "https://graph.facebook.com/$id/picture?type=normal"
            startActivity(Intent(applicationContext, MainActivity::class.java))
            finish()
            // Same positional layout as in updateUI. The first name also serves as the display
            // name, the first and last names are joined without a space, and the picture URL takes
            // the slot that updateUI leaves empty.
            saveLoginDatainSharedPreference(
                LoginResponseDto(
                    id,
                    first_name,
                    first_name + last_name,
                    email,
                    "",
                    "",
                    image_url,
                    "",
                    first_name,
                    listOf(""),
                    "",
                    "social"
                )
            )
            saveResponseInServer(first_name, last_name, email)
        }
        val parameters = Bundle()
        parameters.putString("fields", "first_name,last_name,email,id")
        request.setParameters(parameters)
        request.executeAsync()
    }

    /**
     * AccessTokenTracker starts tracking when it is constructed, so it is active from the moment
     * this activity is created. Any new token, such as one from the Facebook button, loads the
     * profile. A null token means logout and only shows a toast.
     */
    var accessTokenTracker: AccessTokenTracker = object : AccessTokenTracker() {
        override fun onCurrentAccessTokenChanged(
            oldAccessToken: AccessToken?,
            currentAccessToken: AccessToken?
        ) {
            if (currentAccessToken == null) {
                Toast.makeText(applicationContext, "User Logged Out", Toast.LENGTH_SHORT).show()
            } else {
                loadUserProfile(currentAccessToken)
            }
        }
    }

    /**
     * Stops the tracker before the activity is destroyed, so later token changes no longer call
     * loadUserProfile on it.
     */
    override fun onDestroy() {
        accessTokenTracker.stopTracking()
        super.onDestroy()
    }

    /**
     * Registers a social-login user with the server by posting email, firstname and lastname as
     * JSON. The success body is an Int that is only logged. Error bodies are parsed the same way
     * as in the other calls, and a network failure shows its own fixed message.
     */
    private fun saveResponseInServer(first_name: String, last_name: String, email: String) {
        val dataMap = HashMap<String, String>()
        dataMap.put("email", email)
        dataMap.put("firstname", first_name)
        dataMap.put("lastname", last_name)
        apiInterface.loginWithSocialMedia("application/json", dataMap)
            .enqueue(object : retrofit2.Callback<Int> {
                override fun onFailure(call: Call<Int>?, t: Throwable?) {
                    Toast.makeText(applicationContext, "User can't register in our server", Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(
                    call: Call<Int>?,
                    response: Response<Int>?
                ) {
                    if (response != null) {
                        if (response.isSuccessful) {
                            Log.d("user Register::", "Register Id:${response.body()}")
                        } else {
                            val jsonParser: JsonParser = JsonParser()
                            try {
                                val errorBodyJson: JsonElement =
                                    jsonParser.parse(response.errorBody().string())
                                val gson = Gson()
                                val errorBodyDto: ErrorMessageDto =
                                    gson.fromJson(
                                        errorBodyJson,
                                        ErrorMessageDto::class.java
                                    )
                                Toast.makeText(applicationContext, errorBodyDto.status, Toast.LENGTH_SHORT).show()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                Toast.makeText(applicationContext, "Something went wrong with our server", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

            })
    }
}
