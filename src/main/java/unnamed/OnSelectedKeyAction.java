package unnamed;

public final class OnSelectedKeyAction extends TextInputField {
    public final LoginScreen owner;

    public OnSelectedKeyAction(LoginScreen owner, int x, int y, String str,
                    ComponentContainer2 uiElement) {
        // The width 122 and offset -11 are fixed for this field.
        super(x, y, 122, -11, 0, str, uiElement);
        this.owner = owner;
    }

    /**
     * When the username field's text matches a saved (username, password)
     * pair, fills the password field with the stored password.
     */
    @Override
    public final void onTextChanged() {
        LoginScreen loginScreen = this.owner;
        String currentText = loginScreen.usernameField.text;
        // Takes the first account whose username matches exactly, case-sensitive. With no match
        // the password field keeps its text.
        for (int i = 0; i < loginScreen.accounts.size(); i++) {
            String[] pair = (String[]) loginScreen.accounts.elementAt(i);
            if (pair[0].equals(currentText)) {
                loginScreen.passwordField.setText(pair[1]);
                return;
            }
        }
    }
}
