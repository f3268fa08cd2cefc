/*
 * Turns a cumulative step-counter reading into today's step total, keeping one row per day keyed
 * by local midnight in milliseconds. Each row stores both the raw sensor value and the derived
 * count, so the next day's total can be taken as the difference from this raw value.
 */
package com.jallevio.garakuta.stepcountersensor

import android.util.Log
import com.jallevio.garakuta.stepcountersensor.data.DBStepCount
import com.jallevio.garakuta.stepcountersensor.data.DataStepCount
import java.util.Calendar

class UtilData {
    companion object {
        private const val TAG = "UtilData"

        fun updateStepCount(db: DBStepCount, stepCount: Long) {
            Log.v(TAG, "updateStepCount >>")

            // 現在の時刻を取得
            val calendar = Calendar.getInstance()
            // 時間を0:00にする
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            // 日付のみの数値にする
            val today = calendar.timeInMillis
            // 本日のレコードを取得
            val currentData = db.daoStepCount().getByDate(today)

            // 前日の0:00の時間にする
            calendar.add(Calendar.DATE, -1)
            // 前日のレコードを取得
            val oldData = db.daoStepCount()?.getByDate(calendar.timeInMillis)
            // Example: yesterday's row holds sensor 10000 and the reading is 12500, so today's
            // count is 2500. A reading of 300 is below 10000, as happens when a reboot resets the
            // counter, so 300 is stored as is.
            if (currentData == null) {
                Log.v(TAG, "updateStepCount today data is none")
                val row = DataStepCount()
                row.dateTime = today
                row.sensorStepCount = stepCount
                if (oldData == null || stepCount < oldData.sensorStepCount) {
                    row.stepCount = stepCount
                } else {
                    row.stepCount = stepCount - oldData.sensorStepCount
                }
                db.daoStepCount().insertAll(row)
            } else {
                Log.v(TAG, "updateStepCount today data is exist")
                // 新しいセンサーの値の方が前のセンサーの値より小さな値の場合
                // 新しいセンサーの値が日付を跨いだ後、再起動された場合
                if (oldData != null && stepCount >= oldData.sensorStepCount) {
                    // 日付を跨いだ後、再起動されたのではないので増分のみ反映
                    currentData.stepCount = stepCount - oldData.sensorStepCount
                } else {
                    currentData.stepCount = stepCount
                }
                currentData.sensorStepCount = stepCount
                db.daoStepCount().update(currentData)
            }

            Log.v(TAG, "updateStepCount <<")
        }
    }
}
