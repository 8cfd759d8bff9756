/*
 * Bundles one operation-vehicle result: a status string, a list of OperationVehicleOneList rows,
 * and two String values, companyName and illegalTimes. The class only stores and returns what it
 * is given.
 */
package cn.welnobex.trafficoperation.model.operationvehicleone;

import java.util.List;

public class OperationVehicleOneReturnData {
    private String status;
    private List<OperationVehicleOneList> operationVehicleOneLists;
    /**
     * illegalTimes is a String rather than a number, so it must be parsed before any counting;
     * both fields are null after the empty constructor.
     */
    private String companyName, illegalTimes;

    public OperationVehicleOneReturnData() {
    }

    public OperationVehicleOneReturnData(String status, List<OperationVehicleOneList> operationVehicleOneLists, String companyName, String illegalTimes) {
        this.status = status;
        // Stores the caller's list reference as given, so the caller's later changes show through
        // the getter.
        this.operationVehicleOneLists = operationVehicleOneLists;
        this.companyName = companyName;
        this.illegalTimes = illegalTimes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<OperationVehicleOneList> getOperationVehicleOneLists() {
        return operationVehicleOneLists;
    }

    public void setOperationVehicleOneLists(List<OperationVehicleOneList> operationVehicleOneLists) {
        this.operationVehicleOneLists = operationVehicleOneLists;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getIllegalTimes() {
        return illegalTimes;
    }

    public void setIllegalTimes(String illegalTimes) {
        this.illegalTimes = illegalTimes;
    }
}
