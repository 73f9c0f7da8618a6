package unnamed;

public abstract class Action2 extends ButtonGroup {
    // how many ticks a timed hint panel stays up (BaseScreen7 sets 60).
    // Minimal: what counts it down and closes the panel is not in the tree.
    public int displayTicks;

    /**
     * One slot per button with the same bounds; a null button leaves a null slot at that index.
     */
    public static ListWidget[] createSlots(Button2[] button2Arr) {
        ListWidget[] listWidgetArr = new ListWidget[button2Arr.length];
        for (int i = 0; i < listWidgetArr.length; i++) {
            if (button2Arr[i] != null) {
                short s = button2Arr[i].x;
                short s2 = button2Arr[i].y;
                short s3 = button2Arr[i].width;
                short s4 = button2Arr[i].height;
                listWidgetArr[i] = new ListWidget((byte) 1, s, s2, s3, s4, s4, 1);
            }
        }
        return listWidgetArr;
    }

    /**
     * Parallel arrays: every non-null button needs a slot at the same index. A button is
     * highlighted while its slot's highlightedIndex is not -1.
     */
    public final void updateSlots(Button2[] button2Arr, ListWidget[] listWidgetArr) {
        for (int i = 0; i < listWidgetArr.length; i++) {
            if (button2Arr[i] != null) {
                listWidgetArr[i].update();
                if (listWidgetArr[i].highlightedIndex != -1) {
                    button2Arr[i].highlighted = true;
                } else {
                    button2Arr[i].highlighted = false;
                }
            }
        }
    }

    public final void drawSlots(Canvas2 canvas2, Button2[] button2Arr, int i, int i2) {
        for (int i3 = 0; i3 < button2Arr.length; i3++) {
            if (button2Arr[i3] != null) {
                // The origin is reset before each translate, so button offsets never accumulate.
                resetOrigin(canvas2, i, i2);
                canvas2.translate(button2Arr[i3].x, button2Arr[i3].y);
                button2Arr[i3].drawContent(canvas2);
            }
        }
    }

    public final void drawBackground(Canvas2 canvas2) {
        drawFrameVariant(canvas2, 0, 0, this.width, this.height, 61, 22, 23, 1);
    }
}
