/*
 * Bundles one operation-vehicle result: a status string, a list of OperationVehicleThreeList rows,
 * four summary values held as strings, and a list of OperationVehicleThreeListView elements. It
 * derives nothing, so the summary strings can disagree with the rows unless the code filling the
 * object keeps them in step. Use either the seven-argument constructor or the empty constructor
 * plus setters.
 */
package cn.welnobex.trafficoperation.model.operationvehiclethree;

import java.util.List;

public class OperationVehicleThreeReturnData {
    /**
     * Stored as an arbitrary String; nothing here checks or interprets its value.
     */
    private String status;
    private List<OperationVehicleThreeList> operationVehicleThreeLists;
    /**
     * Held as Strings, not numbers, so callers must parse them before any arithmetic, and a null
     * or non-numeric value fails at parsing time rather than when stored.
     */
    private String dropsNumAll, dropsNumSequential, overSpeedNumAll, overSpeedNumSequential;
    private List<OperationVehicleThreeListView> operationVehicleThreeListViews;

    public OperationVehicleThreeReturnData() {
    }

    /**
     * Four String parameters sit side by side as dropsNumAll, dropsNumSequential, overSpeedNumAll,
     * overSpeedNumSequential; a swapped pair still compiles.
     */
    public OperationVehicleThreeReturnData(String status, List<OperationVehicleThreeList> operationVehicleThreeLists, String dropsNumAll, String dropsNumSequential,
                                          String overSpeedNumAll, String overSpeedNumSequential, List<OperationVehicleThreeListView> operationVehicleThreeListViews) {
        this.status = status;
        // Both lists are kept by reference, not copied, so this object and the caller share them.
        this.operationVehicleThreeLists = operationVehicleThreeLists;
        this.dropsNumAll = dropsNumAll;
        this.dropsNumSequential = dropsNumSequential;
        this.overSpeedNumAll = overSpeedNumAll;
        this.overSpeedNumSequential = overSpeedNumSequential;
        this.operationVehicleThreeListViews = operationVehicleThreeListViews;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<OperationVehicleThreeList> getOperationVehicleThreeLists() {
        return operationVehicleThreeLists;
    }

    public void setOperationVehicleThreeLists(List<OperationVehicleThreeList> operationVehicleThreeLists) {
        this.operationVehicleThreeLists = operationVehicleThreeLists;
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

    public List<OperationVehicleThreeListView> getOperationVehicleThreeListViews() {
        return operationVehicleThreeListViews;
    }

    public void setOperationVehicleThreeListViews(List<OperationVehicleThreeListView> operationVehicleThreeListViews) {
        this.operationVehicleThreeListViews = operationVehicleThreeListViews;
    }
}
