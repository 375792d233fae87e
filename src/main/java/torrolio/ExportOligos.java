package torrolio;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Iterator;

/**
 * Writes the selected oligos of each sequence set as FASTA.
 */
public class ExportOligos
{
	/**
	 * Each oligo is written as "&gt;name start-end" and its bases. With all
	 * set the further selections are written too, else only the main one.
	 * Returns the number of oligos written, -1 when the file cannot be
	 * written.
	 */
	public static int export(SeqSetCollection sets, String file, boolean all)
	{
		int count=0;
		try
		{
			PrintWriter out=new PrintWriter(new FileWriter(file));
			Iterator i=sets.iterator();
			while (i.hasNext())
			{
				SeqSet ss=(SeqSet)i.next();
				int n=all ? ss.selected.size() : 1;
				for (int j=0;j<n;j++)
				{
					int k=((Integer)ss.selected.get(j)).intValue();
					if (k<0 || k>=ss.oligos.length)
						continue;
					OligoData od=ss.oligos[k];
					out.print(">"+ss.getSeqName()+" "+od.start+"-"+od.end+"\n"+od.getOligoSeq()+"\n");
					count++;
				}
			}
			out.close();
			if (out.checkError())
				return -1;
		}
		catch (Exception e)
		{
			return -1;
		}
		return count;
	}
}
