package com.jalsanor.loksewa.PlayQuize

import android.os.CountDownTimer
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalsanor.loksewa.Services.ApiInterface
import kotlin.properties.Delegates

/**
 * Keeps the views and quiz progress for one play session in plain fields of the Activity.
 */
class PlayQuizeActivity : AppCompatActivity() {
    /**
     * Reading any lateinit field here before it is assigned throws
     * UninitializedPropertyAccessException, so view lookups must run before first use.
     */
    lateinit var timer: TextView
    lateinit var returnType:String
    lateinit var firstOptionBtn:Button
    lateinit var secondOptionBtn:Button
    lateinit var thirdOptionBtn:Button
    lateinit var fourthOptionBtn:Button
    lateinit var firstOptionlayout: LinearLayout
    lateinit var secondOptionlayout: LinearLayout
    lateinit var thirdOptionlayout: LinearLayout
    lateinit var fourthOptionlayout: LinearLayout
    lateinit var firstOptionImage: ImageView
    lateinit var secondOptionImage: ImageView
    lateinit var thirdOptionImage: ImageView
    lateinit var fourthOptionImage: ImageView
    lateinit var previousQuestion:TextView

    lateinit var nextQuestion: TextView
    lateinit var retryBtn:Button
    lateinit var bottomNavigationLayout:RelativeLayout
    lateinit var homeIV:ImageView
    private lateinit var correctWrongShow:RelativeLayout
    private lateinit var showSolutionRecyclerView:RecyclerView
    private lateinit var showSolutionAdapter:ShowSolutionAdapter
    private lateinit var wrongAnswerTV:TextView
    private lateinit var correctAnswerTV: TextView
    private lateinit var marksTxtV:TextView
    private lateinit var solutionProgress:ProgressBar
    lateinit var questionProgress:ProgressBar
    private lateinit var playNextBtn:Button
    lateinit var toolbarTitle: TextView
    var setId:Int?=null
    var setType:String?=null
    private var isPrevious:Boolean = false
    private var isNext:Boolean = false
    /**
     * HashMap keeps one value per key: putting an existing key replaces the earlier value.
     */
    var questionId = HashMap<String,Int>()
    var questionAttempt = HashMap<String,Int>()
    private var insertList: ArrayList<InsertDto> = ArrayList()
    var questionList: ArrayList<AtemptNonAttemptDto> = ArrayList()
    var attemptQuestion:Int=-1
    private var timerRunning:Boolean = false
    var homeClicked:Int = 0
    var QUESTION_SET_NAME = "com.jalsanor.loksewa.Home.title"
    val QUESTION_SET_ID = "com.jalsanor.loksewa.QuestionSet.SetId"
    val TYPE = "com.jalsanor.loksewa.QuestionSet.type"
    val SET_TYPE = "com.jalsanor.loksewa.PlayQuize.setType"
    private var FRAGEMENTPAGE  = "com.jalsanor.loksewa.fragmentPage"
    private  lateinit var type:String
    private lateinit var questionSetName:String
    var questionSetId:Int? = null
    private var mainQuestion:TextView?= null
    private var aOptionBtn:Button? = null
    private var bOptionBtn:Button? = null
    private var cOptionBtn:Button? = null
    private var dOptionBtn:Button? = null
    private var titleImage:ImageView? = null
    private var previousCount = -1
    private var check = true
    private var submitBtn:Button? = null
    private var currentQuestion:Questions? = null
    private var correctAnswer:Int = 0
    private var answerede:Boolean? = null
    private var reportTxt:TextView?= null
    var selectCorrectAnswerList:ArrayList<SelectCorrectAnswerDTO> = ArrayList()
    private var questionNumber:TextView? = null
    var questionCounter:Int = 0
    var questionCountTotal:Int = 0
    var answerNr:Int?= null
    private var score = 0
    private var whichSet:String? = null
    /**
     * Delegates.notNull is used because lateinit is not allowed on a primitive Long. Reading this
     * before the first assignment throws IllegalStateException.
     */
    private var timeLeftInMilliSeconds by Delegates.notNull<Long>()
    private var showQuestionListAdapter:ShowQuestionListAdapter? = null
    var isQuestionAttempt:Boolean = false
    private var apiInterface: ApiInterface? = null
    /**
     * Stays null until a timer is created, and safe calls such as countDownTimer?.cancel() do
     * nothing while it is null.
     */
    private var countDownTimer: CountDownTimer?=null
}
