/*
 * Interface for reporting a list of SMS and call direction states.
 */
package com.jallatec.DataCollector.phone;

import java.util.List;

public interface PhoneStateListener {

    enum States {
        SMS_OUT,
        SMS_IN,
        PHONE_OUT,
        PHONE_IN
    }

    List<PhoneStateListener.States> getState();
}
