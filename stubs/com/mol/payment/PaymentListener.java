// Stand-in for the MOL payment SDK's PaymentListener; the real SDK is not available here.
package com.mol.payment;

import android.os.Bundle;

public interface PaymentListener {

    void onBack(int action, Bundle resultBundle);
}
