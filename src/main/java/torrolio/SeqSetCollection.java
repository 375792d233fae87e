package torrolio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The sequence sets of a project, in the order read, also found by name.
 */
public class SeqSetCollection
{
	private ArrayList sets=new ArrayList();
	private HashMap byName=new HashMap();
	private int totalNumber=0;

	public void add(SeqSet set)
	{
		sets.add(set);
		byName.put(set.getSeqName(), set);
	}

	public int size()
	{
		return sets.size();
	}

	public Iterator iterator()
	{
		return sets.iterator();
	}

	public SeqSet get(int i)
	{
		return (SeqSet)sets.get(i);
	}

	/**
	 * The number of sets expected while they are read.
	 */
	public void setTotalNumber(int totalNumber)
	{
		this.totalNumber=totalNumber;
	}

	public int getTotalNumber()
	{
		return totalNumber;
	}

	public SeqSet getSeqSetByName(String name)
	{
		return (SeqSet)byName.get(name);
	}
}
