package torrolio;

/**
 * One FASTA entry: the description after '>', the sequence and the
 * ';' comment lines.
 */
public class SimpleFastaSeq
{
	private String description;
	private String seq;
	private String notes;

	public SimpleFastaSeq(String description, String seq, String notes)
	{
		this.description=description;
		this.seq=seq;
		this.notes=notes;
	}

	public String getDescription()
	{
		return description;
	}

	public String getSeq()
	{
		return seq;
	}

	public String getNotes()
	{
		return notes;
	}
}
