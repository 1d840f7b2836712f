/*
 * Sends a login or session-refresh POST through a Volley queue and turns the JSON reply into
 * stored session settings plus one status callback. sendRequest stores the caller's listener and
 * username, builds or extends the parameter map, sets sessionState, and queues a JsonPostRequest
 * with this object as both success and error listener. A reply arrives in onResponse and goes to
 * handleResponse, which reads well over a hundred string fields, writes them through the static
 * SessionStore with saveAllSettings, and then reports a status code and message to the listener.
 * Network failures go to onErrorResponse, which maps HTTP codes to fixed messages. The fields
 * view, username, sessionState and errorPrefix are shared across calls, so every reply is handled
 * with the values from the most recent sendRequest.
 */
package app.login;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.raltatia.model.NoticeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.constants.AppConstants;
import data.AppData;
import listener.ResponseListener;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import app.session.SessionStore;

/**
 * Implements the raw Response.Listener type, so onResponse takes an Object and casts it. The same
 * object is the error listener, so each request queued by sendRequest ends in exactly one of the
 * two handlers.
 */
public class LoginManager implements Response.Listener, Response.ErrorListener {

    /**
     * Tag for Log.e calls, which only run when AppConstants.isFlagSet is true.
     */
    public static final String TAG = "c0";
    /**
     * Public and static, so any code can read or replace it. getInstance only creates a new
     * manager while it is null.
     */
    public static LoginManager instance;
    /**
     * The Context from construction. handleResponse passes it as the first argument to
     * saveAllSettings.
     */
    public Context context;
    public RequestQueue requestQueue;
    /**
     * Replaced on every sendRequest. A reply that arrives after a later sendRequest is reported to
     * that later listener, not to the one that started its request.
     */
    public ResponseListener view;
    public static SessionStore userDatabase;
    /**
     * handleResponse gives this a new list on every call. AppData.notices and the SessionStore
     * therefore keep the older list object, not one that is later refilled.
     */
    public List<NoticeBean> notices;
    /**
     * Either "login" or "logout", set by sendRequest. The SUCCESS branch passes it as the session
     * state to saveAllSettings. The LOGINOTP branch ignores it and always stores "logout".
     */
    public String sessionState = "logout";
    /**
     * Set by sendRequest and stored by saveAllSettings in both save branches.
     */
    public String username;
    /**
     * Written only when sendRequest runs with a state other than "1".
     */
    public boolean loggedIn = false;
    /**
     * Holds "blank" until the first sendRequest, then the last requested URL. It prefixes every
     * exception message sent to Crashlytics, so a report can be matched to its endpoint.
     */
    public String errorPrefix = "blank";

