/*
 * Drives a hero-selection screen with two modes: a list of the account's slots read from a server
 * packet by loadSlots, and, while playing is true, a create view built from one preview slot per
 * hero name plus a name field. onUpdate runs each tick: it animates the scrolling background,
 * bubbles and ambient sprites, slides the buttons toward the current mode's layout, points
 * currentSlots at slots in list mode, and steps the per-slot animation counters. drawContent then
 * renders the slot at selectedIndex. Input arrives through onAction, onMouseDrag and the 3001
 * message from getFrames, which change listIndex, currentPage or phase. Entering a slot runs phase
 * up from 0 to 15, when sendSlotRequest asks the server for it; submitName sends a new hero's
 * class and name instead.
 */
package unnamed;

import java.util.Vector;

/**
 * Overrides BaseScreen's lifecycle, input and drawing hooks; the playing flag selects the mode,
 * and most methods branch on it.
 */
public final class MenuScreen2 extends BaseScreen {
  /**
   * Unit objects spawned by onUpdate; each is advanced every tick and removed once
   * tryAcquireTarget returns true. They are drawn after effects.
   */
  public final Vector sprites    = new Vector();
  /**
   * Short-lived SpriteEntity objects spawned at random points; each drifts one pixel left per tick
   * and is removed when isInactive reports true.
   */
  public final Vector effects    = new Vector();
  /**
   * Slots received from the server by loadSlots; list mode shows and enters these.
   */
  public final Vector slots      = new Vector();
  /**
   * One preview slot per hero name, built in the constructor; showSlot points currentSlots here
   * for the create view.
   */
  public final Vector allSlots   = new Vector();
  /**
   * The vector actually shown and indexed by selectedIndex: slots in list mode (reset every
   * onUpdate) or allSlots after showSlot.
   */
  public       Vector currentSlots = new Vector();
  public       Vector bubbles    = new Vector();
  public       long waitTicks    = 0;
  /**
   * Hero name wrapped to the header width by showSlot; drawContent reads it only in the create
   * view, after showSlot has run.
   */
  public       String[] infoLines    = null;
  /**
   * -1 means idle. confirmSelection sets 0, which blocks onAction while onUpdate counts it up to
   * 15 and the request is sent. sendSlotRequest then sets -50, and onUpdate counts it back up to
   * -1, where it stops.
   */
  public       int phase         = -1;
  /**
   * Counts up in the create view and selects the hero's animation stage: below 5, below 10, below
   * 90, then the final loop. Outside that view onUpdate holds it at 0.
   */
  public       int stateTicks    = -1;
  public final SpriteEntity hoverEffect    = new SpriteEntity(460, 0, 0, 1);
  /**
   * Indexed by a slot's classId, so every class id in use must fall in 0..5.
   */
  public final SpriteEntity[] flameEffects  = {
      new SpriteEntity(533, 0, 0, -1),
      new SpriteEntity(534, 0, 0, -1),
      new SpriteEntity(532, 0, 0, -1),
      new SpriteEntity(537, 0, 0, -1),
      new SpriteEntity(603, 0, 0, -1),
      new SpriteEntity(625, 0, 0, -1)
  };
    /**
     * Horizontal origin of a drag on the selected hero; 0 means no drag is in progress, so a drag
     * that starts exactly at x 0 records its origin again on the next event.
     */
    public int dragStartX     = 0;
  public       int listIndex     = 0;
  public       int currentPage   = 0;
  /**
   * Index into currentSlots used by drawing, hit tests and actions; it mirrors listIndex in list
   * mode and currentPage in the create view.
   */
  public       int selectedIndex;
  public final Button2 exitButton;
  public final Button2 startButton;
  /**
   * Set on touch down when the touch lands inside the selected hero's box; onMouseDrag acts only
   * while it is true.
   */
  public       boolean mouseOver;
  public final Button2 listButton;
  public final TextInputField nameField;
  public final Button2 leftArrow;
  /**
   * Base x of the two arrows; onUpdate offsets them by 0..2 pixels each tick to make them pulse.
   */
  public final int leftArrowX;
  public final int rightArrowX;
  public final Button2 rightArrow;
  /**
   * Set to 34 when the list selection changes. onUpdate lowers it every fifth dataVersion: above
   * 29 the hero shows animState 52, from 6 to 29 animState 53 (which also drives the score
   * count-up), and the class flame is drawn from 5 to 29. -1 means off.
   */
  public       int warningTimer  = -1;
  /**
   * Three hero definitions picked by showSlot; the middle one is cloned into the Preview.
   */
  public final ItemDef[] previewSprites = new ItemDef[3];
  /**
   * Makes the trial auto-request for slot 0 in onUpdate happen only once.
   */
  public       boolean introShown;
  public       boolean playing;
  /**
   * Background scroll position in pixels, wrapped to 0 at screenWidth.
   */
  public       int scrollOffset;
  /**
   * Area for the create view's wrapped name and amount text; only its size and position are used
   * here.
   */
  public final Renderer headerPanel;
  /**
   * Server time of the last auto-rejoin scan; the scan runs at most once per 5000 ms.
   */
  public       long lastScanTime;

