/*
 * Holds settings that Gson decodes from one JSON object: flat strings, flags and numbers, plus
 * nested static objects such as Dmr6, Claredmr and Pgcharges. Gson fills each private field by
 * reflection, matching the JSON key named in its @SerializedName. Setting itself has no setters,
 * so after decoding callers only read it through its getters. Keys absent from the JSON leave Java
 * defaults: null for strings and nested objects, false for booleans, 0 for int and 0.0 for double.
 * Setting and every nested type implement Serializable, so the whole tree can also pass through
 * Java serialization.
 */
package com.raltatia.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and bytes written under the earlier shape then
 * fail to read with InvalidClassException.
 */
public class Setting implements Serializable {
    @SerializedName("dmr6")
    @Expose
    private Dmr6 dmr6;
    @SerializedName("paysprintdmr")
    @Expose
    private Paysprintdmr paysprintdmr;
    @SerializedName("fingpaydmr")
    @Expose
    private Fingpaydmr fingpaydmr;
    @SerializedName("ipaydmr")
    @Expose
    private Ipaydmr ipaydmr;
    @SerializedName("ekodmr")
    @Expose
    private Ekodmr ekodmr;
    /**
     * A plain string, unlike the neighbouring nested entries. If the JSON put an object under this
     * key, Gson's String adapter could not read it and decoding would throw JsonSyntaxException.
     */
    @SerializedName("lordafen")
    @Expose
    private String lordafen;
    @SerializedName("roundpayupi")
    @Expose
    private String roundpayupi;
    @SerializedName("icici")
    @Expose
    private String icici;
    @SerializedName("hdfc")
    @Expose
    private String hdfc;
    @SerializedName("spaisadmr")
    @Expose
    private Spaisadmr spaisadmr;

    /**
     * Returns the nested object Gson built, or null when the key was absent; no fallback object is
     * created. Paysprintdmr has no setters, so holders can read it but not change it.
     */
    public Paysprintdmr getPaysprintdmr() {
        return paysprintdmr;
    }

    public Fingpaydmr getFingpaydmr() {
        return fingpaydmr;
    }

    public Ipaydmr getIpaydmr() {
        return ipaydmr;
    }

    public Ekodmr getEkodmr() {
        return ekodmr;
    }

    /**
     * Hands out the same Spaisadmr instance this Setting holds, not a copy. Spaisadmr has setters,
     * so a change made through this reference is seen by every other reader of the same Setting.
     */
    public Spaisadmr getSpaisadmr() {
        return spaisadmr;
    }

    /**
     * This field sits among the getters, but neither Java nor Gson depends on where a field is
     * declared in the class body, so the fields can be regrouped without changing decoding.
     */
    @SerializedName("yesbank")
    @Expose
    private String yesbank;

    public String getLordafen() {
        return lordafen;
    }

    public String getRoundpayupi() {
        return roundpayupi;
    }

    public String getHdfc() {
        return hdfc;
    }

    public String getIcici() {
        return icici;
    }

    public String getYesbank() {
        return yesbank;
    }

    /**
     * Message text is decoded as is. Gson applies no trimming, so any whitespace inside the JSON
     * string reaches the caller unchanged.
     */
    @SerializedName("dmtconfirmmessage")
    @Expose
    private String dmtconfirmmessage;
    /**
     * A String rather than an enum, so Gson accepts any value the JSON sends here, as it does for
     * ipayftype and fingpayftype. An unexpected value is only caught by whatever code reads the
     * getter.
     */
    @SerializedName("ekoftype")
    @Expose
    private String ekoftype;
    /**
     * Primitive boolean, so an absent key or an explicit JSON null both leave false, because Gson
     * does not assign null to a primitive field. A JSON string is read with Boolean.parseBoolean,
     * so "TRUE" gives true and "yes" gives false.
     */
    @SerializedName("kycfilesshowgallery")
    @Expose
    private boolean kycfilesshowgallery;
    @SerializedName("payg")
    @Expose
    private String payg;
    /**
     * Each desc_ key matches another key without the prefix, for example desc_payg and payg, and
     * desc_native and the JSON key native held in nativeupi. The pairing exists only in the
     * naming; nothing in this class links the two values or requires both.
     */
    @SerializedName("desc_payg")
    @Expose
    private String desc_payg;
    @SerializedName("ipayftype")
    @Expose
    private String ipayftype;
    @SerializedName("fingpayftype")
    @Expose
    private String fingpayftype;
    @SerializedName("enablekycpanverify")
    @Expose
    private boolean enablekycpanverify;
    @SerializedName("enablekycaadhaarverify")
    @Expose
    private boolean enablekycaadhaarverify;
    @SerializedName("prqslipmandatory")
    @Expose
    private boolean prqslipmandatory;
    @SerializedName("paytm")
    @Expose
    private String paytm;
    @SerializedName("payumoney")
    @Expose
    private String payumoney;
    /**
     * cc1 to cc5 are five separate string keys, with no array or count behind them. Supporting a
     * sixth would need a new field, key and getter, and a missing one simply stays null.
     */
    @SerializedName("cc1")
    @Expose
    private String cc1;
    @SerializedName("cc2")
    @Expose
    private String cc2;
    @SerializedName("cc3")
    @Expose
    private String cc3;
    @SerializedName("cc4")
    @Expose
    private String cc4;
    @SerializedName("cc5")
    @Expose
    private String cc5;
    @SerializedName("instamojopg")
    @Expose
    private String instamojopg;
    @SerializedName("phonepe")
    @Expose
    private String phonepe;
    @SerializedName("phonepepg")
    @Expose
    private String phonepepg;
    @SerializedName("native")
    @Expose
    private String nativeupi;
    @SerializedName("razorpay")
    @Expose
    private String razorpay;
    @SerializedName("payumoneypg")
    @Expose
    private String payumoneypg;
    @SerializedName("paytmpg")
    @Expose
    private String paytmpg;
    @SerializedName("cashfree")
    @Expose
    private String cashfree;
    @SerializedName("cashfreeintent")
    @Expose
    private String cashfreeintent;
    @SerializedName("cashfreepg")
    @Expose
    private String cashfreepg;
    @SerializedName("razorpaypg")
    @Expose
    private String razorpaypg;
    @SerializedName("worldlinepg")
    @Expose
    private String worldlinepg;
    @SerializedName("onepaypg")
    @Expose
    private String onepaypg;
    @SerializedName("payoutconfirmmessage")
    @Expose
    private String payoutconfirmmessage;
    @SerializedName("ccavenuepg")
    @Expose
    private String ccavenuepg;
    @SerializedName("icicipg")
    @Expose
    private String icicipg;
    @SerializedName("desc_hdfc")
    @Expose
    private String desc_hdfc;
    @SerializedName("desc_icici")
    @Expose
    private String desc_icici;
    @SerializedName("desc_icicipg")
    @Expose
    private String desc_icicipg;
    @SerializedName("desc_instamojopg")
    @Expose
    private String desc_instamojopg;
    @SerializedName("desc_mrobo")
    @Expose
    private String desc_mrobo;
    @SerializedName("desc_mrobo2")
    @Expose
    private String desc_mrobo2;
    @SerializedName("desc_yesbank")
    @Expose
    private String desc_yesbank;
    /**
     * Nested Pgcharges object. It is null when the key is missing, and then none of its value or
     * title strings can be reached.
     */
    @SerializedName("pgcharges")
    @Expose
    private Pgcharges pgcharges;
    @SerializedName("pgterms")
    @Expose
    private String pgterms;
    @SerializedName("desc_roundpayupi")
    @Expose
    private String desc_roundpayupi;
    @SerializedName("desc_phonepe")
    @Expose
    private String desc_phonepe;
    @SerializedName("desc_phonepepg")
    @Expose
    private String desc_phonepepg;
    @SerializedName("desc_native")
    @Expose
    private String desc_native;
    @SerializedName("desc_onepaypg")
    @Expose
    private String desc_onepaypg;
    @SerializedName("desc_paytm")
    @Expose
    private String desc_paytm;
    @SerializedName("desc_paytmpg")
    @Expose
    private String desc_paytmpg;
    @SerializedName("desc_payumoney")
    @Expose
    private String desc_payumoney;
    @SerializedName("desc_worldlinepg")
    @Expose
    private String desc_worldlinepg;
    @SerializedName("desc_payumoneypg")
    @Expose
    private String desc_payumoneypg;
    @SerializedName("desc_lordafen")
    @Expose
    private String desc_lordafen;

