/*
 * Loads the daily quiz's question sets from the server and lists them in a RecyclerView.
 * onCreateView inflates the layout, creates the API interface, binds the views, attaches a
 * LinearLayoutManager and a QuestionSetAdapter, and only then calls initQuestionSet, because that
 * method reads those lateinit fields. initQuestionSet shows a progress bar and enqueues an
 * asynchronous request. Its callback then does one of three things: passes the returned ExamSetDTO
 * to the adapter, shows an error message, or, on a network failure, shows a retry button that
 * sends the request again.
 */
package com.jalsanor.loksewa.DailyQuize

import android.app.Activity
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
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
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.jalsanor.loksewa.ExamSet.ExamSetDTO
import com.jalsanor.loksewa.QuestionSet.QuestionSetAdapter
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface
import com.jalsanor.loksewa.Util.CustomSnackbar
import com.jalsanor.loksewa.Util.ErrorMessageDto

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DailyQuizeFragment : Fragment() {

    private  lateinit var questionSetRecyclerView:RecyclerView
    private lateinit var questionSetProgress:ProgressBar
    private lateinit var retryBtn:Button
    private lateinit var layoutManagerForQuestionSet:RecyclerView.LayoutManager
    private lateinit var questionSetAdapter:QuestionSetAdapter
    /**
     * Created in onCreateView and used by every call of initQuestionSet, including the ones made
     * from the retry button.
     */
    private lateinit var apiInterface: ApiInterface




    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_question_set, container, false)

        (activity as AppCompatActivity).supportActionBar?.title = "Daily Quiz"

        // Must be assigned before initQuestionSet runs at the end of this method; reading a
        // lateinit field before assignment throws.
        apiInterface = ApiClient.getClient().create(ApiInterface::class.java)

        questionSetRecyclerView = view.findViewById(R.id.questionSetRecyclerView)
        questionSetProgress = view.findViewById(R.id.questionSetProgress)


        layoutManagerForQuestionSet = LinearLayoutManager(context)
        // The adapter receives the hosting Activity, obtained by casting the fragment's context.
        questionSetAdapter = QuestionSetAdapter(context as Activity)

        questionSetRecyclerView.layoutManager = layoutManagerForQuestionSet
        questionSetRecyclerView.adapter = questionSetAdapter

        // Bound before initQuestionSet because the failure callback changes this button's
        // visibility and listener.
        retryBtn = view.findViewById(R.id.retryBtn)


        initQuestionSet()
        return view
    }


    /**
     * Public and re-entrant, so the retry button can call it again; each call sends a new request
     * and shows the progress bar again.
     */
    fun initQuestionSet(){

        // Two maps go with the request: one holds the integer term_id and the other holds the
        // taxonomy name "sets".
        var examSetJson = HashMap<String,Int>()
        examSetJson["term_id"] = 64
        var taxonomy = HashMap<String,String>()
        taxonomy["taxonomy"] = "sets"
        // The progress bar stays visible until a callback branch hides it.
        questionSetProgress.visibility = View.VISIBLE

        //Daily Quiz's taxonomy
        apiInterface
            .gettingQuestionSetByQuestionTaxonomy("application/json",
                examSetJson,taxonomy)
            .enqueue(object: Callback<ExamSetDTO> {
                override fun onFailure(call: Call<ExamSetDTO>?, t: Throwable?) {
                    // The failure may come after the user left this screen, when its view is gone.
                    if (view == null) return
                    // The snackbar is anchored to the mainLayout view inside this fragment's
                    // layout.
                    CustomSnackbar.CheckErrorResponse(view!!.findViewById<ConstraintLayout>(R.id.mainLayout),context as Activity)
                    Log.d("responseFailure:",t!!.message.toString())
                    questionSetProgress.visibility = View.GONE
                    retryBtn.visibility = View.VISIBLE
                    // Each failure sets a new listener on the button, replacing the previous one,
                    // so one click sends exactly one new request.
                    retryBtn.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(view: View?) {
                            initQuestionSet()
                            // The button is hidden right after the new request is enqueued; the
                            // next failure shows it again.
                            retryBtn.visibility = View.GONE
                        }
                    })
                    Toast.makeText(context,t.message.toString(),Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(
                    call: Call<ExamSetDTO>?,
                    response: Response<ExamSetDTO>?
                ) {
                    // The reply may come after the user left this screen, when its view is gone.
                    if (view == null) return
                    if(response != null){
                        if(response.isSuccessful){
                            if (response.body() != null){
                                questionSetProgress.visibility = View.GONE
                                // The adapter receives the set list and then the whole DTO in two
                                // separate calls, after the progress bar is hidden.
                                questionSetAdapter.addNewSetInList(response.body().setList)
                                questionSetAdapter.addExamsetDtoInList(response.body())

                            }else{
                                questionSetProgress.visibility = View.GONE
                                Toast.makeText(context,"Server Response is null",Toast.LENGTH_SHORT).show()
                            }
                        }else{
                            // A non-2xx error body is expected to be JSON shaped like
                            // ErrorMessageDto; if parsing fails, a stack trace is printed and a
                            // general message is shown.
                            questionSetProgress.visibility = View.GONE
                            var parser = JsonParser()
                            try {
                                val parse: JsonElement = parser.parse(response.errorBody().string())
                                val errorResponse = Gson().fromJson<ErrorMessageDto>(parse, ErrorMessageDto::class.java)
                                Toast.makeText(context,errorResponse.message, Toast.LENGTH_SHORT).show()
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
