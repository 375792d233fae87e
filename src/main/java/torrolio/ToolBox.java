package torrolio;

import java.awt.Component;
import java.io.File;
import java.net.URLDecoder;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * Helpers for strings, file names, file choosers and dialogs.
 */
public class ToolBox
{
	public static final SimpleFileFilter owzFileFilter=new SimpleFileFilter(new String[] {".owz", ".owz.gz"}, "Result files (*.owz, *.owz.gz)");
	public static final SimpleFileFilter owpFileFilter=new SimpleFileFilter(new String[] {".owp"}, "Project files (*.owp)");
	public static final SimpleFileFilter owallFileFilter=new SimpleFileFilter(new String[] {".owz", ".owz.gz", ".owp"}, "Result and project files (*.owz, *.owz.gz, *.owp)");
	public static final SimpleFileFilter owzSaveFilter=new SimpleFileFilter(new String[] {".owz"}, "Result files (*.owz)");
	public static final SimpleFileFilter fsaFileFilter=new SimpleFileFilter(new String[] {".fsa", ".fasta", ".fa"}, "FASTA files (*.fsa, *.fasta, *.fa)");

	private static JFileChooser globalFileChooser=null;

	/**
	 * Splits str at delim. With n>0 the result has exactly n fields: missing
	 * ones are "", and the last holds the rest of the string. With n=0 all
	 * fields are returned.
	 */
	public static String[] explode(String str, String delim, int n)
	{
		java.util.ArrayList fields=new java.util.ArrayList();
		int from=0;
		int i;
		while ((n==0 || fields.size()<n-1) && (i=str.indexOf(delim, from))>-1)
		{
			fields.add(str.substring(from, i));
			from=i+delim.length();
		}
		fields.add(str.substring(from));
		while (fields.size()<n)
			fields.add("");
		return (String[])fields.toArray(new String[fields.size()]);
	}

	/**
	 * An absolute name is returned as it is, a relative one is taken from dir.
	 */
	public static String rel2AbsFilename(String name, String dir)
	{
		if (new File(name).isAbsolute() || dir==null || "".equals(dir))
			return name;
		return new File(dir, name).getPath();
	}

	/**
	 * The folder of path, "" when it names none.
	 */
	public static String getDir(String path)
	{
		String s=new File(path).getParent();
		return (s==null) ? "" : s;
	}

	/**
	 * Returns the line with the value of its Fastafile field URL-decoded.
	 */
	public static String FastaFileRefDecode(String line, OwzQuery query)
	throws Exception
	{
		String[] f=explode(line, "\t", 2);
		return f[0]+"\t"+URLDecoder.decode(f[1], "UTF-8");
	}

	/**
	 * The full name of an Owz file beside the FASTA file that does not exist
	 * yet: "x.fsa" gives "x.owz", else "x_1.owz", "x_2.owz" and so on.
	 */
	public static String getUniqueOwzFilename(String fastaName, String fastaDir)
	{
		String base=fastaName;
		int i=base.lastIndexOf(".");
		if (i>0)
			base=base.substring(0, i);
		String name=rel2AbsFilename(base+".owz", fastaDir);
		for (int n=1;new File(name).exists();n++)
			name=rel2AbsFilename(base+"_"+n+".owz", fastaDir);
		return name;
	}

	/**
	 * The one file chooser of the program, so that it keeps its folder.
	 */
	public static JFileChooser getGlobalFileChooser()
	{
		if (globalFileChooser==null)
			globalFileChooser=new JFileChooser(new File(System.getProperty("user.dir")));
		return globalFileChooser;
	}

	/**
	 * Lets the user pick a file to open; null on cancel.
	 */
	public static File selectFile(SimpleFileFilter[] filters, SimpleFileFilter defFilter, Component parent, String title)
	{
		JFileChooser chooser=getGlobalFileChooser();
		chooser.resetChoosableFileFilters();
		for (int i=0;i<filters.length;i++)
			chooser.addChoosableFileFilter(filters[i]);
		chooser.setFileFilter(defFilter);
		chooser.setDialogTitle(title);
		if (chooser.showOpenDialog(parent)!=JFileChooser.APPROVE_OPTION)
			return null;
		return chooser.getSelectedFile();
	}

	/**
	 * Shows the dialog modal and centred on the screen, packed when asked.
	 */
	public static void showDialog(JDialog dialog, boolean pack)
	{
		if (pack)
			dialog.pack();
		dialog.setModal(true);
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}
}