  public MenuScreen2() {
    // screenMode is used as the screen height throughout this class.
    this.setSize(GameConfig2.getInstance().screenWidth, GameConfig2.getInstance().screenMode);
    // The exit button sits 5 px from the left and 23 px above the bottom edge; the start and list
    // buttons copy its y and size.
    this.exitButton    = this.addOption(5,
        GameConfig2.getInstance().screenMode - 23, 4000, 15, "", this);
    this.exitButton.setSize(58, 20);
    this.startButton   = this.addOption(GameConfig2.getInstance().screenWidth - this.exitButton.width - 5,
        this.exitButton.y, 2008, -8, "", this);
    this.startButton.setSize(this.exitButton.width, this.exitButton.height);
    this.listButton    = this.addOption(GameConfig2.getInstance().screenWidth / 2 - 28,
        this.exitButton.y, 2009, -8, Texts.playLabel, this);
    this.listButton.setSize(this.exitButton.width, this.exitButton.height);
    // Centred: 122 wide, starting 60 px left of the middle, 46 px above the bottom.
    this.nameField     = this.addTextField(GameConfig2.getInstance().screenWidth / 2 - 60,
        this.height - 46, 122, 0, Texts.namePrompt, this);
    this.nameField.maxLength = 12;
    // For example, with screenWidth 320 the arrows sit at x 75 and 222, either side of the centred
    // hero.
    this.leftArrowX    = GameConfig2.getInstance().screenWidth / 2 - 85;
    this.leftArrow     = this.addOption(this.leftArrowX,
        GameConfig2.getInstance().screenMode - 110, 2005, -91, "", this);
    this.leftArrow.offsetY = -360;
    this.rightArrowX   = GameConfig2.getInstance().screenWidth / 2 + 62;
    this.rightArrow    = this.addOption(this.rightArrowX,
        GameConfig2.getInstance().screenMode - 110, 2006, -91, "", this);
    // Builds one slot for each hero name, using the trial list in the trial period, so the count
    // follows that array's length.
    this.allSlots.clear();
    for(int index = 0; index < (GameConfig2.isTrialPeriod() ? Texts.trialHeroNames : Texts.heroNames).length; index++) {
      TrackerState slot = new TrackerState( this );
      Creature player = new Creature();
      slot.session = player;
      // One-based, so showSlot's switch picks definitions per hero: index 2 gives selectedIndex 3,
      // which takes the case 3 branch.
      player.selectedIndex = (byte) (index + 1);
      player.playerName = (GameConfig2.isTrialPeriod() ? Texts.trialHeroNames : Texts.heroNames)[index];
      // classId equals the zero-based index; it selects the entry of flameEffects and the class
      // sent by submitName.
      player.classId = (byte) index;
      player.facingX = player.classId; // the same class under Creature's name: the preview's body
      player.petId = 1;
      player.petLevel = 1;
      player.petType = 0;
      this.allSlots.add(slot);
    }
    // Sizes the client to the session's dimensions before starting the background PostFocusTask.
    GameClient.current().setSize(GameMain.getInstance().session.getWidth(), GameMain.getInstance().session.getHeight());
    new Thread(new PostFocusTask(GameClient.current(), 9)).start();
    this.headerPanel = new Renderer();
    this.headerPanel.setSize(110, 58);
    // Places the header 108 px above the vertical middle, clamped to at least 10: screenMode 240
    // gives 12, while 200 would give -8, which becomes 10.
    int i = GameConfig2.getInstance().screenMode / 2 - 108;
    if(i < 10) {
      i = 10;
    }
    this.headerPanel.setPosition(
        GameConfig2.getInstance().screenWidth / 2 - this.headerPanel.width / 2 + 14, i);
    // Four bubbles share one spawn point; their presets 1..4 choose registry images 3..6 in
    // drawContent.
    final Vector bubbles = new Vector();
    this.bubbles = bubbles;
    bubbles.addElement(new Bubble(
        GameConfig2.getInstance().screenWidth / 2, GameConfig2.getInstance().screenMode - 70, 1));
    bubbles.addElement(new Bubble(
        GameConfig2.getInstance().screenWidth / 2, GameConfig2.getInstance().screenMode - 70, 2));
    bubbles.addElement(new Bubble(
        GameConfig2.getInstance().screenWidth / 2, GameConfig2.getInstance().screenMode - 70, 3));
    bubbles.addElement(new Bubble(
        GameConfig2.getInstance().screenWidth / 2, GameConfig2.getInstance().screenMode - 70, 4));
    // Each bubble gets 20 advance steps, the same step onUpdate applies once per tick, before the
    // first frame is drawn.
    for(int i4 = 0; i4 < this.bubbles.size(); i4++) {
      final Bubble bubble = (Bubble)this.bubbles.get(i4);
      for(int i5 = 0; i5 < 20; i5++) {
        bubble.advance();
      }
    }
  }

  /**
   * In list mode returns a single 3001 message covering a 40 by 60 box above the selected hero's
   * feet; applyAnimationFrame turns that message into confirmSelection. In the create view the
   * vector is empty.
   */
  @Override
  public final Vector getFrames() {
    final Vector uiGroups0 = new Vector();
    if(!this.playing) {
      // Guards against the empty list and against a selectedIndex left over from the other vector.
      if(this.selectedIndex >= 0 && this.selectedIndex < this.currentSlots.size()) {
        final TrackerState interactionListener0 = (TrackerState)this.currentSlots.get(this.selectedIndex);
        final Position bounds = interactionListener0.session;
        uiGroups0.addElement(new Message2(3001, bounds.x - 20, bounds.y - 60,
            bounds.x + 20, bounds.y, null, this, interactionListener0));
      }
    } else if(this.headerPanel != null) {
      GameConfig2.isTrialPeriod();
    }
    return uiGroups0;
  }

  @Override
  public final void onSelect(final int n) {
  }

  /**
   * Back leaves the create view through setPlaying(false), which clears the menu group and
   * schedules a game reset.
   */
  @Override
  public final void goBack() {
    this.setPlaying(false);
  }

  /**
   * Starts the enter sequence: phase 0 blocks onAction, and onUpdate counts it up to 15 and then
   * requests slot listIndex. slots.get throws when listIndex lies outside slots, and that happens
   * before phase is set.
   */
  public final void confirmSelection() {
    final TrackerState interactionListener0 = (TrackerState)this.slots.get(this.listIndex);
    this.phase = 0;
    SoundManager.getInstance().stopSound();
    SoundManager sound = SoundManager.getInstance();
    // The confirm sound plays only when sound is not muted and outside the trial period.
    if (!sound.muted && !GameConfig2.isTrialPeriod()) {
      sound.playSound(37);
    }
  }

  // resetGame shows the screen again once the list is left (setPlaying(false): Quay lại), which goes
  // back to the login screen, as the world's logout does (ItemMenuScreen 2003)
  @Override
  public final void onShow() {
    GameConfig2.getInstance().screen = LoginScreen.showLoginScreen();
  }

  @Override
  public final void onTouchUp(final int x, final int y) {
    super.onTouchUp(x, y);
    // Clears the drag origin so the next drag measures from its own first point.
    this.dragStartX = 0;
  }

