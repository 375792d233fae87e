package torrolio;

import java.util.ArrayList;

/**
 * A sequence with its candidate oligos and the oligos selected from them.
 * The first selection is the main one; further selections may follow.
 * A new set starts with its best-scoring oligo selected.
 */
public class SeqSet
{
	SeqData seqData;
	OligoData[] oligos;
	String annotation=null;
	/** indices into oligos, as Integer */
	ArrayList selected=new ArrayList();
	/** the entry of selected that setSelectedOligo replaces */
	int curSelection=0;
	boolean modified=false;

	public SeqSet(SeqData seqData, OligoData[] oligos)
	{
		this.seqData=seqData;
		this.oligos=oligos;
		selected.add(new Integer(getBestOligo()));
	}

	/**
	 * Index of the oligo with the highest weighted score, -1 when there is none.
	 */
	private int getBestOligo()
	{
		int best=-1;
		for (int i=0;i<oligos.length;i++)
		{
			if (best<0 || oligos[i].getWeightedScore(seqData.weights)>oligos[best].getWeightedScore(seqData.weights))
				best=i;
		}
		return best;
	}

	public String getSeqName()
	{
		return seqData.name;
	}

	public String getSeq()
	{
		return seqData.seq;
	}

	public void setAnnotation(String annotation)
	{
		this.annotation=annotation;
	}

	public void setSelectedOligo(int index)
	{
		selected.set(curSelection, new Integer(index));
		modified=true;
	}

	/**
	 * Adds a further selection. With makeCurrent set, later calls of
	 * setSelectedOligo change this selection instead of the current one.
	 */
	public void addNewSelectedOligo(boolean makeCurrent, int index)
	{
		selected.add(new Integer(index));
		if (makeCurrent)
			curSelection=selected.size()-1;
		modified=true;
	}

	public double[] getWeights()
	{
		return seqData.weights;
	}

	/**
	 * Takes a copy of the weights; the selection is kept.
	 */
	public void changeWeights(double[] weights)
	{
		seqData.weights=weights.clone();
		modified=true;
	}
}
