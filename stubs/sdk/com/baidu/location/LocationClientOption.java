// Stand-in for the Baidu location SDK's client options. The stand-in client reads the device's
// last known location once per start, so these settings change nothing.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void a(LocationMode mode) {
    }

    public void a(String coordinateType) {
    }

    public void a(boolean value) {
    }

    public void b(int scanSpan) {
    }

    public void b(boolean value) {
    }

    public void c(boolean value) {
    }

    public void d(boolean value) {
    }

    public void e(boolean value) {
    }

    public void f(boolean value) {
    }

    public void g(boolean value) {
    }
}
