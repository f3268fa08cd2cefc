/*
 * Declares the Room queries on the step_count table that DBStepCount exposes through
 * daoStepCount(), with lookups that order or filter rows by dateTime.
 */
package com.jallevio.garakuta.stepcountersensor.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

// リポジトリ側（SQL文を発行するメソッド群）
@Dao
interface DaoStepCount {
    /**
     * Returns the row at a zero-based position in dateTime order, so index 0 gives the earliest
     * row.
     */
    @Query("SELECT * FROM step_count ORDER BY dateTime LIMIT 1 OFFSET :index")
    fun getByIndex(index: Int): DataStepCount

    @Query("SELECT * FROM step_count WHERE dateTime = :dateTime")
    fun getByDate(dateTime: Long): DataStepCount

    /**
     * The range is half-open: a row at exactly endTime is left out, so back-to-back ranges never
     * return it twice.
     */
    @Query("SELECT * FROM step_count WHERE dateTime >= :startTime AND dateTime < :endTime ORDER BY dateTime")
    fun getByDate(startTime:Long, endTime:Long): List<DataStepCount>

    @Query("SELECT * FROM step_count WHERE id = :id")
    fun get(id: Int): DataStepCount

    @Query("SELECT COUNT(*) FROM step_count")
    fun count(): Int

    @Update
    fun update(data: DataStepCount)

    @Insert
    fun insertAll(vararg users: DataStepCount)

    @Query("DELETE FROM step_count")
    fun deleteAll()

    @Query("DELETE FROM step_count WHERE id = :id")
    fun delete(id: Int)
}
