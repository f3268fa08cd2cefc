/*
 * Maps one step_count row to a Serializable Room entity holding an id, a dateTime and two step
 * totals.
 */
package com.jallevio.garakuta.stepcountersensor.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "step_count")
class DataStepCount : Serializable {
    /**
     * Left at 0, Room assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true) var id: Int = 0
    @ColumnInfo(name = "dateTime") var dateTime: Long = 0
    @ColumnInfo(name = "sensorStepCount") var sensorStepCount: Long = 0
    @ColumnInfo(name = "stepCount") var stepCount: Long = 0
}