  @Override
  public final void onTouchDown(final int x, final int y) {
    super.onTouchDown(x, y);
    try {
      final TrackerState frameState0 = (TrackerState)this.currentSlots.get(this.selectedIndex);
      // The hit box runs from the creature's left and top to its right and its y, so y serves as
      // the bottom edge, at the feet.
      this.mouseOver = (frameState0 != null &&
          frameState0.session != null &&
          AppUtils.isWithinBounds(
              frameState0.session.getLeft(), frameState0.session.getTop(),
              frameState0.session.getRight(), frameState0.session.y,
              x, y));
    } catch (final Exception e) {
    }
  }

  /**
   * Selects allSlots entry index for the create view. index must be valid for both the hero-name
   * array and allSlots; the preview is rebuilt only while playing is true.
   */
  public final void showSlot(final int index) {
    this.stateTicks = 0;
    this.currentPage = index;
    this.selectedIndex = index;
    this.currentSlots = this.allSlots;
    final TextRenderer smallFont0 = TextRenderer.smallFont;
    final String text = (GameConfig2.isTrialPeriod() ? Texts.trialHeroNames : Texts.heroNames)[index];
    final Renderer headerPanel0 = this.headerPanel;
    // Wraps to the header width plus 10, which is 120 px with the 110 px panel.
    this.infoLines =
        TextRenderer.wrapLines(headerPanel0.width + 10, text, smallFont0);
    if (this.currentSlots != null && this.currentSlots.size() > 0 && this.playing) {
      final TrackerState trackerState0 =
          (TrackerState) this.currentSlots.elementAt(index);
      if (trackerState0 != null &&
          trackerState0.session != null) {
        final int heroType =
            trackerState0.session.selectedIndex;
        final ItemDef[] itemDefs0 = this.previewSprites;
        // Switches on the one-based hero number set in the constructor; any other value leaves the
        // array as the previous call left it.
        switch (heroType) {
          case 1:
            itemDefs0[0] =
                GameConfig2.getInstance()
                    .heroDefs[699]
                    .clone();
            itemDefs0[1] =
                GameConfig2.getInstance()
                    .heroDefs[713]
                    .clone();
            itemDefs0[2] =
                GameConfig2.getInstance()
                    .heroDefs[743]
                    .clone();
            break;
          case 2:
            itemDefs0[0] =
                GameConfig2.getInstance()
                    .heroDefs[755]
                    .clone();
            itemDefs0[1] =
                GameConfig2.getInstance()
                    .heroDefs[770]
                    .clone();
            itemDefs0[2] =
                GameConfig2.getInstance()
                    .heroDefs[777]
                    .clone();
            break;
          case 3:
            itemDefs0[0] =
                GameConfig2.getInstance()
                    .heroDefs[811]
                    .clone();
            itemDefs0[1] =
                GameConfig2.getInstance()
                    .heroDefs[825]
                    .clone();
            itemDefs0[2] =
                GameConfig2.getInstance()
                    .heroDefs[844]
                    .clone();
            break;
          case 4:
            itemDefs0[0] =
                GameConfig2.getInstance()
                    .heroDefs[867]
                    .clone();
            itemDefs0[1] =
                GameConfig2.getInstance()
                    .heroDefs[878]
                    .clone();
            itemDefs0[2] =
                GameConfig2.getInstance()
                    .heroDefs[911]
                    .clone();
            break;
          case 5:
            itemDefs0[0] =
                GameConfig2.getInstance()
                    .heroDefs[867]
                    .clone();
            itemDefs0[1] =
                GameConfig2.getInstance()
                    .heroDefs[926]
                    .clone();
            itemDefs0[2] =
                GameConfig2.getInstance()
                    .heroDefs[911]
                    .clone();
        }
        int i1;
        // In the trial period all three entries are replaced by the same definition, whatever the
        // hero.
        if (GameConfig2.isTrialPeriod()) {
          for (i1 = 0; i1 < itemDefs0.length; i1++) {
            itemDefs0[i1] =
                GameConfig2.getInstance()
                    .heroDefs[854]
                    .clone();
          }
        }
        // Tears down the old preview's map tracker, event queue, particles and trails before
        // dropping it, so only the new Preview stays linked to this slot.
        if (trackerState0.listener != null) {
          final Creature creature0 = trackerState0.listener.position;
          creature0.mapTracker = null;
          creature0.eventQueue2.clear();
          trackerState0.listener.particles.clear();
          trackerState0.listener.trails.clear();
          trackerState0.listener = null;
        }
        this.stateTicks = 0;
        this.waitTicks = 0;
        // The Preview gets a clone of the middle definition, so changes to it do not reach
        // previewSprites.
        final Preview previewEntity0 = new Preview(
            this, trackerState0.session, itemDefs0[1].clone());
        trackerState0.listener = previewEntity0;
        final Position creature1 = previewEntity0.position;
        // The hero stands at the horizontal centre, 61 px above the bottom, with the monster 200
        // px to its right; drawContent reapplies the same placement every frame.
        creature1.setPosition(GameConfig2.getInstance().screenWidth / 2,
            GameConfig2.getInstance().screenMode - 61);
        final Monster monster0 = previewEntity0.monster;
        monster0.setPosition(creature1.x + 200, creature1.y);
        monster0.typeId = 1;
      }
    }
  }

