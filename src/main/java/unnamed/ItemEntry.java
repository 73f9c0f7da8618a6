/*
 * Holds one entry's name, rarity, flags and a semicolon-separated id list, with its id narrowed to
 * a short.
 */
package unnamed;

public final class ItemEntry {
	public String name;
	public byte rarity;
	public final short id;
	public byte flags;
	public String idList;
	
	public ItemEntry(final int n) {
		// Values outside the short range wrap, e.g. 40000 becomes -25536.
		this.id = (short)n;
	}
	
	public final int[] parseIds() {
		// An empty list gives an empty array; otherwise "1;2;3" gives {1,2,3}.
		if (this.idList.length() == 0) {
			return new int[0];
		}
		final String[] split = this.idList.split(";");
		final int[] array = new int[split.length];
		for (int i = 0; i < array.length; ++i) {
			array[i] = Integer.parseInt(split[i]);
		}
		return array;
	}
}
