package torrolio;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files whose names end with one of the endings.
 */
public class SimpleFileFilter extends FileFilter
{
	private String[] endings;
	private String description;

	public SimpleFileFilter(String[] endings, String description)
	{
		this.endings=endings;
		this.description=description;
	}

	public boolean accept(File f)
	{
		if (f.isDirectory())
			return true;
		String name=f.getName().toLowerCase();
		for (int i=0;i<endings.length;i++)
			if (name.endsWith(endings[i]))
				return true;
		return false;
	}

	public String getDescription()
	{
		return description;
	}
}
