/*
 * List widget that scrolls vertically in whole pages. A press records anchors, a drag turns pixel
 * deltas into a target page, and each update eases scrollOffset toward that page within
 * minScroll..maxScroll. setPageLayout, reached from the constructor through setLead, fixes the
 * page size, the page count and the bounds, including leadPages of overscroll.
 */
package unnamed;

public final class PagedScroller extends ListWidget {
	public int maxScroll;
	public int pageIndex;
	public int minScroll;
	public int pageSize;
	public int selectedPage = -1;
	public int hoverPage = -1;
	public int anchorIndex = -1;
	public int pageCount;
	public int scrollOffset;
	public int targetOffset;
	public int scrollRemainder;

	public PagedScroller(byte dir, int x, int y, int width, int height, int lockimg1, int lockimg2) {
		super(dir, x, y, width, height, lockimg1, lockimg2);
		setLead(0, lockimg1, lockimg2);
	}

	@Override
	public final void update() {
		try {
			super.update();
			// A zero pageSize throws ArithmeticException here, and the catch swallows it, so no
			// clamping or scrolling happens.
			if(pageIndex < minScroll / pageSize)
				pageIndex = minScroll / pageSize;
			if(pageIndex > maxScroll / pageSize)
				pageIndex = maxScroll / pageSize;
			targetOffset = pageIndex * pageSize;
			if(targetOffset < minScroll)
				targetOffset = minScroll;
			if(targetOffset > maxScroll)
				targetOffset = maxScroll;
			if(scrollOffset != targetOffset) {
				// Each call moves a quarter of the gap in sixteenths and keeps the low four bits
				// as carry. For example, offset 0 and target 100 give i=400 and offset 25; the
				// next gap of 75 gives i=300, offset 43 and remainder 12.
				int i = scrollRemainder + ((targetOffset - scrollOffset) << 2);
				scrollOffset += i >> 4;
				scrollRemainder = i & 0xf;
			}
		} catch(Exception _ex) {
		}
	}

	@Override
	public final void onMove(int cellsize, int justify) {
		updateState();
		if(!AppUtils.isWithinBounds(0, 0, width, height, cellsize, justify)) {
			pressedIndex = -1;
			highlightedIndex = -1;
			hoverPage = -1;
			selectedPage = -1;
		} else {
			// Only a press with no drag on either axis selects, and the point must still lie over
			// the pressed column or the hovered page.
			if(dragStartIndex == dragIndex && anchorIndex == pageIndex) {
				if(itemWidth != 0 && pressedIndex < rowCount && pressedIndex == (originX + cellsize) / itemWidth) {
					highlightedIndex = pressedIndex;
					selectedPage = hoverPage;
				} else if(pageSize != 0 && hoverPage < pageCount && hoverPage == (scrollOffset + justify) / pageSize) {
					highlightedIndex = pressedIndex;
					selectedPage = hoverPage;
				}
			} else {
				selectedPage = -1;
				highlightedIndex = -1;
			}
		}
		if(highlightedIndex >= 0 && selectedPage >= 0)
			SoundManager.getInstance().playClick();
	}

	@Override
	public final void updateState() {
		try {
			super.updateState();
			if(pageIndex < 0)
				pageIndex = 0;
			// Keeps pageIndex in 0..maxScroll/pageSize.
			if(pageIndex > maxScroll / pageSize)
				pageIndex = maxScroll / pageSize;
		} catch(Exception _ex) {
		}
	}

	public final void setPageLayout(int pagesize, int pagecount) {
		pageSize = pagesize;
		pageCount = pagecount;
		// When content is taller than the widget, maxScroll is rounded up to a whole page and
		// leadPages of overscroll are added at both ends. For example, pagesize 40, 10 pages and
		// height 150 give 250, rounded to 280, plus 40*leadPages.
		if(height < pagecount * pagesize) {
			minScroll = -(pagesize * leadPages);
			maxScroll = pagecount * pagesize - height;
			if(maxScroll % pagesize != 0)
				maxScroll = maxScroll / pagesize * pagesize + pagesize;
			maxScroll += pagesize * leadPages;
		} else {
			minScroll = 0;
			maxScroll = pagecount * pagesize - height;
		}
		if(maxScroll < 0)
			maxScroll = 0;
	}

	@Override
	public final void draw(Canvas2 canvas, int x, int y, int width, int height) {
		super.draw(canvas, x, y, width, height);
		if(orientation == 2)
			canvas.translate(-originX, -scrollOffset);
	}

	@Override
	public final void setLead(int lead, int cellsize, int justify) {
		leadPages = lead;
		if(orientation == 1)
			setInset(0, 0);
		else {
			if(orientation == 0) {
				setInset(1, cellsize);
				// Orientation 0 sets pageSize to 0, so update and updateState skip their page
				// clamping through the swallowed division error.
				setPageLayout(0, 0);
				return;
			}
			if(orientation != 2)
				return;
			setInset(1, cellsize);
		}
		setPageLayout(1, justify);
	}

	@Override
	public final void onPress(int px, int py) {
		selectedPage = -1;
		highlightedIndex = -1;
		updateState();
		dragStartIndex = dragIndex;
		anchorIndex = pageIndex;
		if(itemWidth != 0)
			pressedIndex = (px + originX) / itemWidth;
		if(pageSize != 0)
			hoverPage = (py + scrollOffset) / pageSize;
	}

	@Override
	public final void onDrag(int dx, int dy) {
		if(itemWidth != 0)
			dragIndex = dragStartIndex - dx / itemWidth;
		if(pageSize != 0)
			pageIndex = anchorIndex - dy / pageSize;
	}

	@Override
	public final boolean endDrag() {
		boolean flag = true;
		if(dragStartIndex == dragIndex && anchorIndex == pageIndex)
			flag = false;
		pressedIndex = -1;
		dragStartIndex = -1;
		hoverPage = -1;
		anchorIndex = -1;
		return flag;
	}
}
