package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ixrato.gronew.AndroidLauncher;

/**
 * R8-merged callback; its library cases (Facebook feature, Firebase version, transport and
 * messaging callbacks) called members no artifact has and are removed. Kind 11 is the in-app
 * review listener, which ignores the result.
 */
public final class MultiCallback implements OnCompleteListener {

    public final int kind;

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        AndroidLauncher launcher = AndroidLauncher.instance;
    }

}
