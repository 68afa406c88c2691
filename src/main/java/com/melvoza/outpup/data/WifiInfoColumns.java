/*
 * Column names of the WifiInfo table, alongside _ID; ISSWITCH is created as a BOOLEAN that
 * defaults to 0.
 */
package com.melvoza.outpup.data;

import android.provider.BaseColumns;

public interface WifiInfoColumns extends BaseColumns {
    String SSID = "ssid";
    String REMARK_NAME = "remark_name";
    String START_TIME = "start_time";
    String END_TIME = "end_time";
    String ISSWITCH = "isSwitch";
    String _CREATE_TIME = "create_time";
    String _MODIFY_TIME = "modify_time";
}
