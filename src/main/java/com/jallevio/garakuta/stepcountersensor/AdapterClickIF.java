package com.jallevio.garakuta.stepcountersensor;

/**
 * Listener for clicks on AdapterStepCount's rows.
 */
public interface AdapterClickIF {
}
