/*
 * Contract for gathering named-test scores and saving them as a batch.
 */
package scores;

public interface AddScores {
    void setTestName(String testName);

    String getTestName();

    void addScore(String studentName, int score);

    void flushBatch();
}
