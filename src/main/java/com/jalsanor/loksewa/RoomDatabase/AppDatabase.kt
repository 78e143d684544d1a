/*
 * Defines the Room database over three entity tables and hands out one shared instance per process
 * through double-checked locking. Callers get DAOs from the abstract properties of the returned
 * instance, and Room implements those properties in generated code.
 */
package com.jalsanor.loksewa.RoomDatabase

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.jalsanor.loksewa.News.NewsDto
import com.jalsanor.loksewa.QuestionSet.QuestionSetDto
import com.jalsanor.loksewa.RoomDatabase.ExamQuestion.TopQuestionSetDao
import com.jalsanor.loksewa.RoomDatabase.News.NewsDao
import com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.LowerQuestionSet
import com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.LowerQuestionSetDao

@Database(entities = [LowerQuestionSet::class, QuestionSetDto::class,NewsDto::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract val lowerQuestionSet: LowerQuestionSetDao

    abstract val topQuestionSet: TopQuestionSetDao

    abstract val news:NewsDao

    companion object {
        /**
         * Marked volatile so that a thread which sees a non-null reference outside the lock also
         * sees the fully built database.
         */
        @Volatile
        private var appDatabase: AppDatabase? = null

        fun getDatabaseInstance(context: Context): AppDatabase? {
            if (appDatabase == null) {
                synchronized(AppDatabase::class.java) {
                    // Checked again inside the lock because another thread may have built the
                    // instance while this one waited, and without this check two databases could
                    // be created.
                    if (appDatabase == null) {
                       appDatabase = Room.databaseBuilder<AppDatabase>(
                            context.applicationContext,
                            AppDatabase::class.java, "loksewa_database"
                        ).build()
                        Log.d("database", "Database instance created")
                    }
                }
            }
            return appDatabase
        }
    }
}
