/*
 * Holds ids that index GameConfig2.getInstance().classDefs and reshapes them by each entry's type,
 * id or rawKind. Each filter method rebuilds itemIds by walking it from the end, so the kept ids
 * come out in reverse order, and swallows any exception, leaving itemIds as it was when the
 * failure comes before the final assignment. collectAdjusted and addUniqueAlternate instead append
 * cloned Buff entries to a caller's Vector, and withVariant makes a copy that differs only in
 * variant.
 */
package unnamed;

import java.util.Vector;

public final class SkillList {
    public int category;
    /**
     * The filter methods replace this array rather than writing into it, so a copy from
     * withVariant that shares it is unaffected.
     */
    public short[] itemIds;
    /**
     * Read from index 1 by addUniqueAlternate.
     */
    public short[] alternateIds;
    /**
     * Level given to collected skills when no category rule applies.
     */
    public int variant = 0;

    /**
     * Each definition is cloned so the level change does not touch the classDefs entry; an
     * exception part way through leaves the skills already appended in v.
     */
    public final void collectAdjusted(Vector v, boolean skipSpecial) {
        try {
            for (int i = this.itemIds.length - 1; i >= 0; i--) {
                Buff skill = GameConfig2.getInstance().classDefs[this.itemIds[i]].clone();
                // skipSpecial drops ids 325 to 330 and 335 to 337, the same ranges
                // removeExcludedIds filters out.
                if (skipSpecial) {
                    int id = skill.id;
                    if ((id >= 325 && id <= 330) ||
                        (id >= 335 && id <= 337)) {
                        continue;
                    }
                }
                // The first matching rule sets the level: category 1049 gives 147 only to id 1177
                // and every other id there gets variant, and category 1170 gives -50 only to ids
                // 1190 and 1192.
                int category = this.category;
                if (category == 1053) {
                    skill.level = -77;
                } else if (category == 1181) {
                    skill.level = 128;
                } else if (category == 1191) {
                    skill.level = -80;
                } else if (category == 1049 && skill.id == 1177) {
                    skill.level = 147;
                } else if (category == 168 && (skill.id == 1190 || skill.id == 1192)) {
                    skill.level = -19;
                } else {
                    if (category != 1170 || (skill.id != 1190 && skill.id != 1192)) {
                        skill.level = this.variant;
                    } else {
                        skill.level = -50;
                    }
                }
                v.add(skill);
            }
        } catch (Exception e) {
        }
    }

    public final void keepCategoryOneOrSeven() {
        try {
            Vector v = new Vector();
            for (int i = this.itemIds.length - 1; i >= 0; i--) {
                Buff skill = GameConfig2.getInstance().classDefs[this.itemIds[i]];
                // Keeps only types 1 and 7; removeCategoryOneOrSeven keeps exactly the other
                // entries.
                if (skill.type == 1 || skill.type == 7) {
                    v.add(new Short(this.itemIds[i]));
                }
            }
            short[] newArr = new short[v.size()];
            for (int i = 0; i < v.size(); i++) {
                newArr[i] = (Short) v.get(i);
            }
            this.itemIds = newArr;
        } catch (Exception e) {
        }
    }

    public final void keepNonCategoryOneOrSevenOr12() {
        try {
            Vector v = new Vector();
            for (int i = this.itemIds.length - 1; i >= 0; i--) {
                Buff skill = GameConfig2.getInstance().classDefs[this.itemIds[i]];
                // Types 1 and 7 are dropped unless rawKind is 12, which keeps an entry of any
                // type.
                if ((skill.type != 1 && skill.type != 7) || skill.rawKind == 12) {
                    v.add(new Short(this.itemIds[i]));
                }
            }
            short[] newArr = new short[v.size()];
            for (int i = 0; i < v.size(); i++) {
                newArr[i] = (Short) v.get(i);
            }
            this.itemIds = newArr;
        } catch (Exception e) {
        }
    }

    public final void addUniqueAlternate(Vector v, int idx) {
        try {
            // idx counts from 1, so idx 1 reads alternateIds[0]; idx 2 adds nothing, and idx 0 or
            // past the end throws inside the try and adds nothing.
            if (this.alternateIds.length > 0 && idx != 2) {
                Buff skill = GameConfig2.getInstance().classDefs[
                    this.alternateIds[idx - 1]
                ].clone();
                // An entry whose id is already in v is not added again.
                for (int j = 0; j < v.size(); j++) {
                    if (((Buff) v.get(j)).id == skill.id) {
                        return;
                    }
                }
                v.add(skill);
            }
        } catch (Exception e) {
        }
    }

