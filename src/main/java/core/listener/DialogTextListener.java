/*
 * Lets core code show libGDX text-input dialogs and alerts, and query the input-text state.
 */
package core.listener;

import com.badlogic.gdx.Input;

public interface DialogTextListener {

	void show(Input.TextInputListener textInputListener, String title, String text, String hint);
	
	int showAlert(String message, String OK);

	boolean isInputText(boolean isShow);
}
