/*
 * Shows the model's items as rows 31 pixels tall in a ListWidget. Each item's text is split into
 * display lines once, in the constructor. paintLines draws an icon and the text for every enabled
 * row. selectLine makes the chosen row's ButtonGroup items the only line items attached to the
 * host's children.
 */
package unnamed;

import java.util.Vector;

////////////////////////////////////////////////////////////////////////////////

public final class ListPanel extends Renderer {

  public final ListWidget scroller;
  public final ListModel model;
  public final ComponentContainer2 host;
  /**
   * Its entries' x values set where each row's icons are drawn.
   */
  public final ListPanelScrollBar scrollBar;
  /**
   * While true, paintLines draws nothing.
   */
  public boolean dirty;
  /**
   * Each row's widgets; only the selected row's are kept in the host's children.
   */
  public final Vector[] lineItems;
  public final String[][] lineParts;
  /**
   * Marked rows get an extra icon drawn to the right of their text.
   */
  public final boolean[] lineMarked;
  /**
   * Disabled rows are skipped when drawing and can't be selected.
   */
  public final boolean[] lineDisabled;

  ////////////////////////////////////////

  public ListPanel(ListModel model, int height, ComponentContainer2 host) {
    super();
    setPosition(1, 26);
    setSize(87, height);

    this.host = host;
    this.model = model;
    int numOptions = model.items.length;
    // Every item is shown if all rows fit in the height minus 20; otherwise only as many whole
    // rows as fit. Example: with height 120 and 5 items, 155 is more than 100, so 100 / 31 gives 3
    // visible rows.
    int numVisibleOptions = (31 * numOptions <= height - 20) ? numOptions
        : (height - 20) / 31;
    scroller = new ListWidget((byte) 1, host.width - 4, 10, 47,
        numVisibleOptions * 31, 31, numOptions);
    // -1 means no row is selected at first.
    scroller.selectedIndex = -1;
    scrollBar = new ListPanelScrollBar(0, 16, (byte) 0, numOptions);

    // Gestiona las opciones.
    lineItems = new Vector[model.items.length];
    lineParts = new String[model.items.length][];
    lineMarked = new boolean[model.items.length];
    lineDisabled = new boolean[model.items.length];
    for (int i = 0; i < lineItems.length; ++i) {
      lineItems[i] = new Vector();
      String[] parts = model.items[i].trim().split(" ");
      // Text with fewer than three words, or with a newline, is wrapped to width 77. With four or
      // more words, the first two form line one and the rest form line two; with exactly three,
      // the first word forms line one and the other two form line two. For example, "buy new sword
      // now" becomes "buy new" and "sword now".
      if (parts.length < 3 || model.items[i].contains("\n")) {
        lineParts[i] = TextRenderer.wrapLines(77, model.items[i],
            TextRenderer.mediumFont);
      } else {
        lineParts[i] = new String[2];
        if (parts.length >= 4) {
          lineParts[i][0] = parts[0] + " " + parts[1];
          lineParts[i][1] = "";
          for (int j = 2; j < parts.length; ++j) {
            lineParts[i][1] = TextUtil.appendAndClose(new StringBuilder().append(
                lineParts[i][1]), parts[j], " ");
          }
          lineParts[i][1] = lineParts[i][1].trim();
        } else {
          lineParts[i][0] = parts[0];
          lineParts[i][1] = "";
          for (int j = 1; j < parts.length; ++j) {
            lineParts[i][1] = TextUtil.appendAndClose(new StringBuilder().append(
                lineParts[i][1]), parts[j], " ");
          }
          lineParts[i][1] = lineParts[i][1].trim();
        }
      }
    }
  }

  /**
   * Removes the items of every row from the host, not only those of the selected row.
   */
  public final void detachItems() {
    for (int i = 0; i < lineItems.length; ++i) {
      for (int j = 0; j < lineItems[i].size(); ++j) {
        host.children.removeElement(lineItems[i].elementAt(j));
      }
    }
  }

  public final void addItem(ButtonGroup item, int index) {
    lineItems[index].addElement(item);
  }

  public final int getBottomOffset() {
    return y + 7;
  }

