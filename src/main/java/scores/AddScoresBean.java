/*
 * Stateful bean that holds one client's test name and unsaved scores across calls; nothing is
 * stored until flushBatch runs.
 */
package scores;

import java.util.ArrayList;

import javax.ejb.Stateful;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateful
public class AddScoresBean implements AddScores {
    @PersistenceContext
    private EntityManager em;

    private String testName;
    private ArrayList<Score> scores = new ArrayList<>();

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestName() {
        return testName;
    }

    public void addScore(String studentName, int score) {
        // Stamps the current test name on the score, so set the name before adding scores.
        scores.add(new Score(testName, studentName, score));
    }

    public void flushBatch() {
        for (Score score : scores) {
            em.persist(score);
        }
        // Clearing the list stops a later flush from saving these rows again.
        scores.clear();
    }
}
