package torrolio;

import javax.swing.JPanel;

/**
 * The parameter panel of the current query.
 * First form: the parameter fields are still to come (query-tab issue).
 */
public class JQueryData extends JPanel {
    private OwzQuery query = null;
    private QueryRunner queryRunner = null;

    public void setQueryRunner(QueryRunner qr) {
        queryRunner = qr;
    }

    public void showQuery(OwzQuery q) {
        query = q;
    }

    /**
     * Writes the fields into the shown query and returns it; null when no
     * query is shown.
     */
    public OwzQuery buildQuery() {
        return query;
    }
}
