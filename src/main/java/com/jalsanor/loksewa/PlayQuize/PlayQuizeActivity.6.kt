package com.jalsanor.loksewa.PlayQuize

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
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
import com.jalsanor.loksewa.Services.ApiInterface
import com.jalsanor.loksewa.Util.ErrorMessageDto

import kotlin.text.toIntOrNull

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PlayQuizeActivity : AppCompatActivity() {

    var questionId = HashMap<String, Int>()
    var questionAttempt = HashMap<String, Int>()
    private lateinit var questionNumber:TextView
    private lateinit var mainQuestion:TextView
    private lateinit var aOptionBtn:Button
    private lateinit var bOptionBtn:Button
    private lateinit var cOptionBtn:Button
    private lateinit var dOptionBtn:Button
    lateinit var firstOptionBtn:Button
    lateinit var secondOptionBtn:Button
    lateinit var thirdOptionBtn:Button
    lateinit var fourthOptionBtn:Button
    lateinit var firstOptionlayout:LinearLayout
    lateinit var secondOptionlayout:LinearLayout
    lateinit var thirdOptionlayout:LinearLayout
    lateinit var fourthOptionlayout:LinearLayout
    private lateinit var reportTxt:TextView
    lateinit var firstOptionImage:ImageView
    lateinit var secondOptionImage:ImageView
    lateinit var thirdOptionImage:ImageView
    lateinit var fourthOptionImage:ImageView
    private lateinit var submitBtn:Button
    lateinit var previousQuestion: TextView
    lateinit var nextQuestion:TextView
    lateinit var timer: TextView
    lateinit var bottomNavigationLayout:RelativeLayout
    lateinit var toolbarTitle: TextView
    lateinit var homeIV:ImageView

    private lateinit var correctWrongShow:RelativeLayout
    private lateinit var correctAnswerTV:TextView
    private lateinit var wrongAnswerTV:TextView
    private lateinit var solutionProgress:ProgressBar

    private lateinit var showSolutionRecyclerView: RecyclerView

    private lateinit var apiInterface:ApiInterface

    private var insertList: ArrayList<InsertDto> = ArrayList()

    lateinit var retryBtn:Button

    lateinit var questionProgress:ProgressBar
    var attemptQuestion = -1
    private lateinit var playNextBtn:Button

    private lateinit var marksTxtV:TextView

    private lateinit var titleImage:ImageView

    /**
     * The question scroll view and the bottom navigation are hidden before submitting, so they
     * stay hidden while the request retries. setId must be non-null. A null returnType is sent as
     * the text "null".
     */
    private fun finishQuize(setId:Int?,returnType:String?) {
        Log.d("totalCount:",attemptQuestion.toString())
        Log.d("alexalex:","$questionId $questionAttempt $insertList")
        // The lookups here use the same layout ids as bindView, so the views they find are the
        // ones bound there.
        val question = findViewById<ScrollView>(R.id.questionLayout)
        question.visibility = View.GONE
        val bottomLayout = findViewById<RelativeLayout>(R.id.bottonNavigationLayout)
        bottomLayout.visibility = View.GONE

        insertTotalResponseinServer(setId!!,returnType.toString())

    }

    private fun insertTotalResponseinServer(id: Int, returnType: String) {

        // The spinner is hidden only by getMarks or by the error branch below. A successful
        // response whose recordId is null leaves it showing.
        solutionProgress.visibility = View.VISIBLE

        val loginpref = getSharedPreferences("loginDetails", Context.MODE_PRIVATE)

        val headerMap = HashMap<String,Int>()
        val queryString = HashMap<String,String>()
        val paramsMap = HashMap<String,Int>()
        queryString["return_type"] = returnType
        paramsMap["id"] = id
        // The user_id header is added only when the stored "id" parses as an Int. For example,
        // "42" sends 42, while a missing or non-numeric value sends no header.
        val userId = loginpref.getString("id","")!!.toIntOrNull()
        if (userId!=null) {
            headerMap["user_id"]= userId
        }

        Log.d("testAlex::","insert/record?$questionId&$questionAttempt&$headerMap&$paramsMap&$queryString")
        Log.d("testalex","$insertList"+"\n"+insertList.size)
        // The body is insertList, sent together with the user_id header map, the id map and the
        // return_type query map. Each retry in onFailure re-sends these same values.
        apiInterface.insertTotalAttemptQuestionRecord("application/json",insertList,headerMap,paramsMap,queryString).enqueue(object :Callback<InserRecordResponseDto>{
            override fun onFailure(call: Call<InserRecordResponseDto>?, t: Throwable?) {
                Log.d("responseServer:",t?.message)
                // Keep retrying until the server has the record
                insertTotalResponseinServer(id,returnType)
            }

            override fun onResponse(call: Call<InserRecordResponseDto>?, response: Response<InserRecordResponseDto>?) {
                if (response!!.isSuccessful){
                    // For special exams the marks are still fetched, and the same recordId is also
                    // passed to insertDetailFoeSpecialExam. Other exam types only fetch marks.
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
                        insertDetailFoeSpecialExam(response.body()!!.recordId)
                    }
                    Log.d("alexmorgan:",response.body().toString())
                } else {
                    solutionProgress.visibility = View.GONE

                    // The error body is expected to be JSON matching ErrorMessageDto. If parsing
                    // fails, only the stack trace is printed and no toast is shown.
                    val jsonparser = JsonParser()
                    try {
                        val jsonobject = jsonparser.parse(response.errorBody()!!.string())
                        val errorHandler = Gson().fromJson<ErrorMessageDto>(jsonobject, ErrorMessageDto::class.java!!)
                        Toast.makeText(applicationContext, errorHandler.message, Toast.LENGTH_SHORT).show()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * This re-sends on both a non-successful response and a network failure. It stops only after a
     * successful response, which also shows the completion toast.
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
     * On success this reveals the solution list, the correct/wrong counts, the marks and the
     * play-next button. On failure it only hides the spinner and shows a message.
     */
    private fun getMarks(recordId:Int) {

        val params = HashMap<String,Int>()
        params["record_id"] = recordId
        apiInterface.gettingRecords("application/json",params).enqueue(object :Callback<RecordDto>{
            override fun onFailure(call: Call<RecordDto>?, t: Throwable?) {
                Toast.makeText(applicationContext, t?.message, Toast.LENGTH_SHORT).show()
                solutionProgress.visibility = View.GONE
            }

            override fun onResponse(call: Call<RecordDto>?, response: Response<RecordDto>?) {

                if (response!!.isSuccessful) {
                    val responseDelta = response.body()!!
                        Log.d("hellothere", response.body().toString())
                        showSolutionRecyclerView.visibility = View.VISIBLE
                        correctWrongShow.visibility = View.VISIBLE
                        playNextBtn.visibility = View.VISIBLE

                        solutionProgress.visibility = View.GONE
                        // The total is derived from the two counts rather than read from the
                        // response. For example, correctAnswer "7" and wrongAnswer "3" give 10,
                        // displayed as "7/10" and "3/10".
                        val total = responseDelta.correctAnswer.toInt()+responseDelta.wrongAnswer.toInt()

                    correctAnswerTV.text = responseDelta.correctAnswer+"/"+total
                    wrongAnswerTV.text = responseDelta.wrongAnswer+"/"+total
                    marksTxtV.text = responseDelta.markSecured.toString()
                    Log.d("hellothere:", responseDelta.record.toString())
                        showSolutionAdapter.addSolutionInList(responseDelta.record as ArrayList<Record>)
                } else {
                    solutionProgress.visibility = View.GONE
                    // The error body is parsed the same way as on insert. If it is not valid
                    // ErrorMessageDto JSON, no message reaches the user.
                    val jsonparser = JsonParser()
                    try {
                        val jsonobject = jsonparser.parse(response.errorBody()!!.string())
                        val errorHandler = Gson().fromJson<ErrorMessageDto>(jsonobject, ErrorMessageDto::class.java!!)
                        Toast.makeText(applicationContext, errorHandler.message, Toast.LENGTH_SHORT).show()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }
    /**
     * This must run after the layout is set and before any lateinit view is read. Otherwise
     * accessing those views throws UninitializedPropertyAccessException.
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
}
