/*
 * Maps the status code of the query held in the table's status column onto a label; other values
 * keep the default text.
 */
package torrolio;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a query's status as text.
 */
public class StatusCellRenderer extends DefaultTableCellRenderer {
    private static final String[] statusText = {"New", "Ready", "Submitting", "Running", "Finished", "Unknown", "Failed"};

    protected void setValue(Object value) {
        if (value instanceof OwzQuery) {
            int s = ((OwzQuery)value).status;
            // Code 5 has no state of its own, and codes below 0 or above 6 also read Unknown.
            setText((s >= 0 && s < statusText.length) ? statusText[s] : "Unknown");
        }
        else
            super.setValue(value);
    }
}
