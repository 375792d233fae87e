package torrolio;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.CRC32;

/**
 * Reads FASTA files into SimpleFastaSeq objects.
 */
public class SimpleFastaReader
{
	/**
	 * Reads all entries of the file. A relative name is taken from workingDir.
	 */
	public static ArrayList parseFastaFile(String name, String workingDir)
	throws Exception
	{
		ArrayList result=new ArrayList();
		BufferedReader reader=new BufferedReader(new FileReader(ToolBox.rel2AbsFilename(name, workingDir)));
		String line;
		String desc=null;
		StringBuffer seq=new StringBuffer();
		StringBuffer notes=new StringBuffer();
		while ((line=reader.readLine())!=null)
		{
			if (line.startsWith(">"))
			{
				if (desc!=null)
					result.add(new SimpleFastaSeq(desc, seq.toString(), notes.toString()));
				desc=line.substring(1).trim();
				seq.setLength(0);
				notes.setLength(0);
			}
			else if (line.startsWith(";"))
			{
				if (notes.length()>0)
					notes.append("\n");
				notes.append(line.substring(1).trim());
			}
			else if (desc!=null)
			{
				seq.append(line.replaceAll("\\s", ""));
			}
		}
		reader.close();
		if (desc!=null)
			result.add(new SimpleFastaSeq(desc, seq.toString(), notes.toString()));
		return result;
	}

	/**
	 * Maps each description to its entry.
	 */
	public static HashMap parseFastaSeqsToMap(ArrayList list, String fastaFile)
	{
		HashMap result=new HashMap();
		for (int i=0;i<list.size();i++)
		{
			SimpleFastaSeq s=(SimpleFastaSeq)list.get(i);
			result.put(s.getDescription(), s);
		}
		return result;
	}

	/**
	 * Maps the key of each description to its entry: the decimal CRC32 of
	 * its UTF-8 bytes, as it follows CRC32ENCODED in an Owz file.
	 */
	public static HashMap parseFastaSeqsToCRC32Map(ArrayList list, String fastaFile)
	throws Exception
	{
		HashMap result=new HashMap();
		for (int i=0;i<list.size();i++)
		{
			SimpleFastaSeq s=(SimpleFastaSeq)list.get(i);
			CRC32 crc=new CRC32();
			crc.update(s.getDescription().getBytes("UTF-8"));
			result.put(Long.toString(crc.getValue()), s);
		}
		return result;
	}

	public static HashMap parseFastaFileToMap(String name, String workingDir)
	throws Exception
	{
		return parseFastaSeqsToMap(parseFastaFile(name, workingDir), name);
	}
}