  @Override
  public final void onAction(final int i, final Object obj, final Event2 event) {
    // Input is ignored while the enter sequence runs (phase 0 and up).
    if (this.phase >= 0) {
      return;
    }
    switch (i) {
      // Left arrow: in the create view currentPage steps back and showSlot rebuilds the preview;
      // in list mode listIndex steps back and warningTimer restarts. With 3 entries, 0 wraps to 2.
      case 2005:
        SoundManager.getInstance().stopSound();
        this.stateTicks  = 0;
        this.waitTicks = 0;
        if (this.playing) {
          --this.currentPage;
          if (this.currentPage < 0) {
            this.currentPage = this.currentSlots.size() - 1;
          }
          this.showSlot(this.currentPage);
        } else {
          --this.listIndex;
          if (this.listIndex < 0) {
            this.listIndex = this.currentSlots.size() - 1;
          }
          this.warningTimer = 34;
          this.selectedIndex = this.listIndex;
        }
        final TrackerState interactionListener1 =
            (TrackerState) this.currentSlots.get(this.selectedIndex);
        // Sets defaultLevel 3, the value onMouseDrag uses for a leftward drag.
        interactionListener1.session.defaultLevel = 3;
        break;
      // Right arrow: mirrors 2005 and wraps past the last entry back to 0.
      case 2006:
        SoundManager.getInstance().stopSound();
        this.stateTicks  = 0;
        this.waitTicks = 0;
        if (this.playing) {
          ++this.currentPage;
          if (this.currentPage >= this.currentSlots.size()) {
            this.currentPage = 0;
          }
          this.showSlot(this.currentPage);
        } else {
          ++this.listIndex;
          if (this.listIndex >= this.currentSlots.size()) {
            this.listIndex = 0;
          }
          this.warningTimer = 34;
          this.selectedIndex = this.listIndex;
        }
        final TrackerState interactionListener2 =
            (TrackerState) this.currentSlots.get(this.selectedIndex);
        // Sets defaultLevel 2, the value onMouseDrag uses for a rightward drag. Zeroing
        // timestampMillis restarts the score count-up in drawContent.
        interactionListener2.session.defaultLevel = 2;
        interactionListener2.timestampMillis = 0;
        break;
      // Start: in the create view it submits the typed name. With no server slots it enters the
      // create view inline rather than through setPlaying, on a random hero. Otherwise it falls
      // through to 2009.
      case 2008:
        if (this.playing) {
          this.submitName();
          return;
        }
        if (this.slots.size() < 1) {
          this.stateTicks = 0;
          this.waitTicks = 0;
          this.warningTimer = -1;
          this.phase = -1;
          this.playing = true;
          this.showSlot(AppUtils.randomInt(this.allSlots.size()));
          SoundManager.getInstance().setPlaying(this.playing);
          SoundManager sound = SoundManager.getInstance();
          if (!sound.muted) {
            sound.playSound(12);
          }
          return;
        }
        // existing slots: enter the selected one
      case 2009:
        this.confirmSelection();
        return;
      case 4000:
        this.setPlaying(false);
        return;
      default:
        return;
    }
    // Reached only by the two arrow cases, which break instead of returning.
    SoundManager.getInstance().setPlaying(this.playing);
  }

  @Override
  public final void applyAnimationFrame(final Message2 m, final int i2, final int i3) {
    switch (m.type) {
      // Type 3001 is the tap box that getFrames places over the selected hero.
      case 3001:
        this.confirmSelection();
        break;
    }
  }

  /**
   * Sends the create request for the hero at selectedIndex with the typed name; any exception,
   * including a bad index, ends quietly with nothing sent.
   */
  public final void submitName() {
    Packet l = null;
    try {
      String s = this.nameField.text.trim();
      // Collapses runs of spaces: "a   b" becomes "a  b" and then "a b", so the name sent has
      // single spaces and no ends.
      while (s.contains("  ")) {
        s = s.replaceAll("  ", " ");
      }
      // Writes the cleaned name back so the field shows what was sent.
      this.nameField.setText(s);
      final Packet created = new Packet((byte) -124);
      created.writeHeaderInt(-128);
      l = created;
      // Sends the hero's classId, not its position in the list.
      l.writeHeaderInt(((TrackerState) this.currentSlots.get(this.selectedIndex)).session.classId);
      l.output.writeString(s);
      l.send();
      this.sendPacket();
      return;
    } catch (Exception e) {
      return;
    } finally {
      // The finally block closes the packet on every path once it has been created.
      if (l != null) {
        l.close();
      }
    }
  }

  @Override
  public final void onMouseDrag(final int x, final int y) {
    try {
      super.onMouseDrag(x, y);
      // Dragging turns the hero only in list mode and only when the touch began on the hero.
      if (!this.mouseOver || this.playing) {
        return;
      }
      if (this.dragStartX == 0) {
        this.dragStartX = x;
      } else {
        // Needs more than 10 px of travel; for example, from 100 a move to 115 gives 2 and a move
        // to 85 gives 3, re-evaluated on every later event.
        final int abs = Math.abs(x - this.dragStartX);
        if (abs > 10) {
          final TrackerState frameState = (TrackerState) this.currentSlots.get(this.selectedIndex);
          if (frameState != null) {
            frameState.session.defaultLevel = (this.dragStartX < x ? (byte) 2 : (byte) 3);
          }
        }
      }
    } catch (Exception e2) {
    }
  }

  /**
   * true opens the create view on hero 0 in the trial period and on a random hero otherwise. false
   * clears the menu group and sets frameCount to 50, so drawContent calls resetGame 50 frames
   * later.
   */
  public final void setPlaying(final boolean playing) {
    this.playing = playing;
    if (this.playing) {
      SoundManager.getInstance().playBgm();
      SoundManager sound = SoundManager.getInstance();
      if (!sound.muted) {
        sound.playSound(12);
      }
      // Clears the static pending preview before showSlot builds a new one.
      Preview.pending = null;
      this.showSlot(GameConfig2.isTrialPeriod() ? 0 : AppUtils.randomInt(this.allSlots.size()));
    } else {
      this.getWidget(Texts.menuGroupName).children.clear();
      GameConfig2.getInstance().resetPending = true;
      GameMain.getInstance().frameCount = 50;
      SoundManager.getInstance().playBgm();
    }
  }

  /**
   * Reads a count byte, then for each slot an int passed to Creature's constructor followed by the
   * creature's own data.
   */
  public final void loadSlots(final Packet packet) {
    // The byte is signed, so a negative count reads no entries.
    final byte count = packet.readByte();
    final Vector slots = this.slots;
    slots.clear();
    // Clears currentSlots as well, whichever vector it points to at the time.
    this.currentSlots.clear();
    int i = 0;
    try {
      while (i < count) {
        final TrackerState trackerState = new TrackerState(this);
        final int n = packet.readInt();
        trackerState.session = new Creature(n);
        trackerState.session.load(packet);
        trackerState.session.y = 0;
        trackerState.session.petId = 1;
        trackerState.session.petLevel = 1;
        trackerState.session.petType = 0;
        // When currentSlots is already slots, adding again would list each entry twice.
        if (this.currentSlots != slots) {
          this.currentSlots.add(trackerState);
        }
        slots.add(trackerState);
        ++i;
      }
    } catch (Exception e) {
    }
    this.listIndex = 0;
    // With entries, the first one is selected and warningTimer starts the intro animation.
    if (count > 0) {
      this.warningTimer = 34;
      this.selectedIndex = 0;
      this.listIndex = 0;
      SoundManager.getInstance().setPlaying(this.playing);
    }
    // With no usable entries the screen switches to the create view on its own.
    if (this.currentSlots.isEmpty()) {
      this.setPlaying(true);
    }
  }

