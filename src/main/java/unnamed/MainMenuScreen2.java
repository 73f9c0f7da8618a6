/*
 * Main-menu widget that turns frame and event codes into server requests, pushed screens or
 * confirmation dialogs. getFrames adds its two frames only while the sound manager reports
 * disabled. Codes 508–515 open screens or send requests, and codes 2003 and 2004 are the follow-up
 * codes the dialogs carry. Activating frame 1102 sets pendingReturn, and onUpdate then calls
 * beginClose once activeMenu is null. The same code can act differently in onEvent and
 * applyAnimationFrame; 513 and 515 differ between the two.
 */
package unnamed;

import java.util.Vector;

public final class MainMenuScreen2 extends BaseWidget {
   /**
    * Set only by frame 1102 in applyAnimationFrame; onUpdate reads it on every update and calls
    * beginClose only while activeMenu is null, so closing waits until no menu is open.
    */
   public boolean pendingReturn;

   @Override
   public final Vector getFrames() {
      // Stays empty when sound is enabled; otherwise frame 1100 covers the widget, and frame 1102
      // sits at minus twice screenWidth and screenMode, sized twice those values.
      Vector children = new Vector();
      if(!GameConfig2.getInstance().soundManager.isEnabled()) {
         children.add(new Message2(1100, 0, 0, this.width, this.height, null, this));
         children.add(new Message2(1102, -GameConfig2.getInstance().screenWidth * 2, -GameConfig2.getInstance().screenMode * 2, GameConfig2.getInstance().screenWidth * 2, GameConfig2.getInstance().screenMode * 2, null, this));
      }

      return children;
   }

   @Override
   public final void onEvent(int code, Object data, Event2 event) {
      // The click plays before the switch, so codes that no case handles also click.
      SoundManager.getInstance().playClick();
      switch(code) {
         case 508:
            GameClient.sendRequest(72);
            break;
         case 509:
            this.screenManager.push(new PartyBattleScreen(GameClient.current()));
            break;
         case 510:
            this.screenManager.push(new PartyScreen(GameClient.current()));
            break;
         case 511:
            GameClient.sendRequest(54);
            break;
         case 512:
            this.screenManager.push(new ShopScreen(this.screenManager));
            break;
         case 513:
             // The options screen is a shared instance, so its settings are reloaded, menuState is
             // reset to 0 and its size is re-applied before each push; the current client's
             // activeEntries are cleared afterwards.
             OptionsScreen2 options = OptionsScreen2.getInstance();
             options.loadSettingsBytes();
             options.menuState = 0;
             options.setSize(options.width, options.height);
            this.screenManager.push(options);
            GameClient.current().activeEntries.clear();
            return;
         case 514:
            // Code 2003 is the case that applyAnimationFrame handles by closing this menu.
            this.screenManager.showDialog(StringTable.confirmMessage, 2003, this);
            return;
         case 515:
            this.screenManager.push(new NameInputScreen(this.screenManager));
            return;
      }
   }

   @Override
   public final void applyAnimationFrame(Message2 component, int x, int y) {
      super.applyAnimationFrame(component, x, y);
      // The base class still processes the frame first, but while a menu is open none of the codes
      // below fire.
      if(this.activeMenu != null) {
         return;
      }

      int code = component.type;
      // Codes 1001 through 1099 skip the switch and go to the screen manager, with the manager
      // itself as the source.
      if(code > 1000 && code < 1100) {
         this.screenManager.onEvent(code, null, this.screenManager);
         SoundManager.getInstance().playClick();
         return;
      }

      switch(code) {
         case 508:
            GameClient.sendRequest(72);
            SoundManager.getInstance().playClick();
            break;
         case 509:
            this.screenManager.push(new PartyBattleScreen(GameClient.current()));
            SoundManager.getInstance().playClick();
            break;
         case 510:
            this.screenManager.push(new PartyScreen(GameClient.current()));
            SoundManager.getInstance().playClick();
            break;
         case 511:
            GameClient.sendRequest(54);
            SoundManager.getInstance().playClick();
            break;
         case 512:
            this.screenManager.push(new ShopScreen(this.screenManager));
            break;
         case 513:
            // Here 513 resets the client to the lobby rather than opening options as onEvent does.
            GameClient.current().resetToLobby();
            SoundManager.getInstance().playClick();
            break;
         case 514:
            this.screenManager.showDialog(StringTable.confirmMessage, 2003, this);
            break;
         case 515:
            this.screenManager.showDialog(StringTable.confirmExitMessage, 2004, this);
            break;
         case 2003:
            // The confirmed close starts beginClose, empties the children of the widget found
            // under mainMenuTitle and sets the game's frameCount to 50.
            this.beginClose();
            this.screenManager.getWidget(StringTable.mainMenuTitle).children.clear();
            int accountState = DefaultScreen.state;
            GameMain.getInstance().frameCount = 50;
            break;
         case 2004:
            GameMain.getInstance();
            GameMain.exitApp();
            break;
         case 1102:
            this.pendingReturn = true;
            // This keeps the current x and targets y at screenMode + 20; the close itself happens
            // later in onUpdate.
            this.moveWithScroll(3, this.x, GameConfig2.getInstance().screenMode + 20);
            SoundManager.getInstance().playClick();
            break;
      }
   }

   @Override
   public final void onUpdate() {
      if(this.pendingReturn && this.activeMenu == null) {
         this.beginClose();
      }

      // these states abort the update with a NullPointerException
      if(GameClient.current().actionCount2 == 3 && GameClient.current().itemCount == 0) {
         Object soundManager = GameConfig2.getInstance().soundManager;
         throw null;
      }

      if(GameClient.current().actionCount2 == 5 && GameClient.current().itemCount < 9) {
         Object soundManager = GameConfig2.getInstance().soundManager;
         int itemCount = GameClient.current().itemCount;
         throw null;
      }

      if(GameClient.current().actionCount2 == 17 && GameClient.current().itemCount == 0) {
         Object soundManager = GameConfig2.getInstance().soundManager;
         throw null;
      }

      // This is reached only when none of the three states above threw, and it clears hovering on
      // every such update.
      GameConfig2.getInstance().soundManager.hovering = false;
   }

   @Override
   public final void drawContent(Canvas2 g) {
      // Icon 0 is drawn from -6,-6 at the widget's width and twice its height.
      IconRenderer.drawIcon(g, -6, -6, 0, this.width, this.height * 2);
   }
}
