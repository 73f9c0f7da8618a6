/*
 * Creates a TextInputField at the caller's position with a fixed width and type; only the hint and
 * the listener come from the caller.
 */
package unnamed;

/**
 * The account name field of the desktop login: a plain (type 0) text field of the login column's
 * width (122, as the password field); the saved accounts open from the button beside it (1013).
 */
public final class AccountInputField extends TextInputField {
    public AccountInputField(LoginScreen screen, int x, int y, String hint, ComponentContainer2 listener) {
        super(x, y, 122, -11, 0, hint, listener);
    }
}
