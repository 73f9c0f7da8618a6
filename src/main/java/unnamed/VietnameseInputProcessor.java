/*
 * Translates libGDX keyboard and touch events into the game's own input model. Key codes are
 * looked up in a static map built from fixed entries plus codes loaded from Prefs, and typed
 * characters are filtered by a static set before being queued. Both key paths deliver to the first
 * focused TextInputField of the current screen's root container, or else to the root container
 * itself. keyDown first treats BACK/ESCAPE, ENTER and TAB as navigation keys (closing menus,
 * moving login focus, cycling text fields) and may return before forwarding. Touch events are
 * scaled by GameConfig2's modeIndex into grid coordinates and passed to the screen and to
 * touchHandler, and drag and release only follow the pointer recorded at touchDown.
 */
package unnamed;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * The two static tables are shared by every instance; offsetX, offsetY and touchHandler are never
 * assigned in this class, and touchPointer is written only by touchDown.
 */
public final class VietnameseInputProcessor implements InputProcessor {
    // libgdx key code -> game key code
    public static final Hashtable keyCodeMap = new Hashtable();
    // characters accepted by keyTyped
    public static final Hashtable typeableChars;
   
    /**
     * touchDragged and touchUp ignore any pointer other than this one.
     */
    public int touchPointer;
    /**
     * Added to the raw screen y before dividing by modeIndex in the touch handlers, but not used
     * in the soundManager hit test.
     */
    public int offsetY;
    /**
     * keyDown, keyTyped, keyUp and touchDown cast this to ActivityTimerScreen outside their try
     * blocks, so it must hold that type or a ClassCastException escapes.
     */
    public AssetRegistry touchHandler;
    /**
     * Added to the raw screen x before dividing by modeIndex, like offsetY.
     */
    public int offsetX;

    static {
      // Assigned in the static block so it exists before initMaps writes to it; keyCodeMap's field
      // initializer has already run, since static initializers execute in textual order.
      typeableChars = new Hashtable();
      initMaps();
    }

    public static void initMaps() {
      // Clearing lets initMaps run again after the saved key codes change without stale bindings;
      // typeableChars is not cleared, but re-adding identical entries changes nothing.
      keyCodeMap.clear();
      // 61, 66, 67 and 62 are libGDX's TAB, ENTER, DEL and SPACE codes, bound to -15, -16, 8 and
      // 32.
      keyCodeMap.put(61, (Integer) Integer.valueOf(-15));
      keyCodeMap.put(66, (Integer) Integer.valueOf(-16));
      keyCodeMap.put(67, (Integer) Integer.valueOf(8));
      keyCodeMap.put(62, (Integer) Integer.valueOf(32));
      keyCodeMap.put(3, Integer.valueOf(3));
      keyCodeMap.put(132, (Integer) Integer.valueOf(132));
      // Runs after the fixed entries, so a saved code equal to one of them replaces that fixed
      // binding.
      mapKeyCodes(Prefs.loadKeyCodes());
      // Control codes 8, 22 and 127 pass keyTyped along with the printable characters added below.
      typeableChars.put(8, Integer.valueOf(8));
      typeableChars.put(22, Integer.valueOf(22));
      typeableChars.put(127, Integer.valueOf(127));

      // Reads the first 231 characters of the literal, so it must be at least that long or charAt
      // throws during class initialization.
      for(int i = 0; i < 231; ++i) {
         TextRenderer titleFont = TextRenderer.titleFont;
         char chr = " 0123456789+-*='\"\\/_?.,\u02cb\u02ca~\u02c0:;|<>[]{}!@#$%^&()a\u00e1\u00e0\u1ea3\u00e3\u1ea1\u00e2\u1ea5\u1ea7\u1ea9\u1eab\u1ead\u0103\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7bcd\u0111e\u00e9\u00e8\u1ebb\u1ebd\u1eb9\u00ea\u1ebf\u1ec1\u1ec3\u1ec5\u1ec7fghi\u00ed\u00ec\u1ec9\u0129\u1ecbjklmno\u00f3\u00f2\u1ecf\u00f5\u1ecd\u00f4\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9\u01a1\u1edb\u1edd\u1edf\u1ee1\u1ee3pqrstu\u00fa\u00f9\u1ee7\u0169\u1ee5\u01b0\u1ee9\u1eeb\u1eed\u1eef\u1ef1vxy\u00fd\u1ef3\u1ef7\u1ef9\u1ef5zwA\u00c1\u00c0\u1ea2\u00c3\u1ea0\u00c2\u1ea4\u1ea6\u1ea8\u1eaa\u1eac\u0102\u1eae\u1eb0\u1eb2\u1eb4\u1eb6BCD\u0110E\u00c9\u00c8\u1eba\u1ebc\u1eb8\u00ca\u1ebe\u1ec0\u1ec2\u1ec4\u1ec6FGHI\u00cd\u00cc\u1ec8\u0128\u1ecaJKLMNO\u00d3\u00d2\u1ece\u00d5\u1ecc\u00d4\u1ed0\u1ed2\u1ed4\u1ed6\u1ed8\u01a0\u1eda\u1edc\u1ede\u1ee0\u1ee2PQRSTU\u00da\u00d9\u1ee6\u0168\u1ee4\u01af\u1ee8\u1eea\u1eec\u1eee\u1ef0VXY\u00dd\u1ef2\u1ef6\u1ef8\u1ef4ZW".charAt(i);
         typeableChars.put((int)chr, (int)chr);
      }
    }
   
