/*
 * Plain mutable record of numeric and text fields; getNumber parses numberText for types 12 and 10
 * and falls back to value for other types or when parsing fails.
 */
package unnamed;

import java.util.Random;

public final class ValueHolder {

	public int value;
	public int index;
	public int type;
	public int level;
	public int maxCount;
	public int columns;
	public int count;
	public int offset;
	public String text;
	public String name;
	public String numberText;

	public final boolean hasSpecialType() {
		return type == 1 || type == 29 || type == 2 || type == 12 || type == 10 || type == 49;
	}

	public final int getNumber() {
		try {
			if(type == 12 || type == 10) {
				// e.g. type 10 with numberText "42" gives 42; with null or "4x" the parse throws,
				// the exception is caught, and value is returned.
				return Integer.parseInt(numberText);
			}
		} catch(Exception ex) {
			Random random = AppUtils.random;
		}
		return value;
	}

	public final void setValue(int v) {
		value = v;
	}
}
