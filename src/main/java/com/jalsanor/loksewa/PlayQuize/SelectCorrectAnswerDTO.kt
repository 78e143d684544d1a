/*
 * Pairs a question's text and options with its selected and correct option numbers.
 */
package com.jalsanor.loksewa.PlayQuize

data class SelectCorrectAnswerDTO(
    var questionTitle: String,
    var options: OptionsWithImages?,
    var questionNumber : Int,
    var selectOption : Int,
    var correctOption: Int
)
