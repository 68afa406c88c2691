/*
 * Column names of the RemindContent table, alongside _ID; the single-row query filters on INFO_ID.
 */
package com.melvoza.outpup.data;

import android.provider.BaseColumns;

public interface RemindContentColumns extends BaseColumns {
    String INFO_ID = "info_id";
    String CONTENT = "content";
    String IMAGE = "image";
    String _CREATE_TIME = "create_time";
    String _MODIFY_TIME = "modify_time";
}
