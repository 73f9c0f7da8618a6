/*
 * An abstract FileView subclass that only passes its file to the parent constructor.
 */
package unnamed;

import java.io.File;

public abstract class FileViewBase extends FileView {
	public FileViewBase(File file) {
		super(file);
	}
}
