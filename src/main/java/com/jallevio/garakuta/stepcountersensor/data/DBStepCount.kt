package com.jallevio.garakuta.stepcountersensor.data

import androidx.room.Database
import androidx.room.RoomDatabase

// アプリ側（DatabaseOpenHelperの代替）
@Database(entities = arrayOf(DataStepCount::class), version = 1)
abstract class  DBStepCount: RoomDatabase() {
    // リポジトリにあるDaoオブジェクトを結びつける抽象メソッド
    abstract fun daoStepCount(): DaoStepCount
}
