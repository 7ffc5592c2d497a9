/*
 * Keeps the user's parked cars as an in-memory list of ParkedCar and stores it as JSON in
 * "parking.json" via FileIO. The Context constructor loads the file when it exists. addCar, the
 * delete methods and saveCollectionToFile write the list back. getSavedCarsWithDisclaimer appends
 * a null entry as a trailing placeholder and sets disclaimerAdded. Insertion keeps new cars in
 * front of that placeholder, and saving removes it before writing, so loops here skip null
 * entries.
 */
package de.evvono.api.data;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.evvono.R;
import de.evvono.util.AppRater;
import de.evvono.util.FileIO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ParkingCollection {

    /**
     * The name is passed to FileIO for every read and write, so all instances share one file.
     */
    private final String file_name = "parking.json";
    /**
     * May end with a null placeholder while disclaimerAdded is true.
     */
    private List<ParkedCar> parkingCollection = new LinkedList<ParkedCar>();
    private boolean isEditMode = false;
    /**
     * When true, the last element of the list is the null placeholder.
     */
    private boolean disclaimerAdded = false;
    private Gson gson = new Gson();

    public ParkingCollection() {
    }

    public ParkingCollection(Context mContext) {

        if(FileIO.isFileExist(mContext,file_name)){
            // The anonymous TypeToken subclass keeps the generic type List<ParkedCar>, which Gson
            // needs to build ParkedCar elements instead of generic maps.
            Type listType = new TypeToken<List<ParkedCar>>(){}.getType();
            parkingCollection = gson.fromJson(FileIO.readJsonFromFile(mContext,file_name), listType);
        }
    }

    public void addCar(ParkedCar s_car, Context mContext) {

       // Duplicates are found by Result id; a duplicate is ignored without saving, tracking or
       // rating updates.
       if(!isAlreadySaved(s_car.getResult())){
            // keep the disclaimer placeholder as the last entry
            if (disclaimerAdded && parkingCollection.size() > 0) {
                // Inserts before the placeholder: with [A, B, null] of size 3, C goes to index 2,
                // giving [A, B, C, null].
                parkingCollection.add(parkingCollection.size() - 1, s_car);
            } else {
                parkingCollection.add(parkingCollection.size(), s_car);
            }
            // Saving also strips the placeholder from the in-memory list, so a caller needs
            // getSavedCarsWithDisclaimer again to show it.
            saveCollectionToFile(mContext);
            Adjust.trackEvent(new AdjustEvent(mContext.getString(R.string.adjust_park_car)));
            AppRater.carParcked(mContext);
        }
    }

    private void addDisclaimer() {
        // Adds nothing to an empty list and never adds a second placeholder.
        if (!disclaimerAdded && parkingCollection != null && parkingCollection.size() > 0) {
            parkingCollection.add(parkingCollection.size(), null);
            disclaimerAdded = true;
        }
    }

    public void saveCollectionToFile(Context mContext) {
        // Removes the last element only when the flag says it is the placeholder, so real cars are
        // not dropped.
        if (disclaimerAdded && parkingCollection.size() > 0) {
            parkingCollection.remove(parkingCollection.size() - 1);
            disclaimerAdded = false;
        }
        FileIO.writeJsonToFile(mContext,gson.toJson(parkingCollection),file_name);
    }

    public void deleteCar(Result result,Context mContext){

        for (ParkedCar car : parkingCollection){
            if(car != null && car.getResult() != null){
                if(car.getResult().getId()==result.getId()){
                    car.setChecked(true);
                    // Removes every car with checked set, including cars checked earlier, not only
                    // this one.
                    deleteChecked(mContext);
                    // The break is required: deleteChecked changed the list, and continuing this
                    // for-each would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    /**
     * Returns the live list itself, placeholder included, not a copy.
     */
    public List<ParkedCar> getSavedCarsWithDisclaimer() {
        addDisclaimer();
        return parkingCollection;
    }

    public List<ParkedCar> getSavedCars() {
        return parkingCollection;
    }

    public void setParkingCollection(List<ParkedCar> parkingCollection) {
        // Replacing the list does not reset disclaimerAdded, so the flag can describe the previous
        // list.
        this.parkingCollection = parkingCollection;
    }

    public boolean isAlreadySaved(Result target_result){
        boolean answer = false;
        for (ParkedCar car : parkingCollection){
            if(car != null && car.getResult() != null){
                if(target_result.getId()==car.getResult().getId()){
                    answer = true;
                    break;
                }
            }
        }
        return answer;
    }

    /**
     * Same id search as the Result overload, but taking the id directly.
     */
    public boolean isAlreadySaved(Long target_id){

        boolean answer = false;
        for (ParkedCar car : parkingCollection){
            if(car != null && car.getResult() != null){
                if(target_id==car.getResult().getId()){
                    answer = true;
                    break;
                }
            }
        }
        return answer;
    }

    public void deleteThisCarFromParking(Long id,Context mContext){

        for (ParkedCar car : parkingCollection){
            if(car != null && car.getResult() != null){
                if(car.getResult().getId()==id){
                    // Removing during a for-each is only valid because the loop breaks straight
                    // after.
                    parkingCollection.remove(car);
                    saveCollectionToFile(mContext);
                    break;
                }
            }
        }
    }

    /**
     * Leaves edit mode and clears the check mark on every car, so a later deleteChecked removes
     * nothing.
     */
    public void unmarkSelection(){
        setEditMode(false);
        for (ParkedCar c : parkingCollection){
            if(c!=null){
                c.setChecked(false);
            }
        }
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (ParkedCar car : parkingCollection){
            sb.append("car " + (++i) + ": " + car + "\n");
        }
        return sb.toString();
    }

    public void deleteChecked(Context mContext){
        ArrayList<ParkedCar> toRemove = new ArrayList<>();
        for (ParkedCar car : parkingCollection){
            if(car != null){
                if(car.isChecked())toRemove.add(car);
            }
        }
        // removeAll matches by equals, which ParkedCar does not override, so only these exact
        // objects are removed.
        parkingCollection.removeAll(toRemove);
        saveCollectionToFile(mContext);
    }

    public void deleteAll(Context mContext){
        ArrayList<ParkedCar> toRemove = new ArrayList<>();
        for (ParkedCar car : parkingCollection){
            toRemove.add(car);
        }
        parkingCollection.removeAll(toRemove);
        // The placeholder was removed with everything else, so the flag is reset before saving;
        // otherwise saving would try to strip a placeholder that is no longer there.
        disclaimerAdded = false;
        saveCollectionToFile(mContext);
    }

    /**
     * Empties the list like deleteAll but writes nothing, so the file on disk keeps the old cars.
     */
    public void eraseStructures(){
        ArrayList<ParkedCar> toRemove = new ArrayList<>();
        for (ParkedCar car : parkingCollection){
            toRemove.add(car);
        }
        parkingCollection.removeAll(toRemove);
        disclaimerAdded = false;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }
}
