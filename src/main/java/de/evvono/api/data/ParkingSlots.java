/*
 * Wraps a list of Result objects stored under the field name parking_slots. The list is reached
 * through getResults and setResults, which returns this, and it stays null until set.
 */
package de.evvono.api.data;

import java.util.List;

public class ParkingSlots {

    private List<Result> parking_slots;

    public List<Result> getResults() {
        return parking_slots;
    }

    public ParkingSlots setResults(List<Result> results) {
        parking_slots = results;
        return this;
    }

    @Override
    public String toString() {
        return "ParkingSlots{" +
                "parking_slots=" + parking_slots +
                '}';
    }
}
