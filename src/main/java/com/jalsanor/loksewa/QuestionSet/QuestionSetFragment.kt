/*
 * Shows a "Model Sets" screen that sets up its list and, straight away, asks the server for the
 * details of the fixed set with term id 100. It then opens the quiz for that set. onCreateView
 * must bind the views and build the API client before calling initQuestionSet, whose callbacks
 * reuse those fields. A successful reply starts PlayQuizeActivity with the set's type and return
 * type as extras. An empty body sends the user back to MainActivity. A failure shows a retry
 * button that runs the same request again.
 */
package com.jalsanor.loksewa.QuestionSet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalsanor.loksewa.ExamSet.ExamSetDTO
import com.jalsanor.loksewa.MainActivity
import com.jalsanor.loksewa.PlayQuize.PlayQuizeActivity
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface
import com.jalsanor.loksewa.Util.CustomSnackbar
import com.jalsanor.loksewa.Util.ErrorMessageDto

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuestionSetFragment : Fragment() {

    private lateinit var questionSetAdapter: QuestionSetAdapter
    private lateinit var questionSetRecyclerView: RecyclerView
    private lateinit var layoutManagerForQuestionSet: RecyclerView.LayoutManager
    private lateinit var questionSetProgress: ProgressBar
    /**
     * These strings are the keys for the Intent extras put in onResponse, so changing a value
     * changes the key the extra is sent under.
     */
    private var PAGE_ID = "com.jalsanor.loksewa.QuestionSet.pageId"
    private var SUBSCRIPTION = "com.jalsanor.loksewa.QuestionSet.subscription"
    private var PRICE = "com.jalsanor.loksewa.QuestionSet.price"
    val QUESTION_SET_ID = "com.jalsanor.loksewa.QuestionSet.SetId"
    val TYPE ="com.jalsanor.loksewa.QuestionSet.type"
    var QUESTION_SET_NAME ="com.jalsanor.loksewa.Home.title"
    val TERM_ID ="com.jalsanor.loksewa.Home.termId"
    val SET_TYPE = "com.jalsanor.loksewa.PlayQuize.setType"
    private lateinit var apiInterface: ApiInterface
    private lateinit var retryBtn :Button


    /**
     * The views and apiInterface are lateinit and are assigned before initQuestionSet runs,
     * because its callbacks read them. Calling it earlier would throw
     * UninitializedPropertyAccessException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view =  inflater.inflate(R.layout.fragment_question_set, container, false)
        // This cast throws ClassCastException if the host activity is not an AppCompatActivity. A
        // host without a support action bar just leaves the title unset.
        val actionBar: ActionBar? = (activity as AppCompatActivity).getSupportActionBar()
        actionBar?.setTitle("Model Sets")
        apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        questionSetRecyclerView = view.findViewById(R.id.questionSetRecyclerView)
        questionSetProgress = view.findViewById(R.id.questionSetProgress)
        layoutManagerForQuestionSet = LinearLayoutManager(context)
        // The adapter takes the context cast to Activity, so the fragment must be attached when
        // the view is created.
        questionSetAdapter = QuestionSetAdapter(context as Activity)
        questionSetRecyclerView.layoutManager = layoutManagerForQuestionSet
        questionSetRecyclerView.adapter = questionSetAdapter
        retryBtn = view.findViewById(R.id.retryBtn)
        initQuestionSet()
        return view
    }

    /**
     * The progress bar is shown before the request is queued and is hidden again in each branch
     * that handles a reply or a failure.
     */
    internal fun initQuestionSet() {

          // The term id is fixed at 100, and the same 100 is sent as QUESTION_SET_ID when the quiz
          // is opened.
          val termId = HashMap<String,Int>()
          termId.put("term_id",100)
          questionSetProgress.setVisibility(View.VISIBLE);
          val sets = HashMap<String,String>()
          sets.put("taxonomy", "sets")

           // enqueue returns at once, and the result arrives later in onFailure or onResponse.
           apiInterface.gettingExamNavDetailsforSets("application/json",termId,sets).enqueue(object: Callback<ExamSetDTO> {
            override fun onFailure(call: Call<ExamSetDTO>?, t: Throwable?) {
                // The failure may come after the user left this screen, when its view is gone.
                if (view == null) return
                // mainLayout is the parent that CustomSnackbar attaches its message to.
                val constraintLayout: ConstraintLayout = view!!.findViewById(R.id.mainLayout)
                CustomSnackbar.CheckErrorResponse(constraintLayout, context as Activity)

                // t!! throws a NullPointerException if Retrofit passes a null Throwable, and then
                // the retry button is never shown.
                Log.d("responseFailure:", t!!.message.toString())
                questionSetProgress.setVisibility(View.GONE);
                retryBtn.setVisibility(View.VISIBLE)
                // Each failure sets a new listener on the same button. A click repeats the whole
                // request, which shows the progress bar again, and hides the button until the next
                // failure.
                retryBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        initQuestionSet()
                        retryBtn.setVisibility(View.GONE)

                    }
                })
                Toast.makeText(context, t!!.message.toString(), Toast.LENGTH_SHORT).show()

            }

            override fun onResponse(call: Call<ExamSetDTO>?, response: Response<ExamSetDTO>?) {
                // The reply may come after the user left this screen, when its view is gone.
                if (view == null) return
                if (response != null) {
                    if (response.isSuccessful) {
                        // A 2xx reply with no body counts as a dead end: the user is returned to
                        // MainActivity and this host activity is finished.
                        if (response.body() != null) {
                            questionSetProgress.setVisibility(View.GONE);
                            Log.d("testkeshar",response.body()!!.type)
                            val intent = Intent(context, PlayQuizeActivity::class.java)
                            // For example, the quiz is opened with set id 100, type and SET_TYPE
                            // taken from the body, and the fixed name "Model Set".
                            intent.putExtra(QUESTION_SET_ID,100)
                            intent.putExtra(TYPE,response.body()!!.type)
                            intent.putExtra(QUESTION_SET_NAME,"Model Set")
                            intent.putExtra(SET_TYPE,response.body()!!.returnType)
                            startActivity(intent)
                        }else {
                            Toast.makeText(context, "Server Response is null", Toast.LENGTH_SHORT)
                                    .show()
                            startActivity(Intent(context, MainActivity::class.java))
                            (context as Activity).finish()
                        }
                    }else{
                        // For a non-2xx reply, the error body is read as ErrorMessageDto. A
                        // missing or unparsable body is logged with a general message, and no
                        // retry button is shown.
                        questionSetProgress.setVisibility(View.GONE)
                        val parser = JsonParser()
                        try {
                            // errorBody()!! throws if there is no error body. That exception, like
                            // a parse error, falls to the catch below.
                            val obj = parser.parse(response.errorBody()!!.string())
                            val gson = Gson()
                            val errorMessageDto =
                                    gson.fromJson(obj, ErrorMessageDto::class.java)!!
                            Toast.makeText(context, errorMessageDto.message, Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(context, "Something went wrong with our server", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

            }
        })
    }
}
