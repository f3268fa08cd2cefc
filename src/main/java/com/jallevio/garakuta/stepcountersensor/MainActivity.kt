/*
 * Hosts the app's navigation screens and connects them to a Room step-count database, an optional
 * full-screen wallpaper and a sensor service. onCreate applies the saved theme and opens the
 * database that fragments reach through mDB. It then sets up the toolbar with the navigation
 * controller. When the step counter is enabled in preferences, it asks for the activity
 * recognition permission and then starts and binds the sensor service. The service connection
 * stores the bound service in mServiceSensor, which onDestroy checks to decide whether to unbind,
 * and onStart reloads the wallpaper each time the activity becomes visible.
 */
package com.jallevio.garakuta.stepcountersensor

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.room.Room
import com.alexto.rateapp2021.RateThisApp
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.jallevio.garakuta.commonlib.ActivityBase
import com.jallevio.garakuta.stepcountersensor.data.DBStepCount
import com.jallevio.garakuta.stepcountersensor.databinding.ActivityMainBinding
import com.jallevio.garakuta.theme.MaterialTheme
import com.jallevio.garakuta.util.BitmapUtil
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import java.io.File

class MainActivity : ActivityBase() {
    /**
     * Built in onCreate; the mDB getter throws NullPointerException if it is read before onCreate
     * has opened the database.
     */
    private var _mDB: DBStepCount? = null
    /**
     * Set only while a connection to ServiceSensor is held; a non-null value tells onDestroy that
     * unbindService is needed.
     */
    private var mServiceSensor:ServiceSensor? = null
    val mDB: DBStepCount
        get() = _mDB!!

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityMainBinding

    /**
     * Replaced in onCreate by the saved theme.
     */
    private var mCurrentTheme:MaterialTheme? = MaterialTheme.THEME_BLUE
    /**
     * Kept so the previous wallpaper bitmap can be recycled before a new one is shown.
     */
    private var mBitmapWallPaper: Bitmap? = null
    /**
     * Reads the image stored as "wallpaper" in the app files directory and scales it to the
     * display's full real size, using the rotation matrix from BitmapUtil. It then shows the image
     * behind the content; when the preference is off, the image view is hidden instead.
     */
    fun setWallPaper() {
        try {
            val useWallpaper = AppPreference.getUseWallpaper(this)
            var setwallpaper = false
            if (useWallpaper) {
                val size = Point()
                val wm = getSystemService(WINDOW_SERVICE) as WindowManager
                val disp = wm.defaultDisplay
                // getRealSize includes the system bars, so the bitmap is sized to the whole screen
                // rather than the app window.
                disp.getRealSize(size)
                val matrix = Matrix()
                val rotateMatrix =
                        BitmapUtil.getRotatedMatrix(
                                File(filesDir.toString() + "/wallpaper"),
                                matrix)
                val bitmap =
                        BitmapUtil.createBitmap(
                                filesDir.toString() + "/wallpaper",
                                size.x,
                                size.y)
                val resizeBitmap =
                        BitmapUtil.resize(bitmap, size.x, size.y, rotateMatrix)
                // The view is cleared before recycling so it never tries to draw a recycled
                // bitmap.
                if (mBitmapWallPaper != null) {
                    binding.imageWallpaper.setImageBitmap(null)
                    mBitmapWallPaper?.recycle()
                    mBitmapWallPaper = null
                    System.gc()
                }
                binding.imageWallpaper.setImageBitmap(resizeBitmap)
                binding.imageWallpaper.visibility = View.VISIBLE
                mBitmapWallPaper = resizeBitmap
                setwallpaper = true
            }
            // The flag stays false only when the wallpaper preference is off.
            if (!setwallpaper) {
                binding.imageWallpaper.visibility = View.GONE
            }
        } catch (e: Exception){
        }
    }