   /**
    * Binds 15 configurable keys: codes[0..3] become -1 to -4 and codes[4..14] become 15 to 25. The
    * array needs at least 15 elements; if two slots hold the same key, the later slot wins, so
    * codes[0] == codes[4] leaves that key mapped to 15.
    */
   public static void mapKeyCodes(short[] codes) {
      keyCodeMap.put((int) codes[0], -1);
      keyCodeMap.put((int) codes[1], -2);
      keyCodeMap.put((int) codes[2], -3);
      keyCodeMap.put((int) codes[3], -4);
      keyCodeMap.put((int) codes[4], 15);
      keyCodeMap.put((int) codes[5], 16);
      keyCodeMap.put((int) codes[6], 17);
      keyCodeMap.put((int) codes[7], 18);
      keyCodeMap.put((int) codes[8], 19);
      keyCodeMap.put((int) codes[9], 20);
      keyCodeMap.put((int) codes[10], 21);
      keyCodeMap.put((int) codes[11], 22);
      keyCodeMap.put((int) codes[12], 23);
      keyCodeMap.put((int) codes[13], 24);
      keyCodeMap.put((int) codes[14], 25);
   }
   
   @Override
   public final boolean keyDown(int keyCode) 
   {
      // Off Android, BACK is declined at once, before any mapping or forwarding.
      if(keyCode == Input.Keys.BACK && Gdx.app.getType() != ApplicationType.Android) {
         return false;
      } else if(keyCode == Input.Keys.DEL) {
         return false;
      } else {
         // BACK and ESCAPE share the close/back behaviour.
         if(keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
            // While text input is active the key is declined and reaches nothing here.
            if (Prefs.listener.isInputText(false))
            {
               return false;
            }
            Action2 component;
            ComponentContainer2 componentContainer = GameConfig2.getInstance().screen.rootContainer;
            if(componentContainer != null) {
               // These two screen types decline BACK/ESCAPE entirely.
               if (componentContainer instanceof TimedMenuScreen || componentContainer instanceof MenuScreen3)
               {
                  return false;
               }
               else if ((component = componentContainer.activeMenu) != null)
               {
                  // One press closes the active menu and is consumed, without going back or
                  // forwarding; sound 18 plays only when not muted.
                  componentContainer.removeComponent(component);
                  SoundManager soundManager = SoundManager.getInstance();
                  if (!soundManager.muted)
                     soundManager.playSound(18);
                  return true;
               }
               else if (componentContainer.children.size() > 0)
               {
                  if (componentContainer instanceof MainMenuScreen2)
                  {
                     // The main menu is not closed directly: it is flagged with pendingReturn and
                     // scrolled away, and the key is consumed.
                     MainMenuScreen2 mainMenu = (MainMenuScreen2) componentContainer;
                     mainMenu.pendingReturn = true;
                     mainMenu.moveWithScroll(3, mainMenu.x, GameConfig2.getInstance().screenMode + 20);
                     SoundManager.getInstance().showWarning();
                     return true;
                  }
                  else if (componentContainer instanceof BaseScreen3)
                  {
                     ((BaseScreen3) componentContainer).beginClose();
                     return true;
                  }
                  else
                  {
                     // goBack does not return, so the key still falls through to forwarding; the
                     // same happens when the root container is null or has no children.
                     GameConfig2.getInstance().screen.goBack();
                  }
               }
            }
         } else if(keyCode == Input.Keys.ENTER) {
            if(Prefs.listener.isInputText(true)) {
               return false;
            }

            // Any screen in CacheKeys.openScreen starts closing on every ENTER that gets this far,
            // before the root container is examined.
            if (CacheKeys.openScreen != null) {
                CacheKeys.openScreen.beginClose();
            }
            
            ComponentContainer2 componentContainer = GameConfig2.getInstance().screen.rootContainer;
            if(componentContainer != null) {
               // the chat windows (PlayerSetupScreen: StartScreen, the party window's message tab) and
               // GameClient take the else branch, which scans their text fields instead.
               if(!(componentContainer instanceof PlayerSetupScreen) && !(componentContainer instanceof GameClient)) {
                  if (componentContainer instanceof LoginScreen) {
                     LoginScreen loginScreen2 = (LoginScreen) componentContainer;
                     // move focus to the empty field, or log in once both are filled
                     if (loginScreen2.usernameField.focused)
                     {
                        if (loginScreen2.passwordField.text.length() <= 0)
                        {
                           loginScreen2.usernameField.focused = false;
                           loginScreen2.passwordField.focused = true;
                        }
                        else if (loginScreen2.usernameField.text.length() != 0)
                        {
                           loginScreen2.attemptLogin();
                        }
                        else
                        {
                           loginScreen2.usernameField.focused = true;
                           loginScreen2.passwordField.focused = false;
                        }
                     }
                     else if (loginScreen2.usernameField.text.length() > 0)
                     {
                        if(loginScreen2.passwordField.text.length() == 0) 
                        {
                           loginScreen2.usernameField.focused = false;
                           loginScreen2.passwordField.focused = true;
                        }
                        else
                        {
                           loginScreen2.attemptLogin();
                        }
                     }
                     else
                     {
                        loginScreen2.usernameField.focused = true;
                        loginScreen2.passwordField.focused = false;
                     }
                  } else if (componentContainer instanceof MenuScreen2) {
                     MenuScreen2 menuScreen = (MenuScreen2) componentContainer;
                     // After the login or name branches, ENTER's mapped code -16 is still
                     // forwarded below.
                     menuScreen.submitName();
                  }
               } else {
                  // On desktop each text field scanned loses focus, so forwarding below may find
                  // no focused field and give ENTER to the root container.
                  for (int index = 0; index < componentContainer.children.size(); ++index)
                  {
                     ButtonGroup component2 = (ButtonGroup) componentContainer.children.elementAt(index);
                     if(!(component2 instanceof TextInputField)) {
                        continue;
                     }
      
                     TextInputField tInputField3 = (TextInputField) component2;
                     if(Gdx.app.getType() == ApplicationType.Desktop) {
                        tInputField3.focused = false;
                        // The field that is the current GameClient's closeButton is also hidden
                        // and moved to (-200, -200).
                        if (GameClient.current().closeButton != null && 
                              GameClient.current().closeButton.equals(tInputField3)) {
                           tInputField3.setPosition(-200, -200);
                           tInputField3.hidden = true;
                        }
                     }

                     // The first field with useAltFont set goes to handleCommand; then every child
                     // of the screen, not only of the root container, loses focus and the key is
                     // consumed without forwarding.
                     if (tInputField3.useAltFont) {
                        GameClient.current().handleCommand(tInputField3);
                        for (int index2 = 0; index2 < GameConfig2.getInstance().screen.children.size(); ++index2)
                        {
                           ((ButtonGroup) GameConfig2.getInstance().screen.children.elementAt(index2)).focused = false;
                        }
                        return true;
                     }
                  }
               }
            }
         } else if(keyCode == Input.Keys.TAB) {
            if (CacheKeys.openScreen != null) {
                CacheKeys.openScreen.beginClose();
            }

            ButtonGroup component3;

            ComponentContainer2 componentContainer = GameConfig2.getInstance().screen.rootContainer;
            if(componentContainer != null) {
               Vector fields = new Vector();
               ButtonGroup currentField = null;
               // If several fields are focused, currentField ends as the last of them.
               for(int index = 0; index < componentContainer.children.size(); ++index) {
                  if((component3 = (ButtonGroup) componentContainer.children.elementAt(index)) instanceof TextInputField) {
                     TextInputField textInput = (TextInputField) component3;
                     fields.add(textInput);
                     if(textInput.focused) {
                        currentField = textInput;
                     }
                  }
               }
               // With zero or one text field nothing changes; otherwise focus moves to the next
               // field, wrapping, or to the first when none was focused. Example: three fields
               // with the third focused gives 2 + 1 = 3, out of range, so index 0 is focused.
               if(fields.size() > 1) {
                  int fieldIndex = 0;
                  if(currentField != null) {
                     currentField.focused = false;
                     fieldIndex = fields.indexOf(currentField) + 1;
                     if(fieldIndex >= fields.size()) {
                        fieldIndex = 0;
                     }
                  }
                  ((TextInputField)fields.get(fieldIndex)).focused = true;
                  ((TextInputField)fields.get(fieldIndex)).applyAnimationFrame(new Message2(-1001, 0, 0, 0, 0, new ListWidget((byte)0, 0, 0, 0, 0, 0, 0), componentContainer), 0, 0);
               }
            }
         }
      }

      // Every keyDown that did not return above arrives here, navigation keys included.
      Integer mappedCode = (Integer)VietnameseInputProcessor.keyCodeMap.get(keyCode);
      
      if (mappedCode == null)
      {
         // Unmapped keys are forwarded as Integer.MIN_VALUE rather than dropped.
         mappedCode = Integer.MIN_VALUE;
      }

      ActivityTimerScreen handler = (ActivityTimerScreen) touchHandler;
      try {
         // While touchTimer() is true, or no screen exists, nothing is forwarded but the key is
         // still reported as handled.
         if (!handler.touchTimer() && GameConfig2.getInstance().screen != null)
         {
            BaseScreen screen = GameConfig2.getInstance().screen;
            ComponentContainer2 componentContainer = screen.rootContainer;
            // Searches the root container's children for the first focused TextInputField; an
            // exception while reading the size ends the search, and one on a single child, such as
            // a failed cast, skips that child.
            for (int index = 0; ; ++index)
            {
               Vector children = componentContainer.children;
               try {
                  if (index >= children.size()) {
                     break;
                  }
               } catch (Exception e) {
                  break;
               }
               try {
                  ButtonGroup component = (ButtonGroup) children.elementAt(index);
                  if (component.focused && component instanceof TextInputField)
                  {
                     Haptics holder = component.inputState;
                     // repeatTime is stamped with the server clock before each press.
                     holder.repeatTime = AppUtils.serverTimeMillis();
                     holder.pressKey(mappedCode);
                     return true;
                  }
               } catch (Exception e) {}
            }
    	  
            // With no focused text field, the root container's own input state takes the key.
            Haptics holder = screen.rootContainer.inputState;
            holder.repeatTime = AppUtils.serverTimeMillis();
            holder.pressKey(mappedCode);
            return true;
         }
      } catch (Exception e) {
         Random random = AppUtils.random;
      }
      
      return true;
   }

