/*
 * Holds a list of Long values under parking_slots, starting as an empty list. The setter replaces
 * that list, and the getter returns it directly.
 */
package de.evvono.api.data;

import java.util.LinkedList;
import java.util.List;

public class ParkingShortData {

    private List<Long> parking_slots = new LinkedList<>();

    public List<Long> getParkingSlots() {
        return parking_slots;
    }
    public void setParkingSlots(List<Long> parking_slots) {
        this.parking_slots = parking_slots;
    }

    @Override
    public String toString() {
        return "ParkingShortData{" +
                "parking_slots=" + parking_slots +
                '}';
    }
}
