/*
 * Builds and draws a small popup describing one Effect. rebuildRows turns its title, two optional
 * duration lines, label text and member texts into wrapped MenuItem2 rows, each tagged with a
 * kind. drawContent renders each row by its kind, working out the duration text anew on every
 * draw. When the title is empty, rebuildRows sends a packet carrying the item type, and setLabels
 * later fills title and description and rebuilds. box and rows are only assigned in rebuildRows
 * here, so it has to run before getFrames, onUpdate or drawContent use them.
 */
package unnamed;

import java.util.Vector;

public final class ItemInfoPanel extends Action2 {
    // item ids that get no duration rows
    public static final Vector idSet = new Vector();
    public Effect item;
    public ListWidget box;
    public MenuItem2[] rows;
    public long lastTouchTime;

    static {
        idSet.add(37);
        idSet.add(67);
        idSet.add(68);
        idSet.add(69);
        idSet.add(70);
        idSet.add(71);
        idSet.add(72);
    }

    @Override
    public final Vector getFrames() {
        Vector components = new Vector();
        // A single hit frame, id 1001, spans the list box from its corner (x, y) to (x + width, y
        // + height), with this panel as its target.
        components.addElement(new Message2(1001, this.box.x, this.box.y, this.box.x + this.box.width, this.box.y + this.box.height, this.box, this));
        return components;
    }

    public final void rebuildRows() {
        Vector tmp = new Vector();
        String title = "c#yellow" + this.item.getDefinition().fontName;
        // The title carries a yellow colour tag and gets the suffix label only when showSuffix is
        // set.
        tmp.addElement(this.item.showSuffix?title + Texts.suffixLabel:title);
        // The two option rows are added only here, and they always land at tmp indices 1 and 2,
        // which the kind choice below relies on.
        if(!idSet.contains(this.item.type) && this.item.durationMillis >= 0) {
            tmp.addElement("c#white" + Texts.optionLabels[0]);
            tmp.addElement("c#white" + Texts.optionLabels[1]);
        }

        if(this.item.getDefinition().label.length() > 0) {
            tmp.addElement("c#white" + this.item.getText());
        }

        for(int i = 0; i < this.item.members.size(); ++i) {
            tmp.addElement("c#white" + ((Effect)this.item.members.get(i)).getText());
        }

        // Wrapping below uses this.width - 20, so the size must be set before any text is wrapped.
        this.setSize(150, 62);
        Vector rowList = new Vector();

        for(int index = 0; index < tmp.size(); ++index) {
            String text = String.valueOf(tmp.elementAt(index));
            // Index 0 is the title: it is wrapped in the medium font, and every wrapped part
            // becomes a kind 0 row.
            if(index == 0) {
                TextRenderer font = TextRenderer.mediumFont;
                Vector parts = TextRenderer.wrapToVector(this.width - 20, text, font);

                for(int part = 0; part < parts.size(); ++part) {
                    rowList.add(new MenuItem2(0, (String)parts.elementAt(part)));
                }
            } else {
                int kind;
                // Example: type 5, durationMillis 60000, a non-empty label and one member give tmp
                // = title, option0, option1, label, member, with kinds 0, 2, 3, 1, 1. If the type
                // is in idSet or the duration is negative, every non-title row is kind 1.
                if(idSet.contains(this.item.type) || this.item.durationMillis < 0) {
                    kind = 1;
                } else if(index == 1) {
                    kind = 2;
                } else if(index == 2) {
                    // Type 118 drops the second option row entirely, so it shows no remaining-time
                    // row.
                    if(this.item.type == 118) {
                        continue;
                    }

                    kind = 3;
                } else {
                    kind = 1;
                }

                TextRenderer font = TextRenderer.smallFont;
                Vector parts = TextRenderer.wrapToVector(this.width - 20, text, font);

                for(int part = 0; part < parts.size(); ++part) {
                    rowList.add(new MenuItem2(kind, (String)parts.elementAt(part)));
                }
            }
        }

        this.rows = new MenuItem2[rowList.size()];

        for(int i = 0; i < rowList.size(); ++i) {
            this.rows[i] = (MenuItem2)rowList.elementAt(i);
        }

        // Fewer than four rows shrink the panel to 49 high, so the box below gets a height of 39
        // instead of 52.
        if(this.rows.length < 4) {
            this.setSize(150, 49);
        }

        this.box = new ListWidget((byte)1, 0, 5, this.width, this.height - 10, 13, this.rows.length);
        // An empty title sends packet -67 with the item type as a varint; any failure while
        // sending is ignored.
        if(this.item.getDefinition().fontName.length() == 0) {
            try {
                Packet packet = new Packet((byte)-67);
                packet.writeVarInt(this.item.type);
                packet.send();
            } catch (Exception e) {
                ;
            }
        }

    }

    /**
     * Overwrites both texts on the definition and rebuilds. A non-empty title stops the packet
     * from being sent again, and an empty description leaves out the label row.
     */
    public final void setLabels(String title, String description) {
        this.item.getDefinition().fontName = title;
        this.item.getDefinition().label = description;
        this.rebuildRows();
    }

    @Override
    public final void applyAnimationFrame(Message2 message, int x, int y) {
        // Each touch restarts the 5000 ms countdown checked in onUpdate.
        this.lastTouchTime = AppUtils.serverTimeMillis();
    }

    @Override
    public final void onUpdate() {
        this.box.update();
        if(AppUtils.serverTimeMillis() - this.lastTouchTime >= 5000L) {
            this.owner.removeComponent(this);
        }

    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        this.drawFrameVariant(canvas, 0, 0, this.width, this.height, -11, 22, 23, 1);
        this.paintSprite(canvas, this.box);

        for(int i = 0; i < this.rows.length; ++i) {
            MenuItem2 row = this.rows[i];
            TextRenderer font;
            String text;
            int textY;
            // Kind 2 and kind 3 rows store only the option label; the time is appended here on
            // every frame.
            if(row.kind == 0) {
                font = TextRenderer.mediumFont;
                text = row.text;
                textY = this.box.rowHeight * i + 5;
            } else if(row.kind == 2) {
                font = TextRenderer.smallFont;
                StringBuilder builder = new StringBuilder();
                builder.append(this.rows[i].text).append(" ");
                // Total duration in seconds: durationMillis 90000 is passed as formatDuration(90).
                text = builder.append(AppUtils.formatDuration(this.item.durationMillis / 1000)).toString();
                textY = this.box.rowHeight * i + 5;
            } else if(row.kind == 3) {
                font = TextRenderer.smallFont;
                StringBuilder builder = new StringBuilder();
                builder.append(this.rows[i].text).append(" ");
                // Example: durationMillis 60000 and a start 15000 ms ago give remaining 45000,
                // shown as formatDuration(45). elapsed is cast to int.
                int elapsed = (int)(AppUtils.serverTimeMillis() - this.item.startTime);
                int remaining = this.item.durationMillis - elapsed;
                text = builder.append(AppUtils.formatDuration(remaining / 1000)).toString();
                textY = this.box.rowHeight * i + 5;
            } else if(this.item.type == 113) {
                font = TextRenderer.smallFont;
                text = this.item.getText();
                textY = this.box.rowHeight * i + 5;
            } else {
                font = TextRenderer.smallFont;
                text = row.text;
                textY = this.box.rowHeight * i + 5;
            }

            // Every row is drawn at x 6 and y = rowHeight * i + 5, whatever its font.
            TextRenderer.drawAndMeasure(font, canvas, text, 6, textY, 0, -1, -16777216);
        }

        this.drawScene(canvas);
    }
}
