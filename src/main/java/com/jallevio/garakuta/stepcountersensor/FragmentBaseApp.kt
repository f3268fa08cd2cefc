/*
 * Base fragment for this app's screens, adding typed access to the hosting MainActivity and a
 * helper that shows or hides the action bar title.
 */
package com.jallevio.garakuta.stepcountersensor

import androidx.appcompat.app.ActionBar

import com.jallevio.garakuta.commonlib.FragmentBase

open class FragmentBaseApp : FragmentBase()  {
    private val TAG = "FragmentBase"

    fun getActivityMain() : MainActivity? {
        // Null when detached or hosted elsewhere, so the title helper then does nothing.
        return activity as? MainActivity
    }

    /************************************************************
     * Utility.
     ************************************************************/
    fun setDisplayShowTitleEnabled(enable : Boolean) {
        val bar: ActionBar? = getActivityMain()?.supportActionBar
        bar?.setDisplayShowTitleEnabled(enable)
    }


}
