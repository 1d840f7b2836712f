/*
 * Holds one transaction row as plain strings, with no parsing or checks. AepsReportRepository
 * fills it field by field through the setters, and AepsReportAdapter reads it through the getters
 * for display and search.
 */
package aeps.report;

import com.raltatia.model.BaseSerializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionRecord extends BaseSerializable {
    @Expose
    @SerializedName("ist")
    public String transactionTime;
    @Expose
    @SerializedName("aeps_matm_mobile")
    public String mobile;
    @Expose
    @SerializedName("aeps_matm_type")
    public String type;
    @Expose
    @SerializedName("aeps_aadhaar_matm_card")
    public String aadhaar;
    @Expose
    @SerializedName("aeps_matm_bank")
    public String bank;
    @Expose
    @SerializedName("pgrefno")
    public String refNo;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("settledamt")
    public String settledAmount;
    @Expose
    @SerializedName("amt")
    public String amount;
    @Expose
    @SerializedName("outletname")
    public String outletName;
    @Expose
    @SerializedName("LastName")
    public String lastName;
    @Expose
    @SerializedName("MiddleName")
    public String middleName;
    @Expose
    @SerializedName("FirstName")
    public String firstName;
    @Expose
    @SerializedName("username")
    public String userName;

    /**
     * Getters return the stored value unchanged, which may be null or the text "null" taken from
     * the JSON.
     */
    public String getAadhaar() {
        return aadhaar;
    }

    public String getBank() {
        return bank;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setAadhaar(String aadhaar) {
        this.aadhaar = aadhaar;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    /**
     * lastName, middleName, settledAmount and userName have setters but no getters here, so the
     * adapter can neither show nor search them.
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public void setSettledAmount(String settledAmount) {
        this.settledAmount = settledAmount;
    }

    /**
     * getAmt and setAmt use the amount field, and getOutletname and setOutletname use the
     * outletName field, so these accessor names differ from the field names.
     */
    public String getAmt() {
        return amount;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getOutletname() {
        return outletName;
    }

    public String getStatus() {
        return status;
    }

    public void setAmt(String amount) {
        this.amount = amount;

    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setOutletname(String outletName) {
        this.outletName = outletName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUsername(String userName) {
        this.userName = userName;
    }
}
