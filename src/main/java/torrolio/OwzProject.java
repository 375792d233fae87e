package torrolio;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A result opened in a tab: the Owz file, the project file it is saved as,
 * its title, its annotation file and its sequence sets. Relative file names
 * given once the project file is set are taken from the project's folder.
 */
public class OwzProject
{
	private String owpFile="";
	private String owzFile="";
	private String title="";
	private String annFile="";
	private String annColFile="";
	private SeqSetCollection seqSetCollection=new SeqSetCollection();
	private boolean modified=false;
	private ArrayList listeners=new ArrayList();

	/**
	 * @throws Exception when the folder of the file does not exist
	 */
	public void setOwpFile(String owpFile)
	throws Exception
	{
		File f=new File(owpFile).getAbsoluteFile();
		if (!f.getParentFile().isDirectory())
			throw new Exception("The folder "+f.getParent()+" does not exist");
		this.owpFile=f.getPath();
		fireChangeEvent();
	}

	public String getOwpFile()
	{
		return owpFile;
	}

	/**
	 * The project file's folder, or the Owz file's while the project is unsaved.
	 */
	public File getWorkingDir()
	{
		String s="".equals(owpFile) ? owzFile : owpFile;
		return new File(s).getAbsoluteFile().getParentFile();
	}

	public String getWorkingDirStr()
	{
		return getWorkingDir().getPath();
	}

	private String absName(String name)
	{
		if ("".equals(owpFile) || "".equals(name))
			return name;
		return ToolBox.rel2AbsFilename(name, getWorkingDirStr());
	}

	public void setOwzFile(String owzFile)
	{
		this.owzFile=absName(owzFile);
	}

	public String getOwzFile()
	{
		return owzFile;
	}

	public void setTitle(String title)
	{
		this.title=title;
		modified=true;
		fireChangeEvent();
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * "" means no annotation file.
	 */
	public void setAnnFile(String annFile)
	{
		this.annFile=absName(annFile);
		modified=true;
		fireChangeEvent();
	}

	public String getAnnFile()
	{
		return annFile;
	}

	public void setAnnColFile(String annColFile)
	{
		this.annColFile=annColFile;
	}

	public String getAnnColFile()
	{
		return annColFile;
	}

	public SeqSetCollection getSeqSetCollection()
	{
		return seqSetCollection;
	}

	/**
	 * True after a change of the title or annotation file or of any
	 * sequence set's selection or weights.
	 */
	public boolean isModified()
	{
		Iterator i=seqSetCollection.iterator();
		while (i.hasNext())
			if (((SeqSet)i.next()).modified)
				return true;
		return modified;
	}

	public void clearModified()
	{
		modified=false;
		Iterator i=seqSetCollection.iterator();
		while (i.hasNext())
			((SeqSet)i.next()).modified=false;
	}

	/**
	 * The title, or else the name of the project file, or else of the Owz file.
	 */
	public String headLine()
	{
		if (!"".equals(title))
			return title;
		return new File("".equals(owpFile) ? owzFile : owpFile).getName();
	}

	public void addChangeListener(ChangeListener l)
	{
		listeners.add(l);
	}

	public void fireChangeEvent()
	{
		ChangeEvent e=new ChangeEvent(this);
		for (int i=0;i<listeners.size();i++)
			((ChangeListener)listeners.get(i)).stateChanged(e);
	}

	public String toString()
	{
		return "project file '"+owpFile+"', result file '"+owzFile+"'";
	}
}