    public String getDesc_roundpayupi() {
        return desc_roundpayupi;
    }

    public String getDesc_lordafen() {
        return desc_lordafen;
    }

    public String getDesc_payumoneypg() {
        return desc_payumoneypg;
    }

    /**
     * Returns desc_ccavenuepg, which is declared just below this method. Java fields are visible
     * throughout the class body, so this ordering is only layout.
     */
    public String getDesc_ccavenuepg() {
        return desc_ccavenuepg;
    }

    @SerializedName("desc_ccavenuepg")
    @Expose
    private String desc_ccavenuepg;

    public String getDesc_razorpaypg() {
        return desc_razorpaypg;
    }

    @SerializedName("desc_razorpaypg")
    @Expose
    private String desc_razorpaypg;
    @SerializedName("desc_cashfree")
    @Expose
    private String desc_cashfree;
    @SerializedName("desc_cashfreepg")
    @Expose
    private String desc_cashfreepg;
    @SerializedName("desc_cashfreeintent")
    @Expose
    private String desc_cashfreeintent;
    @SerializedName("desc_razorpay")
    @Expose
    private String desc_razorpay;
    /**
     * Unlike Dmr6 and several other nested objects here, Rbldmr has no enablekyc flag. Code that
     * checks enablekyc across the nested objects has to treat this one, and Spaisadmr and
     * Claredmr, separately.
     */
    @SerializedName("rbldmr")
    @Expose
    private Rbldmr rbldmr;
    @SerializedName("creditcardservicename")
    @Expose
    private String creditcardservicename;

    public String getCc1() {
        return cc1;
    }

    public String getCc2() {
        return cc2;
    }

    public String getCc3() {
        return cc3;
    }

    public String getCc4() {
        return cc4;
    }

    public String getCc5() {
        return cc5;
    }

    /**
     * Dmtppi is the only nested type that also carries settlementname and settlementnamedesc, so a
     * caller wanting those values reaches them through this getter alone.
     */
    public Dmtppi getDmtppi() {
        return dmtppi;
    }

    public String getDesc_payumoney() {
        return desc_payumoney;
    }

    public String getDesc_yesbank() {
        return desc_yesbank;
    }

    public String getDesc_phonepepg() {
        return desc_phonepepg;
    }

    public Rbldmr getRbldmr() {
        return rbldmr;
    }

    @SerializedName("dmtppi")
    @Expose
    private Dmtppi dmtppi;
    /**
     * Claredmr adds title, content, enablepayoutnotice and contentpath to the shared name, amount
     * and message fields. It has setters for all of them, so its values can be replaced after
     * decoding.
     */
    @SerializedName("claredmr")
    @Expose
    private Claredmr claredmr;

    public String getCashfreeintent() {
        return cashfreeintent;
    }

    public boolean isKycfilesshowgallery() {
        return kycfilesshowgallery;
    }

    public String getPgterms() {
        return pgterms;
    }

    /**
     * Reads the same field as getAllowgstskip further down. Both forms only return allowgstskip,
     * so they can never disagree, and callers may use either; the same holds for the is and get
     * pairs of forcegst and checkgst.
     */
    public boolean isAllowgstskip() {
        return allowgstskip;
    }

    public boolean isForcegst() {
        return forcegst;
    }

    public boolean isCheckgst() {
        return checkgst;
    }

