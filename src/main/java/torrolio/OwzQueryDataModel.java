package torrolio;

import java.io.File;
import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

/**
 * The query table: one row per query, each with the runner that talks to
 * the server for it. A row is redrawn when its query fires a change.
 */
public class OwzQueryDataModel extends AbstractTableModel implements ChangeListener {
    private static final String[] columnNames = {"Job id", "Status", "Input FASTA file", "Output OWZ file"};
    private ArrayList runners = new ArrayList();

    /**
     * Adds a row for q and returns its runner.
     */
    public QueryRunner addQuery(OwzQuery q) {
        QueryRunner qr = new QueryRunner(q, this);
        runners.add(qr);
        fireTableRowsInserted(runners.size() - 1, runners.size() - 1);
        return qr;
    }

    public int indexOf(QueryRunner qr) {
        return runners.indexOf(qr);
    }

    public QueryRunner getQueryRunner(int i) {
        return (QueryRunner)runners.get(i);
    }

    public OwzQuery getQuery(int i) {
        return getQueryRunner(i).getQuery();
    }

    public int getRowCount() {
        return runners.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * The status column holds the query itself, drawn by StatusCellRenderer.
     */
    public Class getColumnClass(int col) {
        return (col == 1) ? OwzQuery.class : String.class;
    }

    public Object getValueAt(int row, int col) {
        OwzQuery q = getQuery(row);
        switch (col) {
        case 0:
            return q.jobId;
        case 1:
            return q;
        case 2:
            return new File(q.fastaFile).getName();
        default:
            return q.owzFile;
        }
    }

    public void stateChanged(ChangeEvent e) {
        for (int i = 0; i < runners.size(); i++) {
            if (getQuery(i) == e.getSource())
                fireTableRowsUpdated(i, i);
        }
    }
}
