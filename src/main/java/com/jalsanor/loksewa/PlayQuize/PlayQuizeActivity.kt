/*
 * Runs one quiz session on a single Activity screen. onCreate reads the set id and type from the
 * Intent, binds the views and asks the server for the questions. Navigation methods then show the
 * question at index questionCounter and advance that counter. Each answer is recorded by
 * showSolution into selectCorrectAnswerList, the questionId/questionAttempt maps and insertList,
 * which later calls read back to re-highlight answers and build the submission. finishQuize hides
 * the quiz, posts insertList to insert/record, and the returned record id drives getMarks, which
 * fills the result panel; special exams get one more server call.
 */
package com.jalsanor.loksewa.PlayQuize

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface
import com.jalsanor.loksewa.Util.ErrorMessageDto
import com.jalsanor.loksewa.Util.EsewaDialogAndSdkImplementation
import com.squareup.picasso.Picasso
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import kotlin.text.toIntOrNull
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Quiz screen: loads a question into the option views and highlights a previously selected
// answer, forwards activity results to the eSewa SDK and keeps the time left.
/**
 * Keeps the views and quiz progress for one play session in plain fields of the Activity.
 *
 * Shows one quiz question at a time from a list, with four options that are each either a text
 * button or an image, and highlights any answer already stored for that question.
 *
 * Holds the in-progress quiz answers. showSolution records the current question's choice in three
 * parallel stores: selectCorrectAnswerList, the questionId/questionAttempt maps, and insertList.
 */
class PlayQuizeActivity : AppCompatActivity() {
    /**
     * Written only by updateTimer, which formats timeLeftInMilliSeconds as two-digit hours,
     * minutes and seconds on every CountDownTimer tick.
     */
    lateinit var timer: TextView
    /**
     * Handed through the navigation methods to finishQuize and sent as the return_type query
     * value; a null value reaches the server as the text "null" because toString is applied to it.
     */
    var returnType: String? = null
    /**
     * Text choices for options 1 to 4. They are enabled whenever a question is shown and disabled
     * once an answer is checked; submitAnswer and showNextQuestion read their isClickable state
     * before recording an answer.
     */
    lateinit var firstOptionBtn:Button
    lateinit var secondOptionBtn:Button
    lateinit var thirdOptionBtn:Button
    lateinit var fourthOptionBtn:Button
    /**
     * Containers whose background marks an option as normal or selected. Each one is hidden when
     * its option has a non-empty image URL, and the matching ImageView is shown instead.
     */
    lateinit var firstOptionlayout: LinearLayout
    lateinit var secondOptionlayout: LinearLayout
    lateinit var thirdOptionlayout: LinearLayout
    lateinit var fourthOptionlayout: LinearLayout
    /**
     * Image form of each option, loaded with Picasso when the option carries an image URL. They
     * get the same normal or selected background as the layouts, so a highlight shows whichever
     * form is visible.
     */
    lateinit var firstOptionImage: ImageView
    lateinit var secondOptionImage: ImageView
    lateinit var thirdOptionImage: ImageView
    lateinit var fourthOptionImage: ImageView
    /**
     * Hidden whenever questionCounter is 0 before display or the first question is shown, so there
     * is no way back from question one through this view.
     */
    lateinit var previousQuestion:TextView

    /**
     * Hidden on the last question, where submitBtn is shown in its place.
     */
    lateinit var nextQuestion: TextView
    lateinit var retryBtn:Button
    lateinit var bottomNavigationLayout:RelativeLayout
    lateinit var homeIV:ImageView
    /**
     * Result panel, hidden during the quiz and made visible by getMarks once the server returns
     * the marks.
     */
    private lateinit var correctWrongShow:RelativeLayout
    private lateinit var showSolutionRecyclerView:RecyclerView
    /**
     * Filled by getMarks with the per-question records returned by the server, and shown in
     * showSolutionRecyclerView.
     */
    private lateinit var showSolutionAdapter:ShowSolutionAdapter
    private lateinit var wrongAnswerTV:TextView
    private lateinit var correctAnswerTV: TextView
    private lateinit var marksTxtV:TextView
    /**
     * Visible from the start of insertTotalResponseinServer until marks arrive or either request
     * returns an error response.
     */
    private lateinit var solutionProgress:ProgressBar
    /**
     * Made visible by initQuestions just before the question request is queued.
     */
    lateinit var questionProgress:ProgressBar
    private lateinit var playNextBtn:Button
    lateinit var toolbarTitle: TextView
    /**
     * Passed with !! to insertTotalResponseinServer by finishQuize, so it must hold a value before
     * any finish path runs.
     */
    var setId:Int?=null
    /**
     * Read from the SET_TYPE extra. It picks whichSet and is sent as the taxonomy query value when
     * the questions are requested.
     */
    var setType:String?=null
    private var isPrevious:Boolean = false
    private var isNext:Boolean = false
    /**
     * HashMap keeps one value per key: putting an existing key replaces the earlier value.
     * Maps keys of the form "questions[i][id]" to the numeric question id, with i zero-based.
     */
    var questionId = HashMap<String,Int>()
    /**
     * Holds "questions[i][attempt]" keys with the chosen option number for the question at
     * zero-based index i, kept in step with questionId by showSolution.
     */
    var questionAttempt = HashMap<String,Int>()
    /**
     * Sent to insert/record. It has no blank entries: a first answer is appended, so entries follow
     * answering order, and each entry holds the question id and the chosen option. A re-answer
     * replaces the entry with the same question id.
     */
    private var insertList: ArrayList<InsertDto> = ArrayList()
    /**
     * Passed to showQuestionListAdapter together with selectCorrectAnswerList when the question
     * grid dialog opens.
     */
    var questionList: ArrayList<AtemptNonAttemptDto> = ArrayList()
    /**
     * Only logged by finishQuize in this class.
     */
    var attemptQuestion:Int=-1
    /**
     * Set true by startTimer and false by stopTimer.
     */
    private var timerRunning:Boolean = false
    var homeClicked:Int = 0
    /**
     * Intent extra keys read by getIntentValue; a caller must put the extras under these same
     * strings or the fields stay null (or 0 for the id).
     */
    var QUESTION_SET_NAME = "com.jalsanor.loksewa.Home.title"
    val QUESTION_SET_ID = "com.jalsanor.loksewa.QuestionSet.SetId"
    val TYPE = "com.jalsanor.loksewa.QuestionSet.type"
    val SET_TYPE = "com.jalsanor.loksewa.PlayQuize.setType"
    private var FRAGEMENTPAGE  = "com.jalsanor.loksewa.fragmentPage"
    private var type: String? = null
    private var questionSetName: String? = null
    /**
     * Comes from the QUESTION_SET_ID extra with a default of 0, so it is never null after
     * getIntentValue; initQuestions sends it as term_id.
     */
    var questionSetId:Int? = null
    private lateinit var mainQuestion: TextView
    private var aOptionBtn:Button? = null
    private var bOptionBtn:Button? = null
    private var cOptionBtn:Button? = null
    private var dOptionBtn:Button? = null
    /**
     * Shown instead of mainQuestion when the current question has a non-empty titleImage URL.
     */
    private lateinit var titleImage: ImageView
    private var previousCount = -1
    /**
     * Set false by showSolution once the answer to the last question, or any question counted at
     * or past the total, is recorded.
     */
    private var check = true
    private lateinit var submitBtn: Button
    //current question data
    private var currentQuestion:Questions? = null
    private var correctAnswer:Int = 0
    /**
     * Set false each time a question is shown and true by checkAnswer, so submitAnswer checks and
     * records an answer only once per display and just advances afterwards.
     */
    private var answerede: Boolean? = false
    private var reportTxt:TextView?= null
    /**
     * Seeded with one blank entry (questionNumber 0) per question, and answers are appended after
     * them, so a question's stored answer is found by its questionNumber, not by its index.
     */
    var selectCorrectAnswerList:ArrayList<SelectCorrectAnswerDTO> = ArrayList()
    /**
     * Label written as "Question n/total" after questionCounter has been advanced, so n is
     * one-based.
     */
    private lateinit var questionNumber: TextView
    /**
     * After a question is shown this holds its one-based number, that is, its list index plus one;
     * 0 means nothing has been shown. showSolution stores it as the questionNumber of an answer
     * and uses questionCounter - 1 as the map key index.
     */
    var questionCounter:Int = 0
    /**
     * Total number of questions. The navigation methods compare questionCounter with it to decide
     * whether Next or the submit button is shown.
     */
    var questionCountTotal:Int = 0
    /**
     * Chosen option number. showSolution records an answer only when it is 1 to 4; a null value or
     * any other number matches no branch.
     */
    var answerNr:Int?= null
    /**
     * Raised by one in checkAnswer each time answerNr equals the parsed correct option of the
     * current question.
     */
    private var score = 0
    /**
     * Set in onCreate to "sets" or "faculty" from setType.
     */
    private var whichSet:String? = null
    /**
     * Kotlin's notNull delegate makes any read before the first assignment throw
     * IllegalStateException. The submit listener in onCreate and startTimer both read it.
     */
    var timeLeftInMilliSeconds: Long by Delegates.notNull()
    /**
     * Built once in onCreate and reused by every question grid dialog; showQuestionList replaces
     * its onItemClick each time it opens.
     */
    private lateinit var showQuestionListAdapter: ShowQuestionListAdapter
    var isQuestionAttempt:Boolean = false
    /**
     * Retrofit service created in onCreate before initQuestions runs; every server call in this
     * class goes through it.
     */
    private lateinit var apiInterface: ApiInterface
    /**
     * Assigned only by startTimer; stopTimer cancels it, so stopTimer must not run before
     * startTimer has created one.
     */
    private lateinit var countDownTimer: CountDownTimer

