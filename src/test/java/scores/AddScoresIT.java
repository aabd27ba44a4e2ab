/*
 * Starts Payara Micro in its own process with the built WAR, then drives the score servlets over
 * HTTP with one cookie-keeping client, so requests share a session. It checks results by reading
 * the H2 table directly. get reports a redirect target or status code, and saved flattens the
 * stored rows for one test name into a comparable string.
 */
package scores;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import fish.payara.micro.PayaraMicro;

public class AddScoresIT {
    private static final String BASE = "http://localhost:8089/lab11EJB/";
    private static File root;
    private static Process server;
    private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    @BeforeClass
    public static void startServer() throws Exception {
        root = Files.createTempDirectory("payara").toFile();
        // Finds the Payara Micro jar on the test classpath so it can be launched with java -jar.
        File jar = new File(PayaraMicro.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", jar.getPath(), "--nocluster",
                "--port", "8089", "--rootdir", root.getPath(), "--deploy", "target/lab11EJB.war")
                .redirectErrorStream(true).redirectOutput(new File("target/payara.log")).start();
        HttpClient poll = HttpClient.newHttpClient();
        // Polls the root URL once a second, up to 120 tries; a 200 means deployment finished.
        for (int i = 0; i < 120; i++) {
            try {
                if (poll.send(HttpRequest.newBuilder(URI.create(BASE)).build(),
                        HttpResponse.BodyHandlers.discarding()).statusCode() == 200) {
                    return;
                }
            } catch (java.io.IOException e) {
                // not up yet
            }
            Thread.sleep(1000);
        }
        throw new IllegalStateException("Payara Micro did not start, see target/payara.log");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private String get(String path) throws Exception {
        HttpResponse<Void> r = client.send(HttpRequest.newBuilder(URI.create(BASE + path)).build(),
                HttpResponse.BodyHandlers.discarding());
        // Returns the Location header of a redirect, or the status code as text when there is
        // none, e.g. "200".
        return r.headers().firstValue("Location").orElse("" + r.statusCode());
    }

    private String saved(String testName) throws Exception {
        String rows = "";
        try (Connection db = DriverManager.getConnection(
                "jdbc:h2:" + root + "/lib/databases/embedded_default;AUTO_SERVER=TRUE")) {
            ResultSet rs = db.createStatement().executeQuery(
                    "SELECT STUDENTNAME, SCORE FROM SCORE WHERE TESTNAME = '" + testName + "' ORDER BY ID");
            while (rs.next()) {
                // Rows come back in id order as "name score;" pairs, e.g. "Ann 90;Bob 75;".
                rows += rs.getString(1) + " " + rs.getInt(2) + ";";
            }
        }
        return rows;
    }

    @Test
    public void batchIsSavedOnNewBatchAndDone() throws Exception {
        assertEquals(BASE + "addScore.jsp", get("CreateBatchServlet?testName=Quiz1"));
        assertEquals(BASE + "addScore.jsp", get("AddScoreServlet?action=Add+Score&studentName=Ann&score=90"));
        get("AddScoreServlet?action=Add+Score&studentName=Bob&score=75");
        // An empty score is expected not to redirect, and Dan's row never appears later.
        assertEquals("200", get("AddScoreServlet?action=Add+Score&studentName=Dan&score="));
        // Added scores stay pending until a new batch starts, so nothing is saved yet.
        assertEquals("", saved("Quiz1"));
        assertEquals(BASE + "addScore.jsp", get("AddScoreServlet?action=New+Batch"));
        assertEquals("Ann 90;Bob 75;", saved("Quiz1"));

        get("AddScoreServlet?action=Add+Score&studentName=Cy&score=60");
        assertEquals(BASE + "index.jsp", get("AddScoreServlet?action=Done"));
        assertEquals("Ann 90;Bob 75;Cy 60;", saved("Quiz1"));
        get("AddScoreServlet?action=Done");
        assertEquals("Ann 90;Bob 75;Cy 60;", saved("Quiz1"));
    }

    @Test
    public void noBatchGoesToIndex() throws Exception {
        // JUnit makes a new test instance, so a new client and session, so no batch exists here.
        assertEquals(BASE + "index.jsp", get("AddScoreServlet?action=Done"));
    }
}
