package unnamed;

import java.util.Vector;

public abstract class BaseScreen7 extends BaseWidget {
    public BaseScreen7(BaseScreen screenManager, String[] tabTitles) {
    }
    public BaseScreen7(BaseScreen screenManager, String title) {
    }
}
