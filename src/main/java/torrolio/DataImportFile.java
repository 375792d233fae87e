package torrolio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

public class  DataImportFile extends DataImport
implements DataConst, Debug
{
	/**
	 * This class holds the results of reading an annotation file
	 */
	public class AnnStatus
	{
		boolean ok=false;
		int notFound=0;
		int lenMis=0;
		int success=0;
		int totRead=0;
		String errmsg="";
	}

	/**
	 * This method converts a String to a double in a safe
	 * manner. A converstion error is sent to the standard error
	 * stream and 0.0 is returned.
	 */
	private double safeStrToDouble(String str)
	{
		// Double.parseDouble ignores surrounding whitespace itself. Null or bad text prints a
		// stack trace and yields 0.0, which looks the same as a real zero.
		try
		{
			return Double.parseDouble(str);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0.0;
		}
	}

	/**
	 * This method safely converts a string to an integer.
	 */
	private int safeStrToInt(String str)
	{
		try
		{
			// Null or bad text yields 0, which looks the same as a stored zero.
			return Integer.parseInt(str.trim());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * This method safely retrives the sequence for the specified
	 * name. If the entry does not exist the method will throw an
	 * exception.
	 */
	private String safeGetSeq(String key, HashMap fastamap)
	throws Exception
	{

		// Unlike the name and notes lookups, a missing sequence is an error, because no SeqData
		// can be built without it.
		if (fastamap.containsKey(key))
			return ((SimpleFastaSeq)(fastamap.get(key))).getSeq();
		else
			throw new Exception("Failed to retrive sequence data for entry: "+key+"\n\nPlease cross-check the Owz and FASTA file");
	}

	/**
	 * This method safely retrives note field for the specified
	 * entry.
	 */
	private String safeGetNotes(String key, HashMap fastamap)
	{
		String result="";
		if (fastamap.containsKey(key))
			result=((SimpleFastaSeq)(fastamap.get(key))).getNotes();
		return result;
	}

	/**
	 * This method safely retrives the description field for the
	 * entry.
	 */
	private String safeGetName(String key, HashMap fastamap)
	{
		String result="";
		if (fastamap.containsKey(key))
			result=((SimpleFastaSeq)(fastamap.get(key))).getDescription();
		return result;
	}

	/**
	 * This method combines a SeqData object and an ArrayList of OligoData
	 * objects into a SeqSet object.
	 * If removelist is true, the list of OligoData is cleared after the
	 * SeqSet object is created.
	 */
	private SeqSet combSeqSet(SeqData seq, ArrayList oligos, boolean removelist)
	{
		OligoData[] od=new OligoData[oligos.size()];
		oligos.toArray(od);
		// With removelist set, the list is emptied after copying so the caller can reuse it for
		// the next sequence.
		if (removelist) oligos.clear();
		return new SeqSet(seq, od);
	}

	/**
	 * This method reads the score information for Owz files.
	 * If defWeights is set to null, the default weight values will
	 * be taken from DEFWEIGHTS.
	 */
	public SeqSetCollection ExtractSeqSets(String filename, String workingDir, SeqSetCollection collection, OwzQuery query, double defWeights[])
	throws Exception
	{
		SeqSetCollection result;
		// Sets are appended to a given collection, so sets already in it are kept.
		if (collection==null)
		{
			result=new SeqSetCollection();
		}
		else
			result=collection;
		if (defWeights==null)
			defWeights=DEFWEIGHTS;
		this.filename=filename;
		totalSeq=0;
		loadedSeq=0;
		fireChangeEvent();
		String line=null;
		int oligolength=-1;
		HashMap fastamap=new HashMap();
		ArrayList fastaList=new ArrayList();
		SeqData curseq=null;
		ArrayList oligos=new ArrayList();
		String[] paramnames=new String[0];
		boolean headerdone=false;
		int linenum=0;
		String tmp;
		BufferedReader reader=null;
		try
		{
			File owzfile=new File(ToolBox.rel2AbsFilename(filename, workingDir));
			String refDir=owzfile.getParent();
			if (filename.endsWith(".gz"))
			{
				InputStream instream= new GZIPInputStream( new FileInputStream( owzfile ) );
				reader=new BufferedReader( new InputStreamReader( instream ));
			}
			else
			{
				reader=new BufferedReader( new FileReader( owzfile ));
			}

			// read header info
			query.comments="";
			while ((line=reader.readLine())!=null&&!headerdone)
			{
				linenum++;
				// The second tab field is taken from every header line before its key is known,
				// and the keys below read their value from it.
				tmp=ToolBox.explode(line,"\t",2)[1];
				if ((linenum==1) && (!line.startsWith("Owz")))
					throw new Exception("The file "+owzfile+" does not start with the OwzFile keyword Owz");
				else if (line.startsWith("Fastafile"))
				{
					line=ToolBox.FastaFileRefDecode(line, query);
					query.fastaFile=ToolBox.explode(line, "\t",2)[1];
					// A relative FASTA name is taken from the Owz file's folder, and the stored
					// name is made absolute for the later map building.
					fastaList=SimpleFastaReader.parseFastaFile(query.fastaFile, refDir);
					query.fastaFile=ToolBox.rel2AbsFilename(query.fastaFile, refDir);
				}
				else if (line.startsWith("Parameters"))
				{
					StringTokenizer tok=new StringTokenizer(line,"\t");
					ArrayList pnames=new ArrayList();
					// skip the first three tokens
					tok.nextToken();tok.nextToken();
					tok.nextToken();
					while (tok.hasMoreTokens())
					{
						pnames.add(tok.nextToken());
					}
					paramnames=(String[])(pnames.toArray(paramnames));
					// check is defWeights is valid
					if (defWeights.length!=paramnames.length)
					{
						// create new default weights array:
						double[] dfNew=new double[paramnames.length];
						for (int i=0;i<dfNew.length;i++)
						{
							if (i<defWeights.length)
							{
								dfNew[i]=defWeights[i];
							}
							else
							{
								dfNew[i]=1.0;
							}
						}
						defWeights=dfNew;
					}
				}
				else if (line.startsWith("Species"))
					query.species=tmp;
				else if (line.startsWith("AimTm"))
					query.pTm=(int)safeStrToDouble(tmp);
				else if (line.startsWith("OligoAimLen"))
					query.pOligoLenAim=safeStrToInt(tmp);
				else if (line.startsWith("OligoMinLen"))
					query.pOligoLenMin=safeStrToInt(tmp);
				else if (line.startsWith("OligoMaxLen"))
					query.pOligoLenMax=safeStrToInt(tmp);
				else if (line.startsWith("MinHomLen"))
					query.pHomMinLen=safeStrToInt(tmp);
				else if (line.startsWith("MinPercHom"))
					query.pHomMinPerc=safeStrToInt(tmp);
				else if (line.startsWith("MaxPercHom"))
					query.pHomMaxPerc=safeStrToInt(tmp);
				else if (line.startsWith("MaxHomFrac"))
					query.pHomMaxCutoff=(int)(safeStrToDouble(tmp)*100.0);
				else if (line.startsWith("PseudoCounts"))
					query.pPseudoCount=safeStrToInt(tmp);
				else if (line.startsWith("DropOffProb"))
					query.pDropOff=safeStrToDouble(tmp);
				else if (line.startsWith("RandPrim"))
					query.pRandPrim=("Yes".equals(tmp));
				else if (line.startsWith("CM"))
				{
					// Comment text starts after "CM" and a tab. A line no longer than that keeps
					// the second tab field instead. An empty comments string means none is stored
					// yet, and later comment lines are joined with newlines.
					int len=("CM".length()+"\t".length());
					if (len<line.length())
						tmp=line.substring(len);
					if ("".equals(query.comments))
						query.comments=tmp;
					else
						query.comments+="\n"+tmp;
				}
				else if (line.startsWith("//"))
				{
					// Query listeners are notified once, after all header values are in place.
					headerdone=true;
					query.fireChangeEvent();
					break;
				}
			}
			// read in all score data
			StreamTokenizer strtok=new StreamTokenizer(reader);
			strtok.eolIsSignificant(true);
			strtok.parseNumbers();
			int numscores=paramnames.length;
			double[] scores=new double[2+numscores];
			// scores should look like this:
			// {start, end, param scores...}
			boolean nextispos=true;
			int scoreIdx=0;
			int pos=0;
			boolean reading=true;
			boolean firstSeq=true;
			while (reading)
			{
				strtok.nextToken();
				switch (strtok.ttype)
				{
				case StreamTokenizer.TT_EOF:
				{
					reading=false;
				}
				break;
				case StreamTokenizer.TT_WORD:
				{
					if ("Sequence".equals(strtok.sval))
					{
						// store prev sequence
						if (curseq!=null)
							result.add(combSeqSet(curseq, oligos, true));
						loadedSeq=result.size();
						fireChangeEvent();
						// The name is read with readLine from the same reader the tokenizer uses,
						// so the rest of this line never reaches the tokenizer and no oligo row is
						// stored for it.
						String s=reader.readLine();
						if (s==null)
						{
							// end reached prematurely, use an empty sequence
							curseq=new SeqData("", "", "", defWeights, paramnames);
						}
						else
						{
							// parse new sequence
							s=s.trim();
							if (s.indexOf(">")==0) s=s.substring(1);
							// for first sequence, parse fasta file into
							// appropriate hashmap
							if (firstSeq)
							{
								if (s.startsWith("CRC32ENCODED"))
								{
									fastamap=SimpleFastaReader.parseFastaSeqsToCRC32Map(fastaList,query.fastaFile);
								}
								else
								{
									fastamap=SimpleFastaReader.parseFastaSeqsToMap(fastaList, query.fastaFile);
								}
								firstSeq=false;
								// update the total number of seqs expected
								// by the collection
								result.setTotalNumber(fastamap.size());
							}
							if (s.startsWith("CRC32ENCODED"))
								s=s.substring("CRC32ENCODED".length());
							// A name missing from the FASTA map aborts the import through
							// safeGetSeq, while the description and notes just default to "".
							curseq=new SeqData(safeGetName(s, fastamap), safeGetSeq(s, fastamap), safeGetNotes(s, fastamap), defWeights, paramnames);
						}
					}
					pos=0;
				}
				break;
				case StreamTokenizer.TT_NUMBER:
				{
					// The first two numbers of a row (start, end) are kept as read, and parameter
					// scores are divided by 1000, so 850 becomes 0.85. A row must hold at most
					// 2+numscores numbers or the index runs past the array.
					if (scoreIdx<2)
						scores[scoreIdx]=strtok.nval;
					else
						scores[scoreIdx]=strtok.nval/1000.0;
					scoreIdx++;
				}
				break;
				case StreamTokenizer.TT_EOL:
				{
					// store prev. oligo and advance pos
					oligos.add(new OligoData(curseq, pos, scores));
					// Reset so that a shorter next row leaves its missing scores at 0.0.
					Arrays.fill(scores, 0.0);
					scoreIdx=0;
					pos++;
					nextispos=true;
				}
				break;
				}
			}
			// store the last sequence
			if (curseq!=null)
				result.add(combSeqSet(curseq, oligos, true));

		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			if (reader!=null)
				reader.close();
		}
		loadedSeq=result.size();
		fireChangeEvent();
		return result;
	}

	private double[] parseWeights(String line)
	{
		// The first field is the key word and is skipped, so "Weights\t1\t0.5" gives {1.0, 0.5}.
		// Unparseable fields become 0.0.
		String[] ws=ToolBox.explode(line, "\t",0);
		double[] result=new double[ws.length-1];
		for (int i=1;i<ws.length;i++)
			result[i-1]=safeStrToDouble(ws[i]);
		return result;
	}

	/**
	 * Reads an OligoWiz project file, and fills the OwzProject object with
	 * the content from the file.
	 * @param filename   The filename (relative to the working dir) to be read
	 * @param workingDir The working directory to search
	 * @param project    If this object is non-null, then this object will updated
	 *                   and not newly created.
	 */
	public OwzProject readProject(String filename, String workingDir, OwzProject project, OwzQuery query)
	throws Exception
	{
		if (project==null)
			project=new OwzProject();
		boolean headerDone=false;
		int linenum=0;
		String line=null;
		BufferedReader reader=null;
		try
		{
			File owpFile=new File(workingDir,filename);
			project.setOwpFile(owpFile.getPath());

			// This is re-read after setOwpFile, so the names below resolve against the directory
			// the project reports rather than the argument.
			workingDir=project.getWorkingDirStr();
			// This is a copy, so nothing done to these weights reaches DEFWEIGHTS. A Weights
			// header line must come before "//" to affect the import.
			double[] defWeights=DataConst.DEFWEIGHTS.clone();
			SeqSet curSeqSet=null;
			SeqSetCollection sscol=null;
			reader=new BufferedReader(new FileReader(owpFile));
			while ((line=reader.readLine())!=null)
			{
				linenum++;
				if (!headerDone)
				{
					// read header:
					if ((linenum==1)&!(line.startsWith("Owp")))
					{
						throw new Exception("The file does not start with the OligoWiz project file keyword:Owp");
					}

					if (line.startsWith("OwzFile"))
					{
						project.setOwzFile(ToolBox.explode(line, "\t",2)[1]);
					}
					else if (line.startsWith("PrjTitle"))
					{
						project.setTitle(ToolBox.explode(line, "\t",2)[1]);
					}
					else if ((line.startsWith("AnnFile")))
					{
						project.setAnnFile(ToolBox.explode(line, "\t",2)[1]);
					}
					else if ((line.startsWith("AnnColFile")))
					{
						project.setAnnColFile(ToolBox.explode(line,"\t",2)[1]);
					}
					else if (line.startsWith("Weights"))
					{
						defWeights=parseWeights(line);
					}
					else if (line.startsWith("//"))
					{
						headerDone=true;
						// read in OWZ file
						String s=project.getOwzFile();
						// The Owz file is read when the header ends, using the weights and
						// annotation name read so far. Every later line is handled as a body line.
						sscol=ExtractSeqSets(s, workingDir, project.getSeqSetCollection(), query,defWeights);
						if (project.getSeqSetCollection().size()==0)
							throw new Exception("Failed to read any sequence or oligo score data from the oligoWiz data file:"+s);
						// read in Annotation file
						s=project.getAnnFile();
						// An empty AnnFile value means there is no annotation file.
						if (!"".equals(s))
						{
							AnnStatus status=readAnnotations(s,workingDir,project);
							if (!status.ok)
								throw new Exception("Error processing the sequence annotation file:"+s+"\nError-msg:"+status.errmsg);
						}
					}
				}
				else
				{
					if (line.startsWith(">"))
					{
						String s=line.substring(1);
						curSeqSet=sscol.getSeqSetByName(s);
					}
					else
					{
						// Lines are skipped while no set is current, for example before the first
						// ">" line.
						if (curSeqSet==null)
						{ // no current sequence set, ignore the line
						}
						else if (line.startsWith("Oligos"))
						{
							// The first number is the selected oligo, and each further number is
							// added as an extra selection.
							String[] os=ToolBox.explode(line, "\t",0);
							int op= safeStrToInt(os[1]);
							curSeqSet.setSelectedOligo(op);
							for (int i=2;i<os.length;i++)
								curSeqSet.addNewSelectedOligo(false, safeStrToInt(os[i]));
						}
						else if (line.startsWith("Weights"))
						{
							double[] ws=parseWeights(line);
							// Weights whose length differs from the set's current weights are
							// ignored.
							if (ws.length==curSeqSet.getWeights().length)
								curSeqSet.changeWeights(ws);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Every failure, including those from the Owz and annotation reads, is reported with
			// this file name and the project file line reached.
			throw new Exception("Error while reading the OligoWiz project\nFile: "+filename+"\nLine:"+linenum+"\nError message:"+e.getMessage());
		}
		finally
		{
			if (reader!=null)
				reader.close();
		}
		// Loading is not an edit, so the modified flag is cleared last.
		project.clearModified();
		return project;
	}

	/**
	 * This method reads a set of FASTA formated annotations.
	 */
	public AnnStatus readAnnotations(String relfilename, String workingDir, OwzProject curProject)
	throws Exception
	{
		AnnStatus result=new AnnStatus();
		String filename=ToolBox.rel2AbsFilename(relfilename,workingDir);
		try
		{
			HashMap annMap=SimpleFastaReader.parseFastaFileToMap(filename,workingDir);
			result.totRead=annMap.size();
			if (annMap.size()==0)
				throw new Exception("The file contains no useable information");
			// Each sequence set lands in exactly one counter, so notFound+lenMis+success equals
			// the number of sets. totRead counts all annotation entries, matched or not.
			Iterator i=curProject.getSeqSetCollection().iterator();
			while (i.hasNext())
			{
				SeqSet ss=(SeqSet)(i.next());
				String id=ss.getSeqName();

				Object o=annMap.get(id);
				if (o==null)
				{ // not found
					result.notFound++;
				}
				else
				{ // found
					String ann=((SimpleFastaSeq)o).getSeq();
					if (ann.length()!=ss.getSeq().length())
					{ // length mis-match
						result.lenMis++;
					}
					else
					{ // everything ok, store the annotation in the SeqSet
						ss.setAnnotation(ann);
						result.success++;
					}
				}
			}
			result.ok=true;
		}
		catch (Exception ex)
		{
			result.ok=false;
			result.errmsg=ex.getMessage();
			throw ex;
		}
		return result;
	}

}
