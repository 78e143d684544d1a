package com.jalsanor.loksewa.PlayQuize

import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Button

/**
 * Holds the in-progress quiz answers. showSolution records the current question's choice in three
 * parallel stores: selectCorrectAnswerList, the questionId/questionAttempt maps, and insertList.
 */
class PlayQuizeActivity : AppCompatActivity() {

    /**
     * Must be assigned before showSolution runs, because its last step always writes the button
     * text. Reading an unassigned lateinit throws.
     */
    private lateinit var submitBtn: Button

    /**
     * Must be initialised before showSolution, since every recorded branch first runs any{} on it.
     * Entries are expected in question order, so question N's entry sits at index N-1.
     */
    lateinit var selectCorrectAnswerList: ArrayList<SelectCorrectAnswerDTO>

    /**
     * One-based number of the current question. Keys and list indices use questionCounter - 1. For
     * example, question 3 writes "questions[2][id]" and list index 2.
     */
    var questionCounter = 0
    /**
     * Compared with questionCounter at the end of showSolution. Reaching it marks the last
     * question.
     */
    var questionCountTotal = 0
    //current question data
    private var currentQuestion: Questions? = null

    /**
     * The option the user picked, 1 to 4. Null or any other value records nothing, because the
     * inner when blocks have no else branch.
     */
    var answerNr: Int? = null

    /**
     * Maps keys of the form "questions[i][id]" to the numeric question id, with i zero-based.
     */
    var questionId = HashMap<String, Int>()
    /**
     * Maps "questions[i][attempt]" to the chosen option number, using the same zero-based i as
     * questionId.
     */
    var questionAttempt = HashMap<String, Int>()


    /**
     * Set to false once the last question has been answered.
     */
    private var check = true

    /**
     * Kept parallel to selectCorrectAnswerList: each question uses the same index in both lists,
     * and each entry holds the question id and the chosen option.
     */
    private var insertList = ArrayList<InsertDto>()

