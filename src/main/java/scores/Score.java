/*
 * JPA entity for one student's score on a named test, keyed by a generated id.
 */
package scores;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
public class Score implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue
    private Long id;
    private String testName;
    private String studentName;
    private int score;

    /**
     * JPA needs this no-argument constructor to build instances when it loads rows.
     */
    public Score() {
    }

    public Score(String testName, String studentName, int score) {
        this.testName = testName;
        this.studentName = studentName;
        this.score = score;
    }
}
