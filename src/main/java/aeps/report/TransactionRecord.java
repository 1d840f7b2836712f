package aeps.report;

import com.raltatia.model.BaseSerializable;

import serialization.Exposed;
import serialization.JsonName;

/**
 * One report row bound from server JSON; every field is kept as a String, so amounts and times are
 * text, not numbers or dates.
 */
public class TransactionRecord extends BaseSerializable {
    /**
     * The JSON names here must match the keys that AepsReportRepository.parseResponse reads by
     * hand; change both together.
     */
    @Exposed
    @JsonName("ist")
    public String transactionTime;
    @Exposed
    @JsonName("aeps_matm_mobile")
    public String mobile;
    @Exposed
    @JsonName("aeps_matm_type")
    public String type;
    @Exposed
    @JsonName("aeps_aadhaar_matm_card")
    public String aadhaar;
    @Exposed
    @JsonName("aeps_matm_bank")
    public String bank;
    @Exposed
    @JsonName("pgrefno")
    public String refNo;
    @Exposed
    @JsonName("status")
    public String status;
    /**
     * settledAmount and the name fields other than firstName are stored but have no getter here
     * and are not shown by the adapter.
     */
    @Exposed
    @JsonName("settledamt")
    public String settledAmount;
    @Exposed
    @JsonName("amt")
    public String amount;
    @Exposed
    @JsonName("outletname")
    public String outletName;
    @Exposed
    @JsonName("LastName")
    public String lastName;
    @Exposed
    @JsonName("MiddleName")
    public String middleName;
    @Exposed
    @JsonName("FirstName")
    public String firstName;
    @Exposed
    @JsonName("username")
    public String userName;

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
     * Returns the raw amount text; the adapter searches it as a substring, so "50" also matches
     * "150".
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