    /**
     * ACTIVITY_RECOGNITION is a runtime permission from Android 10 (Q), so earlier versions start
     * the service directly. On Q and later the service starts only from onGranted, and nothing
     * starts if the user refuses.
     */
    fun startService() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            startServiceSub()
        }
        else {
            val options = Permissions.Options()
                    .setRationaleDialogTitle(getString(R.string.permission_rationaleDialogTitle))
                    .setSettingsDialogTitle(getString(R.string.permission_settingsDialogTitle))
                    .setSettingsDialogMessage(getString(R.string.permission_settingsDialogMessage))
                    .setSettingsText(getString(R.string.permission_settingsText))
            Permissions.check(this,
                    arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                    null,
                    options,
                    object: PermissionHandler() {
                        override fun onGranted() {
                            startServiceSub()
                        }})
        }
    }

    /**
     * Starts ServiceSensor unless its isStart flag says it is already running, then binds to it.
     * Bind flag 0 means binding never creates the service, so it only attaches to one that has
     * been started.
     */
    fun startServiceSub() {
        Log.v(TAG, "startServiceSub >>")
        // If the service is already running, for example when the activity is recreated, this
        // instance binds only if it has no connection yet.
        if(ServiceSensor.isStart) {
            if(mServiceSensor == null) {
                // サービスにバインド
                bindService(Intent(this@MainActivity, ServiceSensor::class.java), serviceConnection, 0)
            }
            Log.v(TAG, "startServiceSub << already running")
            return
        }
        val intent = Intent(this@MainActivity, ServiceSensor::class.java)
        // startForegroundService is used only above API 26; API 26 itself takes the plain
        // startService branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
        // サービスにバインド
        bindService(intent, serviceConnection, 0)
        Log.v(TAG, "startServiceSub <<")
    }

    fun stopService() {
        stopService(Intent(this@MainActivity, ServiceSensor::class.java))
    }

    /**
     * サービスへの接続・切断の処理
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            Log.v(TAG, "onServiceConnected >>")
            // The class name is compared so that only a ServiceSensor binder is cast to
            // ServiceSensorBinder.
            if (className.className.endsWith(ServiceSensor::class.java.name)) {
                val binder = service as ServiceSensor.ServiceSensorBinder
                mServiceSensor = binder.service
            }
            Log.v(TAG, "onServiceConnected <<")
        }

        override fun onServiceDisconnected(className: ComponentName) {
            Log.v(TAG, "onServiceDisconnected >>")
            //  本来は予期せぬエラーのときのみ呼ばれるメソッド (プロセスのクラッシュなど)
            if (mServiceSensor != null && className.className == ServiceSensor::class.java.name) {
                mServiceSensor = null
            }
            Log.v(TAG, "onServiceDisconnected <<")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.v(TAG, "onCreate >>")
        super.onCreate(savedInstanceState)

        mCurrentTheme = MaterialTheme.Find(AppPreference.getCurrentTheme(this))
        // Find returns null when the saved name matches no theme, so blue is used. setTheme runs
        // before the layout is inflated so that the views pick up the theme.
        if(mCurrentTheme == null) {
            mCurrentTheme = MaterialTheme.THEME_BLUE
        }
        if(mCurrentTheme != null) {
            setTheme(mCurrentTheme!!.themeResId)
        }

        // Opens "db_alarm" the same way StepCountWorker does. Multi-instance invalidation lets
        // Room observers see writes made through the other instance, and main-thread queries allow
        // the synchronous DAO calls.
        if (_mDB == null) {
            _mDB =
                Room.databaseBuilder(applicationContext, DBStepCount::class.java, "db_alarm")
                    .allowMainThreadQueries()
                    .enableMultiInstanceInvalidation()
                    .build()
        }

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        val navController = findNavController(R.id.nav_host_fragment_content_main)
        // No drawer layout is used, and the fallback listener returns false, so
        // onSupportNavigateUp hands over to the superclass at the top of the graph.
        appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        setupActionBarWithNavController(navController, appBarConfiguration)

        if (AppPreference.getEnableStepCounter(this)) {
            startService()
        }
        // Applies a default RequestConfiguration before any ads are requested.
        val configuration =  RequestConfiguration.Builder().build()
        MobileAds.setRequestConfiguration(configuration)

        val config = RateThisApp.Config(2, 5)
        RateThisApp.init(config)
        RateThisApp.onCreate(this)
        RateThisApp.showRateDialogIfNeeded(this)

        Log.v(TAG, "onCreate <<")
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    /**
     * Reloads the wallpaper on every start so that a change made while the activity was stopped is
     * shown.
     */
    override fun onStart() {
        super.onStart()
        setWallPaper()
    }

    override fun onResume() {
        Log.v(TAG, "onResume >>")
        super.onResume()
        Log.v(TAG, "onResume <<")
    }

    override fun onPause() {
        Log.v(TAG, "onPause >>")
        super.onPause()
        Log.v(TAG, "onPause <<")
    }

    override fun onDestroy() {
        Log.v(TAG, "onDestroy >>")
        // Unbinding a connection that was never registered throws IllegalArgumentException, so
        // this happens only after onServiceConnected has set the reference.
        if (mServiceSensor != null) {
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // Each onCreate builds its own database, so this one is closed once the fragments are gone.
        _mDB?.close()
        Log.v(TAG, "onDestroy <<")
    }

    companion object {
        private const val TAG = "MainActivity"
        private const val WORKER_NAME = "Regular_update_worker"
    }
}