    public String getDesc_worldlinepg() {
        return desc_worldlinepg;
    }

    public String getDesc_paytm() {
        return desc_paytm;
    }

    public String getDesc_paytmpg() {
        return desc_paytmpg;
    }

    public String getCreditcardservicename() {
        return creditcardservicename;
    }

    public Pgcharges getPgcharges() {
        return pgcharges;
    }

    public String getDesc_mrobo() {
        return desc_mrobo;
    }

    public String getDesc_mrobo2() {
        return desc_mrobo2;
    }

    public Dmr6 getDmr6() {
        return dmr6;
    }

    public String getDesc_cashfreeintent() {
        return desc_cashfreeintent;
    }

    public String getDesc_cashfreepg() {
        return desc_cashfreepg;
    }

    /**
     * Decoded independently of the version numbers below. Nothing here derives this flag from
     * them, so it arrives true or false whatever androidversion holds.
     */
    @SerializedName("androidforceupdate")
    @Expose
    private boolean androidforceupdate;
    /**
     * Held as a double, not a version string. JSON 2.10 decodes to 2.1, so it equals 2.1 and is
     * less than 2.9. A value such as "2.1.3" cannot be read as a double, and decoding fails.
     */
    @SerializedName("androidversion")
    @Expose
    private double androidversion;
    /**
     * A second independent double beside androidversion. Both default to 0.0 when absent, and 0.0
     * sits below any positive version number a caller compares them with.
     */
    @SerializedName("androidversionnew")
    @Expose
    private double androidversionnew;
    @SerializedName("appupdatewindowtitle")
    @Expose
    private String appupdatewindowtitle;
    @SerializedName("appupdatewindowdescription")
    @Expose
    private String appupdatewindowdescription;
    /**
     * Read by Gson's integer adapter: 6 and "6" both give 6, and 6.0 also gives 6. A fractional
     * value such as 6.5, or one beyond the int range, makes decoding throw JsonSyntaxException. An
     * absent key leaves 0.
     */
    @SerializedName("otplength")
    @Expose
    private int otplength;
    /**
     * Follows the same int rules as otplength and is 0 when the key is absent.
     */
    @SerializedName("otptimeoutsecs")
    @Expose
    private int otptimeoutsecs;
    @SerializedName("mrobo")
    @Expose
    private String mrobo;
    @SerializedName("mrobo2")
    @Expose
    private String mrobo2;
    @SerializedName("showbirthdaywish")
    @Expose
    private boolean showbirthdaywish;
    @SerializedName("enablepinforlogin")
    @Expose
    private boolean enablepinforlogin;
    /**
     * The call-number keys and the whatsappnumber keys below share the same split into login,
     * signup, report and a plain default. Each is its own string with no fallback in this class,
     * so a missing login number stays null even when supportcallbuttonnumber is set.
     */
    @SerializedName("supportcallbuttonnumberlogin")
    @Expose
    private String supportcallbuttonnumberlogin;
    @SerializedName("supportcallbuttonnumbersignup")
    @Expose
    private String supportcallbuttonnumbersignup;
    @SerializedName("supportcallbuttonnumberreport")
    @Expose
    private String supportcallbuttonnumberreport;
    @SerializedName("supportcallbuttonnumber")
    @Expose
    private String supportcallbuttonnumber;
    @SerializedName("supportaddress")
    @Expose
    private String supportaddress;
    @SerializedName("supportcontact")
    @Expose
    private String supportcontact;
    @SerializedName("supportemail")
    @Expose
    private String supportemail;
    @SerializedName("supporthrs")
    @Expose
    private String supporthrs;
    @SerializedName("websitename")
    @Expose
    private String websitename;
    /**
     * enablepin, enablepinforfundtransfer and enablepinforlogin are decoded as three unrelated
     * booleans. One being true does not set either of the others.
     */
    @SerializedName("enablepin")
    @Expose
    private boolean enablepin;
    @SerializedName("enablepinforfundtransfer")
    @Expose
    private boolean enablepinforfundtransfer;
    @SerializedName("showbalanceinaccountreport")
    @Expose
    private boolean showbalanceinaccountreport;
    @SerializedName("whatsappnumberlogin")
    @Expose
    private String whatsappnumberlogin;
    @SerializedName("whatsappnumbersignup")
    @Expose
    private String whatsappnumbersignup;
    @SerializedName("whatsappnumberreport")
    @Expose
    private String whatsappnumberreport;
    @SerializedName("whatsappnumber")
    @Expose
    private String whatsappnumber;
    /**
     * The field name already starts with "is", so its getters come out as isIsusernamemobilenumber
     * and getIsusernamemobilenumber. Both return this same field.
     */
    @SerializedName("isusernamemobilenumber")
    @Expose
    private boolean isusernamemobilenumber;

