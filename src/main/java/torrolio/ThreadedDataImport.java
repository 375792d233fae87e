package torrolio;

import java.io.File;

/**
 * Reads a result (.owz, .owz.gz) or a project (.owp) into a project on its
 * own thread, and tells the result page when it is done or has failed.
 */
public class ThreadedDataImport extends Thread
{
	private JSeqEdit page;
	private DataImportFile importer;
	private String filename;
	private OwzProject project;
	private OwzQuery query;

	public ThreadedDataImport(JSeqEdit page, DataImportFile importer, String filename, OwzProject project, OwzQuery query)
	{
		this.page=page;
		this.importer=importer;
		this.filename=filename;
		this.project=project;
		this.query=query;
	}

	public void run()
	{
		try
		{
			File f=new File(filename);
			// the output of a finished query row is named relative to its FASTA file
			if (!f.isAbsolute() && !"".equals(query.fastaFile))
				f=new File(ToolBox.getDir(query.fastaFile), filename);
			f=f.getAbsoluteFile();
			importer.addChangeListener(page);
			if (filename.endsWith(".owp"))
				importer.readProject(f.getName(), f.getParent(), project, query);
			else
			{
				project.setOwzFile(f.getPath());
				importer.ExtractSeqSets(f.getPath(), f.getParent(), project.getSeqSetCollection(), query, null);
			}
			page.importDone(null);
		}
		catch (Exception e)
		{
			page.importDone(e.getMessage());
		}
	}
}
