/*
 * Pairs a question number with whether that question has been attempted.
 */
package com.jalsanor.loksewa.PlayQuize

data class AtemptNonAttemptDto (var questionNumber:Int,var attempt:Boolean)