    /**
     * The enablekyc flags from here down are independent booleans, one per key, and none depends
     * on another in this class. For example, enablekycselfie can be true while
     * enablekycphotoatshop is false.
     */
    @SerializedName("enablekycphotoatshop")
    @Expose
    private boolean enablekycphotoatshop;
    @SerializedName("enablekycemailverify")
    @Expose
    private boolean enablekycemailverify;
    @SerializedName("enablekycselfie")
    @Expose
    private boolean enablekycselfie;
    @SerializedName("enablekycmobileverify")
    @Expose
    private boolean enablekycmobileverify;
    @SerializedName("enablekycaadhaarcopy")
    @Expose
    private boolean enablekycaadhaarcopy;
    @SerializedName("enablekycpancardcopy")
    @Expose
    private boolean enablekycpancardcopy;
    @SerializedName("enablekycvoteridverify")
    @Expose
    private boolean enablekycvoteridverify;
    @SerializedName("enablekycbankacverify")
    @Expose
    private boolean enablekycbankacverify;
    @SerializedName("enablekycgstinverify")
    @Expose
    private boolean enablekycgstinverify;
    @SerializedName("enablekycgstcertificate")
    @Expose
    private boolean enablekycgstcertificate;
    @SerializedName("enablekycpassportphoto")
    @Expose
    private boolean enablekycpassportphoto;
    /**
     * The JSON must carry exactly enablekyckycbusinessproof, with kyc repeated, for this flag to
     * be set. Gson ignores unknown keys, so a key spelled enablekycbusinessproof would leave it
     * false.
     */
    @SerializedName("enablekyckycbusinessproof")
    @Expose
    private boolean enablekyckycbusinessproof;
    @SerializedName("enablebankpassbook")
    @Expose
    private boolean enablebankpassbook;
    /**
     * Text kept apart from the enablekycaadhaarcopy flag. The name can arrive while that flag is
     * false, and nothing here ties the two together.
     */
    @SerializedName("kycaadhaarcopyname")
    @Expose
    private String kycaadhaarcopyname;
    @SerializedName("kycbusinessproofname")
    @Expose
    private String kycbusinessproofname;
    @SerializedName("showbackground")
    @Expose
    private boolean showbackground;
    /**
     * Decoded independently of showbackground. Nothing here clears the path when that flag is
     * false, so callers decide whether to use it.
     */
    @SerializedName("backgroundimagepath")
    @Expose
    private String backgroundimagepath;
    /**
     * allowgstskip, checkgst and forcegst are three separate flags with no rule between them in
     * this class. For example, forcegst and allowgstskip can both arrive true, and any precedence
     * is left to the code that reads them.
     */
    @SerializedName("allowgstskip")
    @Expose
    private boolean allowgstskip;
    @SerializedName("checkgst")
    @Expose
    private boolean checkgst;
    @SerializedName("forcegst")
    @Expose
    private boolean forcegst;
    @SerializedName("gstfieldsreadonly")
    @Expose
    private boolean gstfieldsreadonly;

    public boolean isIsusernamemobilenumber() {
        return isusernamemobilenumber;
    }

    public String getDesc_instamojopg() {
        return desc_instamojopg;
    }

    public String getDmtconfirmmessage() {
        return dmtconfirmmessage;
    }

    /**
     * Gson never calls these getters; it reads and writes the fields directly. Renaming or
     * removing a getter therefore does not affect decoding, only the callers that use it.
     */
    public boolean getAllowgstskip() {
        return this.allowgstskip;
    }

    public boolean getCheckgst() {
        return this.checkgst;
    }

    public boolean getForcegst() {
        return this.forcegst;
    }

    public boolean getGstfieldsreadonly() {
        return this.gstfieldsreadonly;
    }

    public boolean getEnablekycbankacverify() {
        return this.enablekycbankacverify;
    }

    public boolean isPrqslipmandatory() {
        return prqslipmandatory;
    }

    public boolean getEnablebankpassbook() {
        return this.enablebankpassbook;
    }

    public boolean getEnablekycgstinverify() {
        return this.enablekycgstinverify;
    }

    public boolean getEnablekycgstcertificate() {
        return this.enablekycgstcertificate;
    }

    public boolean getEnablekycpassportphoto() {
        return this.enablekycpassportphoto;
    }

    public boolean getEnablekyckycbusinessproof() {
        return this.enablekyckycbusinessproof;
    }

    public boolean getShowbackground() {
        return this.showbackground;
    }

    public boolean getEnablekycselfie() {
        return this.enablekycselfie;
    }

    public boolean getEnablekycmobileverify() {
        return this.enablekycmobileverify;
    }

    public String getSupporthrs() {
        return this.supporthrs;
    }

    public String getBackgroundimagepath() {
        return this.backgroundimagepath;
    }

    public boolean getEnablekycemailverify() {
        return this.enablekycemailverify;
    }

    public boolean getEnablekycphotoatshop() {
        return this.enablekycphotoatshop;
    }

    public String getSupportaddress() {
        return this.supportaddress;
    }

    public String getSupportcontact() {
        return this.supportcontact;
    }

    public String getSupportemail() {
        return this.supportemail;
    }

    public boolean getShowbalanceinaccountreport() {
        return this.showbalanceinaccountreport;
    }

    public String getWebsitename() {
        return this.websitename;
    }

    public String getMrobo() {
        return mrobo;
    }

    public String getMrobo2() {
        return mrobo2;
    }

    public String getSupportcallbuttonnumberlogin() {
        return this.supportcallbuttonnumberlogin;
    }

    public String getSupportcallbuttonnumbersignup() {
        return this.supportcallbuttonnumbersignup;
    }

    public String getSupportcallbuttonnumberreport() {
        return this.supportcallbuttonnumberreport;
    }

    public String getSupportcallbuttonnumber() {
        return this.supportcallbuttonnumber;
    }

    public String getWhatsappnumberlogin() {
        return this.whatsappnumberlogin;
    }

    public String getWhatsappnumbersignup() {
        return this.whatsappnumbersignup;
    }

    public String getWhatsappnumberreport() {
        return this.whatsappnumberreport;
    }

    public String getWhatsappnumber() {
        return this.whatsappnumber;
    }

    public boolean getEnablekycvoteridverify() {
        return this.enablekycvoteridverify;
    }

    public boolean getEnablekycaadhaarverify() {
        return this.enablekycaadhaarverify;
    }

    public boolean getEnablekycpanverify() {
        return this.enablekycpanverify;
    }

    public boolean getEnablekycaadhaarcopy() {
        return this.enablekycaadhaarcopy;
    }

    public boolean getEnablekycpancardcopy() {
        return this.enablekycpancardcopy;
    }

    public boolean getShowbirthdaywish() {
        return this.showbirthdaywish;
    }

    public boolean getEnablepin() {
        return this.enablepin;
    }

    /**
     * Returns the same field as getEnablepinforfundtransfer further down.
     */
    public boolean isEnablepinforfundtransfer() {

        return this.enablepinforfundtransfer;
    }

