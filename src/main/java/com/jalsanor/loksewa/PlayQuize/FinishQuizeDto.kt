/*
 * Holds the user_id and a single QuestionAttempt under the questions key, for Gson mapping.
 */
package com.jalsanor.loksewa.PlayQuize

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FinishQuizeDto  (
  @field:Expose
  @field:SerializedName("user_id")
  var userId:Long,

  @field:Expose
  @field:SerializedName("questions")
   var questions:QuestionAttempt
 )