    /**
     * The order matters: the extras must be read before initQuestions uses questionSetId and
     * setType, and setContentView must run before bindView looks up the views that initQuestions
     * and the listeners touch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getIntentValue()
        // Created before setContentView and bindView, and in any case before initQuestions, which
        // queues the first request through it.
        apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        setContentView(R.layout.activity_play_quize)
        // Adapters are built before bindView and attached afterwards, because attaching needs the
        // RecyclerView that bindView finds.
        showSolutionAdapter = ShowSolutionAdapter(applicationContext)
        showQuestionListAdapter = ShowQuestionListAdapter(applicationContext)

        bindView()
        // Runs last among the setup steps because it makes questionProgress visible, which needs
        // bindView to have assigned that view.
        initQuestions()
        findViewById<TextView>(R.id.back_txt).setOnClickListener {
            onBackPressed()
        }
        // Kotlin's equals on a nullable String returns false for null, so a missing SET_TYPE extra
        // gives "faculty".
        whichSet = if (this@PlayQuizeActivity.setType.equals("sets"))
            "sets" else "faculty"
        showSolutionRecyclerView.layoutManager = LinearLayoutManager(applicationContext)
        showSolutionRecyclerView.adapter = showSolutionAdapter
        // After the results are shown, this button leaves the screen through the normal back
        // behaviour.
        playNextBtn.setOnClickListener {
            onBackPressed()
        }
        // This listener holds until the else branch of showNextQuestion replaces it with one that
        // first records the final answer.
        submitBtn.setOnClickListener {
            Log.d("quiztest", insertList.toString())
            finishQuize(setId, returnType)
            // The timer is stopped only while time remains; after onFinish has already submitted
            // there is no countdown left to cancel.
            if (timeLeftInMilliSeconds > 0) {
                stopTimer()
            }
        }
    }

    /**
     * getIntExtra falls back to 0, while the string extras stay null when absent, which later
     * turns into the text "null" in request values built with toString.
     */
    private fun getIntentValue() {
        questionSetName = intent.getStringExtra(QUESTION_SET_NAME)
        questionSetId = intent.getIntExtra(QUESTION_SET_ID, 0)
        type = intent.getStringExtra(TYPE)
        setType = intent.getStringExtra(SET_TYPE)
    }

    /**
     * Starts a countdown from the current timeLeftInMilliSeconds, so a value saved by earlier
     * ticks makes a new call resume where the last timer stopped rather than restart.
     */
    fun startTimer() {
        // Ticks every 1000 ms. When the count reaches zero onFinish submits the quiz through the
        // same finishQuize path as the submit button.
        countDownTimer = object : CountDownTimer(timeLeftInMilliSeconds, 1000) {
            override fun onFinish() {
                finishQuize(setId, returnType)
            }

            // Stores the remaining time before formatting it, so timeLeftInMilliSeconds stays
            // current for both the label and the submit listener's check.
            override fun onTick(millisUntilFinished: Long) {
                timeLeftInMilliSeconds = millisUntilFinished
                updateTimer()
            }
        }.start()
        timerRunning = true
    }

    /**
     * Each field is the whole count in its unit reduced modulo 60. For 3,725,000 ms: toHours gives
     * 1, toMinutes 62 % 60 = 2 and toSeconds 3725 % 60 = 5, so the label reads "01:02:05".
     */
    fun updateTimer() {
        val hour =
            TimeUnit.MILLISECONDS.toHours(timeLeftInMilliSeconds) % 60
        val min =
            TimeUnit.MILLISECONDS.toMinutes(timeLeftInMilliSeconds) % 60
        val sec =
            TimeUnit.MILLISECONDS.toSeconds(timeLeftInMilliSeconds) % 60

        val formater = String.format("%02d:%02d:%02d", hour, min, sec)
        timer.text = formater

    }

    /**
     * Cancels through the lateinit countDownTimer, so calling this before startTimer has run
     * throws UninitializedPropertyAccessException.
     */
    private fun stopTimer() {
        Log.d("testingtesting::", "stop timer")
        countDownTimer.cancel()
        timerRunning = false
    }