    public boolean getEnablepinforlogin() {
        return this.enablepinforlogin;
    }

    public boolean isEnablekycselfie() {
        return enablekycselfie;
    }

    public boolean isEnablekycmobileverify() {
        return enablekycmobileverify;
    }

    public boolean isEnablekycgstinverify() {
        return enablekycgstinverify;
    }

    public boolean isEnablekycaadhaarcopy() {
        return enablekycaadhaarcopy;
    }

    public boolean isEnablekycpancardcopy() {
        return enablekycpancardcopy;
    }

    public boolean isEnablekycpanverify() {
        return enablekycpanverify;
    }

    public boolean isEnablekycbankacverify() {
        return enablekycbankacverify;
    }

    public boolean isEnablekycphotoatshop() {
        return enablekycphotoatshop;
    }

    /**
     * Returns 0 when the JSON had no otplength key, so a caller that uses it as a length gets zero
     * rather than an error.
     */
    public int getOtplength() {
        return this.otplength;
    }

    public int getOtptimeoutsecs() {
        return this.otptimeoutsecs;
    }

    public boolean isEnablekycgstcertificate() {
        return enablekycgstcertificate;
    }

    public boolean isEnablekycpassportphoto() {
        return enablekycpassportphoto;
    }

    public boolean isEnablekycaadhaarverify() {
        return enablekycaadhaarverify;
    }

    public String getDesc_native() {
        return desc_native;
    }

    public boolean isEnablekyckycbusinessproof() {
        return enablekyckycbusinessproof;
    }

    public boolean isEnablekycemailverify() {
        return enablekycemailverify;
    }

    public boolean isShowbackground() {
        return showbackground;
    }

    public boolean isEnablekycvoteridverify() {
        return enablekycvoteridverify;
    }

    public String getDesc_icicipg() {
        return desc_icicipg;
    }

    public String getDesc_razorpay() {
        return desc_razorpay;
    }

    public String getDesc_phonepe() {
        return desc_phonepe;
    }

    /**
     * Same field as isAndroidforceupdate below; either getter returns it.
     */
    public boolean getAndroidforceupdate() {
        return androidforceupdate;
    }

    /**
     * Returns 0.0 when the key was absent. Since 2.1 and 2.10 are one double value, a comparison
     * here cannot tell them apart.
     */
    public double getAndroidversion() {
        return androidversion;
    }

    public double getAndroidversionnew() {
        return androidversionnew;
    }

    public String getAppupdatewindowdescription() {
        return appupdatewindowdescription;
    }

    public String getAppupdatewindowtitle() {
        return appupdatewindowtitle;
    }

    public String getCashfree() {
        return cashfree;
    }

    public String getCashfreepg() {
        return cashfreepg;
    }

    public String getCcavenuepg() {
        return ccavenuepg;
    }

    public Claredmr getClaredmr() {
        return claredmr;
    }

    public String getDesc_cashfree() {
        return desc_cashfree;
    }

    public String getDesc_hdfc() {
        return desc_hdfc;
    }

    public String getDesc_icici() {
        return desc_icici;
    }

    public String getDesc_onepaypg() {
        return desc_onepaypg;
    }

    public String getDesc_payg() {
        return desc_payg;
    }

    public String getEkoftype() {
        return ekoftype;
    }

    public boolean getEnablepinforfundtransfer() {
        return enablepinforfundtransfer;
    }

    public String getFingpayftype() {
        return fingpayftype;
    }

    public String getIcicipg() {
        return icicipg;
    }

    public String getInstamojopg() {
        return instamojopg;
    }

    public String getIpayftype() {
        return ipayftype;
    }

    public boolean getIsusernamemobilenumber() {
        return isusernamemobilenumber;
    }

    public String getKycaadhaarcopyname() {
        return kycaadhaarcopyname;
    }

    public String getKycbusinessproofname() {
        return kycbusinessproofname;
    }

    public boolean getKycfilesshowgallery() {
        return kycfilesshowgallery;
    }

    public String getOnepaypg() {
        return onepaypg;
    }

    public String getPayg() {
        return payg;
    }

    public String getPayoutconfirmmessage() {
        return payoutconfirmmessage;
    }

    public String getPaytm() {
        return paytm;
    }

    public String getPaytmpg() {
        return paytmpg;
    }

    public String getPayumoney() {
        return payumoney;
    }

    public String getPayumoneypg() {
        return payumoneypg;
    }

    public String getPhonepe() {
        return phonepe;
    }

    public String getPhonepepg() {
        return phonepepg;
    }

    public String getRazorpay() {
        return razorpay;
    }

    public String getRazorpaypg() {
        return razorpaypg;
    }

    public String getWorldlinepg() {
        return worldlinepg;
    }

    /**
     * Returns the value decoded from the JSON key native. The lower-case n after "get" is part of
     * the method name, and callers must spell it that way.
     */
    public String getnativeupi() {
        return nativeupi;
    }

    public boolean isAndroidforceupdate() {
        return androidforceupdate;
    }

    public boolean isEnablebankpassbook() {
        return enablebankpassbook;
    }

    public boolean isEnablepin() {
        return enablepin;
    }

    public boolean isEnablepinforlogin() {
        return enablepinforlogin;
    }

    public boolean isGstfieldsreadonly() {
        return gstfieldsreadonly;
    }

    public boolean isShowbalanceinaccountreport() {
        return showbalanceinaccountreport;
    }

