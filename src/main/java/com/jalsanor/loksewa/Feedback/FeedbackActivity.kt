/*
 * Collects a phone number, email and message on the feedback screen and posts them to the server
 * together with the logged-in user's id. onCreate binds the views, builds the Retrofit service and
 * wires two controls. The send button runs giveResponse, which validates the fields and passes
 * their text to saveFeedbackintoServer. The back text returns to MainActivity.
 * saveFeedbackintoServer reads the id from the "loginDetails" preferences, shows a progress bar
 * and enqueues the request; its callback either returns to MainActivity or shows the server's
 * error status.
 */
package com.jalsanor.loksewa.Feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.jalsanor.loksewa.MainActivity
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface
import com.jalsanor.loksewa.Util.DataValidation
import com.jalsanor.loksewa.Util.ErrorMessageDto
import com.jalsanor.loksewa.Util.ValidateEmail

import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedbackActivity : AppCompatActivity() {
    /**
     * Every view field is lateinit and assigned in bindView, so bindView must run before any code
     * touches them.
     */
    private lateinit var apiInterface: ApiInterface
    private lateinit var phoneNumberEdt: TextInputEditText
    private lateinit var emailEdt: TextInputEditText
    private lateinit var messageEdt: EditText
    private lateinit var sendBtn: Button
    private lateinit var emailTxtLayout: TextInputLayout
    private lateinit var progressFeedback: ProgressBar
    private lateinit var backTxt: TextView




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        // Runs before the click listeners are set, so the views they use are assigned by the time
        // a click can arrive.
        bindView()
        // Set before the user can press send, so saveFeedbackintoServer always finds the service
        // ready.
        apiInterface = ApiClient.getClient().create(ApiInterface::class.java)


        sendBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                giveResponse()

            }

        })

        backTxt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Starts MainActivity and finishes this one, so the feedback screen leaves the
                // back stack.
                startActivity(Intent(applicationContext,MainActivity::class.java))
                finish()
            }

        })

    }

    private fun giveResponse() {
        // Kotlin's infix `and` does not short-circuit, so all three validators run even after an
        // earlier one fails; the request is sent only when all three return true.
        if (DataValidation.isEditTextDataValid(phoneNumberEdt) and ValidateEmail.isEmailValidate(
                emailTxtLayout,
                emailEdt
            ) and DataValidation.isEditTextDataValid(messageEdt)
        ) {
            var phone: String = phoneNumberEdt.text.toString()
            var email: String = emailEdt.text.toString()
            var message: String = messageEdt.text.toString()
            saveFeedbackintoServer(phone, email, message)
        }
    }

    private fun saveFeedbackintoServer(phone: String, email: String, message: String) {
        // Shown at the start of each send and hidden again on the missing-id return and in the
        // callback branches below.
        progressFeedback.visibility = View.VISIBLE
        var shared_peref = getSharedPreferences("loginDetails", Context.MODE_PRIVATE)

        // The id goes in its own map, apart from the text fields; insertFeedback takes the two
        // maps as separate arguments.
        val data_to_be_sent = HashMap<String, Int>()
        // Expects a numeric id string. A missing, empty or non-numeric value sends nothing and asks
        // the user to log in.
        val user_id = shared_peref.getString("id", "").toIntOrNull()
        if (user_id == null) {
            Toast.makeText(applicationContext, "Please Login First", Toast.LENGTH_SHORT).show()
            progressFeedback.visibility = View.GONE
            return
        }
        data_to_be_sent.put("user_id", user_id)
        val data_to_sent_feedback = HashMap<String, String>()
        data_to_sent_feedback.put("email_address", email)
        data_to_sent_feedback.put("phone_number", phone)
        data_to_sent_feedback.put("message", message)
        // The call is asynchronous: this method returns at once, and the callback below reports
        // the outcome later.
        apiInterface.insertFeedback("application/json", data_to_be_sent, data_to_sent_feedback)
            .enqueue(object : Callback<Int> {
                override fun onFailure(call: Call<Int>?, t: Throwable?) {
                    // Shows the throwable's own message text, and the form stays open so the user
                    // can press send again.
                    Toast.makeText(applicationContext, t?.message, Toast.LENGTH_SHORT).show()
                    progressFeedback.visibility = View.GONE

                }

                override fun onResponse(call: Call<Int>?, response: Response<Int>?) {
                    // Only a non-null response is handled; for null, nothing here changes the
                    // screen.
                    if (response != null) {
                        // Any successful status counts; the Int body is never read.
                        if (response.isSuccessful()) {
                            startActivity(Intent(applicationContext, MainActivity::class.java))
                            finish()
                            // Uses the application context, so the toast still shows after
                            // finish().
                            Toast.makeText(applicationContext, "Feedback Sent succesfully!", Toast.LENGTH_SHORT).show()
                            progressFeedback.visibility = View.GONE
                        } else {
                            val jsonParser = JsonParser()
                            try {
                                val jsonElemennt: JsonElement =
                                    jsonParser.parse(response.errorBody()!!.string())
                                val error_response =
                                    Gson().fromJson(jsonElemennt, ErrorMessageDto::class.java)
                                // Shows the status field of the parsed error object.
                                Toast.makeText(
                                    applicationContext,
                                    error_response.status,
                                    Toast.LENGTH_SHORT
                                ).show()
                                progressFeedback.visibility = View.GONE

                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(applicationContext, "Something went wrong with our server", Toast.LENGTH_SHORT).show()
                                progressFeedback.visibility = View.GONE
                            }
                        }
                    }
                }

            })

    }

    /**
     * Looks up each view by id in activity_feedback; the send button is the view with id
     * createAccountBtn.
     */
    private fun bindView() {
        phoneNumberEdt = findViewById(R.id.userPhoneEdt)
        emailEdt = findViewById(R.id.userEmailEdt)
        messageEdt = findViewById(R.id.message)
        sendBtn = findViewById(R.id.createAccountBtn)
        emailTxtLayout = findViewById(R.id.userEmailTextInputLayout)
        progressFeedback = findViewById(R.id.progress_feedback)
        backTxt = findViewById(R.id.back_txt)
    }
}
