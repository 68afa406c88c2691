/*
 * Column names for the AddRemindContentHistory table, alongside the _ID column from BaseColumns.
 */
package com.melvoza.outpup.data;

import android.provider.BaseColumns;

public interface AddRemindContentHistoryColumns extends BaseColumns {
    // content 字段的值必须唯一
    String CONTENT = "content";
    String _CREATE_TIME = "create_time";
    String _MODIFY_TIME = "modify_time";
}
