package torrolio;

/**
 * One candidate oligo of a sequence: its first and last base (1-based) and
 * its scores.
 */
public class OligoData
{
	SeqData seq;
	int pos;
	int start;
	int end;
	double[] scores;

	/**
	 * @param scores {start, end, score...}; the array is copied, since the
	 *               caller refills it for the next oligo.
	 */
	public OligoData(SeqData seq, int pos, double[] scores)
	{
		this.seq=seq;
		this.pos=pos;
		start=(int)scores[0];
		end=(int)scores[1];
		this.scores=new double[scores.length-2];
		System.arraycopy(scores, 2, this.scores, 0, this.scores.length);
	}

	/**
	 * The bases of the oligo, or "" when its positions lie outside the sequence.
	 */
	public String getOligoSeq()
	{
		if (start<1 || end>seq.seq.length() || start>end)
			return "";
		return seq.seq.substring(start-1, end);
	}

	/**
	 * sum(w*s)/sum(w) over the scores; 0 when the weights sum to 0.
	 */
	public double getWeightedScore(double[] weights)
	{
		double sum=0.0;
		double wsum=0.0;
		for (int i=0;i<scores.length && i<weights.length;i++)
		{
			sum+=weights[i]*scores[i];
			wsum+=weights[i];
		}
		return (wsum==0.0) ? 0.0 : sum/wsum;
	}
}
