package torrolio;

import java.io.File;
import java.io.FileWriter;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

/**
 * Runs one query against the server on its own thread: submits it, polls
 * the job until it is done and saves the result. A query that starts
 * running (status 3, an imported job id) is polled at once.
 */
public class QueryRunner implements Runnable
{
	/** milliseconds between two status requests */
	static int pollInterval=1000;
	private OwzQuery query;
	private QueryHandler handler=new QueryHandler();

	public QueryRunner(OwzQuery query, ChangeListener listener)
	{
		this.query=query;
		query.addChangeListener(listener);
		if (query.status==3)
			new Thread(this).start();
	}

	public OwzQuery getQuery()
	{
		return query;
	}

	/**
	 * Asks for a new status: 2 submits the query, from status 0, 1 or 6.
	 * Returns false when the change is refused.
	 */
	public boolean requestStatusChange(int status)
	{
		if (status!=2 || !(query.status==0 || query.status==1 || query.status==6))
			return false;
		query.status=2;
		query.fireChangeEvent();
		new Thread(this).start();
		return true;
	}

	public void run()
	{
		try
		{
			if (query.status==2)
			{
				query.jobId=handler.submit(query);
				query.status=3;
				query.fireChangeEvent();
			}
			while (!handler.isDone(query))
				Thread.sleep(pollInterval);
			saveResult(handler.getResult(query));
			query.status=4;
			query.fireChangeEvent();
		}
		catch (Exception e)
		{
			query.status=6;
			query.fireChangeEvent();
			final String msg="The query "+query.jobId+" failed.\n\n"+e.getMessage();
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					JOptionPane.showMessageDialog(null, msg, "Query failed", JOptionPane.ERROR_MESSAGE);
				}
			});
		}
	}

	/**
	 * A submitted query's result goes to its output name beside its FASTA
	 * file. An imported job has no output name: its result goes beside the
	 * FASTA file its Fastafile line names, under a new unique name.
	 */
	private void saveResult(String text)
	throws Exception
	{
		if ("".equals(query.owzFile))
		{
			String[] lines=ToolBox.explode(text, "\n", 0);
			for (int i=0;i<lines.length;i++)
			{
				if (lines[i].startsWith("Fastafile"))
					query.fastaFile=ToolBox.explode(ToolBox.FastaFileRefDecode(lines[i], query), "\t", 2)[1];
			}
			File fasta=new File(query.fastaFile);
			query.owzFile=new File(ToolBox.getUniqueOwzFilename(fasta.getName(), fasta.getParent())).getName();
		}
		FileWriter out=new FileWriter(ToolBox.rel2AbsFilename(query.owzFile, ToolBox.getDir(query.fastaFile)));
		out.write(text);
		out.close();
	}
}
