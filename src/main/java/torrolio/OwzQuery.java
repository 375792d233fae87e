package torrolio;

import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One query: its files, server, status and design parameters. Equality is
 * identity, so a query can be a map key while its fields change.
 * Status: 0 new, 1 ready, 2 submitting, 3 running, 4 finished, 6 failed.
 */
public class OwzQuery implements Cloneable
{
	public String jobId="";
	public int status=0;
	public String fastaFile="";
	public String owzFile="";
	public String species="";
	public String comments="";
	public OwzServer server=new OwzServer();
	public int pTm=72;
	public int pOligoLenAim=50;
	public int pOligoLenMin=45;
	public int pOligoLenMax=55;
	public int pHomMinLen=15;
	public int pHomMinPerc=70;
	public int pHomMaxPerc=90;
	/** percent */
	public int pHomMaxCutoff=50;
	public int pPseudoCount=1;
	public double pDropOff=0.003;
	public boolean pRandPrim=false;
	private ArrayList listeners=new ArrayList();

	public void addChangeListener(ChangeListener l)
	{
		if (!listeners.contains(l))
			listeners.add(l);
	}

	/**
	 * Tells the listeners on the Swing thread, whichever thread calls.
	 */
	public void fireChangeEvent()
	{
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					fireChangeEvent();
				}
			});
			return;
		}
		ChangeEvent e=new ChangeEvent(this);
		Object[] ls=listeners.toArray();
		for (int i=0;i<ls.length;i++)
			((ChangeListener)ls[i]).stateChanged(e);
	}

	/**
	 * A copy with its own server and no listeners.
	 */
	public Object clone()
	{
		try
		{
			OwzQuery q=(OwzQuery)super.clone();
			q.server=(OwzServer)server.clone();
			q.listeners=new ArrayList();
			return q;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}
}
