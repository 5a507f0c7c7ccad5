// Stand-in for Google Play services' ResultCallback (a phone's host program, absent here).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
