/*
 * Shows the stored step records in a list and, while the screen is resumed, the live step-counter
 * reading in a text view. onViewCreated looks up the sensor and hands an AdapterStepCount the host
 * activity's database. onResume redraws the last row and registers the listener, and onPause
 * unregisters it, so sensor events arrive only between those two calls. The binding exists only
 * from onCreateView to onDestroyView.
 */
package com.jallevio.garakuta.stepcountersensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.jallevio.garakuta.stepcountersensor.databinding.FragmentListBinding

/**
 * 歩数一覧画面.
 */
class FragmentList : FragmentBaseApp() {
    companion object {
        private const val TAG = "FragmentList"
    }
    private var _binding: FragmentListBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window.
     */
    private val binding get() = _binding!!
    var mSensorManager: SensorManager? = null
    var mSensor: Sensor? = null
    var mAdapter : AdapterStepCount?= null

    /**
     * センサー開始.
     */
    private fun startSensor() {
        // Sensor details are shown only when a step counter exists; the first sensor event
        // overwrites this text.
        mSensor?.let{
            val builder = StringBuilder()
            builder.append("fifoMaxEventCount:" + it.fifoMaxEventCount)
            builder.append("\nfifoReservedEventCount:" +it.fifoReservedEventCount)
            // highestDirectReportRateLevel exists only from API 26.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
                builder.append("\nhighestDirectReportRateLevel:" +it.highestDirectReportRateLevel)
            }
            binding.textviewFirst.text  = builder.toString()
        }

        // The same listener object is passed to unregisterListener in stopSensor, which is what
        // removes it.
        mSensorManager?.registerListener(
            mSensorEventListener,
            mSensor,
            SensorManager.SENSOR_DELAY_UI,
        )

    }

    /**
     * センサー停止.
     */
    private fun stopSensor() {
        mSensorManager?.unregisterListener(mSensorEventListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.v(TAG, "onCreateView >>")
        _binding = FragmentListBinding.inflate(inflater, container, false)

        Log.v(TAG, "onCreateView <<")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.v(TAG, "onViewCreated >>")

        super.onViewCreated(view, savedInstanceState)

        //**** ステップカウンタ ****
        mSensorManager = getActivityMain()?.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Null on devices without a step counter; the details text is then skipped.
        mSensor = mSensorManager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)

        //**** list ****
        binding.list.layoutManager = LinearLayoutManager(requireActivity())

        // The adapter reads rows from the same database object the activity holds.
        mAdapter = AdapterStepCount(requireContext()).apply{
            this.fragment = this@FragmentList
        }.also {
            it.mDB = getActivityMain()?.mDB
        }

        binding.list.adapter = mAdapter

        Log.v(TAG, "onViewCreated <<")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view; binding throws after this.
        _binding = null
    }

    override fun onResume() {
        Log.v(TAG, "onResume >>")
        super.onResume()

        mAdapter?.let{
            // Only the last row is redrawn, e.g. with 10 rows position 9 is bound again and reads
            // its record fresh from the DAO.
            if(it.itemCount > 0)it.notifyItemChanged(it.itemCount - 1)
        }

        startSensor()

        Log.v(TAG, "onResume <<")
    }

    override fun onPause() {
        Log.v(TAG, "onPause >>")
        super.onPause()

        // センサー停止.
        stopSensor()

        Log.v(TAG, "onPause <<")
    }

    private val mSensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // values[0] is the float step total since the last reboot; toInt drops any fraction.
            Log.i("TYPE_STEP_COUNTER",""+ event.values[0].toInt());
            binding.textviewFirst.text = "TYPE_STEP_COUNTER:${event.values[0].toInt()}"
        }
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }
    }

}
