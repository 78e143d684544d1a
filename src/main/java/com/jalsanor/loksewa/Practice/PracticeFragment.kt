/*
 * Shows the practice question sets in a vertical list, fetched from the server when the fragment's
 * view is created. onCreateView inflates the layout, builds the API client, puts a
 * QuestionSetAdapter into the RecyclerView and looks up the progress bar and retry button. Only
 * then does it call initQuestionSet, which reads those fields. initQuestionSet shows the progress
 * bar and queues an async request. Its callback hides the bar and then either hands the returned
 * sets to the adapter or shows the server's error message in a toast. On a network failure it
 * shows a snackbar, a toast and the retry button, and a click on that button repeats the request.
 */
package com.jalsanor.loksewa.Practice

import android.app.Activity
import android.os.Bundle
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
import com.google.gson.JsonParser
import com.jalsanor.loksewa.ExamSet.ExamSetDTO
import com.jalsanor.loksewa.QuestionSet.QuestionSetAdapter
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface
import com.jalsanor.loksewa.Util.CustomSnackbar
import com.jalsanor.loksewa.Util.ErrorMessageDto
import kotlinx.android.synthetic.main.fragment_question_set.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PracticeFragment : Fragment() {


    /**
     * Each of these is assigned in onCreateView, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var apiInterface: ApiInterface
    private lateinit var questionSetRecyclerView: RecyclerView
    private lateinit var layoutManagerForQuestionSet: RecyclerView.LayoutManager

    private lateinit var questionSetAdapter: QuestionSetAdapter
    private lateinit var questionSetProgress: ProgressBar
    private lateinit var retryBtn:Button


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_question_set, container, false)
        (activity as AppCompatActivity).supportActionBar?.setTitle("Practice")
        apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        questionSetRecyclerView = view.findViewById(R.id.questionSetRecyclerView)
        questionSetProgress = view.findViewById(R.id.questionSetProgress)
        layoutManagerForQuestionSet = LinearLayoutManager(context)
        // The adapter gets the fragment's context cast to Activity, so the fragment must be
        // attached when this runs.
        questionSetAdapter = QuestionSetAdapter(context as Activity)
        questionSetRecyclerView.layoutManager = layoutManagerForQuestionSet
        questionSetRecyclerView.adapter = questionSetAdapter
        retryBtn = view.findViewById(R.id.retryBtn)
        // Runs last because the request and its callbacks use the progress bar, adapter and retry
        // button set up above.
        initQuestionSet()
        return view

    }
    fun initQuestionSet() {
        val termId: HashMap<String, Int> = HashMap()
        termId.put("term_id", 66) // 66 is sets id for practice set
        questionSetProgress.visibility = View.VISIBLE
        val queryMap: HashMap<String, String> = HashMap()
        queryMap.put("taxonomy", "sets")
        // Both maps go to gettingExamNavDetailsforSets together with a JSON content type string.
        apiInterface.gettingExamNavDetailsforSets("application/json", termId, queryMap)
            .enqueue(object : Callback<ExamSetDTO> {
                override fun onFailure(call: Call<ExamSetDTO>?, t: Throwable?) {
                    // The failure may come after the user left this screen, when its view is gone.
                    if (view == null) return
                    CustomSnackbar.CheckErrorResponse(view!!.mainLayout, context as Activity)
                    Log.d("responseFailure:", t!!.message.toString())
                    questionSetProgress.visibility = View.GONE
                    retryBtn.visibility = View.VISIBLE
                    // Each failure sets a new listener that replaces the old one, so one click
                    // starts exactly one new request. The button then hides until the next failure
                    // shows it again.
                    retryBtn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            initQuestionSet()
                            retryBtn.visibility = View.GONE
                        }

                    })
                    // t cannot be null here, because t!! above would already have thrown.
                    Toast.makeText(context, t.message.toString(), Toast.LENGTH_SHORT).show()

                }

                override fun onResponse(
                    call: Call<ExamSetDTO>?,
                    response: Response<ExamSetDTO>?
                ) {
                    // The reply may come after the user left this screen, when its view is gone.
                    if (view == null) return
                    // A null response changes nothing, and the progress bar stays visible.
                    if (response != null) {

                        if (response.isSuccessful) {
                            // A successful response with no body hides the progress bar and
                            // shows a toast.
                            if (response.body() != null) {

                                questionSetProgress.visibility = View.GONE

                                // The adapter receives both the set list and the whole DTO from
                                // the same reply.
                                questionSetAdapter.addNewSetInList(response.body()!!.setList)
                                questionSetAdapter.addExamsetDtoInList(response.body()!!)
                            } else {
                                questionSetProgress.visibility = View.GONE
                                Toast.makeText(context, "Server Response is null", Toast.LENGTH_SHORT)
                                    .show()
                            }
                        } else {
                            questionSetProgress.visibility = View.GONE
                            // For a non-2xx status the error body is read as ErrorMessageDto JSON
                            // to get its message. A missing body or unparsable JSON is caught,
                            // printed, and a general message is shown.
                            val parser = JsonParser()
                            try {
                                val elem = parser.parse(response?.errorBody()!!.string())
                                val errorMessageDTOCustom = Gson().fromJson(elem, ErrorMessageDto::class.java)
                                Toast.makeText(context, errorMessageDTOCustom.message, Toast.LENGTH_SHORT).show()
                            }catch (e:Exception){
                                e.printStackTrace()
                                Toast.makeText(context, "Something went wrong with our server", Toast.LENGTH_SHORT).show()
                            }

                        }
                    }
                }

            })
    }

}
