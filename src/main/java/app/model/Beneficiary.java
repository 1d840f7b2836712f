/*
 * Plain holder of one beneficiary's details, with a getter and setter per field and no logic;
 * every value is kept as text, including flags and dates, and unset fields stay null.
 */
package app.model;

/**
 * A beneficiary of the remitter, from the remitter-details reply; rawJson is its entry as sent.
 */
public class Beneficiary {

    private String id;
    private String name;
    private String mobile;
    /**
     * account, ifsc and bank are plain strings; no format is checked here.
     */
    private String account;
    private String bank;
    private String ifsc;
    private String status;
    /**
     * Text rather than boolean, so callers compare it as a string.
     */
    private String imps;
    /**
     * lastSuccessDate, lastSuccessName and lastSuccessImps are stored apart from name and imps;
     * nothing here keeps them in step.
     */
    private String lastSuccessDate;
    private String lastSuccessName;
    private String lastSuccessImps;
    /**
     * Holds the entry's JSON text beside the parsed fields; setters never update it, so after a
     * setter call the two can differ.
     */
    private String rawJson;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImps() {
        return imps;
    }

    public void setImps(String imps) {
        this.imps = imps;
    }

    public String getLastSuccessDate() {
        return lastSuccessDate;
    }

    public void setLastSuccessDate(String lastSuccessDate) {
        this.lastSuccessDate = lastSuccessDate;
    }

    public String getLastSuccessName() {
        return lastSuccessName;
    }

    public void setLastSuccessName(String lastSuccessName) {
        this.lastSuccessName = lastSuccessName;
    }

    public String getLastSuccessImps() {
        return lastSuccessImps;
    }

    public void setLastSuccessImps(String lastSuccessImps) {
        this.lastSuccessImps = lastSuccessImps;
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }
}
