package unnamed;

import core.listener.DialogTextListener;

public class Prefs {
    public static DialogTextListener listener;
}
