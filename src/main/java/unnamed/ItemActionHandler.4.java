package unnamed;

import java.io.DataOutputStream;
import java.util.Vector;

public final class ItemActionHandler extends Dialog2
{
    public Item item;
    public Attachment attachment;
    public Button2 handler;
    public Vector childWidgets;

    /**
     * Sends a use request whose action code depends on the listener. A Soldier sends its own kind,
     * and a ShopScreen sends 40 in game mode type 3 and 6 otherwise. Any other listener sends
     * nothing.
     */
    public final void sendUseRequest2()
    {
        final ActionListener parent = listener;
        if (parent instanceof Soldier)
        {
            final ActionHandler requestHandler = ((MovingUnit) parent).screenManager;
            requestHandler.submit(new ActionRequest(requestHandler, item, ((Soldier) parent).kind));
        } else if (parent instanceof ShopScreen)
        {
            if (((ShopScreen) parent).gameMode.type == 3)
            {
                final ActionHandler requestHandler = ((ShopScreen) parent).screenManager;
                requestHandler.submit(new ActionRequest(requestHandler, item, (byte) 40));
            } else
            {
                final ActionHandler requestHandler = ((ShopScreen) parent).screenManager;
                requestHandler.submit(new ActionRequest(requestHandler, item, (byte) 6));
            }
        }
    }

    public final void moveToInventory()
    {
        try
        {
            // Any failure here is swallowed, including a listener that is not a Villager or an
            // out-of-range nextId. If it fails after the item was placed, the item can be left in
            // both lists.
            final Villager crafting = (Villager) listener;
            final Item[] movedList = crafting.slotsFor(item);
            final byte buttonId = crafting.variant;
            final Item[] targetList = crafting.slots;
            // Variants 68 to 71 swap into a single slot 0 instead of taking the first free slot.
            if (buttonId != 68 && buttonId != 69 && buttonId != 70 && buttonId != 71)
            {
                int i = 0;
                for (; i < targetList.length; ++i)
                {
                    if (targetList[i] == null)
                    {
                        targetList[i] = item;
                        break;
                    }
                }
                // The loop only reaches the array length when no null slot was found. The item
                // then stays in its source list and only the status message is shown.
                if (i == targetList.length)
                {
                    GameConfig2.getInstance().screen.showStatus(-65536, UiStrings.inventoryFull);
                    return;
                }
            } else
            {
                // The item already in slot 0 is handed to restoreItem before being overwritten, so
                // it is not lost by the swap.
                restoreItem(targetList[0]);
                targetList[0] = item;
            }
            // This runs only once the item is placed, so the source slot is cleared exactly when a
            // move happened. The item's nextId is its index in the source list.
            movedList[item.nextId] = null;
        } catch (Exception ignored)
        {
        }
    }

    /**
     * Moves the first board card equal to this item back into its area at index nextId, leaving
     * the board slot empty. The held card is reset and the board submitted even when no card
     * matched.
     */
    public final void removeFromSlot()
    {
        final Merchant crafting = (Merchant) listener;
        for (int i = 0; i < crafting.boardCards.length; ++i)
        {
            final Item card = crafting.boardCards[i];
            if (card != null && card.equals(item))
            {
                final Item[] area = Player.getActiveCreature().getAreaByType(item.capacity);
                area[item.nextId] = item;
                crafting.boardCards[i] = null;
                break;
            }
        }
        crafting.setHeldCard(crafting.selectedCard);
        crafting.submitBoard();
    }