   @Override
   public final boolean keyTyped(char chr) 
   {
      // Characters outside typeableChars are dropped without reaching any input state.
      if (typeableChars.get((int)chr) != null)
      {
         ActivityTimerScreen handler = (ActivityTimerScreen) touchHandler;
         try {
            if (!handler.touchTimer() && GameConfig2.getInstance().screen != null)
            {
               BaseScreen screen = GameConfig2.getInstance().screen;
               ComponentContainer2 componentContainer = screen.rootContainer;
               for (int index = 0; ; ++index)
               {
                  Vector children = componentContainer.children;
                  try {
                     if (index >= children.size()) {
                        break;
                     }
                  } catch (Exception e) {
                     break;
                  }
                  try {
                     ButtonGroup component = (ButtonGroup) children.elementAt(index);
                     if (component.focused && component instanceof TextInputField)
                     {
                        // Characters are appended to the input state's queue rather than passed to
                        // pressKey; every path returns false, so libGDX sees typed characters as
                        // unhandled.
                        component.inputState.queue.add(Integer.valueOf(chr));
                        return false;
                     }
                  } catch (Exception e) {}
               }
               screen.rootContainer.inputState.queue.add(Integer.valueOf(chr));
               return false;
            }
         } catch (Exception e) {
            Random random = AppUtils.random;
         }
      }
      return false;
   }

