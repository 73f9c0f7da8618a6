/*
 * Adds nothing to BaseScreen7 but a constructor that passes the screen manager and tab names
 * straight up.
 */
package unnamed;

// A cell screen (BaseScreen7) that takes skill books (item 683) into its slots from the bag tab's Use
// (ItemActionHandler 163): SkillScreen.
public abstract class PortalScreen extends BaseScreen7 {
    protected PortalScreen(BaseScreen screenManager, String[] tabs) {
        super(screenManager, tabs);
    }
}
