// Stand-in for Google Play services' OnCompleteListener; the real library is not available here.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
