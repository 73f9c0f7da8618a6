/*
 * Reads one table from a flat binary buffer held by an ApiCallback's root. The offset field picks
 * an entry in a vector of tables, and each accessor moves a per-thread reader onto that entry
 * before it reads a field. The table holds an id and a length-prefixed list of int codepoints,
 * which toString prints in hex.
 */
package unnamed;

public final class CodepointTable {
	public static final ThreadLocal threadLocalTable = new ThreadLocal();

	public final ApiCallback source;
	/**
	 * Index of this table inside the root's vector, where each element is a 4-byte relative
	 * offset.
	 */
	public final int offset;
	public volatile int version = 0;

	public CodepointTable(ApiCallback source, int offset) {
		this.source = source;
		this.offset = offset;
	}

	public final int getCodepointCount() {
		BufferReader table = this.getTable();
		// A zero field offset means the list is absent, so the count reads as 0. Otherwise the int
		// at the field is a relative jump to the list, whose first int is its length.
		int fieldOffset = table.readShort(16);
		return fieldOffset != 0
				? table.buffer
				.getInt(
						table.buffer.getInt(fieldOffset + table.posX)
								+ (fieldOffset + table.posX))
				: 0;
	}

	public final int getCodepoint(int index) {
		BufferReader table = this.getTable();
		int fieldOffset = table.readShort(16);
		// Elements start 4 bytes past the length prefix and take 4 bytes each, so index 2 reads at
		// list start + 4 + 8. Callers keep the index below getCodepointCount().
		return fieldOffset != 0
				? table.buffer
				.getInt(
						table.buffer.getInt(fieldOffset + table.posX)
								+ (fieldOffset + table.posX)
								+ 4
								+ 4 * index)
				: 0;
	}

	// Positions the thread-local entry on this codepoint's table inside the root vector.
	public final CodepointEntry getTable() {
		// Every call on one thread reuses the same entry. A reader returned earlier is therefore
		// moved by the next getTable on that thread, even one made for another CodepointTable.
		CodepointEntry entry = (CodepointEntry) threadLocalTable.get();
		if (entry == null) {
			entry = new CodepointEntry();
			threadLocalTable.set(entry);
		}
		BufferReader root = (RootTable) this.source.root;
		// Root field 6 is the vector of tables. When it is absent, the entry is returned without
		// being moved.
		int fieldOffset = root.readShort(6);
		if (fieldOffset != 0) {
			int elementPos = root.posX
					+ fieldOffset
					+ root.buffer.getInt(root.posX + fieldOffset)
					+ 4;
			elementPos = elementPos + 4 * this.offset;
			int tablePos = elementPos
					+ root.buffer.getInt(elementPos);
			entry.buffer = root.buffer;
			short vtableSize;
			if (entry.buffer != null) {
				entry.posX = tablePos;
				// The int at the table start is subtracted to find the vtable, whose first short
				// is the vtable size.
				entry.vtableStart = tablePos
						- entry.buffer.getInt(tablePos);
				vtableSize = entry.buffer.getShort(entry.vtableStart);
			} else {
				entry.posX = 0;
				entry.vtableStart = 0;
				vtableSize = 0;
			}

			entry.vtableSize = vtableSize;
		}

		return entry;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(super.toString());
		builder.append(", id:");
		BufferReader table = this.getTable();
		// Field 4 is printed in hex as the id, or as "0" when absent.
		int fieldOffset = table.readShort(4);
		builder.append(fieldOffset != 0
				? Integer.toHexString(
				table.buffer.getInt(table.posX + fieldOffset))
				: "0");
		builder.append(", codepoints:");
		int count = this.getCodepointCount();

		for (int i = 0; i < count; ++i) {
			builder.append(Integer.toHexString(this.getCodepoint(i)));
			builder.append(" ");
		}

		return builder.toString();
	}
}
