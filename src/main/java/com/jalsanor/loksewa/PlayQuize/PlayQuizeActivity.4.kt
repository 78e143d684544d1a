package com.jalsanor.loksewa.PlayQuize

import android.os.Build
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.jalsanor.loksewa.R
import com.squareup.picasso.Picasso

/**
 * Shows one quiz question at a time from a list, with four options that are each either a text
 * button or an image, and highlights any answer already stored for that question.
 */
class PlayQuizeActivity : AppCompatActivity() {
    private var answerede: Boolean? = null
    private var currentQuestion: Questions? = null
    lateinit var firstOptionBtn: Button
    lateinit var firstOptionImage: ImageView
    lateinit var firstOptionlayout: LinearLayout
    lateinit var fourthOptionBtn: Button
    lateinit var fourthOptionImage: ImageView
    lateinit var fourthOptionlayout: LinearLayout
    private var isNext = false
    private lateinit var mainQuestion: TextView
    lateinit var nextQuestion: TextView
    lateinit var previousQuestion: TextView
    var questionCounter = 0
    var questionCountTotal = 0
    private lateinit var questionNumber: TextView
    lateinit var secondOptionBtn: Button
    lateinit var secondOptionImage: ImageView
    lateinit var secondOptionlayout: LinearLayout
    private lateinit var submitBtn: Button
    lateinit var thirdOptionBtn: Button
    lateinit var thirdOptionImage: ImageView
    lateinit var thirdOptionlayout: LinearLayout
    private lateinit var titleImage: ImageView
    var selectCorrectAnswerList : ArrayList<SelectCorrectAnswerDTO> = ArrayList<SelectCorrectAnswerDTO>()
    /**
     * questionCounter is the index of the question about to be shown. It is incremented after
     * display, so afterwards it is the 1-based number of the shown question. With 5 questions, the
     * first call shows index 0 and labels it "Question 1/5".
     */
    fun showNextQuestion(questionsDto: List<Questions>?, setId: Int?, returnType: String?) {
        // A counter of 0 means the first question is being shown, so there is nothing to go back
        // to.
        if (questionCounter == 0) {
            previousQuestion!!.visibility = View.GONE
        } else {
            previousQuestion!!.visibility = View.VISIBLE
        }

        // Every option is re-enabled and reset to the normal background before new content is
        // loaded. Otherwise the previous question's highlight and disabled state would carry over.
        isNext = true
        firstOptionBtn!!.isEnabled = true
        secondOptionBtn!!.isEnabled = true
        thirdOptionBtn!!.isEnabled = true
        fourthOptionBtn!!.isEnabled = true
        firstOptionImage!!.isEnabled = true
        secondOptionImage!!.isEnabled = true
        thirdOptionImage!!.isEnabled = true
        fourthOptionImage!!.isEnabled = true
        secondOptionlayout!!.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        firstOptionlayout!!.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        thirdOptionlayout!!.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        fourthOptionlayout!!.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        secondOptionImage!!.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        firstOptionImage!!.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        thirdOptionImage!!.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        fourthOptionImage!!.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        if (questionCounter < questionCountTotal) {
            nextQuestion!!.visibility = View.VISIBLE
            currentQuestion = questionsDto!![questionCounter]
            if (currentQuestion?.titleImage != null && currentQuestion?.titleImage!!.length != 0) {
                titleImage!!.visibility = View.VISIBLE
                mainQuestion!!.visibility = View.GONE
                Picasso.with(applicationContext).load(currentQuestion?.titleImage).into(titleImage)
                // With a title image, the first option image is placed below the title image
                // instead of the text title.
                val lp = firstOptionImage!!.layoutParams as RelativeLayout.LayoutParams
                lp.addRule(RelativeLayout.BELOW, R.id.title_image)
            } else {
                titleImage!!.visibility = View.GONE
                mainQuestion!!.visibility = View.VISIBLE
                mainQuestion!!.text = currentQuestion?.title
            }
            // A non-empty image URL shows the option as an image and hides the text layout. An
            // empty or null URL falls back to the text option.
            if (currentQuestion?.options?.optionImage1 != null && currentQuestion?.options?.optionImage1!!.length != 0) {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage1).into(firstOptionImage)
                firstOptionImage!!.visibility = View.VISIBLE
                firstOptionlayout!!.visibility = View.GONE
            } else {
                firstOptionImage!!.visibility = View.GONE
                firstOptionlayout!!.visibility = View.VISIBLE
                firstOptionBtn!!.text = currentQuestion?.options?.option1
            }
            if (currentQuestion?.options?.optionImage2 != null && currentQuestion?.options?.optionImage2!!.length != 0) {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage2).into(secondOptionImage)
                secondOptionImage!!.visibility = View.VISIBLE
                secondOptionlayout!!.visibility = View.GONE
            } else {
                secondOptionImage!!.visibility = View.GONE
                secondOptionlayout!!.visibility = View.VISIBLE
                secondOptionBtn!!.text = currentQuestion?.options?.option2
            }
            if (currentQuestion?.options?.optionImage3 != null && currentQuestion?.options?.optionImage3!!.length != 0) {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage3).into(thirdOptionImage)
                thirdOptionImage!!.visibility = View.VISIBLE
                thirdOptionlayout!!.visibility = View.GONE
            } else {
                thirdOptionImage!!.visibility = View.GONE
                thirdOptionlayout!!.visibility = View.VISIBLE
                thirdOptionBtn!!.text = currentQuestion?.options?.option3
            }
            if (currentQuestion?.options?.optionImage4 != null && currentQuestion?.options?.optionImage4!!.length != 0) {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage4).into(fourthOptionImage)
                fourthOptionImage!!.visibility = View.VISIBLE
                fourthOptionlayout!!.visibility = View.GONE
            } else {
                fourthOptionImage!!.visibility = View.GONE
                fourthOptionlayout!!.visibility = View.VISIBLE
                fourthOptionBtn!!.text = currentQuestion?.options?.option4
            }
            // Incremented only after the question at the old index is read, so it never indexes
            // past questionsDto while questionCounter < questionCountTotal.
            questionCounter++
            if (questionCounter == questionCountTotal) {
                nextQuestion!!.visibility = View.GONE
                submitBtn!!.visibility = View.VISIBLE
                submitBtn!!.text = "Finish"
            } else {
                nextQuestion!!.visibility = View.VISIBLE
            }
            questionNumber!!.text = "Question " + questionCounter + "/" + questionCountTotal
            // Each newly shown question starts as unanswered.
            answerede = false

            // Find whether this question already has a stored answer
            var questionCounter1 = 0
            if (selectCorrectAnswerList.size > 0) {
                for (dto in selectCorrectAnswerList) {
                    if(questionCounter == dto.questionNumber) {
                        // questionCounter is at least 1 here, so 0 in questionCounter1 means no
                        // stored entry matched.
                        questionCounter1 = questionCounter
                        break
                    }
                }
            }
            // The size check keeps get(questionCounter1) in bounds, since the two counters are
            // equal when a match was found. An entry with an empty questionTitle counts as having
            // no stored answer.
            if(questionCounter1 > 0 && selectCorrectAnswerList.size >  questionCounter && !selectCorrectAnswerList.get(questionCounter1).questionTitle.equals("")){
                // Only option numbers 1 to 4 are highlighted. Any other value leaves every option
                // with the normal background.
                when(selectCorrectAnswerList.get(questionCounter1).selectOption) {
                    1 -> {
                        firstOptionlayout!!.background = resources.getDrawable(R.drawable.custom_select_option_background)
                        firstOptionImage!!.background = resources.getDrawable(R.drawable.custom_select_option_background)
                    }
                    2 -> {
                        secondOptionlayout!!.background = resources.getDrawable(R.drawable.custom_select_option_background)
                        secondOptionImage!!.background = resources.getDrawable(R.drawable.custom_select_option_background)
                    }
                    3 -> {
                        thirdOptionlayout!!.background = resources.getDrawable(R.drawable.custom_select_option_background)
                        thirdOptionImage!!.background = resources.getDrawable(R.drawable.custom_select_option_background)
                    }
                    4 -> {
                        fourthOptionlayout!!.background = resources.getDrawable(R.drawable.custom_select_option_background)
                        fourthOptionImage!!.background = resources.getDrawable(R.drawable.custom_select_option_background)
                    }
                }
            }
        } else {
            // Reached once every question has been shown. The branch proceeds if any option
            // control is clickable, otherwise it asks the user to pick an answer.
            if (firstOptionBtn!!.isClickable or secondOptionBtn!!.isClickable or thirdOptionBtn!!.isClickable
                    or fourthOptionBtn!!.isClickable or firstOptionImage!!.isClickable
                    or secondOptionImage!!.isClickable or thirdOptionImage!!.isClickable
                    or fourthOptionImage!!.isClickable) {
                // Options are disabled so the answer can no longer change while it is checked or
                // submitted.
                firstOptionBtn!!.isEnabled = false
                secondOptionBtn!!.isEnabled = false
                thirdOptionBtn!!.isEnabled = false
                fourthOptionBtn!!.isEnabled = false
                firstOptionImage!!.isEnabled = false
                secondOptionImage!!.isEnabled = false
                thirdOptionImage!!.isEnabled = false
                fourthOptionImage!!.isEnabled = false
                // checkAnswer runs only on Android N (API 24) and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    checkAnswer()
                }
                if (questionCounter != questionCountTotal) {
                    showNextQuestion(questionsDto, setId, returnType)
                } else {
                    // The submit click first stores the answers and then finishes the quiz, in
                    // that order.
                    submitBtn!!.setOnClickListener {
                        submitAnswer(questionsDto, setId, returnType)
                        finishQuize(setId, returnType)
                    }
                }
            } else {
                Toast.makeText(applicationContext, "Please Select an answer", Toast.LENGTH_SHORT).show()
            }
            nextQuestion!!.visibility = View.GONE
            submitBtn!!.visibility = View.VISIBLE
        }
    }
}
