/*
 * Holds one date string together with two flags: whether the date is checked and whether data
 * exists for it.
 */
package vstc.TOSG.bean;

public class CloudDate {
    private String date;
    private boolean isChecked;
    private boolean isHasData;

    /**
     * The arguments come in the order date, hasData, checked, which differs from the field order,
     * so callers must pass the data flag second and the checked flag third.
     */
    public CloudDate(String date, boolean isHasData, boolean isChecked) {
        this.isHasData = isHasData;
        this.date = date;
        this.isHasData = isHasData;
        this.isChecked = isChecked;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The setters drop the "is" prefix: setChecked writes isChecked and setHasData writes
     * isHasData.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isHasData() {
        return isHasData;
    }

    public void setHasData(boolean hasData) {
        isHasData = hasData;
    }

    @Override
    public String toString() {
        return "CloudDate{" +
                "date='" + date + '\'' +
                ", isChecked=" + isChecked +
                ", isHasData=" + isHasData +
                '}';
    }
}
