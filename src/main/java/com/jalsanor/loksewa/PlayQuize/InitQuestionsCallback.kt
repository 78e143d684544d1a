/*
 * Loads a quiz set into PlayQuizeActivity from a Retrofit response and sets up the whole question
 * screen. On a network failure it hides the progress bar, wires the retry button to a
 * RetryListener holding this callback, and opens MainActivity. On a successful response with a
 * body, it shows the questions, starts the timer, and fills the activity's counters and
 * per-question lists. It attaches option, navigation and list listeners, which all share the same
 * questions list and raw response. It then shows the first question and sends premium sets to
 * payment or login. Any other response has its error body parsed for a message to toast.
 */
package com.jalsanor.loksewa.PlayQuize

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ScrollView
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalsanor.loksewa.Login.LoginActivity
import com.jalsanor.loksewa.MainActivity
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Util.ErrorMessageDto
import com.jalsanor.loksewa.Util.EsewaDialogAndSdkImplementation
import com.jalsanor.loksewa.Util.LoginChecker

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InitQuestionsCallback(val activity: PlayQuizeActivity) : Callback<ExamQuestion> {
    /**
     * Retrofit calls this for transport errors or exceptions while building the response, so no
     * HTTP status is available here.
     */
    override fun onFailure(call: Call<ExamQuestion>?, t: Throwable?) {
        Log.d("responseServer:", t?.message)
        Toast.makeText(activity.applicationContext, "Something went wrong with our server", Toast.LENGTH_SHORT)
                .show()
        activity.questionProgress.visibility = View.GONE
        activity.retryBtn.visibility = View.VISIBLE
        activity.retryBtn.setOnClickListener(RetryListener( this))
        activity.startActivity(Intent(activity, MainActivity::class.java))
    }

    override fun onResponse(
            call: Call<ExamQuestion>?,
            response: Response<ExamQuestion>?
    )
    {
        // A null response returns early and leaves the progress bar visible.
        if (response == null) return
        // Non-2xx statuses and 2xx responses with no body both go to the else branch.
        if(response.isSuccessful && response.body()!= null){
            Log.d("testingtesting",activity.setType.toString()+"\n"+activity.questionSetId.toString())
            if(response.body()!!.setDetails.questions!=null){
                activity.findViewById<ScrollView>(R.id.questionLayout).visibility = View.VISIBLE
                // A server timer of 0 or less hides the timer view instead of starting a
                // countdown.
                activity.timeLeftInMilliSeconds =  response.body()!!.setDetails.timer
                if(activity.timeLeftInMilliSeconds>0L){
                    activity.updateTimer()
                    activity.startTimer()
                }else
                    activity.timer.visibility = View.GONE


            }
            else
                Toast.makeText(activity.applicationContext,"No questions are available",Toast.LENGTH_SHORT).show()

            // The progress bar is hidden and the bottom navigation is shown even when no questions
            // came back.
            activity.questionProgress.visibility = View.GONE
            activity.bottomNavigationLayout.visibility = View.VISIBLE

            // The title uses safe calls, so a missing title sets the toolbar text to null.
            activity.toolbarTitle.text = response.body()?.setDetails?.title

            val questions: List<Questions>? =
                    response.body()!!.setDetails.questions
            // When questions is null, questionCountTotal keeps its previous value, and the loops
            // below use that value.
            if (questions != null) {
                activity.questionCountTotal = questions.size
            }

            activity.returnType = response.body()!!.returnType
            // setId arrives as a string; null stays null, and a non-numeric value makes toInt
            // throw.
            activity.setId = response.body()!!.setDetails.setId?.toInt()

            // Each of the eight option targets (four layouts and four images) gets its own
            // listener built from this callback, the same questions list and the response.
            activity.firstOptionBtn.setOnClickListener(
                    SelectFirstLayoutOptionListener(
                            this@InitQuestionsCallback,
                            questions, response
                    )
            )
            activity.firstOptionImage.setOnClickListener(
                    SelectFirstImageOptionListener(
                            this@InitQuestionsCallback,
                            questions, response
                    )
            )
            activity.secondOptionBtn.setOnClickListener(
                    SelectSecondLayoutOptionListener(
                            this@InitQuestionsCallback,
                            questions, response
                    )
            )
            activity.secondOptionImage.setOnClickListener(
                    SelectSecondImageOptionListener(
                            this@InitQuestionsCallback,
                            questions, response
                    )
            )
            activity.thirdOptionBtn.setOnClickListener(
                    SelectThirdLayoutOptionListener(
                            this@InitQuestionsCallback,
                            questions, response
                    )
            )
            activity.thirdOptionImage.setOnClickListener(
                    SelectThirdImageOptionListener(
                            this@InitQuestionsCallback,
                            questions, response
                    )
            )

            activity.fourthOptionBtn.setOnClickListener(
                    SelectFourthLayoutOptionListener(
                            this@InitQuestionsCallback,
                            questions, response
                    )
            )
            activity.fourthOptionImage.setOnClickListener(
                    SelectFourthImageOptionListener(
                            this@InitQuestionsCallback,
                            questions, response
                    )
            )

            // Later navigation passes setDetails.setId, while the first display below passes
            // setDetails.Id, the JSON "ID" field.
            activity.nextQuestion.setOnClickListener {
                activity.showNextQuestion(
                        questions, response.body()!!.setDetails.setId?.toInt(),
                        response.body()!!.returnType
                )
            }

            activity.previousQuestion.setOnClickListener(
                    ShowPreviousQuestionListener(
                            this@InitQuestionsCallback,
                            questions, response
                    )
            )

            activity.homeIV.setOnClickListener(
                    ShowQuestionListListener(
                            this@InitQuestionsCallback,
                            questions, response
                    )
            )
            // updating list that manage question attempt
            if (activity.homeClicked == 0) {
                Log.d("jalsanorTest",activity.questionCountTotal.toString())
                // Question numbers are 1-based, so a count of 3 adds entries 1, 2 and 3, each with
                // the activity's current isQuestionAttempt value. A count of 0 adds nothing.
                for (questionCount in 1..activity.questionCountTotal) {
                    activity.questionList.add(
                            AtemptNonAttemptDto(
                                    questionCount,
                                    activity.isQuestionAttempt
                            )
                    )
                }
            }
            // adding list to store selected answer by user

            for (index in 0 until activity.questionCountTotal) {
                // One empty answer slot per question, at indices 0 until count. Unlike the attempt
                // list, this is not guarded by homeClicked, so every successful load appends
                // another full set.
                activity.selectCorrectAnswerList.add(
                        SelectCorrectAnswerDTO(
                                "",OptionsWithImages("","","","","","","",""),
                        0,0,0)
                )
            }

            // Displays the first question only after the lists above exist, since showNextQuestion
            // runs against them.
            activity.showNextQuestion(
                    questions,response.body()!!.setDetails.Id,
                    response.body()!!.returnType
            )

            // is_premium must be present, and price must be present for premium sets, because both
            // are unwrapped with !!.
            if (response.body()!!.setDetails.isPremium!!){
                // A logged-in user is shown the eSewa payment dialog for the set's price. Anyone
                // else is sent to login.
                if(LoginChecker.isLoggedIn(activity.applicationContext)){
                    EsewaDialogAndSdkImplementation.esweaDialogShoe(
                            activity,
                            response.body()!!.setDetails.price!!
                    )
                }else{
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                    // finish() closes the quiz screen, so returning from login does not land back
                    // on the unpaid set.
                    activity.finish()
                    Toast.makeText(activity,"This is a payable set. So Please Login first",
                            Toast.LENGTH_LONG).show()
                }

            }
            Log.d("responseServer:", response.body().toString())
        }else{
            activity.questionProgress.visibility = View.GONE
            // The raw error JSON is parsed and mapped to ErrorMessageDto for its message. A
            // missing or malformed body throws, is caught, and shows no toast.
            val parser = JsonParser()
            try {
                val jsonTree = parser.parse(response.errorBody()?.string())
                val messageDto: ErrorMessageDto = Gson().fromJson(jsonTree, ErrorMessageDto::class.java)
                Toast.makeText(activity.applicationContext,messageDto.message,Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

}
