// A stand-in for the real oligo scoring server, which cannot be had here; written for this
// project. It computes the scores from the submitted data itself and prints the notification
// mail on the console instead of sending it.
// Start: java stubs/OwzStubServer.java [port] [Name=key ...]   (default port 8080, path /owz)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

/**
 * Serves the four actions QueryHandler sends (species, submit, status and result) as UTF-8 text
 * with tab-separated fields. A failure is answered as "error", a tab and a one-line message, which
 * QueryHandler throws. A submit checks the parameters, drops FASTA entries without sequence,
 * stores a Job under the next number and returns "jobid=OW,n" at once, while a worker thread
 * builds the Owz text. Status and result find the job by the number after the last comma of the
 * id. Sequences are named by the decimal CRC32 of their description, the key
 * parseFastaSeqsToCRC32Map builds.
 */
@SuppressWarnings("unchecked")
public class OwzStubServer
implements HttpHandler
{
	static final String[] PNAMES={"AimTm", "OligoAimLen", "OligoMinLen", "OligoMaxLen", "MinHomLen",
		"MinPercHom", "MaxPercHom", "MaxHomFrac", "PseudoCounts", "DropOffProb", "RandPrim"};
	static final String[] PDEFS={"72", "50", "45", "55", "15", "70", "90", "0.5", "1", "0.003", "No"};

	/**
	 * One submitted job. Neither field is set while the worker is busy.
	 */
	static class Job
	{
		volatile String result=null;
		volatile String error=null;
	}

	ArrayList species=new ArrayList();
	Hashtable jobs=new Hashtable();
	int lastJob=0;
	ExecutorService workers=Executors.newCachedThreadPool();

	public static void main(String[] args)
	throws Exception
	{
		int port=8080;
		int first=0;
		if (args.length>0 && args[0].indexOf('=')<0)
		{
			port=Integer.parseInt(args[0]);
			first=1;
		}
		OwzStubServer stub=new OwzStubServer();
		for (int i=first;i<args.length;i++)
		{
			int eq=args[i].indexOf('=');
			if (eq>0)
				stub.species.add(new String[] {args[i].substring(0, eq), args[i].substring(eq+1)});
		}
		if (stub.species.size()==0)
		{
			stub.species.add(new String[] {"Human", "hs"});
			stub.species.add(new String[] {"Mouse", "mm"});
			stub.species.add(new String[] {"Yeast", "sc"});
		}
		HttpServer server=HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/owz", stub);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("Stand-in server listening on http://127.0.0.1:"+port+"/owz");
	}

	public void handle(HttpExchange ex)
	throws IOException
	{
		String answer;
		try
		{
			HashMap q=parseForm(ex.getRequestURI().getRawQuery());
			String action=(String)q.get("action");
			if ("species".equals(action))
			{
				StringBuffer sb=new StringBuffer();
				for (int i=0;i<species.size();i++)
					sb.append(((String[])species.get(i))[0]).append('\t').append(((String[])species.get(i))[1]).append('\n');
				answer=sb.toString();
			}
			else if ("submit".equals(action) && "POST".equals(ex.getRequestMethod()))
				answer=submit(parseForm(new String(ex.getRequestBody().readAllBytes(), "UTF-8")));
			else if (("status".equals(action) || "result".equals(action)) && q.get("jobid")!=null)
				answer=jobAnswer((String)q.get("jobid"), "result".equals(action));
			else
				answer="error\tunknown action";
		}
		catch (Exception e)
		{
			answer="error\t"+clean(String.valueOf(e.getMessage()));
		}
		byte[] out=answer.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os=ex.getResponseBody();
		os.write(out);
		os.close();
	}

	String jobAnswer(String id, boolean wantResult)
	{
		Job job=null;
		try
		{
			job=(Job)jobs.get(Integer.valueOf(id.substring(id.lastIndexOf(',')+1).trim()));
		}
		catch (NumberFormatException e)
		{
		}
		if (job==null)
			return "error\tUnknown job: "+clean(id);
		if (job.error!=null)
			return "error\t"+job.error;
		if (job.result==null)
			return wantResult ? "error\tThe job is still running" : "running";
		return wantResult ? job.result : "done";
	}

	String submit(HashMap f)
	throws Exception
	{
		final String[] p=new String[PNAMES.length];
		for (int i=0;i<p.length;i++)
		{
			String v=(String)f.get(PNAMES[i]);
			p[i]=(v==null || v.trim().length()==0) ? PDEFS[i] : clean(v.trim());
			if (i==10)
				p[i]="Yes".equalsIgnoreCase(p[i]) ? "Yes" : "No";
			else
			{
				double d;
				try
				{
					d=(i==0 || i==7 || i==9) ? Double.parseDouble(p[i]) : Integer.parseInt(p[i]);
				}
				catch (NumberFormatException e)
				{
					throw new Exception("Bad number for "+PNAMES[i]+": "+p[i]);
				}
				if (!(d>=0) || (i==9 && d>1) || ((i==1 || i==4) && d<1))
					throw new Exception("Value out of range for "+PNAMES[i]+": "+p[i]);
			}
		}
		// parse the FASTA text; entries without sequence are left out
		final ArrayList names=new ArrayList();
		final ArrayList seqs=new ArrayList();
		StringBuffer seq=null;
		StringTokenizer lines=new StringTokenizer(str(f, "fasta"), "\r\n");
		while (lines.hasMoreTokens())
		{
			String line=lines.nextToken();
			if (line.startsWith(">"))
			{
				names.add(line.substring(1).trim());
				seq=new StringBuffer();
				seqs.add(seq);
			}
			else if (seq!=null && !line.startsWith(";"))
				seq.append(line.replaceAll("\\s", "").toUpperCase());
		}
		for (int i=seqs.size()-1;i>=0;i--)
		{
			String s=seqs.get(i).toString();
			if (s.length()==0)
			{
				seqs.remove(i);
				names.remove(i);
			}
			else
				seqs.set(i, s);
		}
		if (seqs.size()==0)
			throw new Exception("No sequence found in the submitted FASTA data");

		final Job job=new Job();
		int n;
		synchronized (this)
		{
			n=++lastJob;
			jobs.put(Integer.valueOf(n), job);
		}
		final String email=clean(str(f, "email"));
		final String spec=clean(str(f, "species"));
		final String fastafile=str(f, "fastafile");
		System.out.println("---- mail (not sent) ----\nTo: "+email+"\nSubject: Oligo design job OW,"+n+" received\n\n"
			+"Your job with "+seqs.size()+" sequence(s) is being computed. To fetch the result,\n"
			+"paste this line into the client's import field:\n\njobid=OW,"+n+"\n-------------------------");
		workers.execute(new Runnable()
		{
			public void run()
			{
				try
				{
					job.result=compute(p, spec, email, fastafile, names, seqs);
				}
				catch (Throwable t)
				{
					job.error=clean(String.valueOf(t));
				}
			}
		});
		return "jobid=OW,"+n;
	}

	/**
	 * Builds the .owz text: header, then one row of scores per start position.
	 */
	static String compute(String[] p, String spec, String email, String fastafile, ArrayList names, ArrayList seqs)
	throws Exception
	{
		StringBuffer out=new StringBuffer();
		out.append("Owz\t1\nFastafile\t").append(URLEncoder.encode(fastafile, "UTF-8")).append('\n');
		out.append("Parameters\tStart\tEnd\tHomology\tDeltaTm\tPosition\tComplexity\nSpecies\t").append(spec).append('\n');
		for (int i=0;i<p.length;i++)
			out.append(PNAMES[i]).append('\t').append(p[i]).append('\n');
		out.append("CM\tcomputed by the stand-in server for ").append(email).append("\n//\n");
		double aimTm=Double.parseDouble(p[0]);
		int len=Integer.parseInt(p[1]);
		int homLen=Math.min(Integer.parseInt(p[4]), len);
		double keep=1.0-Double.parseDouble(p[9]);
		boolean flat="Yes".equals(p[10]);
		HashMap indexes=new HashMap();
		for (int s=0;s<seqs.size();s++)
		{
			String seq=(String)seqs.get(s);
			CRC32 crc=new CRC32();
			crc.update(((String)names.get(s)).getBytes("UTF-8"));
			out.append("Sequence\t>CRC32ENCODED").append(Long.toString(crc.getValue())).append('\n');
			int l=Math.min(len, seq.length());
			int k=Math.min(homLen, l);
			HashMap index=(HashMap)indexes.get(Integer.valueOf(k));
			if (index==null)
			{
				index=kmerIndex(seqs, k);
				indexes.put(Integer.valueOf(k), index);
			}
			for (int start=0;start+l<=seq.length();start++)
			{
				String oligo=seq.substring(start, start+l);
				int found=0;
				for (int i=0;i+k<=l;i++)
				{
					if (((Integer)index.get(oligo.substring(i, i+k))).intValue()!=s)
						found++;
				}
				int gc=0;
				HashSet tri=new HashSet();
				for (int i=0;i<l;i++)
				{
					char c=oligo.charAt(i);
					if (c=='G' || c=='C')
						gc++;
					if (i+3<=l)
						tri.add(oligo.substring(i, i+3));
				}
				double tm=64.9+41.0*(gc-16.4)/l;
				double homology=1.0-(double)found/(l-k+1);
				double deltaTm=Math.max(0.0, 1.0-Math.abs(tm-aimTm)/20.0);
				double position=flat ? 1.0 : Math.pow(keep, seq.length()-(start+l));
				double complexity=(l<3) ? 1.0 : Math.min(1.0, (double)tri.size()/Math.min(64, l-2));
				out.append(start+1).append('\t').append(start+l).append('\t').append(Math.round(homology*1000))
					.append('\t').append(Math.round(deltaTm*1000)).append('\t').append(Math.round(position*1000))
					.append('\t').append(Math.round(complexity*1000)).append('\n');
			}
		}
		return out.toString();
	}

	/**
	 * Maps every k-mer of every sequence (both strands) to the index of the one
	 * sequence holding it, or to -1 when more than one sequence holds it.
	 */
	static HashMap kmerIndex(ArrayList seqs, int k)
	{
		HashMap index=new HashMap();
		for (int j=0;j<seqs.size();j++)
		{
			String fwd=(String)seqs.get(j);
			StringBuffer rev=new StringBuffer(fwd).reverse();
			for (int i=0;i<rev.length();i++)
				rev.setCharAt(i, complement(rev.charAt(i)));
			String[] strands={fwd, rev.toString()};
			for (int t=0;t<2;t++)
			{
				for (int i=0;i+k<=strands[t].length();i++)
				{
					String kmer=strands[t].substring(i, i+k);
					Integer owner=(Integer)index.get(kmer);
					if (owner==null)
						index.put(kmer, Integer.valueOf(j));
					else if (owner.intValue()!=j)
						index.put(kmer, Integer.valueOf(-1));
				}
			}
		}
		return index;
	}

	static char complement(char c)
	{
		switch (c)
		{
		case 'A': return 'T';
		case 'T': return 'A';
		case 'G': return 'C';
		case 'C': return 'G';
		default: return c;
		}
	}

	static HashMap parseForm(String s)
	throws Exception
	{
		HashMap map=new HashMap();
		if (s==null)
			return map;
		StringTokenizer tok=new StringTokenizer(s, "&");
		while (tok.hasMoreTokens())
		{
			String pair=tok.nextToken();
			int eq=pair.indexOf('=');
			if (eq<0)
				map.put(URLDecoder.decode(pair, "UTF-8"), "");
			else
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq+1), "UTF-8"));
		}
		return map;
	}

	static String str(HashMap f, String key)
	{
		String v=(String)f.get(key);
		return (v==null) ? "" : v;
	}

	static String clean(String s)
	{
		return s.replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
	}
}
