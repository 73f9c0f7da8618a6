package unnamed;

import java.util.Vector;

public abstract class BaseScreen2 extends BaseWidget {
    public BaseScreen2(BaseScreen screenManager, String[] tabTitles) {
    }
}
