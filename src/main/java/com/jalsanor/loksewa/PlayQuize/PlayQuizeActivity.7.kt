package com.jalsanor.loksewa.PlayQuize

import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Util.EsewaDialogAndSdkImplementation
import com.squareup.picasso.Picasso
import kotlin.properties.Delegates

// Quiz screen: loads a question into the option views and highlights a previously selected
// answer, forwards activity results to the eSewa SDK and keeps the time left.
class PlayQuizeActivity : AppCompatActivity() {
    private var answerede: Boolean? = false
    private var currentQuestion: Questions? = null
    lateinit var firstOptionBtn: Button
    lateinit var firstOptionImage: ImageView
    lateinit var firstOptionlayout: LinearLayout
    lateinit var fourthOptionBtn: Button
    lateinit var fourthOptionImage: ImageView
    lateinit var fourthOptionlayout: LinearLayout
    private var isPrevious: Boolean = false
    private lateinit var mainQuestion: TextView
    lateinit var nextQuestion: TextView
    lateinit var previousQuestion: TextView
    var questionCountTotal: Int = 0
    var questionCounter: Int = 0
    private lateinit var questionNumber: TextView
    lateinit var secondOptionBtn: Button
    lateinit var secondOptionImage: ImageView
    lateinit var secondOptionlayout: LinearLayout
    private lateinit var submitBtn: Button
    lateinit var thirdOptionBtn: Button
    lateinit var thirdOptionImage: ImageView
    lateinit var thirdOptionlayout: LinearLayout
    private lateinit var titleImage: ImageView
    var selectCorrectAnswerList: ArrayList<SelectCorrectAnswerDTO> = ArrayList()

    /**
     * Reading this before its first assignment throws IllegalStateException.
     */
    var timeLeftInMilliSeconds: Long by Delegates.notNull()

    /**
     * Shows questionsDto[questionCounter] in the shared option views, then advances
     * questionCounter. Once questionCounter is past questionCountTotal, it finishes the quiz with
     * setId and returnType instead.
     */
    private fun loadQuize(questionsDto: List<Questions>, setId: Int, returnType: String) {

        // The option views are reused for every question. Enabled state and backgrounds are reset
        // first so a highlight from the previous question never carries over.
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
        if (questionCounter <= questionCountTotal) {
            previousQuestion.visibility = View.VISIBLE


            // The Previous link is hidden only on the first question.
            if (questionCounter == 0) {
                previousQuestion.visibility=View.GONE
            }
            else{
                previousQuestion.visibility=View.VISIBLE
            }

            // This is true only for the last question, e.g. counter 9 with a total of 10. Submit
            // replaces Next there.
            if (questionCounter + 1 == questionCountTotal) {
                nextQuestion.visibility = View.GONE
                submitBtn.visibility = View.VISIBLE
            } else {
                nextQuestion.visibility = View.VISIBLE
            }

            currentQuestion = questionsDto[questionCounter]
            
            // A null or empty title image falls back to the text title.
            if (currentQuestion?.titleImage == null || currentQuestion?.titleImage!!.isEmpty()) {
                titleImage.visibility = View.GONE
                mainQuestion.visibility = View.VISIBLE
                mainQuestion.text = currentQuestion?.title

            } else {
                titleImage.visibility = View.VISIBLE
                mainQuestion.visibility = View.GONE
                Picasso.with(applicationContext).load(currentQuestion?.titleImage).into(titleImage)
                // This changes the existing layout params in place so the first option image is
                // laid out below the title image.
                val params = firstOptionImage.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW, R.id.title_image)
            }

            // Each option shows either its image or its text layout, never both. The button text
            // is set only in the text case.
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

            // After this increment, questionCounter is the 1-based number of the question on
            // screen, e.g. index 0 gives "Question 1/10". The stored answers below are matched
            // against this 1-based value, so the increment must stay before that lookup.
            questionCounter++
            questionNumber.text = "Question " + questionCounter + "/" + questionCountTotal
            // Each newly shown question starts unanswered.
            answerede = false

                // The loop stops at the first entry whose questionNumber matches, so any later
                // entries for the same question are ignored. A selectOption outside 1 to 4 leaves
                // every option unhighlighted.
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
            previousQuestion.visibility=View.GONE
            Toast.makeText(applicationContext, "This is first question", Toast.LENGTH_SHORT).show()
            finishQuize(setId, returnType)
        }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Called after super so the eSewa helper receives every activity result, with the
        // application context rather than the activity.
        EsewaDialogAndSdkImplementation.onActivityResult(requestCode,resultCode,data,applicationContext)
    }
}
