/*
 * Guava function that casts its input to a String and parses it as a MediaType.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.net.MediaType;

public final class MediaTypeFunction implements Function {
	@Override
	public final Object apply(final Object o) {
		return MediaType.parse((String) o);
	}
}