    // Records the answer chosen for the current question and updates the answer lists.
    private fun showSolution() {

        // correctOption is a string. A non-numeric value, or a null currentQuestion, yields null
        // and falls to the empty else, so nothing is recorded. Each branch is therefore entered
        // only after currentQuestion was read as non-null.
        when(currentQuestion?.correctOption?.toIntOrNull()) {

            // Every branch builds SelectCorrectAnswerDTO with the chosen option fourth and the
            // correct option fifth. In this block the fifth argument is 4.
            4 -> when (answerNr) {

                4 -> {

                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {


                        // Overwrite path. It assumes the matching entry is at index
                        // questionCounter - 1. If entries were added out of order, the assignment
                        // below would replace a different question's entry.
                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 4, 4)

                        // A set at an index beyond the list's size throws
                        // IndexOutOfBoundsException.
                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        // replace only changes a key that is already present, so re-answering
                        // never adds a key. A non-numeric id leaves questionId untouched.
                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        // Overwrites the attempt recorded when this question was first answered.
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        // toIntOrNull()!! throws NullPointerException for a non-numeric id,
                        // whereas the questionId update above just skips it.
                        insertList[questionCounter - 1] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {
                        // put adds the key, or overwrites it if present.
                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        // answerNr is non-null here, because the inner when matched one of 1 to 4.
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        // Appends, so the new entry lands at index questionCounter - 1 only if
                        // every earlier question was recorded in order.
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 4, 4)
                        )

                        // Appended right after selectCorrectAnswerList, so the two lists keep the
                        // same index for this question.
                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }
                }

                3 -> {
                    //check if selectedCorrectAnswer have question number already or not


                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 3, 4)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[questionCounter - 1] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 3, 4)
                        )

                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }




                }

                2 -> {
                    //check if selectedCorrectAnswer have question number already or not


                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 2, 4)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[questionCounter - 1] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 2, 4)
                        )

                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }


                }

                1 -> {
                    //check if selectedCorrectAnswer have question number already or not


                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 1, 4)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[questionCounter - 1] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 1, 4)
                        )

                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }


                }
            }


            // Same upsert as the correctOption 4 block, with 3 passed as the correct option.
            3-> when (answerNr) {
                4 -> {
                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        // Chosen option 4, correct option 3.
                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 4, 3)



                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[questionCounter - 1] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {
                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                            questionCounter, 4, 3)
                        )

                        insertList.add(
                            InsertDto(
                                currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                        )
                    }


                }

                3 -> {
                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {
                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 3, 3)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[questionCounter - 1] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {
                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                            questionCounter, 3, 3)
                        )

                        insertList.add(
                            InsertDto(
                                currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                        )
                    }

                }

                2 -> {

                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 2, 3)



                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[questionCounter - 1] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {
                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 2, 3)
                        )

                        insertList.add(
                            InsertDto(
                                currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                        )
                    }

                }

                1 -> {

                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {
                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 1, 3)
                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[questionCounter - 1] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 1, 3)
                        )

                        insertList.add(
                            InsertDto(
                                currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                        )
                    }

                }
            }

            // Same upsert as above, with 2 passed as the correct option.
            2-> when (answerNr) {
                4 -> {

                    //check if selectedCorrectAnswer have question number already or not


                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        // Chosen option 4, correct option 2.
                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 4, 2)




                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[questionCounter - 1] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 4, 2)
                        )

                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }
                }

                3 -> {

                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {
                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 3, 2)

                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[questionCounter - 1] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 3, 2)
                        )

                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }
                }

                // Chosen and correct option are both 2. Only the DTO's two option arguments
                // distinguish a match from a miss.
                2 -> {

                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 2, 2)

                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[questionCounter - 1] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 2, 2)
                        )

                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }
                }

                1 -> {

                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 1, 2)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[questionCounter - 1] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 1, 2)
                        )

                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }


                }
            }

            // Same upsert as above, with 1 passed as the correct option.
            1-> when (answerNr) {
                4 -> {
                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {
                        // Chosen option 4, correct option 1.
                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 4, 1)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer
                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[questionCounter - 1] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 4, 1)
                        )


                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }

                }

                3 -> {
                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {
                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 3, 1)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[questionCounter - 1] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 3, 1)
                        )


                        insertList.add(InsertDto(
                            currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                        )
                    }
                }

                2 -> {
                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {
                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 2, 1)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                        insertList[questionCounter - 1] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)
                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 2, 1)
                        )

                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))
                    }
                }

                1 -> {
                    //check if selectedCorrectAnswer have question number already or not

                    if(selectCorrectAnswerList.any{it.questionNumber == questionCounter}) {

                        val userAnswer =
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 1, 1)


                        selectCorrectAnswerList[questionCounter - 1] = userAnswer

                        // This branch updates insertList before the maps. When adding, it appends
                        // to insertList before selectCorrectAnswerList. The final contents match
                        // the other branches.
                        insertList[questionCounter - 1] = InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!)
                        currentQuestion?.id?.toIntOrNull()?.let { questionId.replace("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.replace("questions[${questionCounter-1}][attempt]", answerNr!!)
                    } else {

                        currentQuestion?.id?.toIntOrNull()?.let { questionId.put("questions[${questionCounter-1}][id]", it) }
                        questionAttempt.put("questions[${questionCounter-1}][attempt]", answerNr!!)

                        // Appended before selectCorrectAnswerList here, but both still end up at
                        // the same index.
                        insertList.add(InsertDto(currentQuestion?.id?.toIntOrNull()!!,
                            answerNr!!))

                        selectCorrectAnswerList.add(
                            SelectCorrectAnswerDTO(currentQuestion?.title.toString(), currentQuestion!!.options,
                                questionCounter, 1, 1)
                        )
                    }
                }

            }

            else -> {}
        }

        // Runs even when nothing was recorded above. For earlier questions only the text changes,
        // and visibility is left as it was.
        if (questionCounter < questionCountTotal) {
            submitBtn.text = "Finish"
        } else {

            // Reached once questionCounter equals or exceeds questionCountTotal. The button is
            // made visible so the quiz can be finished.
            submitBtn.visibility = View.VISIBLE
            submitBtn.text = "Finish"
            // Records that the last question has been answered.
            check = false
            // Logs the full recorded answer list under the tag "TotalAnswer".
            Log.d("TotalAnswer", selectCorrectAnswerList.toString())
        }
    }

}
