/*
 * Builds and shows a non-cancelable, single-line text entry dialog when run. The constructor only
 * stores its arguments, so all view creation happens in run(). The shown dialog is stored on the
 * launcher. The cancel, deferred-focus and Enter-key helpers each receive this task, so they can
 * reach its fields.
 */
package unnamed;

import android.app.AlertDialog;
import android.widget.EditText;

import com.badlogic.gdx.Input;
import com.ixrato.gronew.AndroidLauncher;

public final class InputDialogTask implements Runnable {
	public final String initialText;
	public final Input.TextInputListener listener;
	public final AndroidLauncher launcher;
	public final String title;
	public final String hint;
	public EditText inputField;
	/**
	 * Reset to initialText on every run(), then used to prefill the field.
	 */
	public String currentText;
	public boolean dismissed;

	public InputDialogTask(final AndroidLauncher androidLauncher, final String initialText, final String title,
			final String hint, final Input.TextInputListener listener) {
		this.launcher = androidLauncher;
		this.initialText = initialText;
		this.title = title;
		this.hint = hint;
		this.listener = listener;
	}

	@Override
	public final void run() {
		final InputDialogTask inputDialogTask = this;
		AlertDialog.Builder builder;
		inputDialogTask.currentText = inputDialogTask.initialText;
		builder = new AlertDialog.Builder(AndroidLauncher.instance);
		inputDialogTask.inputField = new EditText(AndroidLauncher.instance);
		builder.setTitle(inputDialogTask.title);
		inputDialogTask.inputField.setHint(inputDialogTask.hint);
		inputDialogTask.inputField.setText(inputDialogTask.currentText);
		inputDialogTask.inputField.setSingleLine();
		inputDialogTask.inputField.requestFocus();
		builder.setView(inputDialogTask.inputField);
		// Back presses and outside touches will not cancel the dialog, so the cancel listener
		// fires only on an explicit cancel() call.
		builder.setCancelable(false);
		builder.setOnCancelListener(new DialogCancelListener(this));
		// show() both creates and displays the dialog, so the field must be fully configured
		// before this line.
		final AlertDialog show = builder.show();
		inputDialogTask.launcher.alertDialog = show;
		// Moves the caret to the end of the prefilled text, so typing appends to it rather than
		// inserting at the start.
		inputDialogTask.inputField.setSelection(inputDialogTask.inputField.getText().length());
		// Runs the focus helper on a later pass of the view's message queue, after the dialog has
		// been laid out.
		inputDialogTask.inputField.post(new PostFocusTask(inputDialogTask, 3));
		inputDialogTask.inputField.setOnKeyListener(new EnterKeyListener(this));
	}
}
