package androidx.constraintlayout.core.state;

import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

/**
 * Logs the outcome of a location task; kind tells the call sites apart in the log.
 */
public class b_2 implements OnSuccessListener<Void>, OnFailureListener {
    private final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess(Void result) {
        Log.i("CompassFragment", "location task " + kind + " succeeded");
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("CompassFragment", "location task " + kind + " failed: " + e.getMessage());
    }
}