    public boolean isShowbirthdaywish() {
        return showbirthdaywish;
    }
/**
 * Static nested, so it needs no enclosing Setting instance and Gson builds it through its implicit
 * no-argument constructor. It has no setters, so its values change only through decoding. It must
 * stay Serializable; otherwise serializing a Setting whose dmr6 is non-null throws
 * NotSerializableException.
 */
public static class Dmr6 implements Serializable {
    @SerializedName("enablekyc")
    @Expose
    private boolean enablekyc;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A single string, not a list. Any splitting of transfer modes happens outside this class.
     */
    @SerializedName("transfermodes")
    @Expose
    private String transfermodes;
    /**
     * minamt and maxamt are strings, and Gson turns a JSON number such as 500 into the text "500".
     * Callers need to parse them before comparing amounts, because as text "1000" sorts before
     * "500" ('1' is less than '5').
     */
    @SerializedName("minamt")
    @Expose
    private String minamt;
    @SerializedName("maxamt")
    @Expose
    private String maxamt;
    @SerializedName("kycname")
    @Expose
    private String kycname;
    @SerializedName("aepsname")
    @Expose
    private String aepsname;
    /**
     * displaymessage and validationmessage are separate texts, each null when absent. Neither
     * falls back to the other.
     */
    @SerializedName("displaymessage")
    @Expose
    private String displaymessage;
    @SerializedName("validationmessage")
    @Expose
    private String validationmessage;

    public boolean isEnablekyc() {
        return enablekyc;
    }

    public String getName() {
        return name;
    }

    public String getTransfermodes() {
        return transfermodes;
    }

    public String getMinamt() {
        return minamt;
    }

    public String getMaxamt() {
        return maxamt;
    }

    public String getKycname() {
        return kycname;
    }

    public String getDisplaymessage() {
        return displaymessage;
    }

    public String getValidationmessage() {
        return validationmessage;
    }

    public String getAepsname() {
        return aepsname;
    }
}
    /**
     * Unlike Dmr6, this class has a setter for every field, so an instance can be filled or
     * adjusted in code. getClaredmr hands out the same object, so a setter call is seen by every
     * reader of the owning Setting.
     */
    public static class Claredmr implements Serializable {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("content")
        @Expose
        private String content;
        /**
         * Primitive boolean, so it is false when the key is absent or null in the JSON.
         */
        @SerializedName("enablepayoutnotice")
        @Expose
        private boolean enablepayoutnotice;
        /**
         * Kept apart from content. Both can arrive together, and nothing here picks one over the
         * other.
         */
        @SerializedName("contentpath")
        @Expose
        private String contentpath;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("transfermodes")
        @Expose
        private String transfermodes;
        @SerializedName("minamt")
        @Expose
        private String minamt;
        @SerializedName("maxamt")
        @Expose
        private String maxamt;
        @SerializedName("kycname")
        @Expose
        private String kycname;
        @SerializedName("aepsname")
        @Expose
        private String aepsname;
        @SerializedName("displaymessage")
        @Expose
        private String displaymessage;
        @SerializedName("validationmessage")
        @Expose
        private String validationmessage;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public boolean isEnablepayoutnotice() {
            return enablepayoutnotice;
        }

        public String getContentpath() {
            return contentpath;
        }

        public String getName() {
            return name;
        }

        /**
         * Replaces the decoded name in memory only. The JSON it came from is not changed.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getTransfermodes() {
            return transfermodes;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEnablepayoutnotice(boolean enablepayoutnotice) {
            this.enablepayoutnotice = enablepayoutnotice;
        }

        public void setContentpath(String contentpath) {
            this.contentpath = contentpath;
        }

        public void setTransfermodes(String transfermodes) {
            this.transfermodes = transfermodes;
        }

        public String getMinamt() {
            return minamt;
        }

        public void setMinamt(String minamt) {
            this.minamt = minamt;
        }

        public String getMaxamt() {
            return maxamt;
        }

        public void setMaxamt(String maxamt) {
            this.maxamt = maxamt;
        }

        public String getKycname() {
            return kycname;
        }

        public void setKycname(String kycname) {
            this.kycname = kycname;
        }

        public String getAepsname() {
            return aepsname;
        }

        public void setAepsname(String aepsname) {
            this.aepsname = aepsname;
        }

        public String getDisplaymessage() {
            return displaymessage;
        }

        public void setDisplaymessage(String displaymessage) {
            this.displaymessage = displaymessage;
        }

        public String getValidationmessage() {
            return validationmessage;
        }

        public void setValidationmessage(String validationmessage) {
            this.validationmessage = validationmessage;
        }

    }
    /**
     * Shares the enablekyc, name, amount and message fields of Dmr6 and adds two settlement
     * strings. It has no setters, so its values are fixed once decoded.
     */
    public static class Dmtppi implements Serializable {

        @SerializedName("enablekyc")
        @Expose
        private boolean enablekyc;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("transfermodes")
        @Expose
        private String transfermodes;
        @SerializedName("minamt")
        @Expose
        private String minamt;
        @SerializedName("maxamt")
        @Expose
        private String maxamt;
        @SerializedName("kycname")
        @Expose
        private String kycname;
        @SerializedName("aepsname")
        @Expose
        private String aepsname;
        /**
         * settlementname and settlementnamedesc are two independent strings. Either may be null
         * while the other is set.
         */
        @SerializedName("settlementname")
        @Expose
        private String settlementname;

        @SerializedName("settlementnamedesc")
        @Expose
        private String settlementnamedesc;

        @SerializedName("displaymessage")
        @Expose
        private String displaymessage;
        @SerializedName("validationmessage")
        @Expose
        private String validationmessage;

        public boolean isEnablekyc() {
            return enablekyc;
        }

        public String getName() {
            return name;
        }

        public String getTransfermodes() {
            return transfermodes;
        }

        public String getMinamt() {
            return minamt;
        }

        public String getMaxamt() {
            return maxamt;
        }

        public String getKycname() {
            return kycname;
        }

        public String getAepsname() {
            return aepsname;
        }


        public String getSettlementname() {
            return settlementname;
        }

        public String getSettlementnamedesc() {
            return settlementnamedesc;
        }

        public String getDisplaymessage() {
            return displaymessage;
        }

        public String getValidationmessage() {
            return validationmessage;
        }
    }

