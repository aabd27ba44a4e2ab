package servlets;

import java.io.IOException;
import java.io.PrintWriter;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import scores.AddScores;

@WebServlet("/AddScoreServlet")
public class AddScoreServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;


    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();

        HttpSession session = request.getSession();
        // The attribute is set by CreateBatchServlet; without it every action falls through to the
        // index redirect.
        AddScores batch = (AddScores) session.getAttribute("batch");

        if (batch != null) {
            String action = request.getParameter("action");

            if (action.equals("Add Score")) {
                // Add a score to the batch
                String studentName = request.getParameter("studentName");
                String score = request.getParameter("score");
                try {
                    // A missing or non-integer score, including a null parameter, makes parseInt
                    // throw, so nothing is added.
                    batch.addScore(studentName, Integer.parseInt(score));
                } catch (NumberFormatException e) {
                    out.println("Score must be a whole number.");
                    // Returning here skips the redirect, so the message is the whole response.
                    return;
                }

                // Redirect back to the addScore.jsp page to add more scores
                response.sendRedirect("addScore.jsp");

            } else if (action.equals("New Batch")) {
                // Flush the batch and start a new one
                try {
                    // The test name is read before flushing so the replacement bean can carry it
                    // over.
                    String testName = batch.getTestName();
                    batch.flushBatch();  // Flush the current batch

                    // Create a new batch and set the test name from the previous batch
                    Context ctx = new InitialContext();
                    // This is the same JNDI name CreateBatchServlet uses to obtain a batch.
                    batch = (AddScores) ctx.lookup("java:app/lab11EJB/AddScoresBean");  // Use JNDI to get a new bean
                    batch.setTestName(testName);  // Set the same test name

                    // Store the new batch in the session
                    session.setAttribute("batch", batch);

                    // Redirect to addScore.jsp to add a new score to the new batch
                    response.sendRedirect("addScore.jsp");

                } catch (NamingException e) {
                    // If the lookup fails, the session still holds the batch that was just
                    // flushed.
                    out.println("Error in JNDI lookup: " + e.getMessage());
                }

            } else if (action.equals("Done")) {
                // Finish adding scores, flush the batch, and go back to index
                batch.flushBatch();
                // The flushed batch stays in the session, so later requests in this session still
                // find it.
                response.sendRedirect("index.jsp");
            }
        } else {
            // If no batch is found in the session, redirect to index
            response.sendRedirect("index.jsp");
        }
    }
	

}
