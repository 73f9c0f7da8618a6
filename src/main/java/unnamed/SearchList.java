/*
 * Modal picker over a list of NamedFlag items. Typing in searchField selects the first item whose
 * name contains the text, ignoring case. The 1002 message moves to the next match after the
 * current row. The 1003 message copies the chosen name into the keyboard's title field and closes
 * the modal. drawContent paints each visible row with an icon and a highlight, then paints the
 * list's scroll bar.
 */
package unnamed;

import java.util.Vector;

public final class SearchList extends BaseWidget {

	/**
	 * The searchList argument is ignored; the lookup is over the current client's eventQueue2 and
	 * returns -1 when absent.
	 */
	public static int findIndex(SearchList searchList, String string) {
		// Matching uses equals, so it is exact and case-sensitive, and the first of any duplicates
		// wins.
		for(int i = 0; i < GameClient.current().eventQueue2.size(); i++) {
			if (((String)GameClient.current().eventQueue2.get(i)).equals(string)) {
				return i;
			}
		}
		return -1;
	}
	public ListWidget listView;
	public MailScreen keyboard;
	public TextInputField searchField;
	public Vector items;
	

	@Override
	public final Vector getFrames() {
		Vector elemVector = super.getFrames();
		elemVector.addElement(listView.createMessage(1003,  this));
		elemVector.addElement(new Message2(0,0,0, width, height, this.preview, this));
		return elemVector;
		
	}

	@Override
	public final void onEvent(int id, Object object, Event2 event) {
		
	}

	@Override
	public final void applyAnimationFrame(Message2 button, int x, int y) {
		super.applyAnimationFrame(button, x, y);
		
			if (button.type == 1002) {
				String search = searchField.text.toLowerCase().trim();
				// Search onward from the current selection
					if (search != null && !search.trim().equals("")) {
						// The search starts after the current selection and does not wrap. With
						// row 2 selected and matches at 1 and 5, it selects 5. Pressing again with
						// no later match leaves row 5 selected.
						for(int i = listView.selectedIndex+1; i < items.size(); i++) {
							if (((NamedFlag)items.get(i)).name.toLowerCase().contains(search)) {
								listView.selectedIndex = i;
								listView.setSelectedIndex(listView.selectedIndex);
								return ;
							}
						}
					}
				return ;
			} else if (button.type == 1003 && button.source.selectedIndex>=0) {
				//Done when selecting from the modal to return the field:
				String text = ((NamedFlag)items.elementAt(listView.selectedIndex)).name;
				keyboard.titleField.setText(text);
				this.beginClose();
				return ;
			}
	}

	public int lastLength;
	
	@Override
	public final void onUpdate() {
		try {
			listView.update();
			// Only a change in length triggers a new search, so replacing the text with text of
			// the same length does not reselect.
			if (lastLength != searchField.text.length()) {
				this.selectBySearch();

				lastLength = searchField.text.length();
			}
		} catch (Exception ex) {
			
		}	
	}

	public final void selectBySearch() {
		String search = searchField.text.toLowerCase().trim();
		if (search != null && !search.trim().equals("")) {
			// Unlike the 1002 handler, this search always starts at index 0, so the earliest match
			// is taken. Blank text leaves the selection unchanged.
			for(int i = 0; i < items.size(); i++) {
				if (((NamedFlag)items.get(i)).name.toLowerCase().contains(search)) {
					listView.selectedIndex = i;
					listView.setSelectedIndex(listView.selectedIndex);
					return ;
				}
			}
		}
	}

	@Override
	public final void drawContent(Canvas2 canvas) {
		drawWindowBackground(canvas);
		TextRenderer.drawFontText(TextRenderer.smallFont, canvas, UiStrings.listTitle, 10, 10, 0, -1, 0xFF000000);
		try {
			this.paintSprite((Canvas2)canvas, this.listView);
		// Rows come from items by index up to rowCount, so items needs at least rowCount entries.
		// A failing row ends the loop and skips drawScene through the catch.
		for(int i = 0; i < listView.rowCount; i++) {
			if (listView.isRowVisible(i)) {
				NamedFlag item = (NamedFlag)items.elementAt(i);
				if (i == listView.selectedIndex) {
					IconRenderer.drawBackground((Canvas2)canvas, 0, i * listView.rowHeight, listView.width, listView.rowHeight - 1);
				}
				// Icon choice: an enabled item gets 302. A disabled item gets 304 for type 1 and
				// 303 for any other type.
				IconRenderer.drawIcon(canvas, item.enabled ? 302 : item.type == 1 ? 304 : 303, 0, 5, i * listView.rowHeight + 6, 20);
				if (i == listView.highlightedIndex) {
					// The highlighted row's text sits one pixel right of and one pixel above the
					// normal position.
					TextRenderer.drawFontText(TextRenderer.smallFont, canvas, item.name + (item.type == 2 ? UiStrings.suffixText : ""), 20, listView.rowHeight * i + 9, 0, -3089954, 0xFF000000);
				} else {
					TextRenderer.drawFontText(TextRenderer.smallFont, canvas, item.name + (item.type == 2 ? UiStrings.suffixText : ""), 19, listView.rowHeight * i + 10, 0, -3089954, 0xFF000000);
				
				}
			}
		}
		this.drawScene(canvas);
		} catch(Exception e) {}
		// These scroll bar settings and the paint sit outside the try, so the list still paints
		// when drawing the rows throws.
		this.listView.barOffsetY = -15;
		this.listView.barOffsetX = -8;
		this.listView.barStyle = 0xFF000000;
		this.listView.paint(canvas);
		
	}
	
}
