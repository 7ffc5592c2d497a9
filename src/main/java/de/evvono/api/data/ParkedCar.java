/*
 * Pairs one Result with a checked selection flag, used to mark entries for bulk removal.
 * isAlreadySaved compares Results by their toString text.
 */
package de.evvono.api.data;

public class ParkedCar {
    private boolean checked;
    private Result result;

    public boolean isAlreadySaved(Result target_result){

        // Two Results match when their toString output is identical; if result is set and
        // target_result is null, calling toString on it throws NullPointerException.
        if(result != null && target_result.toString().equals(result.toString())) return true;
        else return false;
    }

    @Override
    public String toString() {
        String rowToStr = "";
        // The output lists the flag and then the Result, one per line.
        rowToStr += "checked: " + checked + "\n";
        rowToStr += "Result: " + result  + "\n";
        return rowToStr;
    }


    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean mChecked) {
        checked = mChecked;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
