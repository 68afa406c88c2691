// Stand-in for the iFlytek update SDK's update information; a() is its type.
package com.iflytek.autoupdate;

public class g {
    private final UpdateType type;

    public g(UpdateType type) {
        this.type = type;
    }

    public UpdateType a() {
        return type;
    }
}
