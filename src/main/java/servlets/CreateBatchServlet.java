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

@WebServlet("/CreateBatchServlet")
public class CreateBatchServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();

        try {
            // Look up the new EJB instance using JNDI
            Context ctx = new InitialContext();
            // If this lookup fails, control jumps to the catch and no batch is stored, so
            // AddScoreServlet later redirects to the index.
            AddScores batch = (AddScores) ctx.lookup("java:app/lab11EJB/AddScoresBean");

            // Set the test name from the parameter
            String testName = request.getParameter("testName");
            // An absent parameter passes null through unchanged.
            batch.setTestName(testName);

            // Store the new batch in the session
            HttpSession session = request.getSession();
            // This replaces any earlier batch in the session without flushing it.
            session.setAttribute("batch", batch);

            // Redirect to the addScore.jsp page to start adding scores
            response.sendRedirect("addScore.jsp");

        } catch (NamingException e) {
            out.println("JNDI lookup failed: " + e.getMessage());
        }
    }
}