    /**
     * Rows are appended to childWidgets, which is not cleared first. The caller's vector collects
     * rows that go after the main rows, and it is itself modified.
     */
    public final void buildRows(final Attribute[] attributes, final Vector vector, final boolean highlighted)
    {
        final Vector rows = childWidgets;
        int stepCount = 0;
        boolean slotHeaderShown = false;
        if (attributes != null)
        {
            for (int i = 0; i < attributes.length; ++i)
            {
                // A TimedScreen listener gets no attribute rows, but the deferred and trailing
                // rows are still added.
                if (listener instanceof TimedScreen) { break; }
                if (attributes[i].getEntry().name.length() == 0)
                {
                    // an unnamed entry sends a packet about this item and ends the listing
                    try
                    {
                        final Packet packet = new Packet((byte) -68);
                        if (attachment == null)
                        {
                            // The checks run in this order. A ShopScreen whose selected entry
                            // holds this item sends header 6 and its timestamp. A Scholar showing
                            // this item's character sends 8. An item with an effective level above
                            // 0 sends 7 and its catalog type. Anything else sends its container
                            // kind.
                            if (listener instanceof ShopScreen && item.equals(((ShopScreen) listener).activeItems[((ShopScreen) listener).selectedIndex].payload))
                            {
                                packet.writeHeaderInt(6);
                                ((DataOutputStream) packet.output.stream).writeLong(((ShopScreen) listener).activeItems[((ShopScreen) listener).selectedIndex].timestamp);
                            } else if (listener instanceof Scholar && listener.activeMenu instanceof CharacterInfoScreen && item.equals(((CharacterInfoScreen) listener.activeMenu).character.payload))
                            {
                                packet.writeHeaderInt(8);
                                packet.writeVarInt(((CharacterInfoScreen) listener.activeMenu).character.timestamp);
                            } else if (item.getEffectiveLevel() > 0)
                            {
                                packet.writeHeaderInt(7);
                                packet.writeVarInt(item.catalogTypeId);
                            } else
                            {
                                final byte typeId = findContainerKind();
                                packet.writeHeaderInt(typeId);
                                // Container kind 9 identifies the item by itemId, and every other
                                // kind uses its nextId slot index.
                                packet.writeVarInt((typeId == 9) ? item.itemId : item.nextId);
                            }
                        } else
                        {
                            // An attachment takes priority over every item-based branch.
                            packet.writeHeaderInt(6);
                            ((DataOutputStream) packet.output.stream).writeLong(attachment.timestamp);
                        }
                        packet.flush();
                    } catch (Exception ignored)
                    {
                    }
                    // The listing ends here even if the packet failed, so attributes after an
                    // unnamed entry are never shown.
                    break;
                }
                if (attributes[i].isHeader())
                {
                    InfoText line;
                    // Each rarity pairs with a minimum stage, for example rarity 19 needs stage 2
                    // and rarity 10 needs stage 17. A header gets the first colour only when the
                    // item has reached the stage for its rarity.
                    if ((attributes[i].getEntry().rarity == 19 && item.stage >= 2) || (attributes[i].getEntry().rarity == 3 && item.stage >= 4) || (attributes[i].getEntry().rarity == 11 && item.stage >= 6) || (attributes[i].getEntry().rarity == 4 && item.stage >= 8) || (attributes[i].getEntry().rarity == 12 && item.stage >= 10) || (attributes[i].getEntry().rarity == 5 && item.stage >= 12) || (attributes[i].getEntry().rarity == 6 && item.stage >= 14) || (attributes[i].getEntry().rarity == 7 && item.stage >= 15) || (attributes[i].getEntry().rarity == 10 && item.stage >= 17))
                    {
                        line = new InfoText(attributes[i].getText(), -29436, -16777216);
                    } else
                    {
                        line = new InfoText(attributes[i].getText(), -7631732, -16777216);
                    }
                    rows.addElement(line);
                } else if (attributes[i].getEntry().rarity == 2)
                {
                    // The slot description is shown once, above the first rarity-2 row.
                    if (!slotHeaderShown)
                    {
                        rows.addElement(new InfoText(UiStrings.prefixText + describeSlot(item.getDefinition().id, item.variant), -4654333, -11184811));
                        slotHeaderShown = true;
                    }
                    InfoText line;
                    if (highlighted)
                    {
                        line = new InfoText(attributes[i].getText(), -1, -16777216);
                    } else
                    {
                        line = new InfoText(attributes[i].getText(), -7631732, -16777216);
                    }
                    rows.addElement(line);
                } else if (attributes[i].getEntry().rarity == 8)
                {
                    int fourthValue = 0;
                    try
                    {
                        fourthValue = attributes[i].values[3];
                    } catch (Exception e)
                    {
                        // a missing value is shown as 0
                    }
                    final String line = "(" + GameConfig2.getInstance().weaponDefs[attributes[i].getSlot()].name + " " + UiStrings.separatorLabel + " " + fourthValue + ") " + attributes[i].getText();
                    rows.addElement(new InfoText(line, -49561, -16777216));
                } else if (attributes[i].getEntry().rarity == 17)
                {
                    String line = "";
                    final Attribute attribute = attributes[i];
                    final byte badge = item.stage;
                    // A range "(a-b)" is shown only when both values are non-negative and differ.
                    // Equal values fall through to the single-value form.
                    if (attribute.values[1] >= 0 && attribute.getSecondValue() >= 0 && attribute.values[1] != attribute.getSecondValue())
                    {
                        final String[] pair = attribute.getPair();
                        if (pair == null)
                        {
                            line = GameConfig2.getInstance().animationDefs[attribute.values[0]].name.replaceAll("#", "(" + attribute.values[1] + "-" + attribute.getSecondValue() + ")");
                        } else
                        {
                            line = GameConfig2.getInstance().animationDefs[attribute.values[0]].name.replaceAll("#", TextJoiner.join(new StringBuilder("(").append(pair[0]).append("-"), pair[1], ")"));
                        }
                    } else if (attribute.values[1] >= 0)
                    {
                        final String[] pair = attribute.getPair();
                        if (pair == null)
                        {
                            line = GameConfig2.getInstance().animationDefs[attribute.values[0]].name.replaceAll("#", StringUtil.formatWithSuffix(new StringBuilder(), attribute.values[1], ""));
                            if (badge > 0)
                            {
                                // A temporary item with this badge stage and the attribute's
                                // requirement is used only to read the bonus value from its first
                                // requirement.
                                final Item sample = new Item(314);
                                sample.stage = badge;
                                sample.requirementList = attribute.getRequirement();
                                sample.setStage(0);
                                final Attribute requirement = sample.getRequirements()[0];
                                final int bonus = requirement.values[1];
                                line = StringUtil.formatWithSuffix(TextJoiner.startBuilder(line, " (").append(UiStrings.bonusLabel).append(" +"), bonus, ")");
                            }
                        } else
                        {
                            line = GameConfig2.getInstance().animationDefs[attribute.values[0]].name.replaceAll("#", pair[0]);
                            if (badge > 0)
                            {
                                final Item sample = new Item(314);
                                sample.stage = badge;
                                sample.requirementList = attribute.getRequirement();
                                sample.setStage(0);
                                final Attribute requirement = sample.getRequirements()[0];
                                final int bonus = requirement.values[1];
                                // The bonus is held in tenths of a percent. For example, 30 shows
                                // "+3%" and 25 shows "+2.5%".
                                if (bonus % 10 == 0)
                                {
                                    line = TextJoiner.startBuilder(line, " (").append(UiStrings.bonusLabel).append(" +").append(bonus / 10)
                                            .toString();
                                } else
                                {
                                    line = TextJoiner.startBuilder(line, " (").append(UiStrings.bonusLabel).append(" +").append(bonus / 10.0f)
                                            .toString();
                                }
                                line += "%)";
                            }
                        }
                    } else if (attribute.getSecondValue() >= 0)
                    {
                        // When values[1] is negative, only the second value fills the template. If
                        // both are negative the row is empty text.
                        line = GameConfig2.getInstance().animationDefs[attribute.values[0]].name.replaceAll("#", "" + attribute.getSecondValue());
                    }
                    rows.addElement(new InfoText(line, -6488, -16777216));
                } else if (attributes[i].getEntry().rarity == 14)
                {
                    // Steps are numbered from 1 in the order they appear, so the first shows "1.
                    // ".
                    rows.addElement(new InfoText(stepCount + 1 + ". " + attributes[i].getText(), -16742145, -16777216));
                    ++stepCount;
                } else if (attributes[i].getEntry().rarity == 18)
                {
                    // Rarity 18 rows are deferred and appended after all main rows.
                    vector.addElement(new InfoText(attributes[i].getText(), -16711681, -16777216));
                } else
                {
                    InfoText line;
                    if (attributes[i].getEntry().rarity == 55 || attributes[i].getEntry().id == 399 || attributes[i].getEntry().id == 400 || attributes[i].getEntry().id == 403 || attributes[i].getEntry().id == 427)
                    {
                        // Rarity 55 on a resource field uses the relative text. It gets the first
                        // colour only when both values are non-negative.
                        if (attributes[i].getEntry().rarity == 55 && item.isResourceField())
                        {
                            if (attributes[i].values[1] >= 0 && attributes[i].getSecondValue() >= 0)
                            {
                                line = new InfoText(attributes[i].getRelText(), -623877, -16777216);
                            } else
                            {
                                line = new InfoText(attributes[i].getRelText(), -7631732, -16777216);
                            }
                        } else
                        {
                            line = new InfoText(attributes[i].getText(), -623877, -16777216);
                        }
                    } else if (attributes[i].getEntry().id >= 53 && attributes[i].getEntry().id <= 62)
                    {
                        line = new InfoText(attributes[i].getLabel(), -6488, -16777216);
                    } else if (attributes[i].getEntry().id == 128)
                    {
                        line = new InfoText(attributes[i].getLabel(), -2560, -16777216);
                    } else if (attributes[i].getEntry().id == 285)
                    {
                        final Attribute attribute = attributes[i];
                        line = new InfoText(GameConfig2.getInstance().animationDefs[attribute.values[0]].name.replaceAll("#", AppUtils.formatIntThousands(attribute.values[1]) + " / " + GameConfig2.getInstance().formatPlaytime(attribute.getSecondValue())), -2560, -16777216);
                    } else if (attributes[i].getEntry().id == 413)
                    {
                        line = new InfoText(attributes[i].getLabel(), -2560, -16777216);
                    } else if (attributes[i].getEntry().id == 407)
                    {
                        line = new InfoText(attributes[i].getLabel(), -6488, -16777216);
                    } else if (attributes[i].isLocked())
                    {
                        line = new InfoText(attributes[i].getLabel(), -4654333, -16777216);
                    } else if (attributes[i].getEntry().id == 370)
                    {
                        // these rows are appended after the main rows
                        vector.addElement(new InfoText(attributes[i].getLabel(), -4654333, -16777216));
                        // The continue skips the shared add below, because this row went only to
                        // the deferred list.
                        continue;
                    } else if (attributes[i].getEntry().id == 293)
                    {
                        // A durationMs of -1 means no end time. 864000000 ms is 10 days, so an
                        // item ending within 10 days, or already past its end, gets the first
                        // colour.
                        if (item.durationMs != -1L && item.durationMs - System.currentTimeMillis() < 864000000L)
                        {
                            line = new InfoText(attributes[i].getText(), -7631732, -16777216);
                        } else
                        {
                            line = new InfoText(attributes[i].getText(), -7812062, -16777216);
                        }
                    } else if (attributes[i].getEntry().id == 294)
                    {
                        // 2592000000 ms is 30 days, and the rule is the same as for entry 293.
                        if (item.durationMs != -1L && item.durationMs - System.currentTimeMillis() < 2592000000L)
                        {
                            line = new InfoText(attributes[i].getText(), -7631732, -16777216);
                        } else
                        {
                            line = new InfoText(attributes[i].getText(), -7812062, -16777216);
                        }
                    } else if (attributes[i].getEntry().id == 469 || (attributes[i].getEntry().id >= 465 && attributes[i].getEntry().id <= 468 && attributes[i].getSecondValue() == 469))
                    {
                        line = new InfoText(attributes[i].getText(), -16532489, -16777216);
                    } else if (attributes[i].getEntry().id == 470 || (attributes[i].getEntry().id >= 465 && attributes[i].getEntry().id <= 468 && attributes[i].getSecondValue() == 470))
                    {
                        line = new InfoText(attributes[i].getText(), -1788155, -16777216);
                    } else if (attributes[i].getEntry().id == 471 || (attributes[i].getEntry().id >= 465 && attributes[i].getEntry().id <= 468 && attributes[i].getSecondValue() == 471))
                    {
                        line = new InfoText(attributes[i].getText(), -6085890, -16777216);
                    } else if (attributes[i].getEntry().id == 472 || (attributes[i].getEntry().id >= 465 && attributes[i].getEntry().id <= 468 && attributes[i].getSecondValue() == 472))
                    {
                        line = new InfoText(attributes[i].getText(), -14953132, -16777216);
                    } else if (attributes[i].getEntry().id == 473 || (attributes[i].getEntry().id >= 465 && attributes[i].getEntry().id <= 468 && attributes[i].getSecondValue() == 473))
                    {
                        line = new InfoText(attributes[i].getText(), -243953, -16777216);
                    } else if (attributes[i].getEntry().id >= 481 && attributes[i].getEntry().id <= 485)
                    {
                        line = new InfoText(attributes[i].getText(), -16712913, -16777216);
                    } else if (attributes[i].values[0] == 105)
                    {
                        final StringBuilder builder = new StringBuilder();
                        // This adds an extra row before the line, so this attribute produces two
                        // rows.
                        rows.addElement(new InfoText(builder.append(StringUtil.parseTemplate(builder, UiStrings.itemTemplate, "c#yellow").entries[attributes[i].values[1]].name).toString(), -1, -16777216));
                        line = new InfoText(UiStrings.fallbackLabel, -1, -16777216);
                    } else if (attributes[i].values[0] == 148)
                    {
                        if (attributes[i].values[1] == 1)
                        {
                            line = new InfoText("Trang b\u1ecb chi\u1ebfn binh", -14066190, -16777216);
                        } else
                        {
                            // For value 148, any values[1] other than 1 or 2 produces no row.
                            if (attributes[i].values[1] != 2)
                            {
                                continue;
                            }
                            line = new InfoText("Trang b\u1ecb si\u00EAu c\u1EA5p", -196483, -16777216);
                        }
                    } else
                    {
                        if (attributes[i].values[0] == 159)
                        {
                            line = new InfoText(attributes[i].getText(), -196483, -16777216);
                        } else if (attributes[i].values[0] == 163)
                        {
                            line = new InfoText(attributes[i].getText(), -48128, -16777216);
                        } else if (attributes[i].values[0] == 164)
                        {
                            line = new InfoText(attributes[i].getText(), -4588032, -16777216);
                        } else if (attributes[i].values[0] == 165)
                        {
                            line = new InfoText(attributes[i].getText(), -16712186, -16777216);
                        } else
                        {
                            line = new InfoText(attributes[i].getText(), -6488, -16777216);
                        }
                    }
                    rows.addElement(line);
                }
            }
        }
        // Deferred rows always follow every main row, including rows the caller already put in the
        // vector.
        rows.addAll(vector);
        // Definition 99 with requirements gets two blank trailing rows.
        if (item.getDefinition().id == 99 && item.requirementList.length() > 0)
        {
            rows.addElement(new InfoText("", -6488, -16777216));
            rows.addElement(new InfoText("", -6488, -16777216));
        }
        // The button's last argument is the row count plus one, computed after all rows are added.
        handler = new Button2((byte) 1, 4, 4, left - 22, 105, 15, rows.size() + 1);
    }
}
