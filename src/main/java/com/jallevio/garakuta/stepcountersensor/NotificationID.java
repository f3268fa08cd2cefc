/*
 * Notification id used for the step counter service's ongoing notification.
 */
package com.jallevio.garakuta.stepcountersensor;

public class NotificationID {
    public static final int PEDOMETER	= 1;
}
