// Stand-in for the Baidu location SDK's client options. The stand-in client uses only the scan
// span: while started, it reads the device's last known location again every span (in ms).
package com.baidu.location;

public class LocationClientOption {
    private int scanSpan;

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
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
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
