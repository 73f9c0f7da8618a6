/*
 * WebChromeClient that watches page console output. When a message mentions a login, registration
 * or password-recovery call name, it shows an alert saying the operating system is no longer
 * supported. Every message, whether or not it matched, then goes to the default handler, whose
 * result is returned.
 */
package unnamed;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public final class UnsupportedOsChromeClient extends WebChromeClient {
    @Override // android.webkit.WebChromeClient
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Any text containing "doLogin" already covers the three doLoginX names.
        if (consoleMessage.message().contains("callRegister") ||
                consoleMessage.message().contains("doLoginFB") ||
                consoleMessage.message().contains("doLoginGoogle") ||
                consoleMessage.message().contains("doLoginApple") ||
                consoleMessage.message().contains("doLogin") ||
                consoleMessage.message().contains("callForgotPass")) {
            FacebookAuthHelper.showAlertDialog(LoginDialog.activity, "Hệ điều hành của bạn không còn được hổ trợ, vui lòng nâng cấp hệ điều hành hoặc sử dụng các nền tảng khác.", new AlertDialogListener(this, 2));
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
