package torrolio;

/**
 * A sequence with its name, notes, score weights and score names.
 */
public class SeqData
{
	String name;
	String seq;
	String notes;
	double[] weights;
	String[] paramnames;

	public SeqData(String name, String seq, String notes, double[] weights, String[] paramnames)
	{
		this.name=name;
		this.seq=seq;
		this.notes=notes;
		// every sequence of a file gets the same array, so each keeps its own copy
		this.weights=weights.clone();
		this.paramnames=paramnames;
	}
}
