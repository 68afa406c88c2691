// Stand-in for the iFlytek update SDK's listener: state 0 means the check got an answer.
package com.iflytek.autoupdate;

public interface f {
    void a(int state, g info);
}
