package unnamed;

import java.util.Vector;

public abstract class BaseScreen extends ComponentContainer2 {
    public abstract void onShow();
    public abstract void onHide();
}
