/*
 * Turns a short parking response into a ParkingCollection. Each slot id becomes an unchecked
 * ParkedCar wrapping a Result that holds only that id, in the response's order.
 */
package de.evvono.util;

import de.evvono.api.data.ParkedCar;
import de.evvono.api.data.ParkingCollection;
import de.evvono.api.data.ParkingShortData;
import de.evvono.api.data.Result;

import java.util.LinkedList;
import java.util.List;

public class ParkingManager {

    public static ParkingCollection getParkingCollectionFromResponce(ParkingShortData shortData ) {
        ParkingCollection syncCollection = new ParkingCollection();
        syncCollection.setParkingCollection(getSuitableList(shortData));
        return syncCollection;

    }

    /**
     * Duplicate ids yield duplicate entries, and an empty slot list yields an empty collection.
     */
    private static List<ParkedCar> getSuitableList(ParkingShortData shortData) {
        List<ParkedCar> parkedCars = new LinkedList<>();

        for (Long id: shortData.getParkingSlots()) {
            Result result = new Result();
            result.setId(id);
            ParkedCar parkedCar = new ParkedCar();
            parkedCar.setResult(result);
            parkedCar.setChecked(false);
            parkedCars.add(parkedCar);
        }

        return parkedCars;
    }
}
