package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixrato.gronew.AndroidLauncher;

// Listens for the Enter key press inside the dialog's input field.
// Dismisses the dialog (sets dismissed=true, hides soft keyboard, dismisses and cancels the alert)
// when the user presses Enter.
public final class EnterKeyListener implements android.view.View.OnKeyListener
{

	public EnterKeyListener(InputDialogTask task)
	{
		owner = task;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event)
	{
		boolean handled = false;
		// Action 0 is key down and code 66 is Enter, so each press is handled once, not again on
		// key up.
		if (event.getAction() == 0 && keyCode == 66)
		{
			InputDialogTask task = owner;
			boolean dismissed = true;
			task.dismissed = dismissed;
			AndroidLauncher launcher = task.launcher;
			String serviceName = "input_method";
			InputMethodManager inputManager = (InputMethodManager) launcher.getSystemService(serviceName);
			InputDialogTask current = owner;
			inputManager.hideSoftInputFromWindow(current.inputField.getWindowToken(), 0);
			AndroidLauncher dialogLauncher = owner.launcher;
			dialogLauncher.alertDialog.dismiss();
			dialogLauncher.alertDialog.cancel();
		}

		// Returns false even after handling, so the event still reaches other listeners.
		return handled;
	}

	public final InputDialogTask owner;
}
