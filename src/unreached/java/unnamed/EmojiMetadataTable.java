/*
 * Reads one emoji entry's fields from a flatbuffer-style byte buffer held by source.
 * getBufferHolder reuses one MetadataEntry per thread and points it at entry index of field 6 in
 * the entry list. getCodepoint and toString then read fields 16 and 4 through that holder. Every
 * call points the holder again, so a holder obtained earlier on the same thread changes under any
 * later call.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class EmojiMetadataTable {
	/**
	 * Returns the codepoint at the given index of the entry's codepoint vector (field 16),
	 * or 0 when the entry has no such vector.
	 */
	public int getCodepoint(int index) {
		FlatTable __p = getBufferHolder();
		int off = __p.fieldOffset(16);

		int val = 0;
		if (off != 0) {
			ByteBuffer bb = (ByteBuffer) __p.buffer;
			int vector = off + __p.position;
			// The stored int is an offset from its own slot to the vector's length prefix, and
			// element i sits after that prefix. For example, index 2 reads at start + 4 + 8.
			int element = bb.getInt(vector) + vector + (index << 2);
			val = bb.getInt(element + 4);
		}
		return val;
	}

	// one reusable entry holder per thread
	public static final ThreadLocal bufferHolders = new ThreadLocal();

	public final MetadataSource source;
	public final int index;

	public EmojiMetadataTable(MetadataSource source, int index) {
		this.source = source;
		this.index = index;
	}

	public volatile int hashCache = 0;

	public MetadataEntry getBufferHolder() {
		MetadataEntry holder = (MetadataEntry) bufferHolders.get();
		if (holder == null) {
			holder = new MetadataEntry();
			bufferHolders.set(holder);
		}

		// points the holder at this emoji's entry in the metadata list (field 6)
		FlatTable __p = (MetadataEntryList) source.entryList;
		int offset = __p.fieldOffset(6);

		if (offset != 0) {
			int vector = offset + __p.position;
			// Follows field 6 to the entry list, skips its 4-byte length and picks slot index.
			// That slot holds an offset relative to itself, and vector2 turns it into the start of
			// the entry table.
			int element = ((ByteBuffer) __p.buffer).getInt(vector) + vector + 4 + (index << 2);
			int vector2 = ((ByteBuffer) __p.buffer).getInt(element) + element;
			ByteBuffer bb2 = (ByteBuffer) __p.buffer;

			holder.buffer = bb2;
			if (bb2 != null) {
				holder.position = vector2;
				// A table begins with a signed offset back to its vtable, whose first short is the
				// vtable size; fieldOffset reads these later.
				int val = holder.vtableStart = vector2 - bb2.getInt(vector2);
				holder.vtableSize = ((ByteBuffer) holder.buffer).getShort(val);
				return holder;
			}
			// With no buffer, the holder is zeroed; when field 6 is absent, the holder is returned
			// unchanged from its last use.
			holder.position = 0;
			holder.vtableStart = 0;
			holder.vtableSize = 0;
		}
		return holder;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		sb.append(", id:");
		FlatTable idTable = getBufferHolder();
		int idOffset = idTable.fieldOffset(4);
		// The id is field 4 printed in hex, or 0 when it is absent.
		sb.append(Integer.toHexString(idOffset != 0 ? ((ByteBuffer) idTable.buffer).getInt(idOffset + idTable.position) : 0));
		sb.append(", codepoints:");
		int cs = 0;
		FlatTable __p = getBufferHolder();
		int offset = __p.fieldOffset(16);

		if (offset != 0) {
			int vector = offset + __p.position;
			// The count is the length prefix of field 16's vector; each codepoint is then printed
			// in hex, followed by a space.
			cs = ((ByteBuffer) __p.buffer).getInt(vector + ((ByteBuffer) __p.buffer).getInt(vector));
		}
		for (int i=0; i<cs; i++) {
			sb.append(Integer.toHexString(getCodepoint(i)));
			sb.append(" ");
		}
		return sb.toString();
	}
}
