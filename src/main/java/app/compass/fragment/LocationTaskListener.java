package app.compass.fragment;

import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

/**
 * Logs the outcome of a location task; task names the call in the log.
 */
public final class LocationTaskListener implements OnSuccessListener<Void>, OnFailureListener {
    private final String task;

    public LocationTaskListener(String task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Void result) {
        // Tagged "CompassFragment" so these lines group with the fragment's own log.
        Log.i("CompassFragment", task + " succeeded");
    }

    @Override
    public void onFailure(Exception e) {
        // A null message logs as "null".
        Log.e("CompassFragment", task + " failed: " + e.getMessage());
    }
}
