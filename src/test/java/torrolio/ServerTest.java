/*
 * These tests run queries end to end over HTTP. Once per class, a separate Java process runs
 * stubs/OwzStubServer.java on a free local port with the species Rat and Fly. The client finds
 * that server through the torrolio.server system property, and QueryRunner.pollInterval is cut to
 * 100 so tests finish quickly. The tests cover the connection and species list, a submitted job
 * running to a saved result, a server-side failure, and fetching results for job ids typed into
 * the frame.
 */
package torrolio;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the queries against the server stand-in, started as the README starts it.
 */
public class ServerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks the system for a free port. The socket is closed again so the server process
        // can bind that port.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        server = new ProcessBuilder("java", "stubs/OwzStubServer.java", "" + port, "Rat=rn", "Fly=dm")
                .inheritIO().start();
        System.setProperty("torrolio.server", "http://127.0.0.1:" + port + "/owz");
        QueryRunner.pollInterval = 100;
        // The process starts in the background, so the connection is retried up to 100 times at
        // 200 ms before any test runs.
        for (int i = 0; i < 100 && !new QueryHandler().connectToServer(new OwzServer()); i++)
            Thread.sleep(200);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
        System.clearProperty("torrolio.server");
    }

    static void waitFor(OwzQuery q, int status) throws Exception {
        // Polls up to 200 times at 50 ms, about ten seconds, then asserts the status the query was
        // expected to reach.
        for (int i = 0; i < 200 && q.status != status; i++)
            Thread.sleep(50);
        assertEquals(status, q.status);
    }

    OwzQuery query(String fasta) throws Exception {
        File f = tmp.newFile("in.fsa");
        FileWriter w = new FileWriter(f);
        w.write(fasta);
        w.close();
        OwzQuery q = new OwzQuery();
        q.fastaFile = f.getPath();
        // A name relative to the FASTA file. Later tests look for the result next to it in the
        // temporary folder.
        q.owzFile = "out.owz";
        q.species = "rn";
        q.pOligoLenAim = 12;
        q.pTm = 60;
        return q;
    }

    @Test
    public void connectFillsSpeciesAndFailsWithoutServer() {
        OwzServer s = new OwzServer();
        assertTrue(new QueryHandler().connectToServer(s));
        // The species map keeps the order given on the server's command line.
        assertEquals("{Rat=rn, Fly=dm}", s.dbMap.toString());
        // Nothing listens on port 1, so connecting must fail.
        s.baseUrl = "http://127.0.0.1:1/owz";
        assertFalse(new QueryHandler().connectToServer(s));
    }

    @Test
    public void submitRunsToFinishedAndSavesTheResult() throws Exception {
        OwzQuery q = query(">s1\nACGTACGTTGCAAGCTTGACC\n>s2\nTTGACCGGAATTCCGGAAGCT\n");
        QueryRunner qr = new OwzQueryDataModel().addQuery(q);
        assertTrue(qr.requestStatusChange(2));
        waitFor(q, 4);
        // Once the query has reached status 4, a request for status 2 is refused.
        assertFalse(qr.requestStatusChange(2));
        OwzQuery read = new OwzQuery();
        SeqSetCollection c = new DataImportFile().ExtractSeqSets("out.owz", tmp.getRoot().getPath(), null, read, null);
        assertEquals(60, read.pTm);
        assertEquals("rn", read.species);
        assertEquals(2, c.size());
        // s2 has 21 bases and the oligo length is 12, so there are 21 - 12 + 1 = 10 start
        // positions, each giving an oligo 12 bases long.
        assertEquals(10, c.getSeqSetByName("s2").oligos.length);
        assertEquals(12, c.getSeqSetByName("s2").oligos[9].getOligoSeq().length());
    }

    @Test
    public void serverErrorFailsTheQuery() throws Exception {
        // A comment line with no sequence makes the server reject the job. The query must end in
        // status 6 without writing a result file.
        OwzQuery q = query(";no sequence\n");
        new OwzQueryDataModel().addQuery(q).requestStatusChange(2);
        waitFor(q, 6);
        assertFalse(new File(tmp.getRoot(), "out.owz").exists());
    }

    @Test
    public void importedJobIdFetchesTheResultBesideItsFasta() throws Exception {
        OwzQuery sub = query(">s1\nACGTACGTTGCAAGCTTGACC\n");
        new OwzQueryDataModel().addQuery(sub).requestStatusChange(2);
        waitFor(sub, 4);
        final FrameSeqSet frame = DataImportTest.newFrame();
        // The job number follows the last comma of the returned id.
        String n = sub.jobId.substring(sub.jobId.lastIndexOf(",") + 1);
        frame.newQuery("see OW," + n);
        frame.newQuery("jobid=OW,999");
        OwzQuery q = frame.oqdm.getQuery(1);
        // Rows 1 and 2 hold the two queries added here, after the frame's own row 0. Free text
        // that holds the id is rewritten into this jobid form.
        assertEquals("jobid=OligoWiz," + n, q.jobId);
        waitFor(q, 4);
        assertEquals(sub.fastaFile, q.fastaFile);
        // The fetched result is named after the FASTA file and saved beside it.
        assertEquals("in.owz", q.owzFile);
        assertTrue(new File(tmp.getRoot(), "in.owz").exists());
        // Job 999 does not exist, so that query must fail.
        waitFor(frame.oqdm.getQuery(2), 6);
    }
}
