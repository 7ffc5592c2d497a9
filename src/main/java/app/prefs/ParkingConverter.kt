package app.prefs

import app.model.ParkingStore
import de.evvono.models.api.ParkedCar
import de.evvono.models.api.ParkingShortData
import de.evvono.models.api.Result
import java.util.LinkedList

object ParkingConverter {

    /**
     * Builds a store with one unchecked entry per parking slot id, in slot order. Each Result
     * carries only its id. An empty slot list gives an empty store.
     */
    fun fromShortData(shortData: ParkingShortData): ParkingStore {
        val parkedCars = LinkedList<ParkedCar>()
        for (id in shortData.parking_slots) {
            parkedCars.add(ParkedCar(false, Result(id)))
        }
        val store = ParkingStore()
        store.cars = parkedCars
        return store
    }

    /** An unchecked entry for a car parked on this device. */
    fun toParkedCar(result: Result): ParkedCar {
        return ParkedCar(false, result)
    }
}