    public final void removeExcludedIds() {
        try {
            Vector v = new Vector();
            for (int i = this.itemIds.length - 1; i >= 0; i--) {
                Buff skill = GameConfig2.getInstance().classDefs[this.itemIds[i]];
                // Drops the same id ranges as skipSpecial in collectAdjusted, plus every type 8
                // entry.
                if (!((skill.id >= 325 && skill.id <= 330) ||
                    (skill.id >= 335 && skill.id <= 337) ||
                    skill.type == 8)) {
                    v.add(new Short(this.itemIds[i]));
                }
            }
            short[] newArr = new short[v.size()];
            for (int i = 0; i < v.size(); i++) {
                newArr[i] = (Short) v.get(i);
            }
            this.itemIds = newArr;
        } catch (Exception e) {
        }
    }

    public final void keepAndAddDefaults() {
        try {
            Vector v = new Vector();
            for (int i = this.itemIds.length - 1; i >= 0; i--) {
                Buff skill = GameConfig2.getInstance().classDefs[this.itemIds[i]];
                if (skill.type == 1) {
                    v.add(new Short(this.itemIds[i]));
                }
            }
            // The four fixed ids follow the reversed type 1 ids and are added even if already
            // present.
            v.add(new Short((short) 238));
            v.add(new Short((short) 239));
            v.add(new Short((short) 241));
            v.add(new Short((short) 242));
            short[] newArr = new short[v.size()];
            for (int i = 0; i < v.size(); i++) {
                newArr[i] = (Short) v.get(i);
            }
            this.itemIds = newArr;
        } catch (Exception e) {
        }
    }

    public final SkillList withVariant(int v) {
        // The copy shares itemIds and alternateIds with this list instead of copying them.
        SkillList clone = new SkillList();
        clone.category = this.category;
        clone.itemIds = this.itemIds;
        clone.alternateIds = this.alternateIds;
        clone.variant = v;
        return clone;
    }

    public final void filterOrDefault(Creature player) {
        try {
            Vector v = new Vector();
            for (int i = this.itemIds.length - 1; i >= 0; i--) {
                Buff skill = GameConfig2.getInstance().classDefs[this.itemIds[i]];
                if (skill.type == 1 || skill.type == 7) {
                    v.add(new Short(this.itemIds[i]));
                }
            }
            // With no type 1 or 7 ids left, the list becomes the single id from
            // BinaryReader.pickTileValue for player.facingX; a null player then throws and is
            // swallowed, leaving itemIds unchanged.
            if (v.size() == 0) {
                short tile = BinaryReader.pickTileValue(7, player.facingX, false);
                short[] newArr = new short[1];
                this.itemIds = newArr;
                this.itemIds[0] = tile;
                return;
            }
            short[] newArr = new short[v.size()];
            for (int i = 0; i < v.size(); i++) {
                newArr[i] = (Short) v.get(i);
            }
            this.itemIds = newArr;
        } catch (Exception e) {
        }
    }

    public final void removeCategoryOneOrSeven() {
        try {
            Vector v = new Vector();
            for (int i = this.itemIds.length - 1; i >= 0; i--) {
                Buff skill = GameConfig2.getInstance().classDefs[this.itemIds[i]];
                if (skill.type != 1 && skill.type != 7) {
                    v.add(new Short(this.itemIds[i]));
                }
            }
            short[] newArr = new short[v.size()];
            for (int i = 0; i < v.size(); i++) {
                newArr[i] = (Short) v.get(i);
            }
            this.itemIds = newArr;
        } catch (Exception e) {
        }
    }

    public final void filterUsable() {
        try {
            Vector v = new Vector();
            for (int i = this.itemIds.length - 1; i >= 0; i--) {
                Buff skill = GameConfig2.getInstance().classDefs[this.itemIds[i]];
                // Uses effect slot 0, falling back to slot 30 when slot 0 holds 0 and slot 30
                // exists; a missing or empty effects array leaves the id at 0.
                short effectId = 0;
                if (skill.states != null && skill.states.length > 0) {
                    effectId = skill.states[0].right;
                    if (effectId == 0 && skill.states.length > 30) {
                        effectId = skill.states[30].right;
                    }
                }
                // Types other than 1 and 7 are always kept, while types 1 and 7 are kept only when
                // effectId is in GameConfig2.specialItemIds; for example, a type 7 skill with 31
                // states whose slot 0 holds 0 is judged by states[30].right.
                if (!(skill.type != 1 && skill.type != 7) &&
                        (skill.states == null ||
                                skill.states.length <= 0 ||
                                !GameConfig2.specialItemIds.contains(
                                        new Short(effectId)))) {
                    continue;
                }
                v.add(new Short(this.itemIds[i]));
            }
            short[] newArr = new short[v.size()];
            for (int i = 0; i < v.size(); i++) {
                newArr[i] = (Short) v.get(i);
            }
            this.itemIds = newArr;
        } catch (Exception e) {
        }
    }
}