   @Override
   public final boolean keyUp(int keyCode) {
      // Mirrors keyDown's routing without the navigation handling, so releases of BACK, ESCAPE,
      // DEL, ENTER and TAB all clear their mapped codes, and an unmapped key clears
      // Integer.MIN_VALUE.
      Integer mappedCode = (Integer)VietnameseInputProcessor.keyCodeMap.get(keyCode);

      if (mappedCode == null)
      {
         mappedCode = Integer.MIN_VALUE;
      }

      ActivityTimerScreen handler = (ActivityTimerScreen) touchHandler;
      try {
         if (!handler.touchTimer() && GameConfig2.getInstance().screen != null)
         {
            BaseScreen screen = GameConfig2.getInstance().screen;
            ComponentContainer2 componentContainer = screen.rootContainer;
            for (int index = 0; ; ++index)
            {
               Vector children = componentContainer.children;
               try {
                  if (index >= children.size()) {
                     break;
                  }
               } catch (Exception e) {
                  break;
               }
               try {
                  ButtonGroup component = (ButtonGroup) children.elementAt(index);
                  // The release goes to whichever field is focused now, which may differ from the
                  // one that got the press if focus changed in between.
                  if (component.focused && component instanceof TextInputField)
                  {
                     component.inputState.clearKey(mappedCode);
                     return false;
                  }
               } catch (Exception e) {}
            }
            screen.rootContainer.inputState.clearKey(mappedCode);
            return false;
         }
      } catch (Exception e) {
         Random random = AppUtils.random;
      }

      return false;
   }

