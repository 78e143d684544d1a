package com.jalsanor.loksewa.PlayQuize

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface
import java.util.concurrent.TimeUnit

class PlayQuizeActivity : AppCompatActivity() {
    private lateinit var apiInterface: ApiInterface
    lateinit var questionProgress: ProgressBar
    private lateinit var submitBtn: Button
    private lateinit var countDownTimer: CountDownTimer
    private var timerRunning: Boolean = false
    lateinit var firstOptionBtn: Button
    lateinit var secondOptionBtn: Button
    lateinit var thirdOptionBtn: Button

    private lateinit var playNextBtn: Button
    lateinit var timer: TextView
    lateinit var fourthOptionBtn: Button
    private lateinit var showSolutionRecyclerView: RecyclerView
    private lateinit var showSolutionAdapter: ShowSolutionAdapter
    private lateinit var showQuestionListAdapter: ShowQuestionListAdapter

    var questionCountTotal: Int = 0
    var questionCounter: Int = 0
    var returnType: String? = null
    private var currentQuestion: Questions? = null
    var selectCorrectAnswerList: ArrayList<SelectCorrectAnswerDTO>? = null
    private var answerede: Boolean? = null
    var setId: Int? = null
    private var questionSetName: String? = null
    var questionSetId: Int? = null
    private var type: String? = null
    private var setType: String? = null
    private var whichSet: String? = null

    private var insertList=ArrayList<InsertDto>()
    var questionList: ArrayList<AtemptNonAttemptDto> = ArrayList()

    private var score: Int = 0
    private var QUESTION_SET_NAME = "com.jalsanor.loksewa.Home.title"
    private val QUESTION_SET_ID: String
    private val TYPE: String
    private val SET_TYPE: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initQuestions, which reads questionSetId with !!; getIntExtra falls back
        // to 0, so that id is never null here.
        getIntentValue()
        apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        setContentView(R.layout.activity_play_quize)
        showSolutionAdapter = ShowSolutionAdapter(applicationContext)
        showQuestionListAdapter = ShowQuestionListAdapter(applicationContext)

        // Views must be bound before initQuestions makes questionProgress visible.
        bindView()
        initQuestions()
        findViewById<TextView>(R.id.back_txt).setOnClickListener {
            onBackPressed()
        }
        // A null or any other setType gives "faculty".
        whichSet = if (this@PlayQuizeActivity.setType.equals("sets"))
            "sets" else "faculty"
        showSolutionRecyclerView.layoutManager = LinearLayoutManager(applicationContext)
        showSolutionRecyclerView.adapter = showSolutionAdapter
        playNextBtn.setOnClickListener {
            onBackPressed()
        }
        submitBtn.setOnClickListener {
            Log.d("quiztest", insertList.toString())
            finishQuize(setId, returnType)
            // The timer is cancelled only while time remains; once it has reached zero, onFinish
            // has already submitted.
            if (timeLeftInMilliSeconds > 0) {
                stopTimer()
            }
        }
    }

    private fun getIntentValue() {
        val intent = intent
        questionSetName = intent.getStringExtra(QUESTION_SET_NAME)
        questionSetId = intent.getIntExtra(QUESTION_SET_ID, 0)
        type = intent.getStringExtra(TYPE)
        setType = intent.getStringExtra(SET_TYPE)
    }

    fun startTimer() {
        // Counts down from whatever timeLeftInMilliSeconds holds, ticking every 1000 ms, so a
        // later restart resumes from the last stored remainder.
        countDownTimer = object : CountDownTimer(timeLeftInMilliSeconds, 1000) {
            override fun onFinish() {
                // Running out of time submits the quiz the same way the submit button does.
                finishQuize(setId, returnType)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Storing the remainder lets stopTimer and the submit check see how much time is
                // left.
                timeLeftInMilliSeconds = millisUntilFinished
                updateTimer()
            }
        }.start()
        timerRunning = true
    }

    fun updateTimer() {
        // Example: 3,725,000 ms gives 1 h, 62 min % 60 = 2, 3,725 s % 60 = 5, shown as "01:02:05".
        val hour =
            TimeUnit.MILLISECONDS.toHours(timeLeftInMilliSeconds) % 60
        val min =
            TimeUnit.MILLISECONDS.toMinutes(timeLeftInMilliSeconds) % 60
        val sec =
            TimeUnit.MILLISECONDS.toSeconds(timeLeftInMilliSeconds) % 60

        val formater = String.format("%02d:%02d:%02d", hour, min, sec)
        timer.text = formater

    }

    private fun stopTimer() {
        Log.d("testingtesting::", "stop timer")
        // countDownTimer is lateinit, so this requires startTimer to have run first.
        countDownTimer.cancel()
        timerRunning = false
    }

    fun initQuestions() {

        val paras = HashMap<String, Int>()
        paras["term_id"] = questionSetId!!
        val paras2 = HashMap<String, String>()
        paras2["taxonomy"] = setType.toString()
        val call = apiInterface.gettingExamNavDetailsforQuestions("application/json", paras, paras2)
        questionProgress.visibility = View.VISIBLE
        call.enqueue(QuestionsCallback(this))
    }

    fun showQuestionList(questionsDto: List<Questions>?, setId: Int, returnType: String?) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.custom_question_list_layout)
        val questionListRecyclerView: RecyclerView =
            dialog.findViewById(R.id.show_question_list)
        // Six question numbers per row.
        questionListRecyclerView.layoutManager = GridLayoutManager(applicationContext, 6)
        questionListRecyclerView.adapter = showQuestionListAdapter
        questionListRecyclerView.setHasFixedSize(true)
        showQuestionListAdapter.addDatainList(questionList, selectCorrectAnswerList)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        dialog.show()

        showQuestionListAdapter.setOnItemClick {
            // questionCounter is set one below the clicked value before loadQuize runs.
            questionCounter = (it - 1)
            if (questionsDto != null) {
                loadQuize(questionsDto, setId, returnType)
            }
            // The dialog closes only after the chosen question has been loaded.
            dialog.dismiss()
        }
    }

    fun submitAnswer(questionsDto: List<Questions>, setId: Int?, returnType: String?) {
        // answerede must be set before this call; once an answer is recorded, this only moves on.
        if (!answerede!!) {
            // Proceeds if any option is still clickable.
            if (firstOptionBtn.isClickable or secondOptionBtn.isClickable or thirdOptionBtn.isClickable or fourthOptionBtn.isClickable) {
                // Disabling every option keeps a second tap from being scored again for the same
                // question.
                firstOptionBtn.isEnabled = false
                secondOptionBtn.isEnabled = false
                thirdOptionBtn.isEnabled = false
                fourthOptionBtn.isEnabled = false
                checkAnswer()
                // No next question is shown once the counter reaches questionCountTotal.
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
            showNextQuestion(questionsDto, setId, returnType)
        }
    }

    var answerNr: Int? = null

    private fun checkAnswer() {
        // Marked as answered before scoring, so the next submit only advances.
        answerede = true
        var correctionOption: String? = null
        if (currentQuestion != null) {
            correctionOption = currentQuestion!!.correctOption
        }
        // A missing or non-numeric correctOption becomes null.
        val correctOption = correctionOption?.toIntOrNull()

        if (answerNr == correctOption) {
            score++
        }
        showSolution()
    }

}
