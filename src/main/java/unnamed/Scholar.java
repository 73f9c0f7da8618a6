/*
 * An abstract cell screen that passes null as the second constructor argument of BaseScreen7.
 */
package unnamed;

// A cell screen (BaseScreen7) that ItemActionHandler only tests for; its content is not in the tree.
public abstract class Scholar extends BaseScreen7 {
    protected Scholar(BaseScreen screenManager) {
        super(screenManager, null);
    }
}
