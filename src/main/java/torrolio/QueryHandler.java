package torrolio;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the server: the species list, the submission of a query, and the
 * status and result of a job.
 */
public class QueryHandler
{
	/**
	 * Sends a request and returns the answer. An answer starting with "error"
	 * is thrown as an Exception carrying the server's message.
	 */
	private String request(String url, String postData)
	throws Exception
	{
		HttpURLConnection con=(HttpURLConnection)new URL(url).openConnection();
		con.setConnectTimeout(5000);
		con.setReadTimeout(60000);
		if (postData!=null)
		{
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStreamWriter out=new OutputStreamWriter(con.getOutputStream(), "UTF-8");
			out.write(postData);
			out.close();
		}
		BufferedReader in=new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
		StringBuffer result=new StringBuffer();
		String line;
		while ((line=in.readLine())!=null)
			result.append(line).append("\n");
		in.close();
		String s=result.toString();
		if (s.startsWith("error"))
			throw new Exception(ToolBox.explode(s, "\t", 2)[1].trim());
		return s;
	}

	/**
	 * Reads the species list into server.dbMap; false when the server
	 * cannot be reached.
	 */
	public boolean connectToServer(OwzServer server)
	{
		try
		{
			String[] lines=ToolBox.explode(request(server.baseUrl+"?action=species", null), "\n", 0);
			server.dbMap.clear();
			for (int i=0;i<lines.length;i++)
			{
				String[] f=ToolBox.explode(lines[i], "\t", 2);
				if (!"".equals(f[0]))
					server.dbMap.put(f[0], f[1]);
			}
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	private static String field(String name, Object value)
	throws Exception
	{
		return "&"+name+"="+URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * Posts the query with its FASTA file and returns the job id the server gives.
	 */
	public String submit(OwzQuery q)
	throws Exception
	{
		StringBuffer fasta=new StringBuffer();
		BufferedReader reader=new BufferedReader(new FileReader(q.fastaFile));
		String line;
		while ((line=reader.readLine())!=null)
			fasta.append(line).append("\n");
		reader.close();
		String data="action=submit"+field("email", q.server.email)+field("species", q.species)
			+field("fastafile", new java.io.File(q.fastaFile).getAbsolutePath())+field("fasta", fasta)
			+field("AimTm", new Integer(q.pTm))+field("OligoAimLen", new Integer(q.pOligoLenAim))
			+field("OligoMinLen", new Integer(q.pOligoLenMin))+field("OligoMaxLen", new Integer(q.pOligoLenMax))
			+field("MinHomLen", new Integer(q.pHomMinLen))+field("MinPercHom", new Integer(q.pHomMinPerc))
			+field("MaxPercHom", new Integer(q.pHomMaxPerc))+field("MaxHomFrac", new Double(q.pHomMaxCutoff/100.0))
			+field("PseudoCounts", new Integer(q.pPseudoCount))+field("DropOffProb", new Double(q.pDropOff))
			+field("RandPrim", q.pRandPrim ? "Yes" : "No");
		return request(q.server.baseUrl+"?action=submit", data).trim();
	}

	private String jobUrl(OwzQuery q, String action)
	throws Exception
	{
		String id=q.jobId.startsWith("jobid=") ? q.jobId.substring("jobid=".length()) : q.jobId;
		return q.server.baseUrl+"?jobid="+URLEncoder.encode(id, "UTF-8")+"&action="+action;
	}

	/**
	 * True when the job is done; throws the server's message for a failed
	 * or unknown job.
	 */
	public boolean isDone(OwzQuery q)
	throws Exception
	{
		return "done".equals(request(jobUrl(q, "status"), null).trim());
	}

	/**
	 * The Owz text of a finished job.
	 */
	public String getResult(OwzQuery q)
	throws Exception
	{
		return request(jobUrl(q, "result"), null);
	}
}
