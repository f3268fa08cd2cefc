package com.jallevio.garakuta.stepcountersensor.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "step_count")
class DataStepCount : Serializable {
    /**
     * When left at 0, Room generates the id on insert.
     */
    @PrimaryKey(autoGenerate = true) var id: Int = 0
    /**
     * These fields are private, so Room maps them through the matching get/set methods below;
     * renaming those methods breaks the mapping.
     */
    @ColumnInfo(name = "dateTime") private var dateTime: Long = 0
    @ColumnInfo(name = "sensorStepCount") private var sensorStepCount: Long = 0
    @ColumnInfo(name = "stepCount") private var stepCount: Long = 0

    fun getDateTime(): Long {
        return dateTime
    }

    fun setDateTime(dateTime: Long) {
        this.dateTime = dateTime
    }

    fun getSensorStepCount(): Long {
        return sensorStepCount
    }

    fun setSensorStepCount(sensorStepCount: Long) {
        this.sensorStepCount = sensorStepCount
    }

    fun getStepCount(): Long {
        return stepCount
    }

    fun setStepCount(stepCount: Long) {
        this.stepCount = stepCount
    }
}
