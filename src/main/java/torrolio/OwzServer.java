package torrolio;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The server a query is sent to. The URL is taken from the system property
 * torrolio.server, else the server on this machine.
 */
public class OwzServer implements Cloneable
{
	public String baseUrl=System.getProperty("torrolio.server", "http://localhost:8080/owz");
	public String email="";
	/** species name -> database key, in the server's order */
	public HashMap dbMap=new LinkedHashMap();

	public Object clone()
	{
		try
		{
			OwzServer s=(OwzServer)super.clone();
			s.dbMap=new LinkedHashMap(dbMap);
			return s;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}
}