    /**
     * Holds charge values and their title texts as strings, so a JSON number such as 1.5 arrives
     * as "1.5" and callers parse it themselves. Its fields are declared after the getters that
     * read them, which Java allows.
     */
    public static class Pgcharges implements Serializable {
        @SerializedName("pgchargeothers")
        @Expose
        private String pgchargeothers;
        @SerializedName("pgchargeotherstitle")
        @Expose
        private String pgchargeotherstitle;

        public String getPgchargeothers() {
            return pgchargeothers;
        }

        public String getPgchargeotherstitle() {
            return pgchargeotherstitle;
        }

        public String getPgchargewallets() {
            return pgchargewallets;
        }

        public String getPgchargewalletstitle() {
            return pgchargewalletstitle;
        }

        /**
         * pgchargewallets and its title are declared between getters; placement does not affect
         * Gson or the getters above.
         */
        @SerializedName("pgchargewallets")
        @Expose
        private String pgchargewallets;
        @SerializedName("pgchargewalletstitle")
        @Expose
        private String pgchargewalletstitle;

        public String getPgchargedc() {
            return pgchargedc;
        }

        public String getPgchargedctitle() {
            return pgchargedctitle;
        }

        public String getPgchargecctitle() {
            return pgchargecctitle;
        }

        public String getPgchargenetbankingtitle() {
            return pgchargenetbankingtitle;
        }

        public String getPgchargenetbanking() {
            return pgchargenetbanking;
        }

        public String getPgchargeupititle() {
            return pgchargeupititle;
        }

        public String getPgchargeupi() {
            return pgchargeupi;
        }

        public String getPgchargeupidirect() {
            return pgchargeupidirect;
        }


        /**
         * These fields, despite their indentation, still belong to Pgcharges, whose body closes
         * right after pgchargeupidirect.
         */
        @SerializedName("pgchargedc")
    @Expose
    private String pgchargedc;
    @SerializedName("pgchargedctitle")
    @Expose
    private String pgchargedctitle;
    @SerializedName("pgchargecctitle")
    @Expose
    private String pgchargecctitle;
    @SerializedName("pgchargenetbankingtitle")
    @Expose
    private String pgchargenetbankingtitle;
    @SerializedName("pgchargenetbanking")
    @Expose
    private String pgchargenetbanking;
    @SerializedName("pgchargeupititle")
    @Expose
        private String pgchargeupititle;
    @SerializedName("pgchargeupi")
    @Expose
    private String pgchargeupi;
    @SerializedName("pgchargeupidirect")
    @Expose
    private String pgchargeupidirect;
}
    /**
     * Has the same nine fields as Dmr6 but is a separate type, so code cannot pass one where the
     * other is expected, and changing one shape leaves the other alone. It is read-only after
     * decoding.
     */
    public static class Ekodmr implements Serializable {

        @SerializedName("enablekyc")
        @Expose
        private boolean enablekyc;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("transfermodes")
        @Expose
        private String transfermodes;
        @SerializedName("minamt")
        @Expose
        private String minamt;
        @SerializedName("maxamt")
        @Expose
        private String maxamt;
        @SerializedName("kycname")
        @Expose
        private String kycname;
        @SerializedName("aepsname")
        @Expose
        private String aepsname;
        @SerializedName("displaymessage")
        @Expose
        private String displaymessage;
        @SerializedName("validationmessage")
        @Expose
        private String validationmessage;

        public boolean isEnablekyc() {
            return enablekyc;
        }

        public String getName() {
            return name;
        }

        public String getTransfermodes() {
            return transfermodes;
        }

        public String getMinamt() {
            return minamt;
        }

        public String getMaxamt() {
            return maxamt;
        }

        public String getKycname() {
            return kycname;
        }

        public String getAepsname() {
            return aepsname;
        }

        public String getDisplaymessage() {
            return displaymessage;
        }

        public String getValidationmessage() {
            return validationmessage;
        }
    }



    /**
     * Same shape as Ekodmr and read-only as well. Its amounts are also strings, so they need
     * parsing before any numeric comparison.
     */
    public static class Ipaydmr implements Serializable {

        @SerializedName("enablekyc")
        @Expose
        private boolean enablekyc;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("transfermodes")
        @Expose
        private String transfermodes;
        @SerializedName("minamt")
        @Expose
        private String minamt;
        @SerializedName("maxamt")
        @Expose
        private String maxamt;
        @SerializedName("kycname")
        @Expose
        private String kycname;
        @SerializedName("aepsname")
        @Expose
        private String aepsname;
        @SerializedName("displaymessage")
        @Expose
        private String displaymessage;
        @SerializedName("validationmessage")
        @Expose
        private String validationmessage;

        public boolean isEnablekyc() {
            return enablekyc;
        }

        public String getName() {
            return name;
        }

        public String getTransfermodes() {
            return transfermodes;
        }

        public String getMinamt() {
            return minamt;
        }

        public String getMaxamt() {
            return maxamt;
        }

        public String getKycname() {
            return kycname;
        }

        public String getAepsname() {
            return aepsname;
        }

        public String getDisplaymessage() {
            return displaymessage;
        }

        public String getValidationmessage() {
            return validationmessage;
        }
    }
    /**
     * Same fields as Ekodmr, but with a setter for each, including enablekyc. Values can therefore
     * be overwritten after Gson has filled them.
     */
    public static class Fingpaydmr implements Serializable {

        @SerializedName("enablekyc")
        @Expose
        private boolean enablekyc;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("transfermodes")
        @Expose
        private String transfermodes;
        @SerializedName("minamt")
        @Expose
        private String minamt;
        @SerializedName("maxamt")
        @Expose
        private String maxamt;
        @SerializedName("kycname")
        @Expose
        private String kycname;
        @SerializedName("aepsname")
        @Expose
        private String aepsname;
        @SerializedName("displaymessage")
        @Expose
        private String displaymessage;
        @SerializedName("validationmessage")
        @Expose
        private String validationmessage;


        public boolean isEnablekyc() {
            return enablekyc;
        }

