/*
 * Shows the exam sets for one term. The term id, title and return type are read from the launching
 * intent and sent through the Retrofit ApiInterface. Depending on the response type, the sets
 * either go into a QuestionSetAdapter list or the screen forwards straight to PlayQuizeActivity.
 * Views must be bound and intent values read before the request is enqueued, because the
 * parameters and the callback use those fields.
 */
package com.jalsanor.loksewa.ExamSet

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalsanor.loksewa.MainActivity
import com.jalsanor.loksewa.PlayQuize.PlayQuizeActivity
import com.jalsanor.loksewa.QuestionSet.QuestionSetAdapter
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface
import com.jalsanor.loksewa.Util.ErrorMessageDto

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExamSetDetailActivity : AppCompatActivity() {

    /**
     * Intent extra keys: the first three are read from the launching intent, while
     * QUESTION_SET_NAME, QUESTION_SET_ID, TYPE and SET_TYPE label the extras sent to
     * PlayQuizeActivity.
     */
    val TERM_ID = "com.jalsanor.loksewa.Home.termId"
    val RETURN_TYPE = "com.jalsanor.loksewa.Home.returnType"
    var QUESTION_SET_NAME = "com.jalsanor.loksewa.Home.title"
    val QUESTION_SET_ID = "com.jalsanor.loksewa.QuestionSet.SetId"
    val TYPE = "com.jalsanor.loksewa.QuestionSet.type"
    val SET_TYPE = "com.jalsanor.loksewa.PlayQuize.setType"
    private var termId: Int? = null
    private var title: String? = null
    private var returnType: String? = null
    private lateinit var apiInterface: ApiInterface
    private lateinit var recyclerViewForExamDetails: RecyclerView
    private lateinit var examTitle: TextView
    private lateinit var questionSetAdapter: QuestionSetAdapter
    private lateinit var layoutManager: RecyclerView.LayoutManager
    private lateinit var backTxt: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_set_detail)
        apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        bindView()
        // This runs before the title is shown and before initExamDetails, which reads termId and
        // returnType.
        getIntentValue()
        examTitle.text = title
        layoutManager = LinearLayoutManager(this)
        questionSetAdapter = QuestionSetAdapter(applicationContext)
        recyclerViewForExamDetails.layoutManager = layoutManager
        recyclerViewForExamDetails.setHasFixedSize(true)
        recyclerViewForExamDetails.adapter = questionSetAdapter
        initExamDetails()
        backTxt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The back text starts MainActivity explicitly and finishes this screen instead of
                // popping the back stack.
                startActivity(Intent(this@ExamSetDetailActivity, MainActivity::class.java))
                finish()
            }

        })
    }

    /**
     * Builds two parameter maps, term_id from termId and taxonomy from returnType, and enqueues
     * the call with a JSON content type; all handling happens in the callback.
     */
    private fun initExamDetails() {
        val params = HashMap<String, Int>()
        termId?.let {
            params.put("term_id", it)
        }
        val setparams = HashMap<String, String>()
        // equals on a null String? gives false, so a missing return type falls back to faculty;
        // only an exact "sets" selects sets.
        if (returnType.equals("sets")) {
            setparams.put("taxonomy", "sets")
        } else {
            setparams.put("taxonomy", "faculty")
        }
        apiInterface.gettingExamNavDetailsforSets("application/json", params, setparams)
            .enqueue(object : Callback<ExamSetDTO?> {
                override fun onFailure(call: Call<ExamSetDTO?>?, t: Throwable?) {
                    Toast.makeText(applicationContext, "Something went wrong our server", Toast.LENGTH_SHORT).show()
                    Log.d("appdebug:", t?.message)
                }

                override fun onResponse(call: Call<ExamSetDTO?>?, response: Response<ExamSetDTO?>?) {
                    if (response!!.isSuccessful) {
                        if (response.body() != null) {
                            examTitle.setVisibility(View.VISIBLE)
                            // "lists" shows the sets here, "questions" opens the quiz directly
                            if (response.body()!!.type.equals("lists")) {
                                // The adapter gets both the set list and the whole response
                                // object.
                                questionSetAdapter.addNewSetInList(response.body()!!.setList)
                                questionSetAdapter.addExamsetDtoInList(response.body()!!)
                            } else if (response.body()!!.type.equals("questions")) {
                                val intent = Intent(this@ExamSetDetailActivity, PlayQuizeActivity::class.java)
                                // The term id is sent under the set-id key, together with the
                                // response type, the title and the return type.
                                intent.putExtra(QUESTION_SET_ID, termId)
                                intent.putExtra(TYPE, response.body()!!.type)
                                intent.putExtra(QUESTION_SET_NAME, title)
                                intent.putExtra(SET_TYPE,returnType)
                                startActivity(intent)
                                // finish takes this screen off the back stack, so leaving the quiz
                                // does not land on this empty list.
                                finish()
                            }
                        } else {
                            Toast.makeText(applicationContext, "Your response is null", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // For a non-success status, the error body is parsed as JSON into
                        // ErrorMessageDto and its message is shown. A missing or malformed body
                        // throws into the catch, which only prints the trace, so no toast appears.
                        var jsonParser = JsonParser()
                        try {
                            var jsonElement = jsonParser.parse(response.errorBody()!!.string())
                            val jsonOBJ = Gson()
                            val errorMessage = jsonOBJ.fromJson(jsonElement, ErrorMessageDto::class.java)
                            Toast.makeText(applicationContext, errorMessage.message, Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

            })

    }

    private fun getIntentValue() {
        // Both branches yield the extra's value or 0, so termId is never null afterwards and
        // term_id is always sent, as 0 when the extra is absent.
        termId = if (intent.getIntExtra(TERM_ID, 0) != 0) {
            intent.getIntExtra(TERM_ID, 0)
        } else {
            0
        }
        // title and returnType stay null when their extras are missing.
        title = intent.getStringExtra(QUESTION_SET_NAME)
        returnType = intent.getStringExtra(RETURN_TYPE)
        Log.d("testinttesting::",termId.toString())
    }

    private fun bindView() {
        recyclerViewForExamDetails = findViewById(R.id.recyclerview_for_exam_details)
        examTitle = findViewById(R.id.examTitle)
        backTxt = findViewById(R.id.back_txt)
    }
}
