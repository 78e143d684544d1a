package com.jalsanor.loksewa.RoomDatabase.ExamQuestion

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.jalsanor.loksewa.QuestionSet.QuestionSetDto

/**
 * Insert aborts on an existing primary key and rolls back the whole list. Update and delete match
 * rows by primary key.
 */
@Dao
interface TopQuestionSetDao {
    //For insertion of the records to the database
    @Insert
    fun insertAll(topQuestionSet: List<QuestionSetDto>)

    //For updating all the records to the database
    @Update
    fun upDateAll(topQuestionSet: List<QuestionSetDto>)

    //For getting single record from the database
    @Query("SELECT * FROM top_question_set where termId= :uid")
    fun getTopQuestionSet(uid: Int?): QuestionSetDto

    /**
     * Returns every row, or an empty list when the table is empty.
     */
    @Query("SELECT * FROM top_question_set")
    fun allTopQuestionSet(): List<QuestionSetDto>

    //For deleting the given records from the top_question_set table
    @Delete
    fun deleteAllTopQuestionSet(topQuestionSet: List<QuestionSetDto>)


}
