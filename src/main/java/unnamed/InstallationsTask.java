/*
 * A Runnable that passes a FirebaseInstallations instance and a force flag to one of two static
 * FirebaseInstallations methods, chosen by kind.
 */
package unnamed;

import com.google.firebase.installations.FirebaseInstallations;

public final class InstallationsTask implements Runnable {
	public final int kind;
    public final FirebaseInstallations installations;
    public final boolean force;

    public InstallationsTask(FirebaseInstallations firebaseInstallations, boolean isForce, int kind) {
    	this.kind = kind;
    	this.installations = firebaseInstallations;
        this.force = isForce;
    }

    @Override
    public final void run() {
    	// Kind 0 takes the first method; every other kind takes the second.
    	if (kind == 0) FirebaseInstallations.QxoeSJRL(installations, force);
    	else FirebaseInstallations.dGPhcP(installations, force);
    }
}