    /**
     * The first call creates both the manager and the shared SessionStore, and keeps that
     * caller's Context. Later calls ignore their argument and return the same instance.
     * userDatabase is static and is only assigned here. Code that reaches it without first calling
     * getInstance finds it null.
     */
    public static LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
            userDatabase = new SessionStore(context);
        }
        return instance;
    }

    /**
     * Public, so a direct call skips getInstance. If getInstance never ran, userDatabase stays
     * null, and handleResponse or sendRequest with state "1" then fails on it.
     */
    public LoginManager(Context context) {
        this.context = context;
        // Requests from sendRequest go to whatever queue QueueFactory returns for this context.
        requestQueue = QueueFactory.getInstance(context).getRequestQueue();

    }

    @Override
    public void onResponse(Object response) {
        // The cast requires JsonPostRequest to deliver a String. Any other type throws
        // ClassCastException here, outside handleResponse's try block, so the listener is never
        // called.
        String result = (String) response;
        handleResponse(result);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // The check on data means that a status reply with no body is shown as a server
            // error, even when its code is one of those listed.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                int statusCode = error.networkResponse.statusCode;
                // Each listed code gets its own message. Any other code that still carries a body,
                // such as 401 or 400, falls through to serverErrorMsg.
                if (statusCode == 404) {
                    view.onResponse("ERROR", AppConstants.resourceNotFoundMsg);
                } else if (statusCode == 500) {
                    view.onResponse("ERROR", AppConstants.genericErrorMsg);
                } else if (statusCode == 503) {
                    view.onResponse("ERROR", AppConstants.maintenanceMsg);
                } else if (statusCode == 504) {
                    view.onResponse("ERROR", AppConstants.gatewayTimeoutMsg);
                } else {
                    view.onResponse("ERROR", AppConstants.serverErrorMsg);
                }
                // Only the error's message is logged, and only in flagged builds. The listener has
                // already been told by this point.
                if (AppConstants.isFlagSet) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                view.onResponse("ERROR", AppConstants.serverErrorMsg);
            }
        } catch (Exception e) {
            // The catch covers a failure inside view.onResponse or a view that is still null. The
            // same view is called again here, so a null view throws again, out of this handler.
            e.printStackTrace();
            view.onResponse("ERROR", AppConstants.serverErrorMsg);
        }
        // Runs after the listener is notified, whether or not a status was present. It is skipped
        // only when the callback inside the catch throws again. The message is the request URL
        // followed by the error's toString.
        FirebaseCrashlytics.getInstance().recordException(new Exception(errorPrefix + " " + error.toString()));
    }

    /**
     * Parses one reply and ends in at most one listener callback. Every key read with getString is
     * required, so a single missing key jumps to the catch: nothing is saved and the listener gets
     * ERROR. A JSON null is returned by getString as the text "null", and numbers come back as
     * their text (a balance of 12.5 becomes "12.5"). This is why the kyc and lastrecharge checks
     * compare against "null".
     */
    public void handleResponse(String response) {

        try {
            // A new list for each reply, so notices from an earlier reply never mix into this one.
            notices = new ArrayList<>();
            // Most locals are assigned only inside a branch. The defaults given here matter when
            // the optional parts are absent: with a null lastrecharge the save stores providerName
            // "", mobileNumber "", amount "0.0", timestamp "null" and rechargeStatus "".
            // pendingAmount is never read from the reply and is always saved as "".
            String balance, dmrBalance, statusCode, lastLogin, lastActivity, emailId, showAd, addUnitId, enableMobile, enableDth, enableDataCard, enablePostpaid, enableElectricity, enableGas, enableBroadband, enableInsurance, enableMoneyTransferImps, enableDthConnection, enableBusBooking, enableLandline, enableWaterBill, enableTrafficChallan, enableWalletRecharge, enablePancardApplication, enableJioPhoneBooking, enableLoan, enableFastag, enableCableTv, enableClubsAndAssociations, enableCreditCard, enableEducationFees, enableHealthInsurance, enableHospital, enableHousingSociety, enableLifeInsurance, enableLpgGas, enableMunicipalServices, enableMunicipalTaxes, enableMutualFund, enableSubscriptionFees, statusMessage, firstName, lastName,
                    outletName, pincode, address, dob, role, providerName = "", mobileNumber = "", amount = "0.0", timestamp = "null", rechargeStatus = "", allowAddBalance,
                    allowReverseBalance, allowRequestPayment, allowUpdatePaymentRequests, otpStatus,
                    apiToken, showBackground, backgroundImagePath, enableClareImps, separateDmrBalance, iconPath, enableMembers,
                    aadhaarNumber, panCard, gstin, isAadhaarVerified, isPanCardVerified, isGstinVerified,
                    aadhaarFilePath, panCardFilePath, validateAadhaarAndPan, pendingAmount = "", showCustomerMobileInElectricity, enableTranservDmr, downlineMasterDistPackage, downlineDistributorPackage, downlineRetailerPackage, enableEkoImps,
                    allowCreateVendor, allowCreateDealer, allowCreateMDealer, allowCreateSDealer,
                    saleTarget, totalSales, remainingTarget, totalSuccess, totalFailed, totalPending, totalRefund, enableInstantPayDmr, enableMPlan,
                    pgMinAmt, pgMaxAmt, enablePg, enablePgMain, enablePgDmr, enableAeps, enableAepsSettlement, enableEkoSettlement, razorpayKey, razorpayKeyDmr, enableUpiNative, enableRazorpayUpiIntent, enableScanToPay, upiNativeApi, showQrCode, pgUpiNativeMinAmt, pgUpiNativeMaxAmt,
                    utiUsername, utiPassword, panCardBookingOpCode, panCardBookingAmount, jioPhoneBookingOpCode, jioPhoneBookingAmount, bulkPayToken, filesDomain, fingpayMerchantLoginPin, enableIpayAeps, enableFingpayAeps, enableVoiceNotification, referralCode, referralMessage,
                    isIPayKyc, isEkoKyc, enableAadhaarPay, createPin;
            // Agent KYC values stay empty strings unless the reply carries a non-null kyc object.
            String agentPan = "", agentAadhaar = "", agentAadhaarFront = "", agentAadhaarBack = "", shopPan = "", shopImage = "", agentImage = "";
            // These three values are read from the top level of the reply. They are required even
            // when the kyc object is missing.
            String enableKyc, kycStatus, kycRemarks;

            // A literal "null", an empty string or "[]" gets the "ELSE" callback without any
            // parsing. A null response throws NullPointerException in this check, and the catch
            // reports it as ERROR.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                // Any text that is not a JSON object, for example "[1]" or HTML from a proxy,
                // throws JSONException and ends in the catch.
                JSONObject jObject = new JSONObject(response);
                // statuscode and status are required in every reply, including FAILED ones.
                // Without them the reply becomes the generic ERROR callback.
                statusCode = jObject.getString("statuscode");
                statusMessage = jObject.getString("status");
                // Exact, case-sensitive match: "success" does not count and falls through to the
                // final else as ERROR.
                boolean statusVal = statusCode.equals("SUCCESS");
                if (statusVal) {
                    // From here to the save, every key is mandatory. If a server omits even one
                    // flag, such as enablefastag, the whole login fails into the catch instead of
                    // using a default.
                    balance = jObject.getString("balance");
                    dmrBalance = jObject.getString("dmrbalance");
                    lastLogin = jObject.getString("lastlogin");
                    lastActivity = jObject.getString("lastactivity");
                    emailId = jObject.getString("email");
                    showAd = jObject.getString("showad");
                    addUnitId = jObject.getString("addunitid");
                    enableMobile = jObject.getString("enablemobile");
                    enableDth = jObject.getString("enabledth");
                    enableDataCard = jObject.getString("enabledatacard");
                    enablePostpaid = jObject.getString("enablepostpaid");
                    enableElectricity = jObject.getString("enableelectricity");
                    enableGas = jObject.getString("enablegas");
                    enableBroadband = jObject.getString("enablebroadband");
                    enableInsurance = jObject.getString("enableinsurance");
                    enableMoneyTransferImps = jObject.getString("enablemoneytransferimps");
                    enableDthConnection = jObject.getString("enabledthconnection");
                    enableBusBooking = jObject.getString("enablebusbooking");
                    enableLandline = jObject.getString("enablelandline");
                    enableWaterBill = jObject.getString("enablewaterbill");
                    enableTrafficChallan = jObject.getString("enabletrafficchallan");
                    enableWalletRecharge = jObject.getString("enablewalletrecharge");
                    enablePancardApplication = jObject.getString("enablepancardapplication");
                    enableJioPhoneBooking = jObject.getString("enablejiophonebooking");
                    enableLoan = jObject.getString("enableloan");
                    enableFastag = jObject.getString("enablefastag");
                    enableCableTv = jObject.getString("enablecabletv");
                    enableClubsAndAssociations = jObject.getString("enableclubsandassociations");
                    enableCreditCard = jObject.getString("enablecreditcard");
                    enableEducationFees = jObject.getString("enableeducationfees");
                    enableHealthInsurance = jObject.getString("enablehealthinsurance");
                    enableHospital = jObject.getString("enablehospital");
                    enableHousingSociety = jObject.getString("enablehousingsociety");
                    enableLifeInsurance = jObject.getString("enablelifeinsurance");
                    enableLpgGas = jObject.getString("enablelpggas");
                    enableMunicipalServices = jObject.getString("enablemunicipalservices");
                    enableMunicipalTaxes = jObject.getString("enablemunicipaltaxes");
                    enableMutualFund = jObject.getString("enablemutualfund");
                    enableSubscriptionFees = jObject.getString("enablesubscriptionfees");
                    firstName = jObject.getString("firstname");
                    lastName = jObject.getString("lastname");
                    outletName = jObject.getString("outletname");
                    pincode = jObject.getString("pincode");
                    address = jObject.getString("address");
                    dob = jObject.getString("dob");
                    role = jObject.getString("role");
                    allowAddBalance = jObject.getString("allowaddbalance");
                    allowReverseBalance = jObject.getString("allowreversebalance");
                    allowRequestPayment = jObject.getString("allowrequestpayment");
                    allowUpdatePaymentRequests = jObject.getString("allowupdatepaymentrequests");
                    otpStatus = jObject.getString("otpstatus");
                    // Only this branch reads apiToken. The LOGINOTP branch never reads it and
                    // stores "00" in its place.
                    apiToken = jObject.getString("apiToken");
                    showBackground = jObject.getString("showbackground");
                    backgroundImagePath = jObject.getString("backgroundimagepath");
                    enableClareImps = jObject.getString("enableclareimps");
                    separateDmrBalance = jObject.getString("separatedmrbalance");
                    iconPath = jObject.getString("iconpath");
                    enableMembers = jObject.getString("enablemembers");
                    aadhaarNumber = jObject.getString("aadhaarnumber");
                    panCard = jObject.getString("pancard");
                    gstin = jObject.getString("gstin");
                    isAadhaarVerified = jObject.getString("isaadharverified");
                    isPanCardVerified = jObject.getString("ispancardverified");
                    isGstinVerified = jObject.getString("isgstinverified");
                    aadhaarFilePath = jObject.getString("aadhaarfilepath");
                    panCardFilePath = jObject.getString("pancardfilepath");
                    validateAadhaarAndPan = jObject.getString("validateaadharandpan");
                    showCustomerMobileInElectricity = jObject.getString("showcustomermobileinelectricity");
                    enableTranservDmr = jObject.getString("enabletranservedmr");
                    downlineMasterDistPackage = jObject.getString("downlinemasterdistpackage");
                    downlineDistributorPackage = jObject.getString("downlinedistributorpackage");
                    downlineRetailerPackage = jObject.getString("downlineretailerpackage");
                    enableEkoImps = jObject.getString("enableekoimps");
                    allowCreateVendor = jObject.getString("allowcreatevendor");
                    allowCreateDealer = jObject.getString("allowcreatedealer");
                    allowCreateMDealer = jObject.getString("allowcreatemdealer");
                    allowCreateSDealer = jObject.getString("allowcreatesdealer");
                    saleTarget = jObject.getString("saletarget");
                    totalSales = jObject.getString("totalsales");
                    remainingTarget = jObject.getString("remainingtarget");
                    totalSuccess = jObject.getString("totalsuccess");
                    totalFailed = jObject.getString("totalfailed");
                    totalPending = jObject.getString("totalpending");
                    totalRefund = jObject.getString("totalrefund");
                    enableInstantPayDmr = jObject.getString("enableinstantpaydmr");
                    enableMPlan = jObject.getString("enablemplan");
                    enablePg = jObject.getString("enablepg");
                    pgMinAmt = jObject.getString("pgminamt");
                    pgMaxAmt = jObject.getString("pgmaxamt");
                    enablePgMain = jObject.getString("enablepgmain");
                    enablePgDmr = jObject.getString("enablepgdmr");
                    razorpayKey = jObject.getString("razorpay_key");
                    razorpayKeyDmr = jObject.getString("razorpay_key_dmr");
                    enableAeps = jObject.getString("enableaeps");
                    enableAepsSettlement = jObject.getString("enableaepssettlement");
                    enableEkoSettlement = jObject.getString("enableekosettlement");
                    enableUpiNative = jObject.getString("enableupinative");
                    enableRazorpayUpiIntent = jObject.getString("enablerazorpayupiintent");
                    enableScanToPay = jObject.getString("enablescantopay");
                    upiNativeApi = jObject.getString("upinativeapi");
                    showQrCode = jObject.getString("showqrcode");
                    pgUpiNativeMinAmt = jObject.getString("pgupinativeminamt");
                    pgUpiNativeMaxAmt = jObject.getString("pgupinativemaxamt");
                    utiUsername = jObject.getString("utiusername");
                    utiPassword = jObject.getString("utipassword");
                    panCardBookingOpCode = jObject.getString("pancardbookingopcode");
                    panCardBookingAmount = jObject.getString("pancardbookingamount");
                    jioPhoneBookingOpCode = jObject.getString("jiophonebookingopcode");
                    jioPhoneBookingAmount = jObject.getString("jiophonebookingamount");
                    bulkPayToken = jObject.getString("bulkpaytoken");
                    filesDomain = jObject.getString("filesdomain");
                    fingpayMerchantLoginPin = jObject.getString("fingpay_merchantLoginPin");
                    enableIpayAeps = jObject.getString("enableipayaeps");
                    enableFingpayAeps = jObject.getString("enablefingpayaeps");
                    enableVoiceNotification = jObject.getString("enablevoicenotification");
                    referralCode = jObject.getString("referralcode");
                    referralMessage = jObject.getString("referralmessage");
                    isIPayKyc = jObject.getString("isipaykycapproved");
                    isEkoKyc = jObject.getString("isekokycapproved");
                    enableAadhaarPay = jObject.getString("enableaadhaarpay");
                    // createpin is read and saved as text. This code does not interpret it.
                    createPin = jObject.getString("createpin");

                    enableKyc = jObject.getString("enablekyc");
                    kycStatus = jObject.getString("kycstatus");
                    kycRemarks = jObject.getString("kycremark");
                    // has() makes kyc optional, and a value that reads as "null" is skipped. Any
                    // other non-object value, such as a plain string, makes getJSONObject throw,
                    // and the login ends in the catch.
                    if (jObject.has("kyc") && !jObject.getString("kyc").equals("null")) {
                        JSONObject kycObj = jObject.getJSONObject("kyc");
                        agentAadhaar = kycObj.getString("aadhaarnumber");
                        agentPan = kycObj.getString("pancard");
                        agentAadhaarFront = kycObj.getString("aadhaarfilepath");
                        // The kyc object keeps its second Aadhaar file under its own key. The
                        // top-level reply has no equivalent.
                        agentAadhaarBack = kycObj.getString("aadhaarfile2path");
                        shopPan = kycObj.getString("pancardfilepath");
                        agentImage = kycObj.getString("profilepicturepath");
                        shopImage = kycObj.getString("shoppicturepath");
                    }

                    // notices must be present as an array, even if it is empty. Each entry needs
                    // both message and type. An empty array leaves an empty list, which is still
                    // published and stored.
                    JSONArray noticeArray = jObject.getJSONArray("notices");
                    for (int i = 0; i < noticeArray.length(); i++) {
                        JSONObject noticeObj = noticeArray.getJSONObject(i);
                        NoticeBean notice = new NoticeBean();
                        notice.setMessage(noticeObj.getString("message"));
                        notice.setType(noticeObj.getString("type"));
                        notices.add(notice);
                    }

                    // Unlike kyc, lastrecharge must exist, because getString throws on a missing
                    // key. Only an explicit null skips it and keeps the defaults.
                    if (!jObject.getString("lastrecharge").equals("null")) {
                        JSONObject lastRechargeObj = jObject.getJSONObject("lastrecharge");
                        providerName = lastRechargeObj.getString("providername");
                        mobileNumber = lastRechargeObj.getString("mn");
                        amount = lastRechargeObj.getString("amt");
                        timestamp = lastRechargeObj.getString("timestamp");
                        rechargeStatus = lastRechargeObj.getString("status");
                    }

                    // Only otpstatus equal to "false" saves and notifies. With "true" or any other
                    // value, a SUCCESS reply ends with no callback at all, and the caller's
                    // listener never hears back.
                    if (otpStatus.equals("false")) {
                        // The arguments are matched by position and nearly all are Strings.
                        // Swapping two of them still compiles and silently stores values under the
                        // wrong setting, so the order must follow saveAllSettings exactly.
                        // sessionState comes from sendRequest, and "" and "hi" are fixed values
                        // passed as they stand.
                        userDatabase.saveAllSettings(context, sessionState, username, "", balance, lastLogin, lastActivity, emailId, showAd, addUnitId, apiToken, "hi", firstName, lastName, pincode, address, outletName, enableMobile, enablePostpaid, enableDth, enableDataCard, enableElectricity, enableGas, enableBroadband, enableInsurance, enableMoneyTransferImps, enableDthConnection, enableBusBooking, enableLandline, enableWaterBill, enableTrafficChallan, enableWalletRecharge, dob, role, providerName, mobileNumber, amount, timestamp, rechargeStatus, allowAddBalance, allowReverseBalance, allowRequestPayment, allowUpdatePaymentRequests, showBackground, backgroundImagePath, enableClareImps, separateDmrBalance, dmrBalance, iconPath, enableMembers, aadhaarNumber, panCard, gstin, isAadhaarVerified, isPanCardVerified, isGstinVerified, aadhaarFilePath, panCardFilePath, validateAadhaarAndPan, pendingAmount, showCustomerMobileInElectricity, enableTranservDmr, downlineMasterDistPackage, downlineDistributorPackage, downlineRetailerPackage, allowCreateVendor, allowCreateDealer, allowCreateMDealer, allowCreateSDealer, enableInstantPayDmr, enableEkoImps,
                                agentAadhaar, agentPan, agentAadhaarFront, agentAadhaarBack, shopPan, agentImage, shopImage,
                                enableKyc, kycStatus, kycRemarks, enableMPlan, saleTarget, totalSales, remainingTarget, totalSuccess, totalFailed, totalPending, totalRefund, pgMinAmt, pgMaxAmt, enablePg, enableAeps, enableAepsSettlement, enableEkoSettlement,
                                enablePgMain, enablePgDmr, razorpayKey, razorpayKeyDmr, enableUpiNative, enableScanToPay, showQrCode,
                                pgUpiNativeMinAmt, pgUpiNativeMaxAmt, enableLoan, enableFastag, enableCableTv, enableClubsAndAssociations, enableCreditCard, enableEducationFees,
                                enableHealthInsurance, enableHospital, enableHousingSociety, enableLifeInsurance, enableLpgGas, enableMunicipalServices, enableMunicipalTaxes,
                                enableMutualFund, enableSubscriptionFees, enablePancardApplication, enableJioPhoneBooking, utiUsername, utiPassword, panCardBookingOpCode, panCardBookingAmount, jioPhoneBookingOpCode, jioPhoneBookingAmount, enableRazorpayUpiIntent, upiNativeApi, bulkPayToken, filesDomain, fingpayMerchantLoginPin, enableIpayAeps, enableFingpayAeps, enableVoiceNotification, referralCode, referralMessage, isIPayKyc, isEkoKyc, enableAadhaarPay, createPin);
                        // The same list object goes to both the static AppData field and the
                        // SessionStore.
                        AppData.notices = notices;
                        userDatabase.setNotices(notices);
                        // Stores the full raw reply text, not only the fields extracted above.
                        userDatabase.setLoginJson(response);
                        // The callback comes after every write, so a listener that reads from the
                        // SessionStore sees this reply's data.
                        view.onResponse(statusCode, statusMessage);
                    }
                } else if (statusCode.equals("LOGINOTP")) {
                    balance = jObject.getString("balance");
                    dmrBalance = jObject.getString("dmrbalance");
                    lastLogin = jObject.getString("lastlogin");
                    lastActivity = jObject.getString("lastactivity");
                    emailId = jObject.getString("email");
                    showAd = jObject.getString("showad");
                    addUnitId = jObject.getString("addunitid");
                    enableMobile = jObject.getString("enablemobile");
                    enableDth = jObject.getString("enabledth");
                    enableDataCard = jObject.getString("enabledatacard");
                    enablePostpaid = jObject.getString("enablepostpaid");
                    enableElectricity = jObject.getString("enableelectricity");
                    enableGas = jObject.getString("enablegas");
                    enableBroadband = jObject.getString("enablebroadband");
                    enableInsurance = jObject.getString("enableinsurance");
                    enableMoneyTransferImps = jObject.getString("enablemoneytransferimps");
                    enableDthConnection = jObject.getString("enabledthconnection");
                    enableBusBooking = jObject.getString("enablebusbooking");
                    enableLandline = jObject.getString("enablelandline");
                    enableWaterBill = jObject.getString("enablewaterbill");
                    enableTrafficChallan = jObject.getString("enabletrafficchallan");
                    enableWalletRecharge = jObject.getString("enablewalletrecharge");
                    enablePancardApplication = jObject.getString("enablepancardapplication");
                    enableJioPhoneBooking = jObject.getString("enablejiophonebooking");
                    enableLoan = jObject.getString("enableloan");
                    enableFastag = jObject.getString("enablefastag");
                    enableCableTv = jObject.getString("enablecabletv");
                    enableClubsAndAssociations = jObject.getString("enableclubsandassociations");
                    enableCreditCard = jObject.getString("enablecreditcard");
                    enableEducationFees = jObject.getString("enableeducationfees");
                    enableHealthInsurance = jObject.getString("enablehealthinsurance");
                    enableHospital = jObject.getString("enablehospital");
                    enableHousingSociety = jObject.getString("enablehousingsociety");
                    enableLifeInsurance = jObject.getString("enablelifeinsurance");
                    enableLpgGas = jObject.getString("enablelpggas");
                    enableMunicipalServices = jObject.getString("enablemunicipalservices");
                    enableMunicipalTaxes = jObject.getString("enablemunicipaltaxes");
                    enableMutualFund = jObject.getString("enablemutualfund");
                    enableSubscriptionFees = jObject.getString("enablesubscriptionfees");
                    firstName = jObject.getString("firstname");
                    lastName = jObject.getString("lastname");
                    outletName = jObject.getString("outletname");
                    pincode = jObject.getString("pincode");
                    address = jObject.getString("address");
                    dob = jObject.getString("dob");
                    role = jObject.getString("role");
                    allowAddBalance = jObject.getString("allowaddbalance");
                    allowReverseBalance = jObject.getString("allowreversebalance");
                    allowRequestPayment = jObject.getString("allowrequestpayment");
                    allowUpdatePaymentRequests = jObject.getString("allowupdatepaymentrequests");
                    // Decides below whether this reply is saved at all.
                    otpStatus = jObject.getString("otpstatus");
                    showBackground = jObject.getString("showbackground");
                    backgroundImagePath = jObject.getString("backgroundimagepath");
                    enableClareImps = jObject.getString("enableclareimps");
                    separateDmrBalance = jObject.getString("separatedmrbalance");
                    iconPath = jObject.getString("iconpath");
                    enableMembers = jObject.getString("enablemembers");
                    aadhaarNumber = jObject.getString("aadhaarnumber");
                    panCard = jObject.getString("pancard");
                    gstin = jObject.getString("gstin");
                    isAadhaarVerified = jObject.getString("isaadharverified");
                    isPanCardVerified = jObject.getString("ispancardverified");
                    isGstinVerified = jObject.getString("isgstinverified");
                    aadhaarFilePath = jObject.getString("aadhaarfilepath");
                    panCardFilePath = jObject.getString("pancardfilepath");
                    validateAadhaarAndPan = jObject.getString("validateaadharandpan");
                    showCustomerMobileInElectricity = jObject.getString("showcustomermobileinelectricity");
                    enableTranservDmr = jObject.getString("enabletranservedmr");
                    downlineMasterDistPackage = jObject.getString("downlinemasterdistpackage");
                    downlineDistributorPackage = jObject.getString("downlinedistributorpackage");
                    downlineRetailerPackage = jObject.getString("downlineretailerpackage");
                    enableEkoImps = jObject.getString("enableekoimps");
                    allowCreateVendor = jObject.getString("allowcreatevendor");
                    allowCreateDealer = jObject.getString("allowcreatedealer");
                    allowCreateMDealer = jObject.getString("allowcreatemdealer");
                    allowCreateSDealer = jObject.getString("allowcreatesdealer");
                    saleTarget = jObject.getString("saletarget");
                    totalSales = jObject.getString("totalsales");
                    remainingTarget = jObject.getString("remainingtarget");
                    totalSuccess = jObject.getString("totalsuccess");
                    totalFailed = jObject.getString("totalfailed");
                    totalPending = jObject.getString("totalpending");
                    totalRefund = jObject.getString("totalrefund");
                    enableInstantPayDmr = jObject.getString("enableinstantpaydmr");
                    enableMPlan = jObject.getString("enablemplan");
                    enablePg = jObject.getString("enablepg");
                    pgMinAmt = jObject.getString("pgminamt");
                    pgMaxAmt = jObject.getString("pgmaxamt");
                    enablePgMain = jObject.getString("enablepgmain");
                    enablePgDmr = jObject.getString("enablepgdmr");
                    razorpayKey = jObject.getString("razorpay_key");
                    razorpayKeyDmr = jObject.getString("razorpay_key_dmr");
                    enableAeps = jObject.getString("enableaeps");
                    enableAepsSettlement = jObject.getString("enableaepssettlement");
                    enableEkoSettlement = jObject.getString("enableekosettlement");
                    enableUpiNative = jObject.getString("enableupinative");
                    enableRazorpayUpiIntent = jObject.getString("enablerazorpayupiintent");
                    enableScanToPay = jObject.getString("enablescantopay");
                    upiNativeApi = jObject.getString("upinativeapi");
                    showQrCode = jObject.getString("showqrcode");
                    pgUpiNativeMinAmt = jObject.getString("pgupinativeminamt");
                    pgUpiNativeMaxAmt = jObject.getString("pgupinativemaxamt");
                    utiUsername = jObject.getString("utiusername");
                    utiPassword = jObject.getString("utipassword");
                    panCardBookingOpCode = jObject.getString("pancardbookingopcode");
                    panCardBookingAmount = jObject.getString("pancardbookingamount");
                    jioPhoneBookingOpCode = jObject.getString("jiophonebookingopcode");
                    jioPhoneBookingAmount = jObject.getString("jiophonebookingamount");
                    bulkPayToken = jObject.getString("bulkpaytoken");
                    filesDomain = jObject.getString("filesdomain");
                    fingpayMerchantLoginPin = jObject.getString("fingpay_merchantLoginPin");
                    enableIpayAeps = jObject.getString("enableipayaeps");
                    enableFingpayAeps = jObject.getString("enablefingpayaeps");
                    enableVoiceNotification = jObject.getString("enablevoicenotification");
                    referralCode = jObject.getString("referralcode");
                    referralMessage = jObject.getString("referralmessage");
                    isIPayKyc = jObject.getString("isipaykycapproved");
                    isEkoKyc = jObject.getString("isekokycapproved");
                    enableAadhaarPay = jObject.getString("enableaadhaarpay");
                    createPin = jObject.getString("createpin");

                    enableKyc = jObject.getString("enablekyc");
                    kycStatus = jObject.getString("kycstatus");
                    kycRemarks = jObject.getString("kycremark");
                    // Same optional kyc handling as the SUCCESS branch: absent or null leaves the
                    // agent fields as empty strings.
                    if (jObject.has("kyc") && !jObject.getString("kyc").equals("null")) {
                        JSONObject kycObj = jObject.getJSONObject("kyc");
                        agentAadhaar = kycObj.getString("aadhaarnumber");
                        agentPan = kycObj.getString("pancard");
                        agentAadhaarFront = kycObj.getString("aadhaarfilepath");
                        agentAadhaarBack = kycObj.getString("aadhaarfile2path");
                        shopPan = kycObj.getString("pancardfilepath");
                        agentImage = kycObj.getString("profilepicturepath");
                        shopImage = kycObj.getString("shoppicturepath");
                    }

                    JSONArray noticeArray = jObject.getJSONArray("notices");
                    for (int i = 0; i < noticeArray.length(); i++) {
                        JSONObject noticeObj = noticeArray.getJSONObject(i);
                        NoticeBean notice = new NoticeBean();
                        notice.setMessage(noticeObj.getString("message"));
                        notice.setType(noticeObj.getString("type"));
                        notices.add(notice);
                    }

                    // As before, a missing lastrecharge key throws, and only an explicit null
                    // keeps the defaults.
                    if (!jObject.getString("lastrecharge").equals("null")) {
                        JSONObject lastRechargeObj = jObject.getJSONObject("lastrecharge");
                        providerName = lastRechargeObj.getString("providername");
                        mobileNumber = lastRechargeObj.getString("mn");
                        amount = lastRechargeObj.getString("amt");
                        timestamp = lastRechargeObj.getString("timestamp");
                        rechargeStatus = lastRechargeObj.getString("status");
                    }

                    // The reverse of the SUCCESS check: this branch only saves and notifies when
                    // otpstatus is exactly "true". A LOGINOTP reply carrying "false" produces no
                    // callback.
                    if (otpStatus.equals("true")) {
                        // Differs from the SUCCESS save in two fixed arguments. The session state
                        // is always "logout", whatever sendRequest set, and the token slot gets
                        // "00" instead of a value from the reply.
                        userDatabase.saveAllSettings(context, "logout", username, "", balance, lastLogin, lastActivity, emailId, showAd, addUnitId, "00", "hi", firstName, lastName, pincode, address, outletName, enableMobile, enablePostpaid, enableDth, enableDataCard, enableElectricity, enableGas, enableBroadband, enableInsurance, enableMoneyTransferImps, enableDthConnection, enableBusBooking, enableLandline, enableWaterBill, enableTrafficChallan, enableWalletRecharge, dob, role, providerName, mobileNumber, amount, timestamp, rechargeStatus, allowAddBalance, allowReverseBalance, allowRequestPayment, allowUpdatePaymentRequests, showBackground, backgroundImagePath, enableClareImps, separateDmrBalance, dmrBalance, iconPath, enableMembers, aadhaarNumber, panCard, gstin, isAadhaarVerified, isPanCardVerified, isGstinVerified, aadhaarFilePath, panCardFilePath, validateAadhaarAndPan, pendingAmount, showCustomerMobileInElectricity, enableTranservDmr, downlineMasterDistPackage, downlineDistributorPackage, downlineRetailerPackage, allowCreateVendor, allowCreateDealer, allowCreateMDealer, allowCreateSDealer, enableInstantPayDmr, enableEkoImps,
                                agentAadhaar, agentPan, agentAadhaarFront, agentAadhaarBack, shopPan, agentImage, shopImage,
                                enableKyc, kycStatus, kycRemarks, enableMPlan, saleTarget, totalSales, remainingTarget, totalSuccess, totalFailed, totalPending, totalRefund,
                                pgMinAmt, pgMaxAmt, enablePg, enableAeps, enableAepsSettlement, enableEkoSettlement, enablePgMain, enablePgDmr, razorpayKey, razorpayKeyDmr, enableUpiNative, enableScanToPay, showQrCode,
                                pgUpiNativeMinAmt, pgUpiNativeMaxAmt, enableLoan, enableFastag, enableCableTv, enableClubsAndAssociations, enableCreditCard, enableEducationFees,
                                enableHealthInsurance, enableHospital, enableHousingSociety, enableLifeInsurance, enableLpgGas, enableMunicipalServices, enableMunicipalTaxes,
                                enableMutualFund, enableSubscriptionFees, enablePancardApplication, enableJioPhoneBooking, utiUsername, utiPassword, panCardBookingOpCode, panCardBookingAmount, jioPhoneBookingOpCode, jioPhoneBookingAmount, enableRazorpayUpiIntent, upiNativeApi, bulkPayToken, filesDomain, fingpayMerchantLoginPin, enableIpayAeps, enableFingpayAeps, enableVoiceNotification, referralCode, referralMessage, isIPayKyc, isEkoKyc, enableAadhaarPay, createPin);
                        // Published and stored just as in the SUCCESS branch, so notices show up
                        // before the OTP step finishes.
                        AppData.notices = notices;
                        userDatabase.setNotices(notices);
                        userDatabase.setLoginJson(response);
                        // The listener receives "LOGINOTP" as the code, which lets it tell this
                        // case apart from a completed login.
                        view.onResponse(statusCode, statusMessage);
                    }

                } else if (statusCode.equals("FAILED")) {
                    // The server's own code and message pass through unchanged, and nothing is
                    // stored.
                    view.onResponse(statusCode, statusMessage);
                } else {
                    // Any other statuscode, including a different letter case of a known one, is
                    // reported as ERROR with the server's status text.
                    view.onResponse("ERROR", statusMessage);
                }

            } else {
                // Its own code, "ELSE", separates an empty reply from a parse failure.
                view.onResponse("ELSE", "Server not Responding!");
            }

        } catch (Exception e) {
            // Catches JSON errors, missing keys, a null userDatabase and exceptions thrown by the
            // listener itself. In that last case the same listener is called a second time with
            // ERROR. If view is null, this call throws again and the exception leaves the method.
            view.onResponse("ERROR", "Something wrong happening!!!");
            // Only the exception's class name is recorded, for example org.json.JSONException, so
            // a report does not show which key was missing.
            FirebaseCrashlytics.getInstance().recordException(new Exception(errorPrefix + " " + e.getClass().getName()));
            if (AppConstants.isFlagSet) {
                Log.e(TAG, e.toString());
            }
        }

        // Runs after every outcome, including the catch, unless the catch's own callback threw.
        // The raw reply is logged only in flagged builds.
        if (AppConstants.isFlagSet) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    /**
     * With state "1", the params argument is ignored and a new map is built from stored
     * credentials. Any other state adds the app version to the caller's map and uses it. The state
     * must be non-null, and for state "1" getInstance must already have created userDatabase.
     */
    public void sendRequest(ResponseListener view, String username, String state, boolean loggedIn, String url, Map<String, String> params) {
        // These overwrite the values from any request still in flight, and its reply will be
        // handled with them.
        this.view = view;
        this.username = username;
        if (state.equals("1")) {
            // Replaces the caller's map, so anything the caller put in params is dropped on this
            // path.
            params = new HashMap<String, String>();
            // The token, device key and registration id are read from the SessionStore at call
            // time, so this path relies on an earlier save having stored them.
            params.put(AppConstants.apiTokenKey, userDatabase.getApiToken());
            params.put(AppConstants.ipKey, userDatabase.getEnableDeviceKey());
            params.put(AppConstants.regIdKey, userDatabase.getRegId());
            params.put(AppConstants.versionKey, AppConstants.appVersion);
            params.put(AppConstants.formatParam, AppConstants.jsonKey);
            // Always "login" here, so a SUCCESS reply to this request is saved as a logged-in
            // session.
            sessionState = "login";
        } else {
            // Adds to the map the caller passed in, so the caller sees the change. A null map
            // throws NullPointerException, and an unmodifiable map such as one from Map.of throws
            // UnsupportedOperationException.
            params.put(AppConstants.versionKey, AppConstants.appVersion);
            // The only place loggedIn changes. On the state "1" path it keeps its previous value.
            this.loggedIn = loggedIn;
            if (loggedIn) {
                // sessionState follows the caller's loggedIn flag. It is used later only if the
                // reply is SUCCESS with otpstatus "false".
                sessionState = "login";
            } else {
                sessionState = "logout";
            }
        }
        // This manager is both listeners, so the reply comes back through onResponse or
        // onErrorResponse, which use the fields set above.
        JsonPostRequest request = new JsonPostRequest(url, params, this, this);
        if (AppConstants.isFlagSet) {
            Log.e(TAG, url.toString() + params.toString());
        }
        // Set before queueing, so this request's failures carry its URL. A later sendRequest
        // overwrites it, even for replies to requests made before that call.
        errorPrefix = url.toString();
        // Each attempt may wait 300000 ms, which is five minutes. With Volley's default of one
        // retry and a backoff multiplier of 1, the retry's timeout doubles to 600000 ms. A silent
        // server can therefore hold the request for about fifteen minutes before onErrorResponse
        // runs.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued without a tag, so this manager keeps no handle it could use to cancel the
        // request.
        requestQueue.add(request);
    }
}
