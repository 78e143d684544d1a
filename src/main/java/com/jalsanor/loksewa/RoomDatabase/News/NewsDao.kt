package com.jalsanor.loksewa.RoomDatabase.News

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.jalsanor.loksewa.News.NewsDto

/**
 * Insert fails on an existing primary key, rolling back the whole list. Update and delete match by
 * key.
 */
@Dao
interface NewsDao {
    //For insertion of the records to the database
    @Insert
    fun insertAll(news: List<NewsDto>)

    //For updating all the records to the database
    @Update
    fun upDateAll(news: List<NewsDto>)


    @Query("SELECT * FROM news")
    fun getAllTNewsFromDatabase(): List<NewsDto>

    //For deleting the given records from the news table
    @Delete
    fun deleteAllNewsFromDatabse(news: List<NewsDto>)
}
