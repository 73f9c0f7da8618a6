package unnamed;

import java.util.Vector;

public abstract class BaseScreen5 extends BaseWidget {
    public BaseScreen5(BaseScreen screenManager) {
        this.screenManager = screenManager;
    }

    public void onStateChanged(int state) {
    }
}
