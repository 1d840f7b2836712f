/*
 * Holds one remitter transfer as strings with no logic. Setters keep the reply's short key names
 * while several getters use longer ones, so match a getter to its data by the field it returns,
 * not by its name.
 */
package app.model;

/**
 * One money transfer of the remitter's history (the history reply's keys). The screens read
 * ipay_id, the provider's id of the transfer, as the id its refund is asked for with.
 */
public class IPayTransaction {

    private String acno;
    private String ifsc;
    private String bank;
    private String opTxn;
    private String status;
    /**
     * amount and timestamp are unparsed text, so sorting or summing them needs conversion by the
     * caller.
     */
    private String amount;
    private String timestamp;
    /**
     * tranId, ipayId, dmtTxnId, groupId and uniqueTxnId are separate ids; none is derived from
     * another here.
     */
    private String tranId;
    private String ipayId;
    private String custId;
    private String type;
    private String beneName;
    private String opCode;
    private String source;
    private String dmtTxnId;
    private String groupId;
    private String uniqueTxnId;
    private String allowRefund;

    /**
     * Getter and setter names differ for this field (getAccountNumber, setAcno); both act on acno.
     */
    public String getAccountNumber() {
        return acno;
    }

    public void setAcno(String acno) {
        this.acno = acno;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    /**
     * getBankName reads bank, written by setBank.
     */
    public String getBankName() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    /**
     * getBankRrn reads opTxn, the field setOpTxn writes.
     */
    public String getBankRrn() {
        return opTxn;
    }

    public void setOpTxn(String opTxn) {
        this.opTxn = opTxn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * getTransactionId reads tranId.
     */
    public String getTransactionId() {
        return tranId;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    /**
     * getBeneficiaryId returns ipayId, set by setIpayId.
     */
    public String getBeneficiaryId() {
        return ipayId;
    }

    public void setIpayId(String ipayId) {
        this.ipayId = ipayId;
    }

    /**
     * getCustomerNumber returns custId.
     */
    public String getCustomerNumber() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    /**
     * getTransferType returns type.
     */
    public String getTransferType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBeneName() {
        return beneName;
    }

    public void setBeneName(String beneName) {
        this.beneName = beneName;
    }

    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    /**
     * source and opCode are kept verbatim; nothing here checks their values.
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDmtTxnId() {
        return dmtTxnId;
    }

    public void setDmtTxnId(String dmtTxnId) {
        this.dmtTxnId = dmtTxnId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUniqueTxnId() {
        return uniqueTxnId;
    }

    public void setUniqueTxnId(String uniqueTxnId) {
        this.uniqueTxnId = uniqueTxnId;
    }

    /**
     * getRefundable returns allowRefund as text; callers compare its string value, as there is no
     * boolean form.
     */
    public String getRefundable() {
        return allowRefund;
    }

    public void setAllowRefund(String allowRefund) {
        this.allowRefund = allowRefund;
    }
}
