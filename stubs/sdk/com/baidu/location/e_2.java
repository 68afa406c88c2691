// Stand-in for the Baidu location SDK's listener: it receives each location result.
package com.baidu.location;

public interface e_2 {
    void a(BDLocation location);
}
