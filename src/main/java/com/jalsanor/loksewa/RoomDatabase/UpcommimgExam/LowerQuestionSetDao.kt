package com.jalsanor.loksewa.RoomDatabase.UpcommimgExam

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/**
 * A null uid never matches, since termId = NULL is never true in SQL. Insert aborts on an existing
 * termId.
 */
@Dao
interface LowerQuestionSetDao {
    //For insertion of the records to the database
    @Insert
    fun insertAll(lowerQuestionSet: List<LowerQuestionSet>)

    //For updating all the records to the database
    @Update
    fun upDateAll(lowerQuestionSet: List<LowerQuestionSet>)

    //For getting single record from the database
    @Query("SELECT * FROM lower_question_set where termId= :uid")
    fun getLQSFromDatabase(uid: Int?): LowerQuestionSet

    /**
     * Returns every row, or an empty list when the table is empty.
     */
    @Query("SELECT * FROM lower_question_set")
    fun getAllLowerQuestionSetFromDatabase(): List<LowerQuestionSet>

    //For deleting the given records from the lower_question_set table
    @Delete
    fun deleteAllLQSFromDatabse(lowerQuestionSet: List<LowerQuestionSet>)
}