  /**
   * Saves the canvas translation, draws relative to the host plus this panel, and puts the
   * translation back at the end.
   */
  public final void paintLines(Canvas2 target) {
    if (dirty) {
      return;
    }

    int saveX = target.translateX;
    int saveY = target.translateY;

    resetOrigin(target,
        host.x + x,
        host.y + y);
    // When all rows fit and no scroll is in progress, the scroller only sets its origin; otherwise
    // it draws itself, with 6 pixels added to its width.
    if (!scrollBar.scrolling
        && model.items.length * scroller.rowHeight <= height - 20) {
      scroller.resetOrigin(target,
          host.x + x + scroller.x,
          host.y + y + scroller.y);
    } else {
      scroller.draw(target,
          host.x + x,
          host.y + y,
          scroller.width + 6, scroller.height);
    }
    for (int i = 0; i < model.items.length; ++i) {
      if (lineDisabled[i]) {
        continue;
      }
      // Row centre: for example, with row height 31, row 2 is at 15 + 62 = 77.
      int baseY = (scroller.rowHeight / 2) + (scroller.rowHeight * i);
      int letra = 0;
      int num = 0;
      // The selected row uses icon 64 one pixel further left; other rows use icon 63 at the
      // entry's x.
      if (i == model.selectedIndex) {
        letra = 64;
        num = ((Renderer) scrollBar.entries.elementAt(i)).x - 1;
      } else {
          letra = 63;
          num = ((Renderer) scrollBar.entries.elementAt(i)).x;
      }
      IconRenderer.drawIcon(target, letra, 0, num, baseY, 6);
      // Rows with two or more lines move up 5 pixels so the block stays centred on the row.
      if (lineParts[i].length >= 2) {
        baseY -= 5;
      }
      for (int j = 0; j < lineParts[i].length; ++j) {
        int color = (i == model.selectedIndex) ? -16647137 : -9459941;
        // The selected row's text is drawn at the centre, other rows 1 pixel right of it, and the
        // scroller's highlighted row 2 pixels right, placed at 10 * j below the centre.
        if (i == model.selectedIndex) {
          TextRenderer.drawPlainAlt(TextRenderer.titleFont, target,
              lineParts[i][j].toUpperCase(),
              scroller.width / 2, StringUtil.offsetPosition(j, 10, baseY, 1), 2, color, 0);
        } else if ( scroller.highlightedIndex != i  ){
          TextRenderer.drawPlainAlt(TextRenderer.titleFont, target,
                  lineParts[i][j].toUpperCase(),
                  scroller.width / 2 + 1, StringUtil.offsetPosition(j, 10, baseY, 1), 2, color, 0);
        } else {
          TextRenderer.drawPlainAlt(TextRenderer.titleFont, target,
                lineParts[i][j].toUpperCase(),
                scroller.width / 2+2, 10 * j +baseY, 2, color, 0);
        }
      }
      if (lineMarked[i]) {
        IconRenderer.drawIcon(
            target, 713, 0, (i == model.selectedIndex)
                ? ((Renderer)scrollBar.entries.elementAt(i)).x + 43
                : ((Renderer)scrollBar.entries.elementAt(i)).x + 44,
            baseY, 0);
      }
    }

    // Uses the same condition as the scrolling branch above, and resets the clip to the full
    // screen once drawing is done.
    if (scrollBar.scrolling
        || model.items.length * scroller.rowHeight > height - 20) {
      resetOrigin(target, 0, 0);
      target.setClip(
          0, 0,
          GameConfig2.getInstance().screenWidth,
          GameConfig2.getInstance().screenMode);
    }
    resetOrigin(target, saveX, saveY);
  }

  /**
   * Disabled rows are ignored. Every row's items are detached before the selected row's are added,
   * so line items never pile up, and then the first Action2 child, if any, is removed from the
   * host.
   */
  public final void selectLine(int index) {
    if (lineDisabled[index]) {
      return;
    }

    model.selectedIndex = index;
    for (int i = 0; i < lineItems.length; ++i) {
      for (int j = 0; j < lineItems[i].size(); ++j) {
        host.children.removeElement(lineItems[i].elementAt(j));
      }
    }
    for (int i = 0; i < lineItems[model.selectedIndex].size(); ++i) {
      host.children.addElement(lineItems[model.selectedIndex].elementAt(i));
    }
    for (int i = 0; i < host.children.size(); ++i) {
      if (host.children.get(i) instanceof Action2) {
        host.children.remove(i);
        break;
      }
    }
  }

  public final int getX() {
    return x;
  }

  public final int getSelectedIndex() {
    return model.selectedIndex;
  }
}
