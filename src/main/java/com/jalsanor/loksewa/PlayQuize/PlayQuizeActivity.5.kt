package com.jalsanor.loksewa.PlayQuize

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

class PlayQuizeActivity : AppCompatActivity() {
    var questionCounter = 0
    var questionCountTotal = 0
    private var currentQuestion : Questions? =null
    lateinit var firstOptionBtn : Button
    lateinit var secondOptionBtn : Button
    lateinit var thirdOptionBtn : Button
    lateinit var fourthOptionBtn : Button
    private lateinit var titleImage:ImageView
    lateinit var firstOptionImage: ImageView
    lateinit var secondOptionImage: ImageView
    lateinit var thirdOptionImage: ImageView
    lateinit var fourthOptionImage: ImageView
    private lateinit var mainQuestion: TextView
    private lateinit var submitBtn : Button
    lateinit var firstOptionlayout: LinearLayout
    lateinit var secondOptionlayout: LinearLayout
    lateinit var thirdOptionlayout: LinearLayout
    lateinit var fourthOptionlayout: LinearLayout
    lateinit var nextQuestion : TextView
    lateinit var previousQuestion : TextView
    private lateinit var questionNumber : TextView
    private var answerede : Boolean? = null
    var selectCorrectAnswerList = ArrayList<SelectCorrectAnswerDTO>()
    private var isPrevious = false
    /**
     * Shows the question before the current one. questionCounter holds the 1-based number of the
     * shown question. From the first question, or with a counter outside 2..questionCountTotal, it
     * ends the quiz instead.
     */
    fun showPreviousQuestion(questionsDto: MutableList<Questions>?, setId: Int, returnType: String){
        // Set before the range check, so it is true even when the quiz ends below.
        isPrevious = true
        // Options may have been disabled after an earlier answer; re-enable them so the revisited
        // question can be answered again.
        firstOptionBtn.isEnabled = true
        secondOptionBtn.isEnabled = true
        thirdOptionBtn.isEnabled = true
        fourthOptionBtn.isEnabled = true
        firstOptionImage.isEnabled = true
        secondOptionImage.isEnabled = true
        thirdOptionImage.isEnabled = true
        fourthOptionImage.isEnabled = true

        // Reset every option to the normal background first, so a highlight from the previously
        // shown question doesn't carry over before the saved choice is reapplied.
        secondOptionlayout.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        firstOptionlayout.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        thirdOptionlayout.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        fourthOptionlayout.background = resources.getDrawable(R.drawable.custom_option_normal_background)

        secondOptionImage.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        firstOptionImage.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        thirdOptionImage.background = resources.getDrawable(R.drawable.custom_option_normal_background)
        fourthOptionImage.background = resources.getDrawable(R.drawable.custom_option_normal_background)

        // Example: counter 3 (showing question 3) steps back to index 1, then ends at 2 and shows
        // "Question 2/total".
        if ( questionCounter <= questionCountTotal && questionCounter >1) {
            previousQuestion.visibility = View.VISIBLE
            // questionCounter is one past the shown question's index: step back two, show, then advance one
            questionCounter -= 2
            // After stepping back, index 0 is the first question, so there is nothing before it.
            if (questionCounter == 0) {
                previousQuestion.visibility = View.GONE
            } else {
                previousQuestion.visibility = View.VISIBLE
            }
            if (questionCounter == questionCountTotal) {
                nextQuestion.visibility = View.GONE
                submitBtn.visibility = View.VISIBLE
            } else {
                nextQuestion.visibility = View.VISIBLE
            }
            // The list is indexed from 0 here. A null list leaves currentQuestion null, and the
            // fields below then receive null text.
            currentQuestion = questionsDto?.get(questionCounter)
            // An empty image string counts as no image. A title image replaces the text title.
            if (currentQuestion?.titleImage != null && currentQuestion?.titleImage!!.isNotEmpty()) {
                titleImage.visibility = View.VISIBLE
                mainQuestion.visibility = View.GONE
                Picasso.with(applicationContext).load(currentQuestion?.titleImage).into(titleImage)
                // Anchors the first option image below the title image.
                val params: RelativeLayout.LayoutParams = firstOptionImage.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW, R.id.title_image)

            }else{
                titleImage.visibility = View.GONE
                mainQuestion.visibility = View.VISIBLE
                mainQuestion.text = currentQuestion?.title
            }
            // Each option shows either its image or its text button, never both. An empty image
            // string falls back to the text.
            if (currentQuestion?.options?.optionImage1 != null && currentQuestion?.options?.optionImage1!!.isNotEmpty()) {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage1).into(firstOptionImage)
                firstOptionImage.visibility = View.VISIBLE
                firstOptionlayout.visibility = View.GONE
            }else{
                firstOptionImage.visibility = View.GONE
                firstOptionlayout.visibility = View.VISIBLE
                firstOptionBtn.text = currentQuestion?.options?.option1
            }
            if (currentQuestion?.options?.optionImage2 != null && currentQuestion?.options?.optionImage2!!.isNotEmpty()) {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage2).into(secondOptionImage)
                secondOptionImage.visibility = View.VISIBLE
                secondOptionlayout.visibility = View.GONE
            }else{
                secondOptionImage.visibility = View.GONE
                secondOptionlayout.visibility = View.VISIBLE
                secondOptionBtn.text = currentQuestion?.options?.option2
            }
            if (currentQuestion?.options?.optionImage3 != null && currentQuestion?.options?.optionImage3!!.isNotEmpty()) {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage3).into(thirdOptionImage)
                thirdOptionImage.visibility = View.VISIBLE
                thirdOptionlayout.visibility = View.GONE
            }else{
                thirdOptionImage.visibility = View.GONE
                thirdOptionlayout.visibility = View.VISIBLE
                thirdOptionBtn.text = currentQuestion?.options?.option3
            }
            if (currentQuestion?.options?.optionImage4 != null && currentQuestion?.options?.optionImage4!!.isNotEmpty()) {
                Picasso.with(applicationContext).load(currentQuestion?.options?.optionImage4).into(fourthOptionImage)
                fourthOptionImage.visibility = View.VISIBLE
                fourthOptionlayout.visibility = View.GONE
            }else{
                fourthOptionImage.visibility = View.GONE
                fourthOptionlayout.visibility = View.VISIBLE
                fourthOptionBtn.text = currentQuestion?.options?.option4
            }
            // Back to the 1-based number; the saved-answer lookup below matches on this value.
            questionCounter++
            questionNumber.text ="Question $questionCounter/$questionCountTotal"
            answerede = false
            // A question with no saved answer returns here with all options left normal. With
            // duplicate entries for one question, the first one wins.
            if(selectCorrectAnswerList.size>0) {
                val selectOption =
                    selectCorrectAnswerList.firstOrNull { (questionCounter == it.questionNumber) } ?: return
                // Values 1 to 4 pick an option; any other value highlights nothing.
                when (selectOption.selectOption) {
                    1 -> {
                        firstOptionlayout.background =
                            resources.getDrawable(R.drawable.custom_select_option_background)
                        firstOptionImage.background =
                            resources.getDrawable(R.drawable.custom_select_option_background)
                    }
                    2 -> {
                        secondOptionlayout.background =
                            resources.getDrawable(R.drawable.custom_select_option_background)
                        secondOptionImage.background =
                            resources.getDrawable(R.drawable.custom_select_option_background)
                    }
                    3 -> {
                        thirdOptionlayout.background =
                            resources.getDrawable(R.drawable.custom_select_option_background)
                        thirdOptionImage.background =
                            resources.getDrawable(R.drawable.custom_select_option_background)
                    }
                    4 -> {
                        fourthOptionlayout.background =
                            resources.getDrawable(R.drawable.custom_select_option_background)
                        fourthOptionImage.background =
                            resources.getDrawable(R.drawable.custom_select_option_background)
                    }
                }
            }
        }else{
            // Reached on the first question (counter 1) or with a counter outside the range. The
            // quiz is finished rather than navigated.
            previousQuestion.visibility = View.GONE
            Toast.makeText(applicationContext,"This is first question",Toast.LENGTH_SHORT).show()
            this.finishQuize(setId,returnType)
        }
    }
}