    /**
     * Sends term_id as a path or query map and taxonomy as a second map with a JSON content type.
     * The request runs asynchronously, and InitQuestionsCallback receives this Activity to act on
     * the result.
     */
    fun initQuestions() {

        val paras = HashMap<String, Int>()
        // questionSetId is never null here because getIntentValue read it with a default of 0.
        paras["term_id"] = questionSetId!!
        val paras2 = HashMap<String, String>()
        // Kotlin's toString on a null String? yields "null", so that text is sent when no SET_TYPE
        // extra was given.
        paras2["taxonomy"] = setType.toString()
        val call = apiInterface.gettingExamNavDetailsforQuestions("application/json", paras, paras2)
        questionProgress.visibility = View.VISIBLE
        // enqueue returns at once; nothing after this line may rely on the questions having
        // arrived.
        call.enqueue(InitQuestionsCallback(this))
    }

    /**
     * Opens a dialog with a six-column grid of question numbers built from questionList and the
     * stored answers, and jumps to the tapped question through loadQuize.
     */
    fun showQuestionList(questionsDto: List<Questions>?, setId: Int, returnType: String?) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.custom_question_list_layout)
        val questionListRecyclerView: RecyclerView =
            dialog.findViewById(R.id.show_question_list)
        questionListRecyclerView.layoutManager = GridLayoutManager(applicationContext, 6)
        questionListRecyclerView.adapter = showQuestionListAdapter
        questionListRecyclerView.setHasFixedSize(true)
        // The adapter gets the live lists rather than a snapshot taken here, so the grid reflects
        // the answers recorded up to the moment the dialog opens.
        showQuestionListAdapter.addDatainList(questionList, selectCorrectAnswerList)
        // The window is null-checked before it is styled; a white background and full-width,
        // wrap-height layout are applied only when it exists.
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        dialog.show()

        // Tapped items report one-based numbers. Tapping 5 sets questionCounter to 4, loadQuize
        // shows index 4 and advances the counter to 5, so the label reads "Question 5/N".
        showQuestionListAdapter.onItemClick = {
            questionCounter = (it - 1)
            if (questionsDto != null) {
                loadQuize(questionsDto, setId, returnType)
            }
            dialog.dismiss()
        }
    }

    /**
     * On a question not yet checked it disables the option buttons, scores and records the answer,
     * and moves on unless questionCounter already equals the total. On a question already checked
     * it only moves to the next one.
     */
    fun submitAnswer(questionsDto: List<Questions>?, setId: Int?, returnType: String?) {
        if (!answerede!!) {
            // Kotlin's or on Booleans evaluates all four operands; one clickable button is enough
            // to go ahead, otherwise a toast asks for a choice.
            if (firstOptionBtn.isClickable or secondOptionBtn.isClickable or thirdOptionBtn.isClickable or fourthOptionBtn.isClickable) {
                firstOptionBtn.isEnabled = false
                secondOptionBtn.isEnabled = false
                thirdOptionBtn.isEnabled = false
                fourthOptionBtn.isEnabled = false
                checkAnswer()
                // When the last question has just been checked, questionCounter equals the total
                // and no further question is loaded.
                if (questionCounter != questionCountTotal) {
                    showNextQuestion(questionsDto, setId, returnType)
                }
            } else {
                Toast.makeText(
                    applicationContext, "Please Select an answer",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            // The answer was already recorded on this display, so moving on is all that remains.
            showNextQuestion(questionsDto, setId, returnType)
        }
    }

    /**
     * Marks the displayed question as answered, raises score when the chosen option matches, then
     * hands over to showSolution to record the choice.
     */
    private fun checkAnswer() {
        answerede = true
        var correctionOption: String? = null
        if (currentQuestion != null) {
            correctionOption = currentQuestion!!.correctOption
        }
        // correctOption is text from the question data; a value that is not a whole number parses
        // to null.
        val correctOption = correctionOption?.toIntOrNull()

        // Both sides are nullable Ints, compared by value. Example: correctOption "3" and answerNr
        // 3 give score + 1, while answerNr 2 leaves score as it is.
        if (answerNr == correctOption) {
            score++
        }
        // Recording always follows scoring, whether or not the answer was right.
        showSolution()
    }

    // Records the answer chosen for the current question and updates the answer lists.
    private fun showSolution() {

        // Chooses a branch by the correct option 1 to 4, then by answerNr 1 to 4. Every one of the
        // sixteen cases does the same recording and differs only in the two option numbers passed
        // to SelectCorrectAnswerDTO: the chosen one fourth and the correct one fifth. A correct
        // option outside 1 to 4 or non-numeric records nothing.
        when(currentQuestion?.correctOption?.toIntOrNull()) {

            // Correct option is 4. Example: the third question is shown, so questionCounter is 3;
            // choosing 2 stores a DTO with number 3, chosen 2 and correct 4, puts the key
            // "questions[2][id]" for the id and "questions[2][attempt]" set to 2, and adds
            // InsertDto(id, 2).
            4 -> when (answerNr) {

                4 -> {

                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {


                        // Overwrite path. Index questionCounter - 1 of selectCorrectAnswerList is
                        // this question's seeded entry; insertList follows answering order, so its
                        // entry is found by the question id.
                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 4, 4)

                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        // HashMap.replace changes a key only when it is already present, so this
                        // updates the entry that the first answer to this question created with
                        // put.
                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        // indexOfFirst finds the earlier InsertDto for this question id, and that
                        // slot gets the new choice; the list keeps one entry per question id.
                        insertList[insertList.indexOfFirst { it.id == currentQuestion?.id?.toIntOrNull() }] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {
                        // put creates both map keys on the first answer. The id key is added only
                        // when the question id parses as an Int.
                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        // Arguments are the question title text, its options, the one-based
                        // question number, the chosen option and the correct option;
                        // questionNumber is what the navigation methods match to re-highlight this
                        // choice.
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 4, 4)
                        )

                        // Appended in answering order; a re-answer finds this entry by the
                        // question id.
                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }
                }

                // Correct option 4, chosen 3; recorded the same way as the other branches with
                // option numbers 3 and 4.
                3 -> {
                    //check if selectedCorrectAnswer have question number already or not


                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 3, 4)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[insertList.indexOfFirst { it.id == currentQuestion?.id?.toIntOrNull() }] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 3, 4)
                        )

                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }




                }

                // Correct option 4, chosen 2; stored with option numbers 2 and 4.
                2 -> {
                    //check if selectedCorrectAnswer have question number already or not


                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 2, 4)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[insertList.indexOfFirst { it.id == currentQuestion?.id?.toIntOrNull() }] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 2, 4)
                        )

                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }


                }

                // Correct option 4, chosen 1; stored with option numbers 1 and 4.
                1 -> {
                    //check if selectedCorrectAnswer have question number already or not


                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 1, 4)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[insertList.indexOfFirst { it.id == currentQuestion?.id?.toIntOrNull() }] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 1, 4)
                        )

                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }


                }
            }


            // Correct option 3. The inner cases pass the chosen number fourth and 3 fifth; the
            // choice 3 is the only one that also raised score in checkAnswer.
            3-> when (answerNr) {
                4 -> {
                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 4, 3)



                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[insertList.indexOfFirst { it.id == currentQuestion?.id?.toIntOrNull() }] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {
                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                            questionCounter, 4, 3)
                        )

                        insertList.add(
                            InsertDto(
                                currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                        )
                    }


                }

                // Chosen and correct are both 3, so the stored DTO carries 3 twice.
                3 -> {
                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {
                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 3, 3)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[insertList.indexOfFirst { it.id == currentQuestion?.id?.toIntOrNull() }] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {
                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                            questionCounter, 3, 3)
                        )

                        insertList.add(
                            InsertDto(
                                currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                        )
                    }

                }

                // Correct option 3, chosen 2; stored with option numbers 2 and 3.
                2 -> {

                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 2, 3)



                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[insertList.indexOfFirst { it.id == currentQuestion?.id?.toIntOrNull() }] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {
                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 2, 3)
                        )

                        insertList.add(
                            InsertDto(
                                currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                        )
                    }

                }

                // Correct option 3, chosen 1; stored with option numbers 1 and 3.
                1 -> {

                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {
                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 1, 3)
                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[insertList.indexOfFirst { it.id == currentQuestion?.id?.toIntOrNull() }] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 1, 3)
                        )

                        insertList.add(
                            InsertDto(
                                currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                        )
                    }

                }
            }

            // Correct option 2. The inner cases pass the chosen number fourth and 2 fifth, with
            // the same overwrite-or-append choice as every other branch.
            2-> when (answerNr) {
                4 -> {

                    //check if selectedCorrectAnswer have question number already or not


                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 4, 2)




                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[insertList.indexOfFirst { it.id == currentQuestion?.id?.toIntOrNull() }] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 4, 2)
                        )

                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }
                }

                3 -> {

                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {
                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 3, 2)

                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[insertList.indexOfFirst { it.id == currentQuestion?.id?.toIntOrNull() }] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 3, 2)
                        )

                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }
                }

                // Chosen and correct are both 2, so the stored DTO carries 2 twice.
                2 -> {

                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 2, 2)

                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[insertList.indexOfFirst { it.id == currentQuestion?.id?.toIntOrNull() }] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 2, 2)
                        )

                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }
                }

                // Correct option 2, chosen 1; stored with option numbers 1 and 2.
                1 -> {

                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 1, 2)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[insertList.indexOfFirst { it.id == currentQuestion?.id?.toIntOrNull() }] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 1, 2)
                        )

                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }


                }
            }

            // Correct option 1. The inner cases pass the chosen number fourth and 1 fifth.
            1-> when (answerNr) {
                4 -> {
                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {
                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 4, 1)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer
                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[insertList.indexOfFirst { it.id == currentQuestion?.id?.toIntOrNull() }] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 4, 1)
                        )


                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }

                }

                3 -> {
                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {
                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 3, 1)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[insertList.indexOfFirst { it.id == currentQuestion?.id?.toIntOrNull() }] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 3, 1)
                        )


                        insertList.add(InsertDto(
                            currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                        )
                    }
                }

                2 -> {
                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {
                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 2, 1)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[insertList.indexOfFirst { it.id == currentQuestion?.id?.toIntOrNull() }] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 2, 1)
                        )

                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }
                }

                // Chosen and correct are both 1. The updates happen in a different order from the
                // other branches, but each store is keyed on its own, so the end state is the
                // same.
                1 -> {
                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 1, 1)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        // Same lookup by question id as in the other overwrite paths, done before
                        // the map updates here.
                        insertList[insertList.indexOfFirst { it.id == currentQuestion?.id?.toIntOrNull() }] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)

                        // Appended before selectCorrectAnswerList here; insertList keeps answering
                        // order either way.
                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))

                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 1, 1)
                        )
                    }
                }

            }

            else -> {}
        }

        // Both branches set the submit text to "Finish". Only the second, reached when the counter
        // has reached the total, also makes the button visible and clears check.
        if (questionCounter < questionCountTotal) {
            submitBtn.text = "Finish"
        } else {

            submitBtn.visibility = View.VISIBLE
            submitBtn.text = "Finish"
            check = false
            Log.d("TotalAnswer", selectCorrectAnswerList.toString())
        }
    }

    /**
     * Resets every option to enabled with the normal background, then shows the question at index
     * questionCounter and advances the counter. Once the counter is at or past the total, it
     * instead tries to close out the last answer.
     */
    fun showNextQuestion(questionsDto: List<Questions>?, setId: Int?, returnType: String?) {
        // questionCounter is still the index of the question about to be shown, so 0 means the
        // first question and Previous is hidden.
        if (questionCounter == 0) {
            previousQuestion.visibility = View.GONE
        } else {
            previousQuestion.visibility = View.VISIBLE
        }

        isNext = true
        firstOptionBtn.isEnabled = true
        secondOptionBtn.isEnabled = true
        thirdOptionBtn.isEnabled = true
        fourthOptionBtn.isEnabled = true
        firstOptionImage.isEnabled = true
        secondOptionImage.isEnabled = true
        thirdOptionImage.isEnabled = true
        fourthOptionImage.isEnabled = true
        // Every option background is reset before the new question is drawn, so a highlight from
        // the previous question never carries over; the stored choice, if any, is applied again at
        // the end.
        secondOptionlayout.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        firstOptionlayout.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        thirdOptionlayout.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        fourthOptionlayout.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        secondOptionImage.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        firstOptionImage.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        thirdOptionImage.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        fourthOptionImage.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        // With questionCounter equal to the total, no question is left at that index; the else
        // branch handles that case.
        if (questionCounter < questionCountTotal) {
            nextQuestion.visibility = View.VISIBLE
            // questionsDto must be non-null here; the list index is the not-yet-advanced
            // questionCounter.
            currentQuestion = questionsDto!![questionCounter]
            // A non-empty titleImage URL switches from the text title to the image. The first
            // option image is then also laid out below the title image.
            if (currentQuestion?.titleImage != null && currentQuestion?.titleImage!!.length != 0) {
                titleImage.visibility = View.VISIBLE
                mainQuestion.visibility = View.GONE
                Picasso.with(applicationContext).load(currentQuestion?.titleImage).into(titleImage)
                // addRule mutates the existing layout params in place; the rule stays on that view
                // for later questions too.
                val lp = firstOptionImage.layoutParams as RelativeLayout.LayoutParams
                lp.addRule(RelativeLayout.BELOW, R.id.title_image)
            } else {
                titleImage.visibility = View.GONE
                mainQuestion.visibility = View.VISIBLE
                mainQuestion.text = currentQuestion?.title
            }
            // Each option is decided on its own: a non-empty image URL shows the ImageView and
            // hides the text layout, otherwise the button text is filled. One question can mix
            // both forms.
            if (currentQuestion?.options?.optionImage1 != null && currentQuestion?.options?.optionImage1!!.length != 0) {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage1).into(firstOptionImage)
                firstOptionImage.visibility = View.VISIBLE
                firstOptionlayout.visibility = View.GONE
            } else {
                firstOptionImage.visibility = View.GONE
                firstOptionlayout.visibility = View.VISIBLE
                firstOptionBtn.text = currentQuestion?.options?.option1
            }
            if (currentQuestion?.options?.optionImage2 != null && currentQuestion?.options?.optionImage2!!.length != 0) {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage2).into(secondOptionImage)
                secondOptionImage.visibility = View.VISIBLE
                secondOptionlayout.visibility = View.GONE
            } else {
                secondOptionImage.visibility = View.GONE
                secondOptionlayout.visibility = View.VISIBLE
                secondOptionBtn.text = currentQuestion?.options?.option2
            }
            if (currentQuestion?.options?.optionImage3 != null && currentQuestion?.options?.optionImage3!!.length != 0) {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage3).into(thirdOptionImage)
                thirdOptionImage.visibility = View.VISIBLE
                thirdOptionlayout.visibility = View.GONE
            } else {
                thirdOptionImage.visibility = View.GONE
                thirdOptionlayout.visibility = View.VISIBLE
                thirdOptionBtn.text = currentQuestion?.options?.option3
            }
            if (currentQuestion?.options?.optionImage4 != null && currentQuestion?.options?.optionImage4!!.length != 0) {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage4).into(fourthOptionImage)
                fourthOptionImage.visibility = View.VISIBLE
                fourthOptionlayout.visibility = View.GONE
            } else {
                fourthOptionImage.visibility = View.GONE
                fourthOptionlayout.visibility = View.VISIBLE
                fourthOptionBtn.text = currentQuestion?.options?.option4
            }
            // From here questionCounter is the one-based number of the shown question. That is the
            // value showSolution stores and the stored-answer search below matches.
            questionCounter++
            if (questionCounter == questionCountTotal) {
                // On the last question Next gives way to the submit button labelled "Finish".
                nextQuestion.visibility = View.GONE
                submitBtn.visibility = View.VISIBLE
                submitBtn.text = "Finish"
            } else {
                nextQuestion.visibility = View.VISIBLE
            }
            // Example: showing index 4 of 10 advances the counter to 5 and prints "Question 5/10".
            questionNumber.text = "Question " + questionCounter + "/" + questionCountTotal
            // Clearing the flag lets submitAnswer check and record an answer for this newly shown
            // question.
            answerede = false

            // Find whether this question already has a stored answer
            var storedAnswer: SelectCorrectAnswerDTO? = null
            // The search compares dto.questionNumber with the already advanced one-based counter,
            // which matches the value showSolution stored when this question was answered.
            if (selectCorrectAnswerList.size > 0) {
                for (dto in selectCorrectAnswerList) {
                    if(questionCounter == dto.questionNumber) {
                        // The blank entries are numbered 0, so a null storedAnswer means no
                        // stored entry matched.
                        storedAnswer = dto
                        break
                    }
                }
            }
            // The matched entry itself is read: the list starts with one blank entry per question,
            // so the entry at index questionCounter belongs to another question. An entry with an
            // empty questionTitle counts as having no stored answer.
            if(storedAnswer != null && !storedAnswer.questionTitle.equals("")){
                // The option numbers 1 to 4 map to the first to fourth layout and image; any other
                // value leaves every option with the normal background.
                when(storedAnswer.selectOption) {
                    1 -> {
                        firstOptionlayout.background = resources.getDrawable(R.drawable.custom_select_option_background)
                        firstOptionImage.background = resources.getDrawable(R.drawable.custom_select_option_background)
                    }
                    2 -> {
                        secondOptionlayout.background = resources.getDrawable(R.drawable.custom_select_option_background)
                        secondOptionImage.background = resources.getDrawable(R.drawable.custom_select_option_background)
                    }
                    3 -> {
                        thirdOptionlayout.background = resources.getDrawable(R.drawable.custom_select_option_background)
                        thirdOptionImage.background = resources.getDrawable(R.drawable.custom_select_option_background)
                    }
                    4 -> {
                        fourthOptionlayout.background = resources.getDrawable(R.drawable.custom_select_option_background)
                        fourthOptionImage.background = resources.getDrawable(R.drawable.custom_select_option_background)
                    }
                }
            }
        } else {
            // Reached when questionCounter is at or past the total. Any option view still
            // clickable lets it disable all eight views and close out the last question; otherwise
            // a toast asks for an answer.
            if (firstOptionBtn.isClickable or secondOptionBtn.isClickable or thirdOptionBtn.isClickable
                    or fourthOptionBtn.isClickable or firstOptionImage.isClickable
                    or secondOptionImage.isClickable or thirdOptionImage.isClickable
                    or fourthOptionImage.isClickable) {
                firstOptionBtn.isEnabled = false
                secondOptionBtn.isEnabled = false
                thirdOptionBtn.isEnabled = false
                fourthOptionBtn.isEnabled = false
                firstOptionImage.isEnabled = false
                secondOptionImage.isEnabled = false
                thirdOptionImage.isEnabled = false
                fourthOptionImage.isEnabled = false
                // checkAnswer, and with it scoring and recording, runs here only on API level 24
                // or higher; on older devices the options are disabled without recording the
                // answer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    checkAnswer()
                }
                // When the counter equals the total, the submit button gets a new listener that
                // records the answer and then finishes, replacing the one installed in onCreate.
                if (questionCounter != questionCountTotal) {
                    showNextQuestion(questionsDto, setId, returnType)
                } else {
                    // The new listener calls submitAnswer and then finishQuize, so the last answer
                    // goes into insertList before insert/record is sent.
                    submitBtn.setOnClickListener {
                        submitAnswer(questionsDto, setId, returnType)
                        finishQuize(setId, returnType)
                    }
                }
            } else {
                Toast.makeText(applicationContext, "Please Select an answer", Toast.LENGTH_SHORT).show()
            }
            // Whichever branch ran, the end of the quiz leaves only the submit button visible.
            nextQuestion.visibility = View.GONE
            submitBtn.visibility = View.VISIBLE
        }
    }

    /**
     * Moves back one question. questionCounter must be between 2 and the total; otherwise it shows
     * a toast and ends the quiz through finishQuize.
     */
    fun showPreviousQuestion(questionsDto: List<Questions>?, setId: Int, returnType: String){
        isPrevious = true
        firstOptionBtn.isEnabled = true
        secondOptionBtn.isEnabled = true
        thirdOptionBtn.isEnabled = true
        fourthOptionBtn.isEnabled = true
        firstOptionImage.isEnabled = true
        secondOptionImage.isEnabled = true
        thirdOptionImage.isEnabled = true
        fourthOptionImage.isEnabled = true

        secondOptionlayout.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        firstOptionlayout.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        thirdOptionlayout.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        fourthOptionlayout.background = resources.getDrawable(R.drawable.custom_option_normal_background)

        secondOptionImage.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        firstOptionImage.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        thirdOptionImage.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        fourthOptionImage.background = resources.getDrawable(R.drawable.custom_option_normal_background)

        // Example: with question 3 shown the counter is 3. It drops to 1, index 1 (the second
        // question) is drawn, and the counter returns to 2, so the label reads "Question 2/N".
        if ( questionCounter <= questionCountTotal && questionCounter >1) {
            previousQuestion.visibility = View.VISIBLE
            // questionCounter is one past the shown question's index: step back two, show, then advance one
            questionCounter -= 2
            // After stepping back, 0 means the first question is about to be drawn, so Previous is
            // hidden for it.
            if (questionCounter == 0) {
                previousQuestion.visibility = View.GONE
            } else {
                previousQuestion.visibility = View.VISIBLE
            }
            // Next and submit are chosen by comparing the stepped-back counter with the total.
            if (questionCounter == questionCountTotal) {
                nextQuestion.visibility = View.GONE
                submitBtn.visibility = View.VISIBLE
            } else {
                nextQuestion.visibility = View.VISIBLE
            }
            // questionsDto?.get leaves currentQuestion null when the list is null; every read
            // after it uses safe calls, so the title and option texts are then set to null.
            currentQuestion = questionsDto?.get(questionCounter)
            // Uses the same image-or-text rules as showNextQuestion, with isNotEmpty in place of a
            // length check.
            if (currentQuestion?.titleImage != null && currentQuestion?.titleImage!!.isNotEmpty()) {
                titleImage.visibility = View.VISIBLE
                mainQuestion.visibility = View.GONE
                Picasso.with(applicationContext).load(currentQuestion?.titleImage).into(titleImage)
                val params: RelativeLayout.LayoutParams = firstOptionImage.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW, R.id.title_image)

            }else{
                titleImage.visibility = View.GONE
                mainQuestion.visibility = View.VISIBLE
                mainQuestion.text = currentQuestion?.title
            }
            if (currentQuestion?.options?.optionImage1 != null && currentQuestion?.options?.optionImage1!!.isNotEmpty()) {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage1).into(firstOptionImage)
                firstOptionImage.visibility = View.VISIBLE
                firstOptionlayout.visibility = View.GONE
            }else{
                firstOptionImage.visibility = View.GONE
                firstOptionlayout.visibility = View.VISIBLE
                firstOptionBtn.text = currentQuestion?.options?.option1
            }
            if (currentQuestion?.options?.optionImage2 != null && currentQuestion?.options?.optionImage2!!.isNotEmpty()) {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage2).into(secondOptionImage)
                secondOptionImage.visibility = View.VISIBLE
                secondOptionlayout.visibility = View.GONE
            }else{
                secondOptionImage.visibility = View.GONE
                secondOptionlayout.visibility = View.VISIBLE
                secondOptionBtn.text = currentQuestion?.options?.option2
            }
            if (currentQuestion?.options?.optionImage3 != null && currentQuestion?.options?.optionImage3!!.isNotEmpty()) {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage3).into(thirdOptionImage)
                thirdOptionImage.visibility = View.VISIBLE
                thirdOptionlayout.visibility = View.GONE
            }else{
                thirdOptionImage.visibility = View.GONE
                thirdOptionlayout.visibility = View.VISIBLE
                thirdOptionBtn.text = currentQuestion?.options?.option3
            }
            if (currentQuestion?.options?.optionImage4 != null && currentQuestion?.options?.optionImage4!!.isNotEmpty()) {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage4).into(fourthOptionImage)
                fourthOptionImage.visibility = View.VISIBLE
                fourthOptionlayout.visibility = View.GONE
            }else{
                fourthOptionImage.visibility = View.GONE
                fourthOptionlayout.visibility = View.VISIBLE
                fourthOptionBtn.text = currentQuestion?.options?.option4
            }
            // Advancing the counter again restores the invariant that it equals the one-based
            // number of the shown question.
            questionCounter++
            questionNumber.text ="Question $questionCounter/$questionCountTotal"
            // Clearing the flag lets the revisited question be checked again; showSolution then
            // finds its stored entry and overwrites it instead of appending a new one.
            answerede = false
            if(selectCorrectAnswerList.size>0) {
                // The elvis return leaves the method when this question has no stored answer;
                // nothing follows the highlight, so no other work is skipped.
                val selectOption =
                    selectCorrectAnswerList.firstOrNull { (questionCounter == it.questionNumber) } ?: return
                when (selectOption.selectOption) {
                    1 -> {
                        firstOptionlayout.background =
                            resources.getDrawable(R.drawable.custom_select_option_background)
                        firstOptionImage.background =
                            resources.getDrawable(R.drawable.custom_select_option_background)
                    }
                    2 -> {
                        secondOptionlayout.background =
                            resources.getDrawable(R.drawable.custom_select_option_background)
                        secondOptionImage.background =
                            resources.getDrawable(R.drawable.custom_select_option_background)
                    }
                    3 -> {
                        thirdOptionlayout.background =
                            resources.getDrawable(R.drawable.custom_select_option_background)
                        thirdOptionImage.background =
                            resources.getDrawable(R.drawable.custom_select_option_background)
                    }
                    4 -> {
                        fourthOptionlayout.background =
                            resources.getDrawable(R.drawable.custom_select_option_background)
                        fourthOptionImage.background =
                            resources.getDrawable(R.drawable.custom_select_option_background)
                    }
                }
            }
        }else{
            // Pressing Previous on the first question, or with the counter past the total, submits
            // the quiz instead of navigating.
            previousQuestion.visibility = View.GONE
            Toast.makeText(applicationContext,"This is first question",Toast.LENGTH_SHORT).show()
            this.finishQuize(setId,returnType)
        }
    }

    /**
     * Hides the question ScrollView and the bottom navigation so no more answers can be entered,
     * then sends the collected answers. setId must not be null, because of the !! below.
     */
    private fun finishQuize(setId:Int?,returnType:String?) {
        Log.d("totalCount:",attemptQuestion.toString())
        Log.d("alexalex:","$questionId $questionAttempt $insertList")
        // The views are looked up by id again here rather than through the fields bound in
        // bindView.
        val question = findViewById<ScrollView>(R.id.questionLayout)
        question.visibility = View.GONE
        val bottomLayout = findViewById<RelativeLayout>(R.id.bottonNavigationLayout)
        bottomLayout.visibility = View.GONE

        // returnType goes through toString, so a null value is sent as "null".
        insertTotalResponseinServer(setId!!,returnType.toString())

    }

    /**
     * Posts insertList to the server with the set id as a path or query value, return_type as a
     * query value and an optional user_id header. On success it requests the marks for the
     * returned record id.
     */
    private fun insertTotalResponseinServer(id: Int, returnType: String) {

        solutionProgress.visibility = View.VISIBLE

        // The user id comes from the private "loginDetails" preferences and is stored there as
        // text.
        val loginpref = getSharedPreferences("loginDetails", Context.MODE_PRIVATE)

        val headerMap = HashMap<String,Int>()
        val queryString = HashMap<String,String>()
        val paramsMap = HashMap<String,Int>()
        queryString["return_type"] = returnType
        paramsMap["id"] = id
        // A missing or non-numeric id turns into null here, and the user_id header is then left
        // out rather than sent empty.
        val userId = loginpref.getString("id","")!!.toIntOrNull()
        if (userId!=null) {
            headerMap["user_id"]= userId
        }

        Log.d("testAlex::","insert/record?$questionId&$questionAttempt&$headerMap&$paramsMap&$queryString")
        Log.d("testalex","$insertList"+"\n"+insertList.size)
        // insertList is the request body, in the order answers were first given, with one entry
        // per question id.
        apiInterface.insertTotalAttemptQuestionRecord("application/json",insertList,headerMap,paramsMap,queryString).enqueue(object :Callback<InserRecordResponseDto>{
            // A transport failure sends the same request again straight away with the same
            // arguments; this code puts no delay or attempt limit on it, so it repeats until a
            // response arrives.
            override fun onFailure(call: Call<InserRecordResponseDto>?, t: Throwable?) {
                Log.d("responseServer:",t?.message)
                // Keep retrying until the server has the record
                insertTotalResponseinServer(id,returnType)
            }

            override fun onResponse(call: Call<InserRecordResponseDto>?, response: Response<InserRecordResponseDto>?) {
                // The progress bar stays visible on success; getMarks hides it when the marks
                // arrive or fail.
                if (response!!.isSuccessful){
                    // Both exam types request the marks; only the "special" type also makes the
                    // extra special-exam call with the same record id.
                    if (response.body()!!.examType!="special") {
                        val id = response.body()!!.recordId
                        if (id != null) {
                            getMarks(id)
                        }
                    } else {
                        val id = response.body()!!.recordId
                        if (id != null) {
                            getMarks(id)
                        }
                        // The recordId is passed on even when it is null;
                        // insertDetailFoeSpecialExam applies !! to it.
                        insertDetailFoeSpecialExam(response.body()!!.recordId)
                    }
                    Log.d("alexmorgan:",response.body().toString())
                } else {
                    solutionProgress.visibility = View.GONE

                    // Error responses are expected to carry a JSON body with a message field. Any
                    // failure while reading or parsing it is caught and printed, so no toast is
                    // shown then.
                    val jsonparser = JsonParser()
                    try {
                        val jsonobject = jsonparser.parse(response.errorBody()!!.string())
                        val errorHandler = Gson().fromJson<ErrorMessageDto>(jsonobject, ErrorMessageDto::class.java)
                        Toast.makeText(applicationContext, errorHandler.message, Toast.LENGTH_SHORT).show()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Registers the record as a special exam. Both a non-successful response and a transport
     * failure make it call itself again with the same id, with no delay or limit, until a
     * successful response brings the thank-you toast.
     */
    private fun insertDetailFoeSpecialExam(recordId: Int?) {

        apiInterface.insertRecordForSpecialExam("application/json",recordId!!).enqueue(object :Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>?) {
                if (response!!.isSuccessful) {
                    Toast.makeText(applicationContext,"Your Exam is successfully completed.Thank you!",Toast.LENGTH_SHORT).show()
                }
                else{
                    insertDetailFoeSpecialExam(recordId)
                }
            }

            override fun onFailure(call: Call<String>?, t: Throwable?) {
                insertDetailFoeSpecialExam(recordId)
            }

        })
    }

    /**
     * Fetches the result for the record id and fills the result panel: correct and wrong counts
     * over their sum, the marks secured and the per-question solution list.
     */
    private fun getMarks(recordId:Int) {

        val params = HashMap<String,Int>()
        params["record_id"] = recordId
        apiInterface.gettingRecords("application/json",params).enqueue(object :Callback<RecordDto>{
            // A transport failure shows the exception message in a toast and hides the progress
            // bar; unlike the insert call, it does not retry.
            override fun onFailure(call: Call<RecordDto>?, t: Throwable?) {
                Toast.makeText(applicationContext, t?.message, Toast.LENGTH_SHORT).show()
                solutionProgress.visibility = View.GONE
            }

            override fun onResponse(call: Call<RecordDto>?, response: Response<RecordDto>?) {

                if (response!!.isSuccessful) {
                    val recordDto = response.body()!!
                        Log.d("hellothere", response.body().toString())
                        showSolutionRecyclerView.visibility = View.VISIBLE
                        correctWrongShow.visibility = View.VISIBLE
                        playNextBtn.visibility = View.VISIBLE

                        solutionProgress.visibility = View.GONE
                        // The counts arrive as text and are parsed with toInt, which throws on
                        // non-numeric values. Example: correct "7" and wrong "3" give a total of
                        // 10, shown as "7/10" and "3/10".
                        val total = recordDto.correctAnswer.toInt()+recordDto.wrongAnswer.toInt()

                    correctAnswerTV.text = recordDto.correctAnswer+"/"+total
                    wrongAnswerTV.text = recordDto.wrongAnswer+"/"+total
                    marksTxtV.text = recordDto.markSecured.toString()
                    Log.d("hellothere:", recordDto.record.toString())
                        // The record list is cast to ArrayList, which throws ClassCastException if
                        // the parsed body holds another List implementation.
                        showSolutionAdapter.addSolutionInList(recordDto.record as ArrayList<Record>)
                } else {
                    // Same error handling as the insert call: hide the progress bar and show the
                    // server's message when the body parses.
                    solutionProgress.visibility = View.GONE
                    val jsonparser = JsonParser()
                    try {
                        val jsonobject = jsonparser.parse(response.errorBody()!!.string())
                        val errorHandler = Gson().fromJson<ErrorMessageDto>(jsonobject, ErrorMessageDto::class.java)
                        Toast.makeText(applicationContext, errorHandler.message, Toast.LENGTH_SHORT).show()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }
    /**
     * Every lateinit view field must be assigned here before use, and this must run after
     * setContentView; a field read before this call throws UninitializedPropertyAccessException.
     */
    private fun bindView() {
        questionNumber = findViewById(R.id.questionNumber)
        mainQuestion = findViewById(R.id.questions)
        aOptionBtn = findViewById(R.id.aOptionBtn)
        bOptionBtn = findViewById(R.id.bOptionBtn)
        cOptionBtn = findViewById(R.id.cOptionBtn)
        dOptionBtn = findViewById(R.id.dOptionBtn)
        firstOptionBtn = findViewById(R.id.firstOption)
        secondOptionBtn = findViewById(R.id.secondOption)
        thirdOptionBtn = findViewById(R.id.thirdOption)
        fourthOptionBtn = findViewById(R.id.fourthOption)

        firstOptionlayout = findViewById(R.id.firstOptionLayout)
        secondOptionlayout = findViewById(R.id.secondOptionLayout)
        thirdOptionlayout = findViewById(R.id.thirdOptionLayout)
        fourthOptionlayout = findViewById(R.id.fourthOptionLayout)
        submitBtn = findViewById(R.id.submitBtn)
        previousQuestion = findViewById(R.id.previousQuestion)
        nextQuestion = findViewById(R.id.nextQuestion)
        homeIV = findViewById(R.id.home)
        reportTxt = findViewById(R.id.reportText)
        questionProgress = findViewById(R.id.questionProgress)
        retryBtn = findViewById(R.id.retryBtn)
        showSolutionRecyclerView = findViewById(R.id.finishReecyclerview)
        correctWrongShow = findViewById(R.id.correct_wrong_show)
        correctAnswerTV = findViewById(R.id.correctOption)
        wrongAnswerTV = findViewById(R.id.wrongOption)
        solutionProgress = findViewById(R.id.solution_load_progress)
        toolbarTitle = findViewById(R.id.toolbarTitle)
        bottomNavigationLayout = findViewById(R.id.bottonNavigationLayout)
        playNextBtn = findViewById(R.id.next_play)
        marksTxtV = findViewById(R.id.mark)
        timer = findViewById(R.id.timer)
        firstOptionImage = findViewById(R.id.firstOptionImage)
        secondOptionImage = findViewById(R.id.secondOptionImage)
        thirdOptionImage = findViewById(R.id.thirdOptionImage)
        fourthOptionImage = findViewById(R.id.fourthOptionImage)
        titleImage = findViewById(R.id.title_image)
    }

    /**
     * Draws the question at index questionCounter directly, for jumps from the question grid, then
     * advances the counter. Its isPrevious flag, view resets and image-or-text rules match the
     * navigation methods.
     */
    private fun loadQuize(questionsDto: List<Questions>, setId: Int, returnType: String?) {

        isPrevious = true
        firstOptionBtn.isEnabled = true
        secondOptionBtn.isEnabled = true
        thirdOptionBtn.isEnabled = true
        fourthOptionBtn.isEnabled = true
        firstOptionImage.isEnabled = true
        secondOptionImage.isEnabled = true
        thirdOptionImage.isEnabled = true
        fourthOptionImage.isEnabled = true
        secondOptionlayout.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        firstOptionlayout.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        thirdOptionlayout.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        fourthOptionlayout.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        secondOptionImage.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        firstOptionImage.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        thirdOptionImage.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        fourthOptionImage.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        // showQuestionList sets the counter from a one-based tap, so valid jumps give 0 up to
        // total - 1. A counter above the total ends the quiz with the first-question toast.
        if (questionCounter <= questionCountTotal) {
            previousQuestion.visibility = View.VISIBLE


            if (questionCounter == 0) {
                previousQuestion.visibility=View.GONE
            }
            else{
                previousQuestion.visibility=View.VISIBLE
            }

            // Compares the counter before it is advanced. Example: with 10 questions, tapping 10
            // sets the counter to 9, and 9 + 1 == 10 shows submit instead of Next.
            if (questionCounter + 1 == questionCountTotal) {
                nextQuestion.visibility = View.GONE
                submitBtn.visibility = View.VISIBLE
            } else {
                nextQuestion.visibility = View.VISIBLE
            }

            // A counter equal to the total passes the check above but has no element at that index
            // here.
            currentQuestion = questionsDto[questionCounter]
            
            // Same image-or-text choice as showNextQuestion, written with the test inverted: null
            // or empty shows the text form.
            if (currentQuestion?.titleImage == null || currentQuestion?.titleImage!!.isEmpty()) {
                titleImage.visibility = View.GONE
                mainQuestion.visibility = View.VISIBLE
                mainQuestion.text = currentQuestion?.title

            } else {
                titleImage.visibility = View.VISIBLE
                mainQuestion.visibility = View.GONE
                Picasso.with(applicationContext).load(currentQuestion?.titleImage).into(titleImage)
                val params = firstOptionImage.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW, R.id.title_image)
            }

            if (currentQuestion?.options?.optionImage1 == null || currentQuestion?.options?.optionImage1!!.isEmpty()) {
                firstOptionImage.visibility = View.GONE
                firstOptionlayout.visibility = View.VISIBLE
                firstOptionBtn.text = currentQuestion?.options?.option1

            } else {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage1).into(firstOptionImage)

                firstOptionImage.visibility = View.VISIBLE
                firstOptionlayout.visibility = View.GONE
            }
            if (currentQuestion?.options?.optionImage2 == null || currentQuestion?.options?.optionImage2!!.isEmpty()) {
                secondOptionImage.visibility = View.GONE
                secondOptionlayout.visibility = View.VISIBLE
                secondOptionBtn.text = currentQuestion?.options?.option2
            } else {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage2).into(secondOptionImage)
                secondOptionImage.visibility = View.VISIBLE
                secondOptionlayout.visibility = View.GONE
            }
            if (currentQuestion?.options?.optionImage3 == null || currentQuestion?.options?.optionImage3!!.isEmpty()) {
                thirdOptionImage.visibility = View.GONE
                thirdOptionlayout.visibility = View.VISIBLE
                thirdOptionBtn.text = currentQuestion?.options?.option3
            } else {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage3).into(thirdOptionImage)
                thirdOptionImage.visibility = View.VISIBLE
                thirdOptionlayout.visibility = View.GONE
            }
            if (currentQuestion?.options?.optionImage4 == null || currentQuestion?.options?.optionImage4!!.isEmpty()) {
                fourthOptionImage.visibility = View.GONE
                fourthOptionlayout.visibility = View.VISIBLE
                fourthOptionBtn.text = currentQuestion?.options?.option4
            } else {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage4).into(fourthOptionImage)
                fourthOptionImage.visibility = View.VISIBLE
                fourthOptionlayout.visibility = View.GONE
            }

            questionCounter++
            questionNumber.text = "Question " + questionCounter + "/" + questionCountTotal
            answerede = false

                // The loop matches the one-based counter against questionNumber and stops at the
                // first hit, so the earliest stored entry for this question decides the highlight.
                if (selectCorrectAnswerList.size > 0) {
                    // Highlight the first stored answer for this question
                    for (list in selectCorrectAnswerList) {
                        if (questionCounter == list.questionNumber) {
                            when (list.selectOption) {
                                1 -> {
                                    firstOptionlayout.background = resources.getDrawable(R.drawable.custom_select_option_background)
                                    firstOptionImage.background = resources.getDrawable(R.drawable.custom_select_option_background)

                                }
                                2 -> {
                                    secondOptionlayout.background = resources.getDrawable(R.drawable.custom_select_option_background)
                                    secondOptionImage.background = resources.getDrawable(R.drawable.custom_select_option_background)
                                }
                                3 -> {
                                    thirdOptionlayout.background = resources.getDrawable(R.drawable.custom_select_option_background)
                                    thirdOptionImage.background = resources.getDrawable(R.drawable.custom_select_option_background)

                                }
                                4 -> {
                                    fourthOptionlayout.background = resources.getDrawable(R.drawable.custom_select_option_background)
                                    fourthOptionImage.background = resources.getDrawable(R.drawable.custom_select_option_background)
                                }
                            }
                            break
                        }

                    }
                }

        } else {
            // Reached only when the counter is past the total; the quiz is then submitted through
            // finishQuize.
            previousQuestion.visibility=View.GONE
            Toast.makeText(applicationContext, "This is first question", Toast.LENGTH_SHORT).show()
            finishQuize(setId, returnType)
        }


    }


    /**
     * Activity results are passed on unfiltered, so requestCode and resultCode must be checked by
     * EsewaDialogAndSdkImplementation, not here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EsewaDialogAndSdkImplementation.onActivityResult(requestCode,resultCode,data,applicationContext)
    }
}
