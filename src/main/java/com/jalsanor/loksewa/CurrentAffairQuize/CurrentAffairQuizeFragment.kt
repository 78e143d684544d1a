/*
 * Shows a list of question sets fetched from the server, and handles loading, errors and retry.
 * onCreateView inflates the layout, builds the Retrofit service and wires a RecyclerView to a
 * QuestionSetAdapter. It then calls initQuestionSet, so the service, views and adapter must be set
 * before that call. initQuestionSet shows the progress bar and enqueues an asynchronous request.
 * Its callback either hands the returned ExamSetDTO to the adapter or shows the server's error
 * message; on a network failure it shows a snackbar and a retry button that repeats the request.
 */
package com.jalsanor.loksewa.CurrentAffairQuize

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

class CurrentAffairQuizeFragment : Fragment() {

    /**
     * Retrofit service used by every request, including the ones started by retry clicks.
     */
    private lateinit var apiInterface: ApiInterface


    /**
     * The views and the adapter are bound in onCreateView before the first request, and the
     * callbacks use them later, after the request has finished.
     */
    private lateinit var questionSetRecyclerView: RecyclerView
    private lateinit var layoutManagerForQuestionSet: RecyclerView.LayoutManager
    private lateinit var questionSetAdapter: QuestionSetAdapter
    private lateinit var questionSetProgress: ProgressBar
    private lateinit var retryBtn: Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        val myView = inflater.inflate(R.layout.fragment_question_set, container, false)
        (activity as AppCompatActivity).supportActionBar?.title = "Current Affair Quiz"

        // Must be created before initQuestionSet below, which uses it right away.
        apiInterface = ApiClient.getClient().create(ApiInterface::class.java)

        questionSetRecyclerView = myView.findViewById(R.id.questionSetRecyclerView)
        questionSetProgress = myView.findViewById(R.id.questionSetProgress)

        layoutManagerForQuestionSet = LinearLayoutManager(context)
        // The cast assumes the fragment's context is its host Activity.
        questionSetAdapter = QuestionSetAdapter(context as Activity)
        questionSetRecyclerView.layoutManager = layoutManagerForQuestionSet
        questionSetRecyclerView.adapter = questionSetAdapter
        // Bound here so that onFailure can show this button and attach the retry listener.
        retryBtn = myView.findViewById(R.id.retryBtn)

        initQuestionSet()


        return myView
    }

    /**
     * Each call sends a new request, passing term_id 63 and taxonomy "sets" as two separate maps,
     * with the string application/json as the first argument.
     */
    fun initQuestionSet() {

        val fieldKey = HashMap<String, Int>()
        fieldKey["term_id"] = 63

        val taxonomy = HashMap<String, String>()
        taxonomy["taxonomy"] = "sets"

        questionSetProgress.visibility = View.VISIBLE

        // On Android, enqueue runs the call off the main thread and delivers onResponse or
        // onFailure on the main thread, so the callbacks can update views directly.
        apiInterface.gettingQuestionSetByQuestionTaxonomy("application/json", fieldKey,taxonomy)
            .enqueue(object : Callback<ExamSetDTO> {
                override fun onResponse(
                    call: Call<ExamSetDTO>?,
                    response: Response<ExamSetDTO>?
                ) {
                    // The reply may come after the user left this screen, when its view is gone.
                    if (view == null) return
                    if (response!=null)
                    {
                        // isSuccessful is true for HTTP codes 200 through 299; any other code goes
                        // to the error-body branch below.
                        if (response.isSuccessful){
                            try {

                                // The progress bar is hidden in both branches: with a null body the
                                // toast tells why the list stays empty.
                                if (response.body() != null) {
                                    questionSetProgress.visibility = View.GONE
                                    // The adapter receives both the set list and the whole DTO;
                                    // each body() call returns the same parsed object.
                                    questionSetAdapter.addNewSetInList(response.body()!!.setList)
                                    questionSetAdapter.addExamsetDtoInList(response.body()!!)
                                }else{
                                    questionSetProgress.visibility = View.GONE
                                    Toast.makeText(
                                        context,
                                        "Server Response is null",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }catch (e:Exception)
                            {
                                // Catches any exception thrown by the adapter calls and shows its
                                // message as a toast.
                                Toast.makeText(
                                    context,
                                    e.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }else{

                            questionSetProgress.visibility = View.GONE
                            // The error body is expected to be JSON shaped like ErrorMessageDto. A
                            // missing or unparsable body is printed to the log, and a general
                            // message is shown.
                            val jsonParser = JsonParser()
                            try {
                                // errorBody() can be read only once, because string() consumes the
                                // stream. The !! throws when there is no error body, and that case
                                // falls into the catch below.
                                val jsonTree: JsonElement =
                                    jsonParser.parse(response.errorBody()!!.string())
                                val errorDTO =
                                    Gson().fromJson(jsonTree, ErrorMessageDto::class.java)

                               Toast.makeText(
                                    context,
                                    errorDTO.message,
                                    Toast.LENGTH_SHORT
                                ).show()

                            }catch (e:Exception)
                            {
                                e.printStackTrace()
                                Toast.makeText(context, "Something went wrong with our server", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ExamSetDTO>?, t: Throwable?) {
                    // The failure may come after the user left this screen, when its view is gone.
                    if (view == null) return
                    // The snackbar is anchored to the mainLayout view inside this fragment's
                    // layout.
                    CustomSnackbar.CheckErrorResponse(view!!.findViewById<ConstraintLayout>(R.id.mainLayout),context as Activity)

                    // Relies on t being non-null, as the !! here requires.
                    Log.d("responseFailure:", t!!.message.toString())

                    questionSetProgress.visibility = View.GONE
                    retryBtn.visibility = View.VISIBLE

                    // Each failure replaces the button's listener, so one click starts exactly one
                    // new request.
                    retryBtn.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {

                            // The new request shows the progress bar again; if it fails too,
                            // onFailure shows the button once more.
                            initQuestionSet()
                            retryBtn.visibility = View.GONE
                        }

                    })

                    Toast.makeText(
                        context,
                        t.message.toString(),
                        Toast.LENGTH_SHORT
                    ).show()

                }
            })
    }

}
