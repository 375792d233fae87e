package torrolio;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base class of the importers. The progress of an import is told to the
 * change listeners through loadedSeq and totalSeq.
 */
public abstract class DataImport
{
	protected String filename="";
	protected int totalSeq=0;
	protected int loadedSeq=0;
	private ArrayList listeners=new ArrayList();

	public void addChangeListener(ChangeListener l)
	{
		listeners.add(l);
	}

	protected void fireChangeEvent()
	{
		ChangeEvent e=new ChangeEvent(this);
		for (int i=0;i<listeners.size();i++)
			((ChangeListener)listeners.get(i)).stateChanged(e);
	}
}
