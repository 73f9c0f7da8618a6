package unnamed;

import com.badlogic.gdx.Input;

public final class KeyEntryHandler implements StateListener {

	/** Screen holding the key bindings */
	public final OptionsScreen2 keypad;

	/** Selected binding */
	public final Message2 cursor;

	/**
	 * Constructor
	 * @param screen Screen holding the key bindings
	 * @param cursor Selected binding
	 */
	public KeyEntryHandler(OptionsScreen2 screen,
			Message2 cursor) {
		this.keypad = screen;
		this.cursor = cursor;
	}

	@Override
	public final void onReset() {

	}

	/**
	 * Assigns the key name entered in the text field to the selected binding.
	 */
	@Override
	public final void onEvent(TextInputField field) {
		// Reset before validating so every exit, including the rejections below, leaves the same
		// state.
		this.keypad.selectedIndex4 = -1;

		// Blank or whitespace-only input is ignored and leaves the binding unchanged.
		if (!field.text.trim().equals("")) {

			// Only names starting with a letter A to Z, in any case, are accepted.
			if(!(field.text.toUpperCase().charAt(0) >= 'A' && field.text.toUpperCase().charAt(0) <= 'Z')) {
				FloatingTextManager.getInstance().addText(-2560, UiStrings.invalidKeyMessage, TextRenderer.smallFont);
				return;
			}

			// The name is upper-cased before lookup, so "a" and "A" map to the same key code.
			short k = (short) Input.Keys.valueOf(field.text.toUpperCase());
			if (k == -1) {
				FloatingTextManager.getInstance().addText(-2560, UiStrings.invalidKeyMessage, TextRenderer.smallFont);
				return;
			}
			String s = field.text.toUpperCase();

			// Reject a key already bound to another entry
			for (int i = 0; i < this.keypad.keyCodes.length; i++) {
				// The selected entry's own slot is skipped, so rebinding an entry to its current
				// key is allowed.
				if (i != this.cursor.type && this.keypad.keyCodes[i] == k) {
					FloatingTextManager.getInstance().addText(-65536,
							UiStrings.duplicateKeyMessage
							.replaceAll("#", s),
							TextRenderer.smallFont);
					return;
				}
			}

			// The code and display name are written to the same index, keeping the two arrays in
			// step.
			this.keypad.keyCodes[this.cursor.type] = k;
			this.keypad.listItems[this.cursor.type].label = s;

			this.keypad.buildKeyList();
			// The list is rebuilt before saving and reloading the maps, so all three see the new
			// binding.
			this.keypad.saveKeyBindings();
			VietnameseInputProcessor.initMaps();

			this.keypad.selectedIndex4 = -1;
		}
	}
}
