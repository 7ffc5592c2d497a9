/*
 * Keeps an in-memory list of parked cars and mirrors it to parking.json as JSON through FileStore.
 * The Context constructor loads the file if it exists. Adding, clearing and removing by result
 * write the whole list back at once, while clearList and assigning cars change memory only. Cars
 * are identified by their result id, and a car whose id is already stored is not added again.
 */
package app.model

import android.content.Context
import app.prefs.FileStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.evvono.models.api.ParkedCar
import de.evvono.models.api.Result
import java.util.LinkedList

class ParkingStore() {
    /**
     * The backing list is created once and only refilled by the setter, so it is never null and
     * the !! calls in this class hold.
     */
    var cars: MutableList<ParkedCar>? = LinkedList()
        /**
         * Copies the given cars into this store's own list, so holders of the list see them;
         * nothing is saved, call save to persist them.
         */
        set(parkingCollection) {
            // The copy is taken first so that passing this store's own list does not clear the
            // source before it is read back; null becomes an empty list.
            val copy = ArrayList(parkingCollection.orEmpty())
            field?.clear()
            field?.addAll(copy)
        }
    private var pending = false
    private val gson = Gson()
    private val fileName = "parking.json"

    class ParkingListType : TypeToken<List<ParkedCar>>() {}

    constructor(context: Context) : this() {
        if (FileStore.exists(context, fileName)) {
            val json = FileStore.read(context, fileName)
            // Goes through the setter, so the parsed cars are copied into the existing list; JSON
            // that parses to null leaves the list empty.
            cars = gson.fromJson(json, ParkingListType().type)
        }
    }

    fun addCar(car: ParkedCar, context: Context) {
        // Cars without a result, or whose result id is already stored, are ignored, and nothing is
        // saved for them.
        if (car.result != null) {
            if (!this.containsResultId(car.result!!.id)) {
                if (this.pending && this.cars!!.size > 0) {
                    this.cars!!.add(this.cars!!.size - 1, car)
                } else {
                    this.cars!!.add(this.cars!!.size, car)
                }
                this.save(context)
            }
        }
    }

    fun clearCars(context: Context) {
        val tempList = ArrayList<ParkedCar>()
        // Removing a snapshot of every element empties the list, and save then writes an empty
        // JSON array.
        for (car in this.cars!!) {
            tempList.add(car)
        }

        this.cars!!.removeAll(tempList)
        this.save(context)
    }

    fun removeCarByResult(result: Result, context: Context) {
        for (car in this.cars!!) {
            // Only the first car with a matching result id is removed; breaking right after the
            // removal ends the loop before the for-each iterator can throw
            // ConcurrentModificationException.
            if (result.id == car?.result?.id) {
                this.cars?.remove(car)
                this.save(context)
                break
            }
        }
    }

    /**
     * Empties the list the way clearCars does, but the file is left alone until save is called.
     */
    fun clearList() {
        val tempList = ArrayList<ParkedCar>()
        for (car in this.cars!!) {
            tempList.add(car)
        }
        this.cars!!.removeAll(tempList)
    }

    fun containsResultId(id: Long?): Boolean {
        // A null id also matches a stored car whose result has a null id.
        return this.cars!!.any { it != null && it.result != null && id == it.result!!.id }
    }

    fun save(context: Context) {
        if (this.pending) {
            if (this.cars!!.size > 0) {
                this.cars!!.removeAt(this.cars!!.size - 1)
                this.pending = false
            }
        }
        // The whole list is serialized on every save, not just the change.
        val json = gson.toJson(this.cars)
        FileStore.write(context, json, fileName)
    }

    override fun toString(): String {
        val builder = StringBuilder()
        var count = 0
        // Cars are numbered from 1, one per line.
        for (car in this.cars!!) {
            count++
            builder.append("car " + count + ": " + car + "\n")
        }
        return builder.toString()
    }
}