   /**
    * Hover and wheel input are declined and reach nothing in this class.
    */
   @Override
   public final boolean mouseMoved(int screenX, int screenY) {
      return false;
   }

   @Override
   public final boolean scrolled(float amountX, float amountY) {
      return false;
   }

   @Override
   public final boolean touchDown(int screenX, int screenY, int pointer, int button)
   {
    // Every new touch becomes the tracked pointer, so a second finger takes over drag and release
    // tracking from the first.
    touchPointer = pointer;
    if (GameConfig2.getInstance().soundManager != null && GameConfig2.getInstance().soundManager.phase == 1) {
        Cooldown sm = GameConfig2.getInstance().soundManager;
        int x = sm.anchorX;
        int y = sm.anchorY;
        // touch inside the 50x50 region at (x, y)
        if (AppUtils.isWithinBounds(x, y, x + 50, y + 50, screenX / GameConfig2.getInstance().modeIndex + 25,
                screenY / GameConfig2.getInstance().modeIndex + 25)) {
            // Example: with anchor (100, 100) and modeIndex 2, a touch at (160, 180) scales to
            // (80, 90), plus 25 gives (105, 115), inside 100..150, so shrinking stays off.
            sm.shrinking = false;
        } else if (sm.phase == 1) {
            // A touch elsewhere starts a shrink from the current position; phase becomes 2, so
            // later touches skip this block until phase is 1 again.
            sm.shrinking = true;
            sm.startPosition = sm.position;
            sm.phase = 2;
            sm.shrinkProgress = 0.0F;
        }
    }

    // Offsets are added and then divided by modeIndex with integer division, e.g. screenX 301,
    // offsetX 0, modeIndex 2 gives 150; a modeIndex of 0 throws ArithmeticException outside the
    // try.
    int gridX = (screenX + this.offsetX) / GameConfig2.getInstance().modeIndex;
    int gridY = (screenY + this.offsetY) / GameConfig2.getInstance().modeIndex;

    ActivityTimerScreen handler = (ActivityTimerScreen) touchHandler;
    try {
        // While touchTimer() is true the touch is consumed without moving the anchor or reaching
        // the screen.
        if (handler.touchTimer()) {
            return true;
        }
        // finish the previous press before starting a new one
        if (handler.paused) {
            handler.onPointerEvent(handler.anchor.x, handler.anchor.y);
        }
        // paused marks a press in progress, and anchor keeps its grid position so the next
        // touchDown can finish it.
        handler.paused = true;
        handler.anchor.setPosition(gridX, gridY);
        if (GameConfig2.getInstance().screen != null) {
            GameConfig2.getInstance().screen.onTouchDown(gridX, gridY);
        }
        return true;
    } catch (Exception e) {
        Random random = AppUtils.random;
    }
    return true;
}

