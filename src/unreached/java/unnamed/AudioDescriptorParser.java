/*
 * Collects the distinct LPCM channel configurations from the 3-byte EDID short audio descriptors
 * it is given. Entries are ordered by the reversed KeyExtractor key. Before Android 12, or when
 * the list is null, it returns the empty list.
 */
package unnamed;

import android.media.AudioDescriptor;
import android.os.Build;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public abstract class AudioDescriptorParser {
	public static FormatList buildAudioFormats(List descriptors) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			return ArrayFormatList.EMPTY;
		} else if (descriptors == null) {
			return ArrayFormatList.EMPTY;
		} else {
			// A TreeSet with this comparator drops configurations whose key matches one already
			// added and keeps the rest in descending key order.
			TreeSet lpcmChannelCounts = new TreeSet(Comparator.comparing(new KeyExtractor((byte) 0)).reversed());
			Iterator iter = descriptors.iterator();

			while (iter.hasNext()) {
				AudioDescriptor descriptor = (AudioDescriptor)iter.next();
				if (descriptor.getStandard() == 1) {
					byte[] sad = descriptor.getDescriptor();
					if (sad.length != 3) {
						DebugLog.warn("AudioDescriptorUtil", "Invalid SAD length: " + sad.length);
					} else {
						// The low 3 bits hold channels minus one and bits 3 to 6 hold the format
						// code. For example, sad[0] = 0x0D gives 6 channels with format 1, so
						// channelConfig(6) is added.
						int channelCount = (sad[0] & 7) + 1;
						int audioFormat = sad[0] >> 3 & 15;
						if (audioFormat == 1) {
							lpcmChannelCounts.add(TimeUtil.channelConfig(channelCount));
						}
					}
				}
			}

			return FormatList.copyOf(lpcmChannelCounts);
		}
	}
}