        /**
         * Overrides the decoded flag in memory. A later decode into a new Setting produces a new
         * object and does not keep this change.
         */
        public void setEnablekyc(boolean enablekyc) {
            this.enablekyc = enablekyc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTransfermodes() {
            return transfermodes;
        }

        public void setTransfermodes(String transfermodes) {
            this.transfermodes = transfermodes;
        }

        public String getMinamt() {
            return minamt;
        }

        public void setMinamt(String minamt) {
            this.minamt = minamt;
        }

        public String getMaxamt() {
            return maxamt;
        }

        public void setMaxamt(String maxamt) {
            this.maxamt = maxamt;
        }

        public String getKycname() {
            return kycname;
        }

        public void setKycname(String kycname) {
            this.kycname = kycname;
        }

        public String getAepsname() {
            return aepsname;
        }

        public void setAepsname(String aepsname) {
            this.aepsname = aepsname;
        }

        public String getDisplaymessage() {
            return displaymessage;
        }

        public void setDisplaymessage(String displaymessage) {
            this.displaymessage = displaymessage;
        }

        public String getValidationmessage() {
            return validationmessage;
        }

        public void setValidationmessage(String validationmessage) {
            this.validationmessage = validationmessage;
        }
    }

    /**
     * Has no enablekyc field, so it carries only the name, amount and message strings. Each of
     * them has a setter.
     */
    public static class Rbldmr implements Serializable {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("transfermodes")
        @Expose
        private String transfermodes;
        @SerializedName("minamt")
        @Expose
        private String minamt;
        @SerializedName("maxamt")
        @Expose
        private String maxamt;
        @SerializedName("kycname")
        @Expose
        private String kycname;
        @SerializedName("aepsname")
        @Expose
        private String aepsname;
        @SerializedName("displaymessage")
        @Expose
        private String displaymessage;
        @SerializedName("validationmessage")
        @Expose
        private String validationmessage;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTransfermodes() {
            return transfermodes;
        }

        public void setTransfermodes(String transfermodes) {
            this.transfermodes = transfermodes;
        }

        public String getMinamt() {
            return minamt;
        }

        public void setMinamt(String minamt) {
            this.minamt = minamt;
        }

        public String getMaxamt() {
            return maxamt;
        }

        public void setMaxamt(String maxamt) {
            this.maxamt = maxamt;
        }

        public String getKycname() {
            return kycname;
        }

        public void setKycname(String kycname) {
            this.kycname = kycname;
        }

        public String getAepsname() {
            return aepsname;
        }

        public void setAepsname(String aepsname) {
            this.aepsname = aepsname;
        }

        public String getDisplaymessage() {
            return displaymessage;
        }

        public void setDisplaymessage(String displaymessage) {
            this.displaymessage = displaymessage;
        }

        public String getValidationmessage() {
            return validationmessage;
        }

        public void setValidationmessage(String validationmessage) {
            this.validationmessage = validationmessage;
        }

    }
    /**
     * Same nine fields as Ekodmr, with getters only, so holders of getPaysprintdmr cannot change
     * its values.
     */
    public static class Paysprintdmr implements Serializable {

        @SerializedName("enablekyc")
        @Expose
        private boolean enablekyc;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("transfermodes")
        @Expose
        private String transfermodes;
        @SerializedName("minamt")
        @Expose
        private String minamt;
        @SerializedName("maxamt")
        @Expose
        private String maxamt;
        @SerializedName("kycname")
        @Expose
        private String kycname;
        @SerializedName("aepsname")
        @Expose
        private String aepsname;
        @SerializedName("displaymessage")
        @Expose
        private String displaymessage;
        @SerializedName("validationmessage")
        @Expose
        private String validationmessage;

        public boolean isEnablekyc() {
            return enablekyc;
        }

        public String getName() {
            return name;
        }

        public String getTransfermodes() {
            return transfermodes;
        }

        public String getMinamt() {
            return minamt;
        }

        public String getMaxamt() {
            return maxamt;
        }

        public String getKycname() {
            return kycname;
        }

        public String getAepsname() {
            return aepsname;
        }

        public String getDisplaymessage() {
            return displaymessage;
        }

        public String getValidationmessage() {
            return validationmessage;
        }
    }

    /**
     * Like Rbldmr, it has no enablekyc flag and offers a setter for every field. getSpaisadmr
     * hands out this same instance, so setter calls are shared.
     */
    public static class Spaisadmr implements Serializable {


        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("transfermodes")
        @Expose
        private String transfermodes;
        @SerializedName("minamt")
        @Expose
        private String minamt;
        @SerializedName("maxamt")
        @Expose
        private String maxamt;
        @SerializedName("kycname")
        @Expose
        private String kycname;
        @SerializedName("aepsname")
        @Expose
        private String aepsname;
        @SerializedName("displaymessage")
        @Expose
        private String displaymessage;
        @SerializedName("validationmessage")
        @Expose
        private String validationmessage;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTransfermodes() {
            return transfermodes;
        }

        public void setTransfermodes(String transfermodes) {
            this.transfermodes = transfermodes;
        }

        public String getMinamt() {
            return minamt;
        }

        public void setMinamt(String minamt) {
            this.minamt = minamt;
        }

        public String getMaxamt() {
            return maxamt;
        }

        public void setMaxamt(String maxamt) {
            this.maxamt = maxamt;
        }

        public String getKycname() {
            return kycname;
        }

        public void setKycname(String kycname) {
            this.kycname = kycname;
        }

        public String getAepsname() {
            return aepsname;
        }

        public void setAepsname(String aepsname) {
            this.aepsname = aepsname;
        }

        public String getDisplaymessage() {
            return displaymessage;
        }

        public void setDisplaymessage(String displaymessage) {
            this.displaymessage = displaymessage;
        }

        public String getValidationmessage() {
            return validationmessage;
        }

        public void setValidationmessage(String validationmessage) {
            this.validationmessage = validationmessage;
        }
    }


}