   @Override
   public final boolean touchDragged(int screenX, int screenY, int pointer) {
      // Drags from other pointers are declined; tracked drags use touchDown's grid conversion and
      // reach only the screen, not touchHandler.
      if (this.touchPointer != pointer) {
         return false;
      } else {
         int gridX = (screenX + this.offsetX) / GameConfig2.getInstance().modeIndex;
         int gridY = (screenY + this.offsetY) / GameConfig2.getInstance().modeIndex;
         ActivityTimerScreen handler = (ActivityTimerScreen) touchHandler;
         try {
            if (!handler.touchTimer()) {
               if (GameConfig2.getInstance().screen != null) {
                  GameConfig2.getInstance().screen.onMouseDrag(gridX, gridY);
               }
            }
         } catch (Exception e) {
            Random random = AppUtils.random;
         }
         return true;
      }
   }

   @Override
   public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
      if (this.touchPointer != pointer) {
         return false;
      } else {
         int gridX = (screenX + this.offsetX) / GameConfig2.getInstance().modeIndex;
         int gridY = (screenY + this.offsetY) / GameConfig2.getInstance().modeIndex;
         // The release goes straight to touchHandler with no touchTimer check and no try block, so
         // an exception from onPointerEvent propagates to libGDX.
         this.touchHandler.onPointerEvent(gridX, gridY);
         return true;
      }
   }

   // Required by the current libGDX InputProcessor; a cancelled touch is not passed on.
   @Override
   public final boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
      // touchPointer and the handler's paused flag stay unchanged, so the next touchDown finishes
      // the unreleased press through its paused branch.
      return false;
   }
}
