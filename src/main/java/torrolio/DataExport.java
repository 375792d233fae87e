package torrolio;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Iterator;

/**
 * Writes a project file (.owp) that DataImportFile.readProject reads back.
 */
public class DataExport
{
	/**
	 * Saves the project under its project file name. The file names in it
	 * are absolute, so they resolve wherever the project file lies. Returns
	 * false when the file exists and overwrite is not set, or when it
	 * cannot be written.
	 */
	public boolean saveProject(OwzProject prj, boolean overwrite)
	{
		File f=new File(prj.getOwpFile());
		if (f.exists() && !overwrite)
			return false;
		try
		{
			PrintWriter out=new PrintWriter(new FileWriter(f));
			out.print("Owp\n");
			out.print("OwzFile\t"+new File(prj.getOwzFile()).getAbsolutePath()+"\n");
			out.print("PrjTitle\t"+prj.getTitle()+"\n");
			out.print("AnnFile\t"+("".equals(prj.getAnnFile()) ? "" : new File(prj.getAnnFile()).getAbsolutePath())+"\n");
			out.print("AnnColFile\t"+prj.getAnnColFile()+"\n");
			out.print("//\n");
			Iterator i=prj.getSeqSetCollection().iterator();
			while (i.hasNext())
			{
				SeqSet ss=(SeqSet)i.next();
				out.print(">"+ss.getSeqName()+"\nOligos");
				for (int j=0;j<ss.selected.size();j++)
					out.print("\t"+ss.selected.get(j));
				out.print("\nWeights");
				double[] w=ss.getWeights();
				for (int j=0;j<w.length;j++)
					out.print("\t"+w[j]);
				out.print("\n");
			}
			out.close();
			if (out.checkError())
				return false;
		}
		catch (Exception e)
		{
			return false;
		}
		prj.clearModified();
		return true;
	}
}
