/*
 * Bundles one operation-vehicle result: a status string, a list of titled rows of float figures,
 * four summary values kept as strings, and a second list of OperationVehicleFourListView elements.
 * Nothing is derived here, and the summary strings are not computed from the rows, so whoever
 * fills the object keeps them consistent. It is filled by the seven-argument constructor, or by
 * setters after the empty one.
 */
package cn.welnobex.trafficoperation.model.operationvehiclefour;

import java.util.List;

public class OperationVehicleFourReturnData {
    /**
     * A free-form String; the class gives no meaning to any particular value.
     */
    private String status;
    private List<OperationVehicleFourList> operationVehicleFourLists;
    /**
     * These summary figures are Strings, not numbers, so any arithmetic must parse them first, and
     * a null or non-numeric value fails at that point rather than here.
     */
    private String dropsNumAll, dropsNumSequential, overSpeedNumAll, overSpeedNumSequential;
    private List<OperationVehicleFourListView> operationVehicleFourListViews;

    public OperationVehicleFourReturnData() {
    }

    /**
     * Four adjacent String parameters come in the order dropsNumAll, dropsNumSequential,
     * overSpeedNumAll, overSpeedNumSequential; swapping two still compiles.
     */
    public OperationVehicleFourReturnData(String status, List<OperationVehicleFourList> operationVehicleFourLists, String dropsNumAll, String dropsNumSequential,
                                          String overSpeedNumAll, String overSpeedNumSequential, List<OperationVehicleFourListView> operationVehicleFourListViews) {
        this.status = status;
        // Both lists are stored by reference, not copied, so this object and the caller share
        // them.
        this.operationVehicleFourLists = operationVehicleFourLists;
        this.dropsNumAll = dropsNumAll;
        this.dropsNumSequential = dropsNumSequential;
        this.overSpeedNumAll = overSpeedNumAll;
        this.overSpeedNumSequential = overSpeedNumSequential;
        this.operationVehicleFourListViews = operationVehicleFourListViews;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<OperationVehicleFourList> getOperationVehicleFourLists() {
        return operationVehicleFourLists;
    }

    public void setOperationVehicleFourLists(List<OperationVehicleFourList> operationVehicleFourLists) {
        this.operationVehicleFourLists = operationVehicleFourLists;
    }

    public String getDropsNumAll() {
        return dropsNumAll;
    }

    public void setDropsNumAll(String dropsNumAll) {
        this.dropsNumAll = dropsNumAll;
    }

    public String getDropsNumSequential() {
        return dropsNumSequential;
    }

    public void setDropsNumSequential(String dropsNumSequential) {
        this.dropsNumSequential = dropsNumSequential;
    }

    public String getOverSpeedNumAll() {
        return overSpeedNumAll;
    }

    public void setOverSpeedNumAll(String overSpeedNumAll) {
        this.overSpeedNumAll = overSpeedNumAll;
    }

    public String getOverSpeedNumSequential() {
        return overSpeedNumSequential;
    }

    public void setOverSpeedNumSequential(String overSpeedNumSequential) {
        this.overSpeedNumSequential = overSpeedNumSequential;
    }

    public List<OperationVehicleFourListView> getOperationVehicleFourListViews() {
        return operationVehicleFourListViews;
    }

    public void setOperationVehicleFourListViews(List<OperationVehicleFourListView> operationVehicleFourListViews) {
        this.operationVehicleFourListViews = operationVehicleFourListViews;
    }
}
