// Stand-in for the iFlytek update SDK's answer types.
package com.iflytek.autoupdate;

public enum UpdateType {
    NoNeed, Normal, Forced
}
