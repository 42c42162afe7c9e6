/*
 * Wraps a list of RsNewsSummary entries with an isChange flag; toString prints both, using each
 * summary's own toString.
 */
package vstc.TOSG.bean.results;

import java.util.List;

public class NewInterFaceResult {
    private List<RsNewsSummary> newsSummaries;
    /**
     * The accessors are isChange() and setChange(), so bean-style tools see the property as
     * change, not isChange.
     */
    private boolean isChange;

    public NewInterFaceResult(List<RsNewsSummary> newsSummaries, boolean isChange) {
        this.newsSummaries = newsSummaries;
        this.isChange = isChange;
    }

    public List<RsNewsSummary> getNewsSummaries() {
        return newsSummaries;
    }

    public void setNewsSummaries(List<RsNewsSummary> newsSummaries) {
        this.newsSummaries = newsSummaries;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    @Override
    public String toString() {
        return "NewInterFaceResult{" +
                "newsSummaries=" + newsSummaries +
                ", isChange=" + isChange +
                '}';
    }
}