  @Override
  public final void onUpdate() {
    try {
      // Trial with exactly one slot: every control is hidden, slot 0 is requested once, and the
      // rest of the tick is skipped.
      if (GameConfig2.isTrialPeriod() && this.slots.size() == 1) {
        this.exitButton.hidden = this.startButton.hidden = (this.listButton.hidden = (this.rightArrow.hidden = (this.leftArrow.hidden = (this.nameField.hidden = true))));
        if (!this.introShown) {
          this.sendSlotRequest(0);
          this.introShown = true;
        }
        return;
      }
      final long currentTime0 = AppUtils.serverTimeMillis();
      // Auto-rejoin: every 5 s while sessionCounter is positive, requests slot 0 if the active
      // creature has no name, otherwise the slot whose name matches it ignoring case.
      // sessionCounter is then set to 2.
      if (GameConfig2.sessionCounter > 0 && currentTime0 - this.lastScanTime > 5000L) {
        this.lastScanTime = currentTime0;
        if (Creature.getActiveCreature().playerName.length() == 0 && this.currentSlots.size() > 0) {
          GameConfig2.sessionCounter = 2;
          this.sendSlotRequest(0);
        } else {
          for (int i = 0; i < this.currentSlots.size(); ++i) {
            final TrackerState frameState = (TrackerState) this.currentSlots.get(i);
            if (frameState.session.playerName.toLowerCase().equals(Creature.getActiveCreature().playerName.toLowerCase())) {
              GameConfig2.sessionCounter = 2;
              this.sendSlotRequest(i);
              break;
            }
          }
        }
      }
    } catch (Exception e) {
    }
    // drawContent draws the background twice, screenWidth apart, so wrapping here leaves the
    // scroll seamless.
    if (++this.scrollOffset == GameConfig2.getInstance().screenWidth) {
      this.scrollOffset = 0;
    }
    final Vector vec = this.bubbles;
    for (int i = 0; i < vec.size(); ++i) {
      ((Bubble)vec.get(i)).advance();
    }
    if (!GameConfig2.isRestrictedIos()) {
      // Ambient spawns: on every ninth dataVersion, a coin flip adds an effect; on every tenth, a
      // one-in-three chance adds a Unit starting right of the screen.
      if (GameConfig2.getInstance().dataVersion % 9 == 0 && AppUtils.randomInt(2) == 0) {
        this.effects.add(new SpriteEntity(new int[] { 502, 505, 506, }[AppUtils.randomInt(3)], AppUtils.randomInt(GameConfig2.getInstance().screenWidth), AppUtils.randomInt(GameConfig2.getInstance().screenMode)));
      }
      if (GameConfig2.getInstance().dataVersion % 10 == 0 && AppUtils.randomInt(3) == 0) {
        this.sprites.add(new Unit(78, GameConfig2.getInstance().screenWidth + AppUtils.randomInt(GameConfig2.getInstance().screenWidth), AppUtils.randomInt(this.height),
            new ToggleWidget(-AppUtils.randomInt(GameConfig2.getInstance().screenWidth), AppUtils.randomInt(this.height)), -1, -1, false, this.sprites, new Vector()));
      }
      // Both loops run backwards so that removing the current element does not skip the next one.
      for (int i = this.effects.size() - 1; i >= 0; --i) {
        final SpriteEntity sprite = (SpriteEntity)this.effects.get(i);
        sprite.advanceFrame();
        final SpriteEntity spriteEntity2 = sprite;
        --spriteEntity2.x;
        if (sprite.isInactive()) {
          this.effects.remove(sprite);
        }
      }
      for (int i = this.sprites.size() - 1; i >= 0; --i) {
        final Unit monsterRenderer = (Unit)this.sprites.get(i);
        monsterRenderer.advance();
        if (monsterRenderer.tryAcquireTarget()) {
          this.sprites.remove(monsterRenderer);
        }
      }
    }
    this.nameField.hidden = !this.playing;
    // Create view: the buttons close in on the centre, 50 px per tick, and snap once within 50.
    // For example, start at x 300 with target 162 moves to 250, then 200, then snaps to 162.
    if (this.playing) {
      this.listButton.hidden = true;
      this.exitButton.label = Texts.backLabel;
      this.startButton.label = Texts.createLabel;
      final int startDelta = this.width / 2 + 2 - this.startButton.x;
      if (Math.abs(startDelta) < 50) {
        this.startButton.x = (short)(this.width / 2 + 2);
      } else if (this.startButton.x < this.width / 2 + 2) {
        this.startButton.x += (short)50;
      } else if (this.startButton.x > this.width / 2 + 2) {
        this.startButton.x -= (short)50;
      }
      final int exitDelta = this.width / 2 - this.exitButton.width - 2 - this.exitButton.x;
      if (Math.abs(exitDelta) < 50) {
        this.exitButton.x = (short)(this.width / 2 - this.exitButton.width - 2);
      } else if (this.exitButton.x < this.width / 2 - this.exitButton.width - 2) {
        this.exitButton.x += (short)50;
      } else if (this.exitButton.x > this.width / 2 - this.exitButton.width - 2) {
        this.exitButton.x -= (short)50;
      }
      // In the trial period exit is hidden and start is re-centred each tick, overriding the
      // slide.
      if (GameConfig2.isTrialPeriod()) {
        this.exitButton.hidden = true;
        this.startButton.setPosition(
            (short)(GameConfig2.getInstance().screenWidth / 2 - this.startButton.width / 2),
            this.startButton.y);
      }
    } else {
      this.exitButton.label = Texts.backLabel;
      // With server slots, start enters one and the list button stays hidden; otherwise start
      // creates a hero.
      if (slots.size() >= 1) {
        this.startButton.label = Texts.playLabel;
        this.listButton.hidden = true;
      } else {
        this.startButton.label = Texts.newLabel;
        this.listButton.hidden = this.currentSlots.isEmpty();
      }
      // Spreads the buttons back to the edges, keeping half the safe-area margin from each side.
      final int exitTargetX = 5 + GameMain.getInstance().safeAreaMargin / 2;
      final int startDelta = this.width - this.exitButton.width - exitTargetX - this.startButton.x - GameMain.getInstance().safeAreaMargin / 2;
      if (Math.abs(startDelta) < 50) {
        this.startButton.x = (short)(this.width - this.exitButton.width - exitTargetX);
      } else if (this.startButton.x < this.width - this.exitButton.width - exitTargetX - GameMain.getInstance().safeAreaMargin / 2) {
        this.startButton.x += (short)50;
      } else if (this.startButton.x > this.width - this.exitButton.width - exitTargetX - GameMain.getInstance().safeAreaMargin / 2) {
        this.startButton.x -= (short)50;
      }
      if (Math.abs(exitTargetX - this.exitButton.x) < 50) {
        this.exitButton.x = (short)exitTargetX;
      } else if (this.exitButton.x < exitTargetX) {
        this.exitButton.x += (short)50;
      } else if (this.exitButton.x > exitTargetX) {
        this.exitButton.x -= (short)50;
      }
      // List mode resyncs the selection with listIndex and points currentSlots back at the server
      // slots every tick.
      this.selectedIndex = this.listIndex;
      this.currentSlots = slots;
    }
    // The offset cycles 0, 1, 2, each held for three dataVersion values; the arrows move apart by
    // it, so dataVersion 7 puts them at base minus 2 and base plus 2.
    final int wobble = GameConfig2.getInstance().dataVersion / 3 % 3;
    this.leftArrow.setPosition(this.leftArrowX - wobble, this.leftArrow.y);
    this.rightArrow.setPosition(GameConfig2.getInstance().dataVersion / 3 % 3 + this.rightArrowX, this.rightArrow.y);
    // The arrows are hidden in the trial period and whenever there is nothing to page through.
    if (GameConfig2.isTrialPeriod() || this.currentSlots.size() <= 1) {
      this.rightArrow.hidden  = (this.leftArrow.hidden = true);
    } else {
      this.rightArrow.hidden  = (this.leftArrow.hidden = false);
    }
    for (int i = 0; i < this.flameEffects.length; ++i) {
      this.flameEffects[i].advanceFrame();
      // The flames advance two frames on even dataVersion values and one frame otherwise.
      if (GameConfig2.getInstance().dataVersion % 2 == 0) {
        this.flameEffects[i].advanceFrame();
      }
    }
    for (int i = 0; i < this.currentSlots.size(); ++i) {
      final TrackerState frameState2 = (TrackerState) this.currentSlots.get(i);
      final Preview previewEntity = frameState2.listener;
      final MenuScreen2 loginMenuScreen2 = frameState2.context;
      if (previewEntity != null) {
        try {
          // Only the selected slot's preview is updated; the slot's context gives the screen that
          // holds the selection.
          if (frameState2.equals(loginMenuScreen2.currentSlots.get(loginMenuScreen2.selectedIndex))) {
            frameState2.listener.update();
          }
        } catch (Exception ex3) {
        }
      }
      if (frameState2.session != null) {
        // Each slot lazily clones its class flame, outside the trial period, placed one pixel left
        // of the hero.
        if (frameState2.config == null && !GameConfig2.isTrialPeriod()) {
          frameState2.config =
              loginMenuScreen2.flameEffects[frameState2.session.classId].clone();
          final SpriteEntity animationSprite0 = frameState2.config;
          final Position creature0 = frameState2.session;
          animationSprite0.setPosition(creature0.x - 1, creature0.y);
        }
        frameState2.session.updateAnimation();
        // Pins the hero to the same baseline drawContent uses, 61 px above the bottom.
        frameState2.session.y = (short)(GameConfig2.getInstance().screenMode - 61);
        // Counts phase up every fifth dataVersion during the enter sequence and the post-request
        // cooldown. Because this runs once per slot, N slots advance it by N per qualifying tick.
        if (GameConfig2.getInstance().dataVersion % 5 == 0 &&
            loginMenuScreen2.stateTicks < Integer.MAX_VALUE && (
            loginMenuScreen2.phase >= 0 ||
                loginMenuScreen2.phase < -1)) {
          ++loginMenuScreen2.phase;
        }
        // During the enter sequence the heroes show animState 57 and the request goes out at 15,
        // which sets phase to -50 so it is sent once. The trial period sends at once.
        if (loginMenuScreen2.phase >= 0) {
          if (!GameConfig2.isTrialPeriod()) {
            frameState2.session.animState = (short)57;
            if (loginMenuScreen2.phase == 15) {
              loginMenuScreen2.sendSlotRequest(loginMenuScreen2.listIndex);
            }
          } else {
            loginMenuScreen2.sendSlotRequest(loginMenuScreen2.listIndex);
          }
        } else if (loginMenuScreen2.warningTimer >= 0 && !GameConfig2.isTrialPeriod()) {
          if (GameConfig2.getInstance().dataVersion % 5 == 0) {
            --loginMenuScreen2.warningTimer;
          }
          if (loginMenuScreen2.warningTimer > 29) {
            frameState2.session.animState = (short)52;
          } else if (loginMenuScreen2.warningTimer > 5) {
            frameState2.session.animState = (short)53;
          } else if (loginMenuScreen2.warningTimer > 0) {
            SoundManager.getInstance().playBgm();
          }
        } else if (loginMenuScreen2.playing) {
          // Create-view stages: a cycling pose below 5, pose 52 below 10, pose 41 with waitTicks
          // growing by a random amount each tick below 90, then a cycling loop.
          if (loginMenuScreen2.stateTicks >= 0) {
            if (!GameConfig2.isTrialPeriod()) {
              if (loginMenuScreen2.stateTicks < 5) {
                frameState2.session.animState = (short)(GameConfig2.getInstance().dataVersion / 5 % 6);
              } else if (loginMenuScreen2.stateTicks < 10) {
                frameState2.session.animState = (short)52;
              } else if (loginMenuScreen2.stateTicks < 90) {
                final long waitTicks0 = loginMenuScreen2.waitTicks;
                final long randomRange0 = AppUtils.randomRange(0, 200000000);
                loginMenuScreen2.waitTicks = waitTicks0 + randomRange0;
                frameState2.session.animState = (short)41;
              } else {
                frameState2.session.animState = (short)TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 5, 6, 6);
                SoundManager.getInstance().playBgm();
              }
            } else if (loginMenuScreen2.stateTicks < 90) {
              final long waitTicks1 = loginMenuScreen2.waitTicks;
              final long randomRange2 = AppUtils.randomRange(0, 200000000);
              loginMenuScreen2.waitTicks = waitTicks1 + randomRange2;
            }
            if (GameConfig2.getInstance().dataVersion % 5 == 0 && loginMenuScreen2.stateTicks < Integer.MAX_VALUE) {
              ++loginMenuScreen2.stateTicks;
            }
          }
        } else {
          loginMenuScreen2.waitTicks = 0L;
          loginMenuScreen2.stateTicks = 0;
        }
        // Rebuilds blockedCells from the creature's own slots every tick.
        frameState2.session.blockedCells.clear();
        frameState2.session.blockedCells.addAll(frameState2.session.buildSequence(frameState2.session.slots));
      }
      if (frameState2.config != null) {
        frameState2.config.advanceFrame();
      }
    }
  }

  // After a request to the server (slot choice, new name).
  // Minimal: what the screen does while it waits for the answer is not in the tree.
  public final void sendPacket() {
  }

  /**
   * Setting phase to -50 first ends the enter sequence, so onAction accepts input again while
   * onUpdate counts it back up to -1.
   */
  public final void sendSlotRequest(final int n) {
    this.phase = -50;
    Packet packet = null;
    try {
      // Blocks the calling thread, which is the update loop when onUpdate calls it, polling every
      // 100 ms until the configuration has loaded.
      while (!GameConfig2.getInstance().loaded) {
        Thread.sleep(100L);
      }
      // Sends the slot index; a failure is swallowed, and the finally block closes the packet once
      // it has been created.
      packet = Packet.createTypeC((byte) -127);
      packet.writeHeaderInt(n);
      packet.send();
      this.sendPacket();
    } catch (Exception e) {
    } finally {
      if (packet != null) {
        packet.close();
      }
    }
  }

  @Override
  public final void onHide() {
  }

  @Override
  public final void drawContent(final Canvas2 canvas) {
    // Counts down the 50 frames set by setPlaying(false) and resets the game at zero, skipping the
    // rest of that frame.
    if(GameMain.getInstance().frameCount > 0) {
      GameMain.getInstance().frameCount--;
      if(GameMain.getInstance().frameCount == 0) {
        GameConfig2.getInstance().resetGame();
        return;
      }
    }
    try {
      final ImageBuffer background;
      final int width;
      final int height;
      float x;
      float y;
      float srcWidth;
      float srcHeight;
      // The scrolling path draws image 1 at -scrollOffset and again at screenWidth - scrollOffset.
      // With screenWidth 320 and offset 100, the copies cover -100..219 and 220..539, filling the
      // screen.
      if(!GameConfig2.isRestrictedIos()) {
        final ImageBuffer firstBackground = (ImageBuffer)GameMain.registry.get(Integer.valueOf(1));
        canvas.drawScaledImage(firstBackground, 0, 0, firstBackground.width, firstBackground.height, 0, 0 - this.scrollOffset, 0, GameConfig2.getInstance().screenWidth * GameConfig2.getInstance().lastLevel, GameConfig2.getInstance().screenMode * GameConfig2.getInstance().lastLevel, 0);
        background = firstBackground;
        width = firstBackground.width;
        height = firstBackground.height;
        x = GameConfig2.getInstance().screenWidth - this.scrollOffset;
        y = 0;
        srcWidth = GameConfig2.getInstance().screenWidth * GameConfig2.getInstance().lastLevel;
        srcHeight = (GameConfig2.getInstance().screenMode * GameConfig2.getInstance().lastLevel);
      } else {
        background = (ImageBuffer)GameMain.registry.get(1);
        width = background.width;
        height = background.height;
        x = 0;
        y = 0;
        srcWidth = GameConfig2.getInstance().screenWidth * GameConfig2.getInstance().lastLevel;
        srcHeight = (GameConfig2.getInstance().screenMode * GameConfig2.getInstance().lastLevel);
      }
      canvas.drawScaledImage(background, 0, 0, width, height, 0, x, y,
          srcWidth, srcHeight, 0);
    } catch (Exception ex) {
    }
    for(int i = 0; i < this.effects.size(); ++i) {
      ((SpriteEntity)this.effects.get(i)).draw(canvas);
    }
    for(int i = 0; i < this.sprites.size(); ++i) {
      ((Unit)this.sprites.get(i)).draw(canvas);
    }
    if(!GameConfig2.isTrialPeriod()) {
      // The platform image is drawn at a quarter of its size scaled by lastLevel, centred 32 px
      // below the bottom edge.
      final ImageBuffer platform = (ImageBuffer)GameMain.registry.get(Integer.valueOf(2));
      if(platform != null) {
        if(GameConfig2.isTrialPeriod()) {
          canvas.rotate(-150.0F);
          canvas.drawScaledImage(platform, 0, 0, platform.width, platform.height, 0, GameConfig2.getInstance().screenWidth / 2, GameConfig2.getInstance().screenMode + 32, platform.width * GameConfig2.getInstance().lastLevel / 4, (platform.height * GameConfig2.getInstance().lastLevel / 4), 33);
          canvas.restore();
        } else {
          canvas.drawScaledImage(platform, 0, 0, platform.width, platform.height, 0, GameConfig2.getInstance().screenWidth / 2, GameConfig2.getInstance().screenMode + 32, platform.width * GameConfig2.getInstance().lastLevel / 4, (platform.height * GameConfig2.getInstance().lastLevel / 4), 33);
        }
      }
      for (int i = 0; i < this.bubbles.size(); ++i) {
        final Bubble bubble = (Bubble) this.bubbles.get(i);
        try {
          ImageBuffer bubbleImage = null;
          int drawWidth = 0;
          int drawHeight = 0;
          // Presets 1 to 4 map to registry images 3 to 6. Another preset leaves the image null,
          // and the catch skips that bubble.
          switch (bubble.preset) {
            case 1:
              bubbleImage = (ImageBuffer) GameMain.registry.get(3);
              drawWidth = bubbleImage.width / 4;
              drawHeight = bubbleImage.height / 4;
              break;
            case 2:
              bubbleImage = (ImageBuffer) GameMain.registry.get(4);
              drawWidth = bubbleImage.width / 4;
              drawHeight = bubbleImage.height / 4;
              break;
            case 3:
              bubbleImage = (ImageBuffer) GameMain.registry.get(5);
              drawWidth = bubbleImage.width / 4;
              drawHeight = bubbleImage.height / 4;
              break;
            case 4:
              bubbleImage = (ImageBuffer) GameMain.registry.get(6);
              drawWidth = bubbleImage.width / 4;
              drawHeight = bubbleImage.height / 4;
              break;
          }
          canvas.drawScaledImage(bubbleImage, 0, 0, bubbleImage.width, bubbleImage.height, 0, (int) bubble.posX, (int) bubble.posY, drawWidth * GameConfig2.getInstance().lastLevel, drawHeight * GameConfig2.getInstance().lastLevel, 33);
        } catch (Exception ex2) {
        }
      }
      this.hoverEffect.draw(canvas);
    }
    // In the trial period, list mode shows only the background.
    if (!this.playing && GameConfig2.isTrialPeriod()) {
      return;
    }
    if (this.selectedIndex >= 0 && this.selectedIndex < this.currentSlots.size()) {
      final int centerX = GameConfig2.getInstance().screenWidth / 2;
      final int baseY = GameConfig2.getInstance().screenMode - 61;
      final TrackerState frameState0 = (TrackerState)this.currentSlots.get(this.selectedIndex);
      // The selected hero is redrawn at the centre baseline each frame, with the hover effect 30
      // px above it and its class flame one pixel to its left.
      frameState0.session.setPosition(centerX, baseY);
      this.hoverEffect.setPosition(centerX, baseY - 30);
      this.flameEffects[frameState0.session.classId].setPosition(centerX - 1, baseY);
      final Preview previewEntity0 = frameState0.listener;
      if (previewEntity0 != null) {
        final Creature creature0 = previewEntity0.position;
        creature0.setPosition(centerX, baseY);
        final Monster monster0 = previewEntity0.monster;
        monster0.setPosition(creature0.x + 200, creature0.y);
        monster0.typeId = 1;
        if (GameConfig2.isTrialPeriod()) {
          this.drawFrameVariant(canvas, frameState0.session.x - 50, frameState0.session.y - 60, 100, 70, 61,
              22, 23, 1);
        }
        previewEntity0.draw(canvas);
      } else {
        // The first frame a slot is drawn only marks it active, draws its creature and returns
        // early, skipping the names, text and playLoop.
        if (!frameState0.isActive) {
          frameState0.isActive = true;
          frameState0.session.draw(canvas);
          return;
        }
        if (!GameConfig2.isTrialPeriod()) {
          // During the enter sequence the hero is drawn through phase 5. From 6 to 11, and during
          // the post-request cooldown below -1, the hover effect plays instead while it is active.
          if ((this.phase >= -1 && this.phase < 6)) {
            frameState0.session.draw(canvas);
          } else {
            if (this.phase < 12 && !this.hoverEffect.isInactive()) {
              this.hoverEffect.advanceFrame();
              this.hoverEffect.draw(canvas);
            }
          }
        } else {
          frameState0.session.draw(canvas);
        }
        if (frameState0.config != null && !frameState0.config.isInactive()) {
          // The slot's own flame shows only in create-view stage 41, stateTicks 21 to 89.
          if ((this.stateTicks > 20 && this.stateTicks < 90) && !GameConfig2.isTrialPeriod()) {
            frameState0.config.draw(canvas);
          }
        }
        if (this.warningTimer >= 5 && this.warningTimer <= 29 && !GameConfig2.isTrialPeriod()) {
          this.flameEffects[frameState0.session.classId].draw(canvas);
        }
      }
      if (!this.playing) {
        TextRenderer.drawFontText(TextRenderer.smallFont, canvas, frameState0.session.playerName, centerX, frameState0.session.y - 66, 2, -1, -16777216);
        // Score count-up: while animState is 53, timestampMillis grows by seed/30 per frame,
        // capped at seed. A seed of 3000 adds 100 a frame, reaches 3000 after 30 frames, and is
        // shown as 300.
        if (frameState0.session.seed > 0L) {
          if (frameState0.session.animState == 53) {
            frameState0.timestampMillis += frameState0.session.seed / 30L;
            if (frameState0.timestampMillis > frameState0.session.seed) {
              frameState0.timestampMillis = frameState0.session.seed;
            }
          }
          TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Texts.scoreLabel + " " + AppUtils.formatLongThousands(frameState0.timestampMillis / 10L), centerX, frameState0.session.y - 76, 2, -2560, -16777216);
        }
      } else if (!GameConfig2.isTrialPeriod()) {
        IconRenderer.drawIcon(canvas, 54, 0, this.headerPanel.x - 38, this.headerPanel.y - 1, 0);
        final int textX = this.headerPanel.x + 5;
        final int textY = this.headerPanel.y + 8;
        // The wrapped name lines are 10 px apart, and the amount line follows the last one.
        for (int j = 0; j < this.infoLines.length; ++j) {
          TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, this.infoLines[j], textX, textY + j * 10, 0, -4391166, 0);
        }
        if (!GameConfig2.isTrialPeriod()) {
          // From stateTicks 90 to 150 the amount blinks, shown for 8 of every 16 dataVersion
          // values.
          if ((this.stateTicks < 90 || this.stateTicks > 150 || GameConfig2.getInstance().dataVersion % 16 < 8)) {
            TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, Texts.amountLabel + " " + AppUtils.formatLongThousands(this.waitTicks), textX, this.headerPanel.y + this.infoLines.length * 10 + 9, 0, -4391166, 0);
          }
        }
      }
    }
    SoundManager.getInstance().playLoop(-1);
  }
}
