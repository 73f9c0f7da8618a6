/*
 * An abstract cell screen that passes its manager and a null second argument up to BaseScreen7.
 */
package unnamed;

// A cell screen (BaseScreen7) that ItemActionHandler only tests for; its content is not in the tree.
public abstract class AltarScreen extends BaseScreen7 {
    protected AltarScreen(BaseScreen screenManager) {
        super(screenManager, null);
    }
}
