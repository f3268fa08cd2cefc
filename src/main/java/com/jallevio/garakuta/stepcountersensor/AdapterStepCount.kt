/*
 * Lists step-count records read straight from mDB's daoStepCount() by position, so the row count
 * and every bound row come from the database on each call rather than from a held list. Each row
 * shows the record's dateTime formatted as a date with year, a colon and its stepCount. Taps
 * toggle a per-position flag in mSelectedItems, but only while setEnableSelect(true) is in effect.
 * Callers read the flags with getSelectedItems or getSelectedItemCount and reset them with
 * clearSelections. mDB must be set before the list lays out, or the list shows no rows.
 */
package com.jallevio.garakuta.stepcountersensor

import android.content.Context
import android.text.format.DateUtils
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.jallevio.garakuta.stepcountersensor.data.DBStepCount
import com.jallevio.garakuta.stepcountersensor.data.DataStepCount

import java.util.Calendar

class AdapterStepCount(val mContext: Context) : RecyclerView.Adapter<AdapterStepCount.ViewHolder>() {
    val TAG = "AdapterStepCount"

    /**
     * Keys are the selected positions; deselected positions are deleted rather than stored as
     * false, so size() equals the number of selected rows.
     */
    private val mSelectedItems = SparseBooleanArray()
    private var mOnItemClick: AdapterClickIF? = null
    private var mIsEnableSelect = false

    var mDB : DBStepCount? = null
    var fragment : Fragment?= null

    // クリックリスナー設定.
    fun setOnItemClickListener(listher: AdapterClickIF) {
        mOnItemClick = listher
    }

    // 選択機能のON/OFF
    fun setEnableSelect(isEnable: Boolean) {
        mIsEnableSelect = isEnable
    }

    // 選択項目クリア.
    fun clearSelections(isNotify: Boolean) {
        mSelectedItems.clear();
        // With isNotify false the rows keep their selected look until they are next bound.
        if(isNotify) {
            // データ変更を通知.
            notifyDataSetChanged();
        }
    }

    // 選択項目のカウント.
    fun getSelectedItemCount(): Int {
        return mSelectedItems.size();
    }

    // 選択項目の位置を返す.
    fun getSelectedItems() : List<Int> {
        var items = mutableListOf<Int>()
        // keyAt walks keys in ascending order, so selecting rows 5 then 2 returns [2, 5]; with no
        // selections the range 0..-1 is empty and an empty list comes back.
        for (i in 0..mSelectedItems.size()-1) {
            items.add(mSelectedItems.keyAt(i))
        }
        return items
    }

    fun getItem(position: Int) :DataStepCount?{
        // Null both when no database is attached and when the DAO gives nothing for the position.
        if( mDB == null )return null
        return mDB?.daoStepCount()?.getByIndex(position)
    }

    // ビューホルダー作成(対象アイテムのビューを返す).
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterStepCount.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_stepcount, parent, false)
        return ViewHolder(view)
    }

    // 紐付け.
    override fun onBindViewHolder(holder: AdapterStepCount.ViewHolder, position: Int) {
        // The record is fetched again on every bind, so a record must exist at each position below
        // getItemCount.
        holder.mItem = mDB?.daoStepCount()?.getByIndex(position)

        val cal = Calendar.getInstance()
        cal.timeInMillis = holder.mItem!!.dateTime

        holder.mTextHoliday?.let{it.text = DateUtils.formatDateTime(mContext,
                cal.timeInMillis,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR) + " : " + holder.mItem!!.stepCount
        }

        // Holders are recycled, so the selection look is set again from the flag on each bind.
        holder.setSelect(holder.itemView, mSelectedItems.get(position, false))

    }

    // 項目数を返す.
    override fun getItemCount(): Int {
        // Zero while mDB is unset, which keeps the list empty.
        return mDB?.daoStepCount()?.count()?:0
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener  {
        val mView: View
        var mViewItemRect: ImageView? = null
        var mTextHoliday: TextView? = null
        var mItem: DataStepCount? = null

        init {
            mView = view

            mTextHoliday = view.findViewById(R.id.textHoliday)

            // 選択状態の設定.
            setSelect(view, mSelectedItems.get(adapterPosition, false))

            // クリックの検出.
            view.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // While selection is off, taps change no flags.
            if (!mIsEnableSelect) {
                return
            }

            // クリックイベントの表示反映.
            val isSelect = !mSelectedItems.get(adapterPosition, false)
            // Toggle: an unselected row 3 gets put(3, true); tapping it again deletes key 3.
            if (isSelect) mSelectedItems.put(adapterPosition, true) else mSelectedItems.delete(adapterPosition)
            setSelect(view!!, isSelect)
        }

        fun setSelect(view: View, isSelect: Boolean) {
        }
    }
}
