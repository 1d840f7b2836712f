/*
 * Keeps the signed-in user's session, feature flags, settings and cached lookup data in the app's
 * default SharedPreferences, and mirrors many of those values in public static String fields that
 * any instance or other class can read. Setters such as saveAllSettings, setUserSettings and the
 * smaller set methods assign the statics first and then write each key with its own edit and
 * apply; getters read a key back with a fallback default and often refresh the matching static as
 * they go. setOperatorList and setProviderList store raw server JSON and then parse it into model
 * beans, which are held in instance lists and handed to AppData for other screens. The constructor
 * has to run before any other method, because it binds every preference handle. All of those
 * handles point at the same file, so only the key string keeps one stored value apart from
 * another. Next to the storage sit a few helpers: icon lookup by category, edge-to-edge window
 * setup, and a notice ticker built from AppData.notices.
 */
package app.session;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.raltatia.R;
import com.raltatia.model.FieldEightContent;
import com.raltatia.model.FieldFiveContent;
import com.raltatia.model.FieldFourContent;
import com.raltatia.model.FieldNineContent;
import com.raltatia.model.FieldOneContent;
import com.raltatia.model.FieldSevenContent;
import com.raltatia.model.FieldSixContent;
import com.raltatia.model.FieldTenContent;
import com.raltatia.model.FieldThreeContent;
import com.raltatia.model.FieldTwoContent;
import com.raltatia.model.GetOperatorBean;
import com.raltatia.model.NoticeBean;
import com.raltatia.model.PaymentModeBean;
import com.raltatia.model.ProviderTypes;
import com.raltatia.model.Setting;
import com.raltatia.model.login.LoginResponse;

import app.constants.AppConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.AppData;
import common.DeviceUtility;
import common.WindowUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

/**
 * Instance fields are per object, but the static String fields are shared by every SessionStore
 * and by any class that reads them directly. A value set through one instance is therefore visible
 * through all of them, and whichever setter or getter ran last decides the static's content.
 */
public class SessionStore {

    /**
     * Set by the constructor and replaced again by saveAllSettings. applyWindowInsets resolves the
     * white background colour through this Context, so it must be non-null before setEdgeToEdge
     * installs its listener.
     */
    public Context context;

    /**
     * Shared by every setter. Each write does edit, put and apply in turn, so when a write ends
     * this field holds the editor that was just applied and nothing is left pending on it.
     */
    public SharedPreferences.Editor editor;
    /**
     * Despite the separate names, the constructor binds each of these handles to the same default
     * preferences. A key written through one handle can be read through any other, and two methods
     * that use the same key string share one stored value, whichever handle they go through.
     */
    public SharedPreferences defaultPrefs, iconPrefs, regPrefs, imgPrefs, imagePrefs, deviceLocPrefs, deviceIdPrefs,
            loginPrefs, namePrefs, userBalancePrefs, emailPrefs, adPrefs, adUnitPrefs, tokenPrefs, firstNamePrefs,
            lastNamePrefs, dboPrefs, rolePrefs, noticePrefs, prepaidPrefs, postpaidPrefs, dthPrefs, datacardPrefs,
            electricityPrefs, gasPrefs, insurancePrefs, impsPrefs, dthConnectionPrefs, busPrefs, impsTwoPrefs,
            impsEkoPrefs, separateDmrPrefs, providerPrefs, mobilePrefs, amountPrefs, timePrefs, rechargeStatusPrefs,
            reservePrefs, dmrBalancePrefs, modePrefs, addPrefs, reversePrefs, payPrefs, requestPrefs, customerPrefs,
            settingsPrefs, ledgerPrefs, dmrLimitPrefs, membersPrefs, aadhaarTextPrefs, panTextPrefs, gstinTextPrefs,
            aadhaarVerifiedPrefs, panVerifiedPrefs, gstinVerifiedPrefs, aadhaarFilePrefs, panFilePrefs, aadhaarPanPrefs,
            panValidationPrefs, showPrefs, customerDetailPrefs, vendorPrefs, dealerPrefs, mDealerPrefs, sDealerPrefs,
            masterDistPrefs, distributorPrefs, retailerPrefs, customerIdPrefs;

    /**
     * Filled by parseOperators with GetOperatorBean objects and then handed to
     * AppData.operatorList as the same list object. It is a raw List, so the element type is not
     * checked at compile time, and it stays null until the first successful parse.
     */
    public List operatorBeans;
    /**
     * This list and the next nine hold the name/value choices of dynamic fields one to ten. Each
     * list gathers the choices of every operator, and each entry is tagged with its operator's
     * providercode. parseOperators rebuilds all ten together and passes them to AppData.
     */
    public List fieldOneContents;
    public List fieldTwoContents;
    public List fieldThreeContents;
    public List fieldFourContents;
    public List fieldFiveContents;
    public List fieldSixContents;
    public List fieldSevenContents;
    public List fieldEightContents;
    public List fieldNineContents;
    public List fieldTenContents;
    /**
     * Replaced by an empty list at the start of every parseProviderTypes call, even when the input
     * is empty or fails to parse. It reaches AppData.providerTypes only after a SUCCESS response.
     */
    public List providerTypes;

    public long lastUpdateTime = 0L;

    /**
     * Used as the tag for the Log calls here and as the message passed to FirebaseCrashlytics.log
     * just before an exception is recorded.
     */
    public static String logTag = "b";

    // Keys of the stored operator and provider lists
    public static String operatorListKey = "OPERATORLIST";
    /**
     * Both keys sit in defaultPrefs next to everything else. getOperatorList returns whatever
     * setOperatorList last stored under the first key, even if parsing that text failed.
     */
    public static String providerListKey = "PROVIDERLIST";

    /**
     * The KYC key constants are shared by saveAllSettings, which writes these keys, and by the KYC
     * getters, which read them. Renaming a constant moves the data to a new key, and values
     * already stored under the old key become unreachable.
     */
    public static String kycEnableKey = "KYC_ENABLEKYC";
    public static String kycStatusKey = "KYC_KYCSTATUS";
    public static String kycRemarkKey = "KYC_KYCREMARK";
    public static String kycAadhaarNumberKey = "KYC_AADHAARNUMBER";
    public static String kycPanKey = "KYC_PANCARD";
    public static String kycAadhaarFrontKey = "KYC_AADHAARFILEPATHFRONT";
    public static String kycAadhaarBackKey = "KYC_AADHAARFILEPATHBACK";
    public static String kycPanFileKey = "KYC_PANCARDFILEPATH";
    /**
     * Used unchanged by saveAllSettings and getProfilePicturePath. The stored path is found only
     * through this exact key string, so both sides must keep using the constant.
     */
    public static String profilePictureKey = "YC_PROFILEPICTUREPATH";
    public static String shopPictureKey = "KYC_SHOPPICTUREPATH";

    // user login session
    public static String userLogin, userName, userBalance, dmrUserBalance, lastLogin, lastActivity, userEmail,
            adShow, adUnitId, apiToken, firstName, lastName, address, addressValue, pinCode, outletName, dbo, role,
            addEnabled, payEnabled, requestEnabled, reverseEnabled, provider, mobileNumber, amount, time,
            rechargeStatus, showBackground, backgroundImagePath, icon, members, deviceLocation, deviceId, regId, customerNo,
            appNotice, paymentModesJson;
    /**
     * These feature flags start as the string "true", the same defaults their getters pass, so a
     * flag reads as enabled before any login data has been saved. saveAllSettings then overwrites
     * them with the server values, except that it fixes impsEnabled to "false".
     */
    public static String prepaidEnabled = "true", postpaidEnabled = "true", dthEnabled = "true",
            datacardEnabled = "true", electricityEnabled = "true", gasEnabled = "true", broadbandEnabled = "true",
            insuranceEnabled = "true", impsEnabled = "true", dthConnectionEnabled = "true", busBookingEnabled = "true",
            landlineEnabled = "true", waterBillEnabled = "true", trafficChallanEnabled = "true",
            walletRechargeEnabled = "true", impsTwoEnabled = "true", impsEkoEnabled = "true",
            separateDmrBalance = "true";
    /**
     * rbl is fixed to "false" by saveAllSettings and stored under RBL. rblSession and rblCustomer
     * are refreshed from customerDetailPrefs by their getters, and rblSession also by
     * setRblSession.
     */
    public static String rbl, rblSession, rblCustomer, senderName, senderLimit, gender, ipayEnabled;
    /**
     * Filled by saveAllSettings and refreshed by the KYC text, flag and file-path getters.
     * pendingAmount has no getter of its own and is stored under PANCARDVALIDATION.
     */
    public static String aadhaarNumberText, panCardText, gstinText, isAadhaarVerified, isPanVerified,
            isGstinVerified, aadhaarFilePath, panCardFilePath, aadhaarPanValidation, pendingAmount, showCustomerMobileInElectricity;
    public static String masterDistributorPackage, distributorPackage, retailerPackage;
    public static String allowVendor, allowDealer, allowMDealer, allowSDealer;
    /**
     * cachedBalance is filled by getBalanceAmount, remitLimitAvailable by getRemitLimitAvailable,
     * apiKey by setApiKey and getApiKey, and apiAuthKey only by setAuthToken.
     */
    public static String cachedBalance, remitLimitAvailable, apiKey, apiAuthKey;

    // user settings session
    public static String websiteUrl, contactNumber, emailAddress, hrs, back, backPath, checkGst, forceGst,
            gstReadOnly, allowGstSkip, isUsername, spName, ekoName, clareName, ipayDmrName, supportCall,
            whatsappNumber;
    /**
     * Empty until setUserSettings runs. The three PIN getters read storage rather than these
     * statics and fall back to "false", so before the first save the statics and the getters
     * disagree.
     */
    public static String enablePin = "", enablePinForFundTransfer = "", enablePinForLogin = "";

    // ipay customer session
    public static String ipayId, ipayName, ipayMobile, ipayAddress, ipayPincode, ipayCity, ipayState,
            ipayKycStatus, ipayKycDocs, ipayConsumedLimit, ipayRemainingLimit, ipayIsVerified, permTxnLimit,
            ipayCustomer, ipayFirstName, ipayLastName, ipay505Message;

    // eko customer id session
    public static String customerBalance, customerName, stateCode, customerIdType, customerId, stateDesc,
            currency, customerMobile, ekoLimit;

    /**
     * Set together by setOffers. getOffersEnable, getTitle and getContent refresh them from the
     * OFFERSENABLE, TITLE and CONTENT keys.
     */
    public static String offersEnable, title, content;

    public static String kycEnable, kycStatus, kycRemark, kycAadhaarNumber, kycPanNumber, kycAadhaarFront,
            kycAadhaarBack, kycPanFile, profilePicturePath, shopPicturePath;
    public static String enableMplan, saleTarget, totalSales, remainingTarget, totalSuccess, totalFailed,
            totalPending, totalRefund;
    /**
     * These pg defaults match the defaults the corresponding getters pass, such as "100" and
     * "2000" for the amount limits and "false" for the flags, so the statics and storage agree
     * before the first save.
     */
    public static String pgMinAmount = "100", pgMaxAmount = "2000", enablePg = "false", enableAeps = "false",
            enableAepsSettlement = "false", enableEkoSettlement = "false", enablePgMain = "false",
            enablePgDmr = "false", showQrCode = "false";
    /**
     * All are replaced by saveAllSettings. The two key values are stored under the lowercase key
     * and keydmr entries, which are separate from the uppercase KEY that setApiKey writes.
     */
    public static String razorpayKey = "0", razorpayKeyDmr = "0", enableUpiNative = "0", scanToPay = "0", pgUpiMin = "100",
            pgUpiMax = "2000";
    /**
     * Start as null. saveAllSettings fills them, and the matching getters read the lowercase
     * enable keys from storage with a "false" default rather than reading these statics.
     */
    public static String enableLoan, enableFastag, enableCableTv, enableClubs, enableCreditCard, enableEducation,
            enableHealth, enableHospital, enableHousing, enableLife, enableLpgGas, enableMunicipalServices,
            enableMunicipalTaxes, enableMutualFund, enableSubscription;
    /**
     * Hold the values saveAllSettings received for the PAN card and booking features. The getters
     * read the stored keys instead, so these statics reflect only the last saveAllSettings in this
     * process.
     */
    public static String pancardActivity = "true", pancardOp = "", pancardAmt = "", utiUsername = "",
            utiPassword = "", jioBooking = "true", jioBookingOp = "", jioBookingAmt = "";
    /**
     * Assigned and stored by saveAllSettings. Several of these have getters that read storage
     * directly, such as getFilesDomain, getReferalCode, getUpiNativeApi and getCreatePin.
     */
    public static String razorpayUpiIntent = "0", upiNativeApi = "0", bulkPayToken = "0", filesDomain = "",
            fingpayMerchantPin = "", enableIpayAeps = "", enableFingpayAeps = "", enableVoiceNotification = "",
            referalCode = "0", referalMsg = "0", ipayKycApproved = "", ekoKycApproved = "0",
            enableAadhaarPay = "0", createPin = "";

    /**
     * Prepares the ImageLoader instance once per process and then binds every preference handle to the
     * default preferences of the given Context.
     */
    public SessionStore(Context inpContext){
        this.context = inpContext;

        // ImageLoader is a process-wide singleton, so creating many SessionStore objects shares
        // one loader. Only the first instance whose check finds it uninitialised builds the
        // default configuration from this Context.
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The isInited() check keeps init() from running again when the instance is already set up.
        if ((!imageLoader.isInited())) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }

        // defaultPrefs is the handle most methods use. The assignments that follow bind every
        // other handle to the same file, so the handles differ only in name and add no separation
        // between values.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        iconPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        regPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        imgPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        imagePrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        deviceLocPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        deviceIdPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        loginPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        namePrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        userBalancePrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        emailPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        adPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        adUnitPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        tokenPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        firstNamePrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        lastNamePrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        dboPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        rolePrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        noticePrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        prepaidPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        postpaidPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        dthPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        datacardPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        electricityPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        gasPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        insurancePrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        impsPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        dthConnectionPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        busPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        separateDmrPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        impsTwoPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        impsEkoPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        providerPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        mobilePrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        amountPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        timePrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        rechargeStatusPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        reservePrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        dmrBalancePrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        modePrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        addPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        reversePrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        payPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        requestPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        customerPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        settingsPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        ledgerPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        dmrLimitPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        membersPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        aadhaarTextPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        panTextPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        gstinTextPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        aadhaarVerifiedPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        panVerifiedPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        gstinVerifiedPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        aadhaarFilePrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        panFilePrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        aadhaarPanPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        panValidationPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        showPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        customerDetailPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        vendorPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        dealerPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        mDealerPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        sDealerPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        masterDistPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        distributorPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        retailerPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
        customerIdPrefs = PreferenceManager.getDefaultSharedPreferences(inpContext);
    }

    public String getUserLogin() {
        // Returns "logout" until saveAllSettings or saveOnlyTokenAndLoginSession has written
        // USER_LOGIN. As a side effect it refreshes the static userLogin, so other readers of that
        // static see the stored value after this call.
        return userLogin = loginPrefs.getString("USER_LOGIN", "logout");
    }

    public String getUserName() {
        // Reads the name saveAllSettings stored and refreshes userName. It falls back to the
        // literal "username" when nothing has been saved yet.
        return userName = namePrefs.getString("USER_NAME", "username");
    }

    public String getUserBalance() {
        // Reads the value last written by setUserBalance or saveAllSettings. It returns "0.0" as
        // text when neither has run, so callers that need a number must parse it.
        return userBalance = userBalancePrefs.getString("USER_BALANCE", "0.0");
    }

    public String getDmrBalance() {
        // Pairs with setDmrBalance, which skips null, "null" and empty input. This getter
        // therefore keeps returning the last real value written by either that setter or
        // saveAllSettings.
        return dmrUserBalance = dmrBalancePrefs.getString("DMRUSER_BALANCE", "0.0");
    }

    public String getUserEmail() {
        return userEmail = emailPrefs.getString("USER_EMAIL", "demo@mail.example");
    }

    public String getShowCustomerMobileInElectricity() {
        // SHOW is written only by saveAllSettings, from inpShowCustomerMobileInElectricity. The
        // default "true" applies before the first save.
        return showCustomerMobileInElectricity = showPrefs.getString("SHOW", "true");
    }

    public String getApiToken() {
        // Returns "00" when no token is stored. The token is written by saveAllSettings and by
        // saveOnlyTokenAndLoginSession, whichever ran last.
        return apiToken = tokenPrefs.getString("USER_API_TOKEN", "00");
    }

    public String getFirstName() {
        // FIRST and LAST both default to "ABCD" before any save. saveAllSettings writes them from
        // inpFirstName and inpLastName.
        return firstName = firstNamePrefs.getString("FIRST", "ABCD");
    }

    public String getLastName() {
        // When the server sent the literal "null", saveAllSettings stores an empty string here, so
        // callers see "" and not "null". The "ABCD" default only shows before the first save.
        return lastName = lastNamePrefs.getString("LAST", "ABCD");
    }

    public String getPinCode() {
        // PINCODE and OUTLET are written by saveAllSettings through defaultPrefs. Both default to
        // an empty string.
        return pinCode = defaultPrefs.getString("PINCODE", "");
    }

    public String getAddress() {
        // Reads ADDRESS, the same entry getAddressText reads, because settingsPrefs and
        // defaultPrefs are one file. The entry holds whatever setUserSettings or saveAllSettings
        // wrote last. This method refreshes addressValue, while getAddressText refreshes address.
        return addressValue = settingsPrefs.getString("ADDRESS", "");
    }

    public String getAddressText() {
        // Same stored entry as getAddress. Only the static refreshed differs, here address instead
        // of addressValue.
        return address = defaultPrefs.getString("ADDRESS", "");
    }

    public String getOutlet() {
        return outletName = defaultPrefs.getString("OUTLET", "");
    }

    public String getDbo() {
        // As with the last name, saveAllSettings stores "" when the server sent a literal "null".
        // The fixed default therefore only appears before the first save.
        return dbo = dboPrefs.getString("DBO", "01-01-2000");
    }

    public String getRole() {
        // ROLE falls back to the same string that getDbo uses as its default. The role is written
        // by saveAllSettings from inpUserRole.
        return role = rolePrefs.getString("ROLE", "01-01-2000");
    }

    public String getAdd() {
        // ADD, PAY and REQUEST default to "true", while Reverse defaults to "false". All four are
        // written only by saveAllSettings.
        return addEnabled = addPrefs.getString("ADD", "true");
    }

    public String getPay() {
        return payEnabled = payPrefs.getString("PAY", "true");
    }

    public String getRequest() {
        return requestEnabled = requestPrefs.getString("REQUEST", "true");
    }

    public String getReverse() {
        // The key is the mixed-case "Reverse", and saveAllSettings uses the same spelling.
        // Preference keys are case-sensitive, so "REVERSE" would read a different, empty entry.
        return reverseEnabled = reversePrefs.getString("Reverse", "false");
    }

    /**
     * PREPAID and POSTPAID default to "true" and are written by saveAllSettings from inpPrepaid
     * and inpPostpaid.
     */
    public String getPrepaid() {
        return prepaidEnabled = prepaidPrefs.getString("PREPAID", "true");
    }

    public String getPostpaid() {
        return postpaidEnabled = postpaidPrefs.getString("POSTPAID", "true");
    }

    public String getDth() {
        // DTH is written by saveAllSettings from inpDth. The "true" default applies before the
        // first save.
        return prepaidEnabled = dthPrefs.getString("DTH", "true");
    }

    public String getDatacardEnabled() {
        return datacardEnabled = datacardPrefs.getString("DATACARD", "true");
    }

    public String getElectricity() {
        return electricityEnabled = electricityPrefs.getString("ELECTRICITY", "true");
    }

    public String getGas() {
        return gasEnabled = gasPrefs.getString("GAS", "true");
    }

    public String getBroadband() {
        // gasPrefs is the same file as defaultPrefs, which saveAllSettings writes BROADBAND to, so
        // this reads that stored value. Unlike its neighbours, this getter refreshes no static.
        return gasPrefs.getString("BROADBAND", "true");
    }

    public String getInsurance() {
        // The key is spelled INSURENCE, the same spelling saveAllSettings writes. Changing only
        // one side would leave the other reading an empty entry, and the getter would return its
        // "true" default.
        return insuranceEnabled = insurancePrefs.getString("INSURENCE", "true");
    }

    public String getDthConnection() {
        return dthConnectionEnabled = dthConnectionPrefs.getString("DTHCONNECTION", "true");
    }

    public String getBusBooking() {
        return busBookingEnabled = busPrefs.getString("BUSBOOKING", "true");
    }

    public String getLandline() {
        // The landline, water bill, traffic challan and wallet recharge flags live only under
        // their keys in defaultPrefs and default to "true". Unlike most getters, these four leave
        // the statics untouched.
        return defaultPrefs.getString("LANDLINE", "true");
    }

    public String getWaterBill() {
        return defaultPrefs.getString("WATERBILL", "true");
    }

    public String getTrafficChallan() {
        return defaultPrefs.getString("TRAFFICCHALLAN", "true");
    }

    public String getWalletRecharge() {
        return defaultPrefs.getString("WALLETRECHARGE", "true");
    }

    public String getIpay() {
        // IPAY defaults to "false", unlike the recharge flags above, and saveAllSettings writes it
        // from inpIpay.
        return ipayEnabled = defaultPrefs.getString("IPAY", "false");
    }

    public String getAllowVendor() {
        // The four allow flags default to "false" and are written only by saveAllSettings, each
        // through its own handle into the same file.
        return allowVendor = vendorPrefs.getString("ALLOWVENDOR", "false");
    }

    public String getAllowDealer() {
        return allowDealer = dealerPrefs.getString("ALLOWDEALER", "false");
    }

    public String getAllowMDealer() {
        return allowMDealer = mDealerPrefs.getString("ALLOWMDEALER", "false");
    }

    public String getAllowSDealer() {
        return allowSDealer = sDealerPrefs.getString("ALLOWSDEALER", "false");
    }

    public String getTime() {
        // Returns a fixed timestamp string until saveAllSettings stores TIME from inpTime.
        return time = timePrefs.getString("TIME", "2016-08-19T10:28:46.67");
    }

    public String getShowBackground() {
        // IMAGE holds the show-background flag and defaults to "false". IMG, read by
        // getBackgroundImagePath, holds the image path and defaults to "NO". Both come from
        // saveAllSettings.
        return showBackground = imagePrefs.getString("IMAGE", "false");
    }

    public String getBackgroundImagePath() {
        return backgroundImagePath = imgPrefs.getString("IMG", "NO");
    }

    public String getIcon() {
        // Returns "NO" when unset. parseOperators inserts this value between the files domain and
        // each provider name when it builds icon paths, so the icon setting also decides those
        // URLs.
        return icon = iconPrefs.getString("ICON", "NO");
    }

    public String getIsUsername() {
        // One of the values setUserSettings stores through settingsPrefs. It defaults to an empty
        // string.
        return isUsername = settingsPrefs.getString("ISUSERNAME", "");
    }

    public String getImps2() {
        // IMPS_TWO, SEPARATEDMRBALANCE and IMPS_EKO default to "true" and are written by
        // saveAllSettings from inpImp2, inpSeparateDmrBalance and inpImpsEko.
        return impsTwoEnabled = impsTwoPrefs.getString("IMPS_TWO", "true");
    }

    public String getSeparateDmrBalance() {
        return separateDmrBalance = separateDmrPrefs.getString("SEPARATEDMRBALANCE",
                "true");
    }

    public String getImpsEko() {
        return impsEkoEnabled = impsEkoPrefs.getString("IMPS_EKO", "true");
    }

    public String getSenderName() {
        // SENDERNAME and SENDERLIMIT are written together by setSenderDetails. The name defaults
        // to "" and the limit to "0.0".
        return senderName = customerDetailPrefs.getString("SENDERNAME", "");
    }

    public String getSenderLimit() {
        return senderLimit = customerDetailPrefs.getString("SENDERLIMIT", "0.0");
    }

    public String getBalanceAmount() {
        // BALANCE is also the key that setCustomerDetails writes through customerIdPrefs. Since
        // every handle is the same file, this returns the balance passed there, or "0.0" before
        // that call.
        return cachedBalance = ledgerPrefs.getString("BALANCE", "0.0");
    }

    public String getRemitLimitAvailable() {
        return remitLimitAvailable = dmrLimitPrefs.getString("REMITLIMITAVAILABLE",
                "0.0");
    }

    public String getEkoLimit() {
        // EKOLIMIT is written by setEkoLimit through the same handle and defaults to "0.0".
        return ekoLimit = customerIdPrefs.getString("EKOLIMIT", "0.0");
    }

    public String getAadhaarNumberText() {
        // The KYC text, verified-flag and file-path getters read keys that saveAllSettings writes,
        // and each defaults to an empty string. Callers get "" rather than null when nothing was
        // provided.
        return aadhaarNumberText = aadhaarTextPrefs.getString("AADHAAR_NUMBER_TEXT", "");
    }

    public String getPancardText() {
        return panCardText = panTextPrefs.getString("PANCARD_TEXT", "");
    }

    public String getGstinText() {
        return gstinText = gstinTextPrefs.getString("GSTIN_TEXT", "");
    }

    public String getIsAadhaarVerified() {
        return isAadhaarVerified = aadhaarVerifiedPrefs.getString("ISAADHARVERIFIED", "");
    }

    public String getIsPanVerified() {
        return isPanVerified = panVerifiedPrefs.getString("ISPANCARDVERIFIED", "");
    }

    public String getIsGstinVerified() {
        return isGstinVerified = gstinVerifiedPrefs.getString("ISGSTINVERIFIED", "");
    }

    public String getAadhaarFilePath() {
        return aadhaarFilePath = aadhaarFilePrefs.getString("AADHAARFILEPATH", "");
    }

    public String getPancardFilePath() {
        return panCardFilePath = panFilePrefs.getString("PANCARDFILEPATH", "");
    }

    public String getAadhaarPanValidation() {
        // AADHAARANDPANVALIDATION is written from inpAadharPanValidationValue. The nearby
        // PANCARDVALIDATION key holds pendingAmount instead and has no getter here.
        return aadhaarPanValidation = aadhaarPanPrefs.getString("AADHAARANDPANVALIDATION", "");
    }

    public String getDownlineMasterDistPackage() {
        // The three downline package getters read what saveAllSettings stored from the master,
        // distributor and retailer package parameters. Each defaults to an empty string.
        return masterDistributorPackage = masterDistPrefs.getString("DOWNLINE_MASTERDISTPACKAGE", "");
    }

    public String getDownlineDistPackage() {
        return distributorPackage = distributorPrefs.getString("DOWNLINE_DISTRIBUTORPACKAGE", "");
    }

    public String getDownlineRetailPackage() {
        return retailerPackage = retailerPrefs.getString("DOWNLINE_RETAILERPACKAGE", "");
    }

    public String getSalesTarget() {
        // The sales target, remaining target and total sales defaults are already formatted for
        // display with the rupee sign. The count getters below default to a plain "0.0" instead.
        return saleTarget = defaultPrefs.getString("SALETARGET", "₹ 0.00");
    }

    public String getRemainingTarget() {
        return remainingTarget = defaultPrefs.getString("REMAININGTARGET", "₹ 0.00");
    }

    public String getTotalSalesText() {
        return totalSales = defaultPrefs.getString("TOTALSALES", "₹ 0.00");
    }

    public String getTotalSuccess() {
        // These four totals use lowercase keys, matching the exact spelling saveAllSettings
        // writes.
        return totalSuccess = defaultPrefs.getString("totalsuccess", "0.0");
    }

    public String getTotalFailed() {
        return totalFailed = defaultPrefs.getString("totalfailed", "0.0");
    }

    public String getTotalPending() {
        return totalPending = defaultPrefs.getString("totalpending", "0.0");
    }

    public String getTotalRefund() {
        return totalRefund = defaultPrefs.getString("totalrefund", "0.0");
    }

    public String getPgMinAmt() {
        // The amount limits are stored and returned as text, so a caller that needs a number must
        // convert it. The defaults of 100 and 2000 match the static defaults.
        return defaultPrefs.getString("pgminamt", "100");
    }

    public String getPgMaxAmt() {
        return defaultPrefs.getString("pgmaxamt", "2000");
    }

    public String getPgUpiMin() {
        return defaultPrefs.getString("PGUPI_MIN", "100");
    }

    public String getPgUpiMax() {
        return defaultPrefs.getString("PGUPI_MAX", "2000");
    }

    public String getEnablePg() {
        // enablepg and enableaeps are lowercase keys, while the settlement and pg main/dmr flags
        // are uppercase. Each getter must keep the exact case saveAllSettings uses.
        return defaultPrefs.getString("enablepg", "false");
    }

    public String getEnableAeps() {
        return defaultPrefs.getString("enableaeps", "false");
    }

    public String getEnableAepsSettlement() {
        return defaultPrefs.getString("ENABLEAEPSSETTLEMENT", "false");
    }

    public String getEnableEkoSettlement() {
        return defaultPrefs.getString("ENABLEEKOSETTLEMENT", "false");
    }

    public String getEnablePgMain() {
        return defaultPrefs.getString("ENABLEPGMAIN", "false");
    }

    public String getEnablePgDmr() {
        return defaultPrefs.getString("ENABLEPGDMR", "false");
    }

    public String getNativeValue() {
        // NATIVE holds the enableUpiNative value that saveAllSettings writes. It defaults to "0",
        // not "false", so callers compare against that form.
        return defaultPrefs.getString("NATIVE", "0");
    }

    public String getDisabledFlag() {
        // Returns the constant "false" and reads nothing from storage.
        return "false";
    }

    public String getEnableLoan() {
        // These category flags default to "false" and use the lowercase keys saveAllSettings
        // writes from the matching inpEnable parameters.
        return defaultPrefs.getString("enableloan", "false");
    }

    public String getEnableFastag() {
        return defaultPrefs.getString("enablefastag", "false");
    }

    public String getEnableCableTv() {
        return defaultPrefs.getString("enablecabletv", "false");
    }

    public String getEnableClubs() {
        return defaultPrefs.getString("enableclubsandassociations", "false");
    }

    public String getEnableCreditCard() {
        return defaultPrefs.getString("enablecreditcard", "false");
    }

    public String getEnableEducationFees() {
        return defaultPrefs.getString("enableeducationfees", "false");
    }

    public String getEnableHealthInsurance() {
        return defaultPrefs.getString("enablehealthinsurance", "false");
    }

    public String getEnableHospitalFlag() {
        return defaultPrefs.getString("enablehospital", "false");
    }

    public String getEnableHousingSociety() {
        return defaultPrefs.getString("enablehousingsociety", "false");
    }

    public String getEnableLifeInsurance() {
        return defaultPrefs.getString("enablelifeinsurance", "false");
    }

    public String getEnableLpgGas() {
        return defaultPrefs.getString("enablelpggas", "false");
    }

    public String getEnableMunicipalServices() {
        return defaultPrefs.getString("enablemunicipalservices", "false");
    }

    public String getEnableMunicipalTaxes() {
        return defaultPrefs.getString("enablemunicipaltaxes", "false");
    }

    public String getEnableMutualFund() {
        return defaultPrefs.getString("enablemutualfund", "false");
    }

    public String getEnableSubscriptionFees() {
        return defaultPrefs.getString("enablesubscriptionfees", "false");
    }

    public String getPancardActivity() {
        // PANCARD_ACTIVITY and JIOBOOKING default to "true", unlike the category flags, and are
        // written by saveAllSettings.
        return defaultPrefs.getString("PANCARD_ACTIVITY", "true");
    }

    public String getJioBooking() {
        return defaultPrefs.getString("JIOBOOKING", "true");
    }

    public String getUtiUsername() {
        // PANCARD_UTIU and PANCARD_UTIP are filled by saveAllSettings from inpUtiUsername and
        // inpUtiPassword. Both default to an empty string.
        return defaultPrefs.getString("PANCARD_UTIU", "");
    }

    public String getUtiPassword() {
        return defaultPrefs.getString("PANCARD_UTIP", "");
    }

    public String getPancardAmount() {
        return defaultPrefs.getString("PANCARD_AMT", "");
    }

    public String getPancardOp() {
        return defaultPrefs.getString("PANCARD_OP", "");
    }

    public String getJioBookingOp() {
        return defaultPrefs.getString("JIOBOOKING_OP", "");
    }

    public String getJioBookingAmt() {
        return defaultPrefs.getString("JIOBOOKING_AMT", "");
    }

    public String getUpiNativeApi() {
        // Holds the pipe-separated list that containsUpiNativeApi splits. It defaults to "0" when
        // unset, which matches no real entry unless an entry is literally "0".
        return defaultPrefs.getString("UPINATIVEAPI", "0");
    }

    public String getFilesDomain() {
        // Falls back to AppConstants.websiteUrl when FILESDOMAIN is missing or stored as an empty
        // string, and otherwise returns the stored domain. saveAllSettings writes it, and
        // parseOperators puts it at the front of every provider icon path.
        if (defaultPrefs.getString("FILESDOMAIN", "").isEmpty()) {
            return AppConstants.websiteUrl;
        } else if (defaultPrefs.getString("FILESDOMAIN", "").equals("")) {
            return AppConstants.websiteUrl;
        } else {
            return defaultPrefs.getString("FILESDOMAIN", "");
        }
    }

    public String getReferalCode() {
        // REFERALCODE defaults to "false" and REFERALMSG to a greeting. Both are written by
        // saveAllSettings.
        return defaultPrefs.getString("REFERALCODE", "false");
    }

    public String getReferalMsg() {
        return defaultPrefs.getString("REFERALMSG", "hello!!");
    }

    public String getIpayKycApproved() {
        // ISIPAYKYCAPPROVED defaults to "". ISEKOKYCAPPROVED, also written by saveAllSettings, has
        // no getter in this class.
        return defaultPrefs.getString("ISIPAYKYCAPPROVED", "");
    }

    public String getEnableAadhaarPay() {
        return defaultPrefs.getString("ENABLEAADHAARPAY", "0");
    }

    public String getCreatePin() {
        return defaultPrefs.getString("CREATEPIN", "false");
    }

    public String getEnablePin() {
        // ENABLEPIN and the two other PIN flags are written by setUserSettings, not by
        // saveAllSettings, and default to "false".
        return defaultPrefs.getString("ENABLEPIN", "false");
    }

    public String getEnablePinForFundTransfer() {
        return defaultPrefs.getString("ENABLEPINFORFUNDTRANSFER", "false");
    }

    public String getEnablePinForLogin() {
        return defaultPrefs.getString("ENABLEPINFORLOGIN", "false");
    }

    public String getKycEnable() {
        // The KYC getters read through the shared key constants, so they stay in step with
        // saveAllSettings. Each defaults to "".
        return defaultPrefs.getString(kycEnableKey, "");
    }

    public String getKycStatus() {
        return defaultPrefs.getString(kycStatusKey, "");
    }

    public String getKycRemark() {
        return defaultPrefs.getString(kycRemarkKey, "");
    }

    public String getAadhaarNumberKyc() {
        return defaultPrefs.getString(kycAadhaarNumberKey, "");
    }

    public String getPancardKyc() {
        return defaultPrefs.getString(kycPanKey, "");
    }

    public String getAadhaarFileFront() {
        return defaultPrefs.getString(kycAadhaarFrontKey, "");
    }

    public String getAadhaarFileBack() {
        return defaultPrefs.getString(kycAadhaarBackKey, "");
    }

    public String getPancardFilePathKyc() {
        return defaultPrefs.getString(kycPanFileKey, "");
    }

    public String getProfilePicturePath() {
        return defaultPrefs.getString(profilePictureKey, "");
    }

    public String getShopPicturePath() {
        return defaultPrefs.getString(shopPictureKey, "");
    }

    public String getContent() {
        // TITLE and CONTENT come from setOffers and default to "". The value read also refreshes
        // the static.
        return content = defaultPrefs.getString("CONTENT", "");
    }

    public String getWhatsappNumber() {
        // The contact and GST settings getters read keys that setUserSettings writes through
        // settingsPrefs. Each defaults to an empty string.
        return whatsappNumber = settingsPrefs.getString("WHATSAPPNUMBER", "");
    }

    public String getWebsite() {
        return websiteUrl = settingsPrefs.getString("WEBSITE", "");
    }

    public String getSupportCall() {
        // SUPPORTCALL is stored through defaultPrefs while the neighbouring settings use
        // settingsPrefs. Since both are one file, the choice of handle makes no difference to what
        // is read.
        return supportCall = defaultPrefs.getString("SUPPORTCALL", "");
    }

    public String getContact() {
        return contactNumber = settingsPrefs.getString("CONTACT", "");
    }

    public String getEmail() {
        return emailAddress = settingsPrefs.getString("EMAIL", "");
    }

    public String getHrs() {
        return hrs = settingsPrefs.getString("HRS", "");
    }

    public String getCheckGst() {
        return checkGst = settingsPrefs.getString("CHECKGST", "");
    }

    public String getForceGst() {
        return forceGst = settingsPrefs.getString("FORCEGST", "");
    }

    public String getAllowGstSkip() {
        return allowGstSkip = settingsPrefs.getString("ALLOWGSTSKIP", "");
    }

    public String getEkoName() {
        // The "IMPS" default applies when EKONAME was never written, so "Money\nTransfer" is
        // returned only when an empty string was stored. For example, setUserSettings with
        // pEkoName "" gives "Money\nTransfer", while no call at all gives "IMPS".
        if (settingsPrefs.getString("EKONAME", "IMPS").length() > 0) {
            return settingsPrefs.getString("EKONAME", "IMPS");
        }
        return "Money\nTransfer";
    }

    public String getClareName() {
        // Same rule as getEkoName, applied to CLARENAME: "IMPS" when the key is unset, and the
        // two-line fallback only for a stored empty string.
        if (settingsPrefs.getString("CLARENAME", "IMPS").length() > 0) {
            return settingsPrefs.getString("CLARENAME", "IMPS");
        }
        return "Money\nTransfer";
    }

    public String getIpayDmrName() {
        // Same rule as getEkoName, applied to IPAYDMRNAME.
        if (settingsPrefs.getString("IPAYDMRNAME", "IMPS").length() > 0) {
            return settingsPrefs.getString("IPAYDMRNAME", "IMPS");
        }
        return "Money\nTransfer";
    }

    public String getTitle() {
        return title = defaultPrefs.getString("TITLE", "");
    }

    public String getOffersEnable() {
        // OFFERSENABLE defaults to "false" and is set by setOffers together with TITLE and
        // CONTENT.
        return offersEnable = defaultPrefs.getString("OFFERSENABLE", "false");
    }

    public String getIpayId() {
        // The ipay getters read what setIpayDetails, setIpayId, setIpayLimits, setIpayLimitsCopy
        // or setIpayCustomer stored. Each defaults to "0" and, apart from getIpayCustomer,
        // refreshes no static.
        return defaultPrefs.getString("IPAY_ID", "0");
    }

    public String getIpayName() {
        return defaultPrefs.getString("IPAY_NAME", "0");
    }

    public String getIpayCustomer() {
        return ipayCustomer = defaultPrefs.getString("IPAYCUSTOMER", "0");
    }

    public String getIpayKycStatus() {
        return defaultPrefs.getString("IPAY_KYCSTATUS", "0");
    }

    public String getIpayIsVerified() {
        return defaultPrefs.getString("IPAY_IS_VERIFIED", "0");
    }

    public String getIpayConsumedLimit() {
        return defaultPrefs.getString("IPAY_CONSUMEDLIMIT", "0");
    }

    public String getIpayRemainingLimit() {
        return defaultPrefs.getString("IPAY_REMAININGLIMIT", "0");
    }

    public String getIpay505Message() {
        // The default text matches what setIpay505Message builds for an amount of "₹ 5". Once that
        // setter has run, IPAY505 holds its text instead.
        return defaultPrefs.getString("IPAY505", "This will deduct ₹ 5 from your wallet and ₹ 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?");
    }

    public String getKycCharge() {
        // kyccharge is written by setKycCharge, which skips null and "null", and defaults to
        // "0.0".
        return defaultPrefs.getString("kyccharge", "0.0");
    }

    public String getApiKey() {
        // Reads uppercase KEY, written by setApiKey. saveAllSettings writes razorpayKey under
        // lowercase key, a different entry because preference keys are case-sensitive.
        return apiKey = defaultPrefs.getString("KEY", "");
    }

    public String getNetBanking() {
        // netbanking, dcupi and ccwallet are written together by setPaymentLimits and default to
        // "0".
        return defaultPrefs.getString("netbanking", "0");
    }

    public String getDcUpi() {
        return defaultPrefs.getString("dcupi", "0");
    }

    public String getCcWallet() {
        return defaultPrefs.getString("ccwallet", "0");
    }

    public String getEnableDeviceKey() {
        // Comes from DeviceUtility.instance, not from preferences.
        return DeviceUtility.instance.getDeviceKey();
    }

    public String getMplanUrl() {
        // MPLAN_URL holds the whole JSON that setPlanUrls received, not a single URL. setPlanUrls
        // writes it only after every URL key in that JSON was stored.
        return defaultPrefs.getString("MPLAN_URL", "");
    }

    public String getUrlRoffer() {
        // The URL getters read single entries that setPlanUrls extracted from its JSON. Each
        // defaults to "" when setPlanUrls has not run or stopped before that key.
        return defaultPrefs.getString("URL_ROFFER", "");
    }

    public String getUrlSimple() {
        return defaultPrefs.getString("URL_SIMPLE", "");
    }

    public String getUrlDth() {
        return defaultPrefs.getString("URL_DTH", "");
    }

    public String getUrlDthInfo() {
        return defaultPrefs.getString("URL_DTHINFO", "");
    }

    public String getUrlDthHeavy() {
        return defaultPrefs.getString("URL_DTHHEAVY", "");
    }

    public String getMplanCircle() {
        // MPLAN_CIRCLE is written by setMplanCircle and is one of the keys isPlanUrlsComplete
        // requires.
        return defaultPrefs.getString("MPLAN_CIRCLE", "");
    }

    public String getDthOperatorsJson() {
        // Builds a fixed JSON array of six objects with operator, code, custinfo and plan fields.
        // Nothing is read from storage, so changing the list means editing this literal, and one
        // plan value can serve more than one operator.
        return "[{\"operator\":\"Airtel DTH\",\"code\":\"22\",\"custinfo\":\"Airteldth\",\"plan\":\"Airtel dth\"}," +
                "{\"operator\":\"Dish TV \",\"code\":\"17\",\"custinfo\":\"Dishtv\",\"plan\":\"Dish TV\"}," +
                "{\"operator\":\"Zing TV\",\"code\":\"18\",\"custinfo\":\"Dishtv\",\"plan\":\"Dish TV\"}," +
                "{\"operator\":\"Tata Sky\",\"code\":\"19\",\"custinfo\":\"TataSky\",\"plan\":\"Tata Sky\"}," +
                "{\"operator\":\"Videocon D2h\",\"code\":\"21\",\"custinfo\":\"Videocon\",\"plan\":\"Videocon\"}," +
                "{\"operator\":\"Sun Direct\",\"code\":\"20\",\"custinfo\":\"Sundirect\",\"plan\":\"Sun Direct\"}]";
    }

    public String getMobileOperatorsJson() {
        // Fixed JSON array of eighteen objects with operator, code, simple and roffer fields. Some
        // operator names repeat with different codes and several roffer values are empty, so a
        // lookup by name can match more than one entry and a caller must handle an empty roffer.
        return "[{\"operator\":\"Airtel\",\"code\":\"1\",\"simple\":\"Airtel\",\"roffer\":\"Airtel\"}," +
                "{\"operator\":\"Airtel\",\"code\":\"13\",\"simple\":\"Airtel\",\"roffer\":\"Airtel\"}," +
                "{\"operator\":\"Aircel\",\"code\":\"11\",\"simple\":\"Aircel\",\"roffer\":\"\"}," +
                "{\"operator\":\"Bsnl\",\"code\":\"2\",\"simple\":\"Bsnl\",\"roffer\":\"BSNL\"}," +
                "{\"operator\":\"BSNL Special\",\"code\":\"32\",\"simple\":\"Bsnl\",\"roffer\":\"BSNL\"}," +
                "{\"operator\":\"Tata Indicom\",\"code\":\"63\",\"simple\":\"Tata Indicom\",\"roffer\":\"Tata CDMA\"}," +
                "{\"operator\":\"Tata\",\"code\":\"6\",\"simple\":\"Tata Indicom\",\"roffer\":\"Tata CDMA\"}," +
                "{\"operator\":\"Uninor\",\"code\":\"12\",\"simple\":\"Telenore\",\"roffer\":\"Telenor\"}," +
                "{\"operator\":\"Uninor Special \",\"code\":\"46\",\"simple\":\"Telenore\",\"roffer\":\"Telenor\"}," +
                "{\"operator\":\"Vodafone\",\"code\":\"5\",\"simple\":\"Vodafone\",\"roffer\":\"Vodafone\"}," +
                "{\"operator\":\"Vodafone\",\"code\":\"54\",\"simple\":\"Vodafone\",\"roffer\":\"Vodafone\"}," +
                "{\"operator\":\"Jio\",\"code\":\"167\",\"simple\":\"Jio\",\"roffer\":\"\"}," +
                "{\"operator\":\"Jio\",\"code\":\"57\",\"simple\":\"Jio\",\"roffer\":\"\"}," +
                "{\"operator\":\"Jio\",\"code\":\"55\",\"simple\":\"Jio\",\"roffer\":\"\"}," +
                "{\"operator\":\"Idea\",\"code\":\"4\",\"simple\":\"Idea\",\"roffer\":\"Idea\"}," +
                "{\"operator\":\"Idea\",\"code\":\"31\",\"simple\":\"Idea\",\"roffer\":\"Idea\"}," +
                "{\"operator\":\"MTS\",\"code\":\"16\",\"simple\":\"MTS\",\"roffer\":\"\"}," +
                "{\"operator\":\"MTNL\",\"code\":\"8\",\"simple\":\"MTNL\",\"roffer\":\"\"}]";
    }

    public int getOperatorIconResource(String pOperatorTypeName) {
        // Compares the name against the AppConstants labels in order and returns the first match.
        // Unknown names give ic_picture, and a null argument throws inside the try, which also
        // yields ic_picture. The gas and LPG gas categories both map to ic_gas_icon.
        try {
            if (pOperatorTypeName.equals(AppConstants.rOfferLabel)) {
                return R.drawable.ic_roffer;
            } else if (pOperatorTypeName.equals(AppConstants.prepaidCategory)) {
                return R.drawable.ic_prepaid;
            } else if (pOperatorTypeName.equals(AppConstants.dthCategory)) {
                return R.drawable.ic_dishtv;
            } else if (pOperatorTypeName.equals(AppConstants.dataCardCategory)) {
                return R.drawable.ic_datacard_icon;
            } else if (pOperatorTypeName.equals(AppConstants.fastagCategory)) {
                return R.drawable.ic_fastag;
            } else if (pOperatorTypeName.equals(AppConstants.cableTvCategory)) {
                return R.drawable.ic_cabletv;
            } else if (pOperatorTypeName.equals(AppConstants.walletsCategory)) {
                return R.drawable.ic_wallet;
            } else if (pOperatorTypeName.equals(AppConstants.postpaidCategory)) {
                return R.drawable.ic_postpaid;
            } else if (pOperatorTypeName.equals(AppConstants.landlineCategory)) {
                return R.drawable.ic_telephone;
            } else if (pOperatorTypeName.equals(AppConstants.broadbandCategory)) {
                return R.drawable.ic_router;
            } else if (pOperatorTypeName.equals(AppConstants.electricityCategory)) {
                return R.drawable.ic_elect;
            } else if (pOperatorTypeName.equals(AppConstants.gasCategory)) {
                return R.drawable.ic_gas_icon;
            } else if (pOperatorTypeName.equals(AppConstants.waterBillCategory)) {
                return R.drawable.ic_water;
            } else if (pOperatorTypeName.equals(AppConstants.trafficChallanCategory)) {
                return R.drawable.ic_challan;
            } else if (pOperatorTypeName.equals(AppConstants.loanRepaymentCategory)) {
                return R.drawable.ic_loan;
            } else if (pOperatorTypeName.equals(AppConstants.clubsCategory)) {
                return R.drawable.ic_club;
            } else if (pOperatorTypeName.equals(AppConstants.creditCardBillCategory)) {
                return R.drawable.ic_crdr;
            } else if (pOperatorTypeName.equals(AppConstants.educationFeesCategory)) {
                return R.drawable.ic_edufees;
            } else if (pOperatorTypeName.equals(AppConstants.healthInsuranceCategory)) {
                return R.drawable.ic_healthinsurance;
            } else if (pOperatorTypeName.equals(AppConstants.hospitalCategory)) {
                return R.drawable.ic_hospital;
            } else if (pOperatorTypeName.equals(AppConstants.housingSocietyCategory)) {
                return R.drawable.ic_housing;
            } else if (pOperatorTypeName.equals(AppConstants.lifeInsuranceCategory)) {
                return R.drawable.ic_life_insu;
            } else if (pOperatorTypeName.equals(AppConstants.lpgGasCategory)) {
                return R.drawable.ic_gas_icon;
            } else if (pOperatorTypeName.equals(AppConstants.municipalServicesCategory)) {
                return R.drawable.ic_municipalservices;
            } else if (pOperatorTypeName.equals(AppConstants.municipalTaxesCategory)) {
                return R.drawable.ic_municipaltaxes;
            } else if (pOperatorTypeName.equals(AppConstants.mutualFundCategory)) {
                return R.drawable.ic_mutualfund;
            } else if (pOperatorTypeName.equals(AppConstants.subscriptionFeesCategory)) {
                return R.drawable.ic_subfees;
            } else if (pOperatorTypeName.equals(AppConstants.insurancePaymentCategory)) {
                return R.drawable.ic_umbrella;
            } else if (pOperatorTypeName.equals(AppConstants.dthConnectionLabel)) {
                return R.drawable.ic_dish_conn;
            } else if (pOperatorTypeName.equals(AppConstants.bankingCategory)) {
                return R.drawable.ic_home_money;
            } else {
                return R.drawable.ic_picture;
            }
        } catch (Exception exp) {
            return R.drawable.ic_picture;
        }
    }

    public String getAllowCreateFranchise() {
        // Parses the login JSON again on every call, through getLoginResponse. Concatenating with
        // "" turns the value into text such as "true" or "false".
        return "" + getLoginResponse().isAllowcreatefranchise();
    }

    public String getDownlineSuperDistPackage() {
        // String concatenation turns a null package value into the text "null", so callers can
        // receive "null" rather than an empty string.
        return "" + getLoginResponse().getDownlinesuperdistpackage();
    }

    public String getStBalStr() {
        // ST_BAL_STR and EKOST_BAL_STR hold the display forms written by setStBalance and
        // setEkoStBal. Both default to "".
        return defaultPrefs.getString("ST_BAL_STR", "");
    }

    public String getEkoStBalStr() {
        return defaultPrefs.getString("EKOST_BAL_STR", "");
    }

    /**
     * Parses the stored login JSON with Gson on every call; with nothing stored it
     * returns an empty LoginResponse rather than null.
     */
    public LoginResponse getLoginResponse() {
        // Reads the login string twice, once for the length check and once for parsing. Malformed
        // JSON makes Gson throw, and nothing here catches it, so the exception reaches the caller.
        if (getLoginJson().length() > 0) {
            LoginResponse lr= new Gson().fromJson(getLoginJson(), LoginResponse.class);
            return lr;
        } else {
            return new LoginResponse();
        }
    }

    public Setting getSetting() {
        // Same pattern as getLoginResponse, for the settings string: an empty value yields a fresh
        // Setting, and malformed text makes Gson throw to the caller.
        if (!getSettingsJson().isEmpty()) {
            Setting set= new Gson().fromJson(getSettingsJson(), Setting.class);
            return set;
        } else {
            return new Setting();
        }
    }

    public String getLoginJson() {
        // The raw login response kept by setLoginJson. getLoginResponse, getAllowCreateFranchise
        // and getDownlineSuperDistPackage all depend on it.
        return defaultPrefs.getString("login", "");
    }

    public void setLoginJson(String pLogin) {
        editor = defaultPrefs.edit();
        editor.putString("login", pLogin);
        editor.apply();
    }

    public String getSettingsJson() {
        return defaultPrefs.getString("settings", "");
    }

    /**
     * Stores the raw settings JSON that getSetting parses later.
     */
    public void setSettingsJson(String pSettings) {
        editor = defaultPrefs.edit();
        editor.putString("settings", pSettings);
        editor.apply();
    }

    public String getDmtDeviceList() {
        return defaultPrefs.getString("dmtdevicelist", "");
    }

    public void setDmtDeviceList(String pDeviceList) {
        editor = defaultPrefs.edit();
        editor.putString("dmtdevicelist", pDeviceList);
        editor.apply();
    }

    public String getActCode() {
        return defaultPrefs.getString("actcode", "");
    }

    public void setActCode(String pActCode) {
        // A null or the literal "null" leaves the stored code as it was. Any other value, the
        // empty string included, replaces it.
        if (pActCode != null) {
            if (!pActCode.equals("null")) {
                editor = defaultPrefs.edit();
                editor.putString("actcode", pActCode);
                editor.apply();
            }
        }
    }

    public String getId() {
        return defaultPrefs.getString("ID", "");
    }

    public void setId(String pId) {
        editor = defaultPrefs.edit();
        editor.putString("ID", pId);
        editor.apply();

        // Debug logging here and in the other setters runs only while AppConstants.isFlagSet is
        // true. The stored value does not depend on the flag.
        if (AppConstants.isFlagSet) {
            Log.d(logTag, "Id modified!");
        }
    }

    public String getQr() {
        return defaultPrefs.getString("QR", "");
    }

    public void setQr(String pQr) {
        editor = defaultPrefs.edit();
        editor.putString("QR", pQr);
        editor.apply();
    }

    public String getVoice() {
        // Voice is also written by saveAllSettings from inpEnableVoiceNotification, so whichever
        // of the two calls ran later decides what this returns. It defaults to "false".
        return defaultPrefs.getString("Voice", "false");
    }

    public void setVoice(String pVoice) {
        editor = defaultPrefs.edit();
        editor.putString("Voice", pVoice);
        editor.apply();
    }

    public void setNotificationBody(String pBody) {
        editor = defaultPrefs.edit();
        editor.putString("NBody", pBody);
        editor.apply();
    }

    public Boolean isFaceAuthAvailable() {
        // The preference is read as a primitive boolean with a false default and then boxed, so
        // this never returns null.
        return defaultPrefs.getBoolean("isFaceAuthAvailable", false);
    }

    public void setFaceAuthAvailable(boolean pAvailable) {
        editor = defaultPrefs.edit();
        editor.putBoolean("isFaceAuthAvailable", pAvailable);
        editor.apply();
    }

    public boolean isOpCodeChange() {
        // Defaults to true, so on a fresh install this reports true until setOpCodeChange(false)
        // has been stored.
        return defaultPrefs.getBoolean("opcodechange", true);
    }

    public void setOpCodeChange(boolean pChange) {
        editor = defaultPrefs.edit();
        editor.putBoolean("opcodechange", pChange);
        editor.apply();
    }

    public String getDeviceLocation() {
        // DEVICELOC defaults to "" and is written by setDeviceLocation. Reading it also refreshes
        // the static deviceLocation.
        return deviceLocation = deviceLocPrefs.getString("DEVICELOC", "");
    }

    public void setDeviceLocation(String pLocation) {
        deviceLocation = pLocation;

        // Save Values in Shared Preferences...
        editor = deviceLocPrefs.edit();
        editor.putString("DEVICELOC", deviceLocation);
        editor.apply();

        if (AppConstants.isFlagSet) {
            Log.d(logTag, "User location modified!");
        }
    }

    public void setDeviceId(String pDeviceId) {
        // DEVICEID is also written by saveOnlyTokenAndLoginSession, so the value stored holds
        // whichever of the two calls ran last.
        deviceId = pDeviceId;

        // Save Values in Shared Preferences...
        editor = deviceIdPrefs.edit();
        editor.putString("DEVICEID", deviceId);
        editor.apply();

        if (AppConstants.isFlagSet) {
            Log.d(logTag, "User Device Id modified!");
        }
    }

    public String getGender() {
        // GENDER defaults to "MALE" and is written by setGender through the customer detail
        // handle.
        return gender = customerDetailPrefs.getString("GENDER", "MALE");
    }

    public void setGender(String pGender) {
        gender = pGender;

        // Save Values in Shared Preferences...
        editor = customerDetailPrefs.edit();
        editor.putString("GENDER", gender);
        editor.apply();

        if (AppConstants.isFlagSet) {
            Log.d(logTag, "Customer  modified!");
        }
    }

    public void setSenderDetails(String pSenderName, String pSenderLimit) {
        // The statics are updated first. The two values are then written by separate apply calls,
        // which getSenderName and getSenderLimit read back.
        senderName = pSenderName;
        senderLimit = pSenderLimit;

        // Save Values in Shared Preferences...
        editor = customerDetailPrefs.edit();
        editor.putString("SENDERNAME", senderName);
        editor.apply();

        editor = customerDetailPrefs.edit();
        editor.putString("SENDERLIMIT", senderLimit);
        editor.apply();

        if (AppConstants.isFlagSet) {
            Log.d(logTag, "Customer name modified!");
        }
    }

    public String getRblCustomer() {
        // RBLCUSTOMER defaults to "0"; RBLSESSION, read by getRblSession, is written by
        // setRblSession.
        return rblCustomer = customerDetailPrefs.getString("RBLCUSTOMER", "0");
    }

    public String getCustomerId() {
        // CUSTOMER_ID is written by both setCustomerId and setCustomerDetails, so it holds
        // whichever ran last. The default is the key name itself.
        return customerId = customerIdPrefs.getString("CUSTOMER_ID", "CUSTOMER_ID");
    }

    public void setCustomerId(String pCustomerId) {
        // Keeps the value in the static customerNo, which setCustomer and getCustomer also use,
        // while getCustomerId refreshes customerId instead.
        customerNo = pCustomerId;

        // Save Values in Shared Preferences...
        editor = customerIdPrefs.edit();
        editor.putString("CUSTOMER_ID", customerNo);
        editor.apply();

        if (AppConstants.isFlagSet) {
            Log.d(logTag, "Customer id modified!");
        }
    }

    public void setCustomerDetails(String pBalance, String pName, String pState, String pIdType, String pId,
                                   String pStateDesc, String pCurrency, String pMobile) {
        // The statics are set first. Then each of the eight values is stored under its own key
        // through customerIdPrefs, with a separate apply per key.
        customerBalance = pBalance;
        customerName = pName;
        stateCode = pState;
        customerIdType = pIdType;
        customerId = pId;
        stateDesc = pStateDesc;
        currency = pCurrency;
        customerMobile = pMobile;

        // Save Values in Shared Preferences...
        editor = customerIdPrefs.edit();
        // BALANCE is the key getBalanceAmount reads through ledgerPrefs. Since all handles share
        // one file, this write changes that getter's result.
        editor.putString("BALANCE", customerBalance);
        editor.apply();

        editor = customerIdPrefs.edit();
        editor.putString("NAME", customerName);
        editor.apply();

        editor = customerIdPrefs.edit();
        editor.putString("CUSTOMER_ID_TYPE", customerIdType);
        editor.apply();

        editor = customerIdPrefs.edit();
        // Same key as setCustomerId, so this overwrites any id stored there.
        editor.putString("CUSTOMER_ID", customerId);
        editor.apply();

        editor = customerIdPrefs.edit();
        editor.putString("STATE", stateCode);
        editor.apply();

        editor = customerIdPrefs.edit();
        editor.putString("STATE_DESC", stateDesc);
        editor.apply();

        editor = customerIdPrefs.edit();
        editor.putString("CURRENCY", currency);
        editor.apply();

        editor = customerIdPrefs.edit();
        editor.putString("CURRENCY", currency);
        editor.apply();

        editor = customerIdPrefs.edit();
        editor.putString("MOBILE", customerMobile);
        editor.apply();

        if (AppConstants.isFlagSet) {
            Log.d(logTag, "Customer update settings session modified!");
        }
    }

    public void setUserSettings(String pWebsite, String pContact, String pEmail, String pAddress, String pHrs,
                                String pBack, String pBackPath, String pCheckGst, String pForceGst,
                                String pGstReadOnly, String pAllowGstSkip, String pIsUsername, String pSpName,
                                String pEkoName, String pClareName, String pIpayDmrName, String pSupportCall,
                                String pWhatsappNumber, String pEnablePin, String pEnablePinForFundTransfer,
                                String pEnablePinForLogin) {
        // The statics are assigned first, then storage is written. The three PIN flags and
        // SUPPORTCALL go through defaultPrefs and the rest through settingsPrefs, which are one
        // file.
        websiteUrl = pWebsite;
        contactNumber = pContact;
        emailAddress = pEmail;
        addressValue = pAddress;
        hrs = pHrs;
        back = pBack;
        backPath = pBackPath;
        checkGst = pCheckGst;
        forceGst = pForceGst;
        gstReadOnly = pGstReadOnly;
        allowGstSkip = pAllowGstSkip;
        isUsername = pIsUsername;
        spName = pSpName;
        ekoName = pEkoName;
        clareName = pClareName;
        ipayDmrName = pIpayDmrName;
        supportCall = pSupportCall;
        whatsappNumber = pWhatsappNumber;
        enablePin = pEnablePin;
        enablePinForFundTransfer = pEnablePinForFundTransfer;
        enablePinForLogin = pEnablePinForLogin;

        // Save Values in Shared Preferences...
        editor = defaultPrefs.edit();
        // These three PIN flags are the values getEnablePin, getEnablePinForFundTransfer and
        // getEnablePinForLogin read back. Storing a null removes the key, so the getter returns
        // its "false" default again.
        editor.putString("ENABLEPIN", enablePin);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ENABLEPINFORFUNDTRANSFER", enablePinForFundTransfer);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ENABLEPINFORLOGIN", enablePinForLogin);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("SUPPORTCALL", supportCall);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("WHATSAPPNUMBER", whatsappNumber);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("WEBSITE", websiteUrl);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("CONTACT", contactNumber);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("EMAIL", emailAddress);
        editor.apply();

        editor = settingsPrefs.edit();
        // ADDRESS is also written by saveAllSettings from inpAddress. getAddress and
        // getAddressText both read this one entry.
        editor.putString("ADDRESS", addressValue);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("HRS", hrs);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("BACK", back);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("BACKPATH", backPath);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("CHECKGST", checkGst);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("FORCEGST", forceGst);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("GSTREADONLY", gstReadOnly);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("ALLOWGSTSKIP", allowGstSkip);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("ISUSERNAME", isUsername);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("SPNAME", spName);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("EKONAME", ekoName);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("CLARENAME", clareName);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("IPAYDMRNAME", ipayDmrName);
        editor.apply();

        if (AppConstants.isFlagSet) {
            Log.d(logTag, "User settings session modified!");
        }
    }

    /**
     * Pads the view by the system bar, cutout and IME insets on a white background, and
     * returns CONSUMED so the insets are not passed down further.
     */
    public final WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        // Asking for the three inset types together gives, per side, the largest inset among them.
        // For example, a top status bar of 24 px and a cutout of 30 px pad the top by 30, and an
        // open keyboard sets the bottom padding to the keyboard height.
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.ime());
        // Requires a non-null context. The white background fills the padded area left by the
        // bars, cutout or keyboard.
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
        // Returning CONSUMED stops child views from applying the same insets again, which would
        // otherwise pad them a second time.
        return WindowInsetsCompat.CONSUMED;
    }

    public void setEdgeToEdge(Window window, View view) {
        try {
            // Runs only on API levels above 34, that is 35 and later. Earlier versions keep the
            // default window layout and get no insets listener.
            if (Build.VERSION.SDK_INT > 34) {
                WindowUtils.setEdgeToEdge(window, true);
                WindowUtils.setLightStatusBar(window, true);
                WindowUtils.setLightNavigationBar(window, true);
                // The listener passes every inset change to applyWindowInsets, so the padding
                // follows the bars and the keyboard as they change.
                ViewCompat.setOnApplyWindowInsetsListener(view, (insetView, insets) -> applyWindowInsets(insetView, insets));
            }
        } catch (Exception exp) {
            // logTag is logged as a breadcrumb before the exception is recorded. The exception is
            // then printed and not rethrown, so the caller goes on with a partly configured
            // window.
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(exp);
            exp.printStackTrace();
        }
    }

    /**
     * Writes the full login payload. The arguments go to the statics first, then each value is
     * stored under its key with its own edit and apply. Keys such as ADDRESS and Voice are also
     * written by setUserSettings and setVoice, so the later call decides their stored value.
     */
    public void saveAllSettings(Context inpContext, String inpUserLogin, String inpUserName, String inpUserPhone,
                                String inpUserBalance, String inpUserLastLogin, String inpUserLastActivity,
                                String inpUserEmail, String inpAdShow, String inpAdUnitId, String inpUserApiToken,
                                String inpUserExtToken, String inpFirstName, String inpLastName, String inpPincode,
                                String inpAddress, String inpOutletName, String inpPrepaid, String inpPostpaid,
                                String inpDth, String inpDatacard, String inpElectricity, String inpGas,
                                String inpBroadband, String inpInsurance, String inpImps, String inpDthConnection,
                                String inpBus, String inpLandline, String inpWaterBill, String inpTrafficChallan,
                                String inpWalletRecharge, String inpDbo, String inpUserRole, String inpProvider,
                                String inpMobileNumber, String inpAmount, String inpTime, String inpRechargeStatus,
                                String inpAdd, String inpReverse, String inpPay, String inpRequestMoney,
                                String inpShowBackground, String inpBackgroundImagePath, String inpImp2, String inpSeparateDmrBalance,
                                String inpDmrUserBalance, String inpIcon, String inpMembers, String inpAadhaarValue,
                                String inpPanCardValue, String inpGstinValue, String inpIsAadharVerified,
                                String inpIsPanCardVerified, String inpIsGstinVerified, String inpAadharImageValue,
                                String inpPanCardImageValue, String inpAadharPanValidationValue,
                                String inpPendingAmount, String inpShowCustomerMobileInElectricity, String inpEnableTranservDmr,
                                String inpMasterPackage, String inpDistributorPackage, String inpRetailerPackage,
                                String inpAllowVendor, String inpAllowDealer, String inpAllowMDealer,
                                String inpAllowSDealer, String inpIpay, String inpImpsEko,
                                String inpKycAadhaarNumber, String inpKycPanNumber, String inpKycAadhaarFront,
                                String inpKycAadhaarBack, String inpKycPanFile, String inpProfilePicture,
                                String inpShopPicture, String inpKycEnable, String inpKycStatus, String inpKycRemark,
                                String inpEnableMplan, String inpSaleTarget, String inpTotalSales,
                                String inpRemainingTarget, String inpTotalSuccess, String inpTotalFailed,
                                String inpPendingTotal, String inpTotalRefund, String inpPgMinAmt, String inpPgMaxAmt,
                                String inpEnablePg, String inpEnableAeps, String inpEnableAepsSettlement,
                                String inpEnableEkoSettlement, String inpPgCheckoutMain, String inpPgCheckoutDmr,
                                String inpRazorpayKey, String inpRazorpayKeyDmr, String inpEnableUpiNative, String inpScanToPayFlag,
                                String inpShowQrCode, String inpUpiMinAmt, String inpUpiMaxAmt, String inpEnableLoan,
                                String inpEnableFastag, String inpEnableCableTv, String inpEnableClubs,
                                String inpEnableCreditCard, String inpEnableEducationFees,
                                String inpEnableHealthInsurance, String inpEnableHospital, String inpEnableHousingSociety,
                                String inpEnableLifeInsurance, String inpEnableLpgGas,
                                String inpEnableMunicipalServices, String inpEnableMunicipalTaxes,
                                String inpEnableMutualFund, String inpEnableSubscriptionFees, String inpPancardActivity,
                                String inpJioBooking, String inpUtiUsername, String inpUtiPassword,
                                String inpPancardOperator, String inpPancardAmount, String inpJioBookingOp,
                                String inpJioBookingAmt, String inpRazorpayUpiIntent, String inpUpiNativeApi,
                                String inpBulkPayToken, String inpFilesDomain, String inpFingpayMerchantPin,
                                String inpEnableIpayAeps, String inpEnableFingpayAeps, String inpEnableVoiceNotification,
                                String inpRefCode, String inpRefMsg, String inpIpayKycApproved, String inpEkoKycApproved,
                                String inpEnableAadhaarPay, String inpEnableCreatePin) {

        // Save Values...
        this.context = inpContext;
        // From here to the preference writes, only statics change. Nothing is stored until the
        // null and "null" handling of the last name and dbo below has passed.
        userLogin = inpUserLogin;
        userName = inpUserName;
        userBalance = inpUserBalance;
        dmrUserBalance = inpDmrUserBalance;
        lastLogin = inpUserLastLogin;
        lastActivity = inpUserLastActivity;
        userEmail = inpUserEmail;
        adShow = inpAdShow;
        adUnitId = inpAdUnitId;
        apiToken = inpUserApiToken;
        firstName = inpFirstName;
        pinCode = inpPincode;
        address = inpAddress;
        outletName = inpOutletName;

        // A null inpLastName throws here after the statics above were assigned but before any
        // preference is written. The literal "null" becomes "", and inpDbo is handled the same way
        // just below.
        if (inpLastName.equals("null")) {
            lastName = "";
        } else {
            lastName = inpLastName;
        }

        if (inpDbo.equals("null")) {
            dbo = "";
        } else {
            dbo = inpDbo;
        }

        role = inpUserRole;
        prepaidEnabled = inpPrepaid;
        postpaidEnabled = inpPostpaid;
        dthEnabled = inpDth;
        datacardEnabled = inpDatacard;
        electricityEnabled = inpElectricity;
        gasEnabled = inpGas;
        broadbandEnabled = inpBroadband;
        insuranceEnabled = inpInsurance;
        // impsEnabled is fixed to "false" here, and rbl likewise below. They are stored under IMPS
        // and RBL with those fixed values.
        impsEnabled = "false";
        dthConnectionEnabled = inpDthConnection;
        busBookingEnabled = inpBus;
        landlineEnabled = inpLandline;
        waterBillEnabled = inpWaterBill;
        trafficChallanEnabled = inpTrafficChallan;
        walletRechargeEnabled = inpWalletRecharge;
        addEnabled = inpAdd;
        reverseEnabled = inpReverse;
        payEnabled = inpPay;
        requestEnabled = inpRequestMoney;
        impsTwoEnabled = inpImp2;
        rbl = "false";
        impsEkoEnabled = inpImpsEko;
        separateDmrBalance = inpSeparateDmrBalance;
        ipayEnabled = inpIpay;
        kycEnable = inpKycEnable;
        kycStatus = inpKycStatus;
        kycRemark = inpKycRemark;
        kycAadhaarNumber = inpKycAadhaarNumber;
        showQrCode = inpShowQrCode;
        kycPanNumber = inpKycPanNumber;
        kycAadhaarFront = inpKycAadhaarFront;
        kycAadhaarBack = inpKycAadhaarBack;
        kycPanFile = inpKycPanFile;
        profilePicturePath = inpProfilePicture;
        shopPicturePath = inpShopPicture;

        provider = inpProvider;
        mobileNumber = inpMobileNumber;
        amount = inpAmount;
        time = inpTime;
        rechargeStatus = inpRechargeStatus;
        showBackground = inpShowBackground;
        backgroundImagePath = inpBackgroundImagePath;
        icon = inpIcon;
        members = inpMembers;
        aadhaarNumberText = inpAadhaarValue;
        panCardText = inpPanCardValue;
        gstinText = inpGstinValue;
        isAadhaarVerified = inpIsAadharVerified;
        isPanVerified = inpIsPanCardVerified;
        isGstinVerified = inpIsGstinVerified;
        aadhaarFilePath = inpAadharImageValue;
        panCardFilePath = inpPanCardImageValue;
        aadhaarPanValidation = inpAadharPanValidationValue;
        pendingAmount = inpPendingAmount;
        showCustomerMobileInElectricity = inpShowCustomerMobileInElectricity;
        masterDistributorPackage = inpMasterPackage;
        distributorPackage = inpDistributorPackage;
        retailerPackage = inpRetailerPackage;
        allowVendor = inpAllowVendor;
        allowDealer = inpAllowDealer;
        allowMDealer = inpAllowMDealer;
        allowSDealer = inpAllowSDealer;
        scanToPay = inpScanToPayFlag;
        pgUpiMin = inpUpiMinAmt;
        pgUpiMax = inpUpiMaxAmt;
        enableMplan = inpEnableMplan;
        saleTarget = inpSaleTarget;
        totalSales = inpTotalSales;
        remainingTarget = inpRemainingTarget;
        totalSuccess = inpTotalSuccess;
        totalFailed = inpTotalFailed;
        totalPending = inpPendingTotal;
        totalRefund = inpTotalRefund;
        pgMinAmount = inpPgMinAmt;
        pgMaxAmount = inpPgMaxAmt;
        enablePg = inpEnablePg;
        enableAeps = inpEnableAeps;
        enableAepsSettlement = inpEnableAepsSettlement;
        enableEkoSettlement = inpEnableEkoSettlement;
        enablePgMain = inpPgCheckoutMain;
        enablePgDmr = inpPgCheckoutDmr;
        razorpayKey = inpRazorpayKey;
        razorpayKeyDmr = inpRazorpayKeyDmr;
        enableUpiNative = inpEnableUpiNative;
        enableLoan = inpEnableLoan;
        enableFastag = inpEnableFastag;
        enableCableTv = inpEnableCableTv;
        enableClubs = inpEnableClubs;
        enableCreditCard = inpEnableCreditCard;
        enableEducation = inpEnableEducationFees;
        enableHealth = inpEnableHealthInsurance;
        enableHospital = inpEnableHospital;
        enableHousing = inpEnableHousingSociety;
        enableLife = inpEnableLifeInsurance;
        enableLpgGas = inpEnableLpgGas;
        enableMunicipalServices = inpEnableMunicipalServices;
        enableMunicipalTaxes = inpEnableMunicipalTaxes;
        enableMutualFund = inpEnableMutualFund;
        enableSubscription = inpEnableSubscriptionFees;
        pancardActivity = inpPancardActivity;
        jioBooking = inpJioBooking;
        utiUsername = inpUtiUsername;
        utiPassword = inpUtiPassword;
        pancardOp = inpPancardOperator;
        pancardAmt = inpPancardAmount;
        jioBookingOp = inpJioBookingOp;
        jioBookingAmt = inpJioBookingAmt;
        razorpayUpiIntent = inpRazorpayUpiIntent;
        upiNativeApi = inpUpiNativeApi;
        bulkPayToken = inpBulkPayToken;
        filesDomain = inpFilesDomain;
        fingpayMerchantPin = inpFingpayMerchantPin;
        enableIpayAeps = inpEnableIpayAeps;
        enableFingpayAeps = inpEnableFingpayAeps;
        enableVoiceNotification = inpEnableVoiceNotification;
        referalCode = inpRefCode;
        referalMsg = inpRefMsg;
        ipayKycApproved = inpIpayKycApproved;
        ekoKycApproved = inpEkoKycApproved;
        enableAadhaarPay = inpEnableAadhaarPay;
        createPin = inpEnableCreatePin;

        // Save Values in Shared Preferences...
        // KYC + PIN
        editor = defaultPrefs.edit();
        // Each key gets its own edit and apply. apply updates the in-memory values at once and
        // writes to disk in the background, so the getters see every new value immediately. A null
        // value removes its key, which brings back the getter's default.
        editor.putString("CREATEPIN", createPin);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ENABLEAADHAARPAY", enableAadhaarPay);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ISEKOKYCAPPROVED", ekoKycApproved);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ISIPAYKYCAPPROVED", ipayKycApproved);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("REFERALCODE", referalCode);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("REFERALMSG", referalMsg);
        editor.apply();

        editor = defaultPrefs.edit();
        // Voice is the key setVoice and getVoice use, so this replaces any value set earlier
        // through setVoice.
        editor.putString("Voice", enableVoiceNotification);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("UPINATIVEAPI", upiNativeApi);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ENABLEIPAYAEPS", enableIpayAeps);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ENABLEFINGPAYAEPS", enableFingpayAeps);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("FINGPAY_MERCHANTLOGINPIN", fingpayMerchantPin);
        editor.apply();

        editor = defaultPrefs.edit();
        // An empty filesDomain stored here makes getFilesDomain fall back to
        // AppConstants.websiteUrl. That in turn changes the icon paths parseOperators builds.
        editor.putString("FILESDOMAIN", filesDomain);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("BULKPAYTOKEN", bulkPayToken);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ENABLERAZORPAYUPIINTENT", razorpayUpiIntent);
        editor.apply();

        // Pan Card
        editor = defaultPrefs.edit();
        editor.putString("PANCARD_ACTIVITY", pancardActivity);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("PANCARD_OP", pancardOp);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("PANCARD_AMT", pancardAmt);
        editor.apply();

        // Alt Pan Card Values
        editor = defaultPrefs.edit();
        editor.putString("PANCARD_UTIU", utiUsername);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("PANCARD_UTIP", utiPassword);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("JIOBOOKING", jioBooking);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("JIOBOOKING_OP", jioBookingOp);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("JIOBOOKING_AMT", jioBookingAmt);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enableloan", enableLoan);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablefastag", enableFastag);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablecabletv", enableCableTv);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enableclubsandassociations", enableClubs);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablecreditcard", enableCreditCard);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enableeducationfees", enableEducation);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablehealthinsurance", enableHealth);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablehospital", enableHospital);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablehousingsociety", enableHousing);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablelifeinsurance", enableLife);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablelpggas", enableLpgGas);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablemunicipalservices", enableMunicipalServices);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablemunicipaltaxes", enableMunicipalTaxes);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablemutualfund", enableMutualFund);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablesubscriptionfees", enableSubscription);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("PGUPI_MIN", pgUpiMin);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("PGUPI_MAX", pgUpiMax);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("showqrcode", showQrCode);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("NATIVE", enableUpiNative);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("SCANTOPAY", scanToPay);
        editor.apply();

        editor = defaultPrefs.edit();
        // Lowercase key and keydmr are separate entries from the uppercase KEY that setApiKey
        // writes and getApiKey reads.
        editor.putString("key", razorpayKey);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("keydmr", razorpayKeyDmr);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enableaeps", enableAeps);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ENABLEAEPSSETTLEMENT", enableAepsSettlement);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ENABLEEKOSETTLEMENT", enableEkoSettlement);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("pgminamt", pgMinAmount);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("pgmaxamt", pgMaxAmount);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablepg", enablePg);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ENABLEPGMAIN", enablePgMain);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ENABLEPGDMR", enablePgDmr);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("totalsuccess", totalSuccess);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("totalfailed", totalFailed);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("totalpending", totalPending);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("totalrefund", totalRefund);
        editor.apply();

        // Other Settings
        editor = defaultPrefs.edit();
        editor.putString("enablemplan", enableMplan);
        editor.apply();

        editor = vendorPrefs.edit();
        editor.putString("ALLOWVENDOR", allowVendor);
        editor.apply();

        editor = dealerPrefs.edit();
        editor.putString("ALLOWDEALER", allowDealer);
        editor.apply();

        editor = mDealerPrefs.edit();
        editor.putString("ALLOWMDEALER", allowMDealer);
        editor.apply();

        editor = sDealerPrefs.edit();
        editor.putString("ALLOWSDEALER", allowSDealer);
        editor.apply();

        editor = masterDistPrefs.edit();
        editor.putString("DOWNLINE_MASTERDISTPACKAGE", masterDistributorPackage);
        editor.apply();

        editor = distributorPrefs.edit();
        editor.putString("DOWNLINE_DISTRIBUTORPACKAGE", distributorPackage);
        editor.apply();

        editor = retailerPrefs.edit();
        editor.putString("DOWNLINE_RETAILERPACKAGE", retailerPackage);
        editor.apply();

        editor = showPrefs.edit();
        editor.putString("SHOW", showCustomerMobileInElectricity);
        editor.apply();

        editor = aadhaarPanPrefs.edit();
        editor.putString("AADHAARANDPANVALIDATION", aadhaarPanValidation);
        editor.apply();

        editor = panValidationPrefs.edit();
        // pendingAmount is stored under PANCARDVALIDATION. getAadhaarPanValidation reads the
        // separate AADHAARANDPANVALIDATION key written just above.
        editor.putString("PANCARDVALIDATION", pendingAmount);
        editor.apply();

        editor = aadhaarFilePrefs.edit();
        editor.putString("AADHAARFILEPATH", aadhaarFilePath);
        editor.apply();

        editor = panFilePrefs.edit();
        editor.putString("PANCARDFILEPATH", panCardFilePath);
        editor.apply();

        editor = aadhaarVerifiedPrefs.edit();
        editor.putString("ISAADHARVERIFIED", isAadhaarVerified);
        editor.apply();

        editor = panVerifiedPrefs.edit();
        editor.putString("ISPANCARDVERIFIED", isPanVerified);
        editor.apply();

        editor = gstinVerifiedPrefs.edit();
        editor.putString("ISGSTINVERIFIED", isGstinVerified);
        editor.apply();

        editor = aadhaarTextPrefs.edit();
        editor.putString("AADHAAR_NUMBER_TEXT", aadhaarNumberText);
        editor.apply();

        editor = panTextPrefs.edit();
        editor.putString("PANCARD_TEXT", panCardText);
        editor.apply();

        editor = gstinTextPrefs.edit();
        editor.putString("GSTIN_TEXT", gstinText);
        editor.apply();

        editor = membersPrefs.edit();
        editor.putString("MEMBERS", members);
        editor.apply();

        editor = iconPrefs.edit();
        editor.putString("ICON", icon);
        editor.apply();

        editor = imagePrefs.edit();
        editor.putString("IMAGE", showBackground);
        editor.apply();

        editor = imgPrefs.edit();
        editor.putString("IMG", backgroundImagePath);
        editor.apply();

        editor = loginPrefs.edit();
        // USER_LOGIN, USER_NAME and USER_BALANCE are read back by getUserLogin, getUserName and
        // getUserBalance, each with its own default when missing.
        editor.putString("USER_LOGIN", userLogin);
        editor.apply();

        editor = namePrefs.edit();
        editor.putString("USER_NAME", userName);
        editor.apply();

        editor = userBalancePrefs.edit();
        editor.putString("USER_BALANCE", userBalance);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("USER_LAST_LOGIN", lastLogin);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("USER_LAST_ACTIVITY", lastActivity);
        editor.apply();

        editor = emailPrefs.edit();
        editor.putString("USER_EMAIL", userEmail);
        editor.apply();

        editor = adPrefs.edit();
        editor.putString("AD_SHOW", adShow);
        editor.apply();

        editor = adUnitPrefs.edit();
        editor.putString("AD_UNIT_ID", adUnitId);
        editor.apply();

        editor = tokenPrefs.edit();
        editor.putString("USER_API_TOKEN", apiToken);
        editor.apply();

        editor = firstNamePrefs.edit();
        editor.putString("FIRST", firstName);
        editor.apply();

        editor = lastNamePrefs.edit();
        // lastName is already "" here if the server sent the literal "null".
        editor.putString("LAST", lastName);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("OUTLET", outletName);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("PINCODE", pinCode);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ADDRESS", address);
        editor.apply();

        editor = dboPrefs.edit();
        editor.putString("DBO", dbo);
        editor.apply();

        editor = rolePrefs.edit();
        editor.putString("ROLE", role);
        editor.apply();

        editor = addPrefs.edit();
        editor.putString("ADD", addEnabled);
        editor.apply();

        editor = payPrefs.edit();
        editor.putString("PAY", payEnabled);
        editor.apply();

        editor = requestPrefs.edit();
        editor.putString("REQUEST", requestEnabled);
        editor.apply();

        editor = reversePrefs.edit();
        editor.putString("Reverse", reverseEnabled);
        editor.apply();

        editor = prepaidPrefs.edit();
        editor.putString("PREPAID", prepaidEnabled);
        editor.apply();

        editor = postpaidPrefs.edit();
        editor.putString("POSTPAID", postpaidEnabled);
        editor.apply();

        editor = dthPrefs.edit();
        editor.putString("DTH", dthEnabled);
        editor.apply();

        editor = datacardPrefs.edit();
        editor.putString("DATACARD", datacardEnabled);
        editor.apply();

        editor = electricityPrefs.edit();
        editor.putString("ELECTRICITY", electricityEnabled);
        editor.apply();

        editor = gasPrefs.edit();
        editor.putString("GAS", gasEnabled);
        editor.apply();

        editor = defaultPrefs.edit();
        // BROADBAND goes through defaultPrefs and is read back through gasPrefs in getBroadband.
        // The two handles are one file, so the value matches.
        editor.putString("BROADBAND", broadbandEnabled);
        editor.apply();

        editor = insurancePrefs.edit();
        editor.putString("INSURENCE", insuranceEnabled);
        editor.apply();

        editor = impsPrefs.edit();
        editor.putString("IMPS", impsEnabled);
        editor.apply();

        editor = impsTwoPrefs.edit();
        editor.putString("IMPS_TWO", impsTwoEnabled);
        editor.apply();

        editor = customerDetailPrefs.edit();
        editor.putString("RBL", rbl);
        editor.apply();

        editor = impsEkoPrefs.edit();
        editor.putString("IMPS_EKO", impsEkoEnabled);
        editor.apply();

        editor = dmrBalancePrefs.edit();
        editor.putString("DMRUSER_BALANCE", dmrUserBalance);
        editor.apply();

        editor = separateDmrPrefs.edit();
        editor.putString("SEPARATEDMRBALANCE", separateDmrBalance);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("IPAY", ipayEnabled);
        editor.apply();

        editor = dthConnectionPrefs.edit();
        editor.putString("DTHCONNECTION", dthConnectionEnabled);
        editor.apply();

        editor = busPrefs.edit();
        editor.putString("BUSBOOKING", busBookingEnabled);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("LANDLINE", landlineEnabled);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("WATERBILL", waterBillEnabled);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("TRAFFICCHALLAN", trafficChallanEnabled);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("WALLETRECHARGE", walletRechargeEnabled);
        editor.apply();

        editor = providerPrefs.edit();
        editor.putString("PROVIDER", provider);
        editor.apply();

        editor = mobilePrefs.edit();
        editor.putString("MOBILENUMBER", mobileNumber);
        editor.apply();

        editor = amountPrefs.edit();
        editor.putString("AMOUNT", amount);
        editor.apply();

        editor = timePrefs.edit();
        editor.putString("TIME", time);
        editor.apply();

        editor = rechargeStatusPrefs.edit();
        editor.putString("RECHARGESTATUS", rechargeStatus);
        editor.apply();

        editor = defaultPrefs.edit();
        // The KYC values go in through the shared key constants, which keeps them readable by the
        // KYC getters.
        editor.putString(kycEnableKey, kycEnable);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycStatusKey, kycStatus);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycRemarkKey, kycRemark);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycAadhaarNumberKey, kycAadhaarNumber);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycPanKey, kycPanNumber);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycAadhaarFrontKey, kycAadhaarFront);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycAadhaarBackKey, kycAadhaarBack);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycPanFileKey, kycPanFile);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(profilePictureKey, profilePicturePath);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(shopPictureKey, shopPicturePath);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("SALETARGET", saleTarget);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("TOTALSALES", totalSales);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("REMAININGTARGET", remainingTarget);
        editor.apply();

        if (AppConstants.isFlagSet) {
            Log.d(logTag, "User login session modified!");
        }
    }

    /**
     * Updates only login state, token and device id. The rest of the session from the last
     * saveAllSettings stays in place.
     */
    public void saveOnlyTokenAndLoginSession(String inpUserLogin, String inpUserApiToken, String inpDeviceId) {

        // Save Values...
        userLogin = inpUserLogin;
        // Statics first, then three separate writes. getUserLogin and getApiToken return the new
        // values right away.
        apiToken = inpUserApiToken;
        deviceId = inpDeviceId;

        // Save Values in Shared Preferences...
        editor = loginPrefs.edit();
        editor.putString("USER_LOGIN", userLogin);
        editor.apply();

        editor = tokenPrefs.edit();
        editor.putString("USER_API_TOKEN", apiToken);
        editor.apply();

        editor = deviceIdPrefs.edit();
        editor.putString("DEVICEID", deviceId);
        editor.apply();

        if (AppConstants.isFlagSet) {
            Log.d(logTag, "User login otp session modified!");
        }
    }

    /**
     * Keeps the key in apiAuthKey and under AUTH. No getter in this class reads AUTH back.
     */
    public void setAuthToken(String authKey) {
        apiAuthKey = authKey;
        editor = defaultPrefs.edit();
        editor.putString("AUTH", apiAuthKey);
        editor.apply();
    }

    public void setApiKey(String key) {
        apiKey = key;
        editor = defaultPrefs.edit();
        editor.putString("KEY", apiKey);
        editor.apply();
    }

    public void setUserBalance(String pBalance) {
        // Null, the literal "null" and the empty string are ignored, keeping the previous balance.
        // For example, a response balance of "null" does not wipe a stored "250.00".
        if (pBalance != null) {
            if ((!pBalance.equals("null")) && (pBalance.length() != 0)) {
                userBalance = pBalance;

                // Save Values in Shared Preferences...
                editor = userBalancePrefs.edit();
                editor.putString("USER_BALANCE", userBalance);
                editor.apply();

                if (AppConstants.isFlagSet) {
                    Log.d(logTag, "User Balance update modified!");
                }
            }
        }
    }

    public void setDmrBalance(String pDmrBalance) {
        if (pDmrBalance != null) {
            if ((!pDmrBalance.equals("null")) && (pDmrBalance.length() != 0)) {
                dmrUserBalance = pDmrBalance;

                // Save Values in Shared Preferences...
                editor = dmrBalancePrefs.edit();
                editor.putString("DMRUSER_BALANCE", dmrUserBalance);
                editor.apply();

                if (AppConstants.isFlagSet) {
                    Log.d(logTag, "User DMRBalance update modified!");
                }
            }
        }
    }

    public void setCustomer(String pCustomerNo) {
        // CUSTOMER is read by getCustomer, which falls back to a fixed ten-digit string when
        // nothing is stored.
        customerNo = pCustomerNo;

        // Save Values in Shared Preferences...
        editor = customerPrefs.edit();
        editor.putString("CUSTOMER", customerNo);
        editor.apply();

        if (AppConstants.isFlagSet) {
            Log.d(logTag, "Customer no modified!");
        }
    }

    public void setRegId(String pRegId) {
        regId = pRegId;

        // Save Values in Shared Preferences...
        editor = regPrefs.edit();
        editor.putString("REG", regId);
        editor.apply();

        if (AppConstants.isFlagSet) {
            Log.d(logTag, "REG Id modified!");
        }
    }

    public String getCustomer() {
        return customerNo = customerPrefs.getString("CUSTOMER", "1234567890");
    }

    public String getRegId() {
        return regId = regPrefs.getString("REG", "");
    }

    public String getRblSession() {
        // RBLSESSION defaults to "0" and is written by setRblSession through the same customer
        // detail handle.
        return rblSession = customerDetailPrefs.getString("RBLSESSION", "0");
    }

    public void setRblSession(String pRblSession) {
        rblSession = pRblSession;

        // Save Values in Shared Preferences...
        editor = customerDetailPrefs.edit();
        editor.putString("RBLSESSION", rblSession);
        editor.apply();

        if (AppConstants.isFlagSet) {
            Log.d(logTag, "User rbl session update!");
        }
    }

    public void setEkoLimit(String pEkoLimit) {
        ekoLimit = pEkoLimit;

        // Save Values in Shared Preferences...
        editor = customerIdPrefs.edit();
        editor.putString("EKOLIMIT", ekoLimit);
        editor.apply();
    }

    /**
     * Stores a raw form and a display form under separate keys. Only the display form has a getter
     * here, getEkoStBalStr.
     */
    public void setEkoStBal(String pEkoStBal, String pEkoStBalStr) {
        // Save Values in Shared Preferences...
        editor = defaultPrefs.edit();
        editor.putString("EKOST_BAL", pEkoStBal);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("EKOST_BAL_STR", pEkoStBalStr);
        editor.apply();
    }

    /**
     * Same two-key pattern as setEkoStBal, under ST_BAL and ST_BAL_STR. getStBalStr reads the
     * second.
     */
    public void setStBalance(String pStBal, String pStBalStr) {
        // Save Values in Shared Preferences...
        editor = defaultPrefs.edit();
        editor.putString("ST_BAL", pStBal);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ST_BAL_STR", pStBalStr);
        editor.apply();
    }

    public String getPidOption() {
        return defaultPrefs.getString("pidOptionWadh", "");
    }

    public void setPidOption(String pidOption) {
        // Skips null and the literal "null", so a missing value in a response keeps the previous
        // option. setTxnOtpRequired and setKycCharge below follow the same rule.
        if (pidOption != null) {
            if (!pidOption.equals("null")) {
                editor = defaultPrefs.edit();
                editor.putString("pidOptionWadh", pidOption);
                editor.apply();
            }
        }
    }

    public String getTxnOtpRequired() {
        return defaultPrefs.getString("isTxnOtpRequired", "");
    }

    public void setTxnOtpRequired(String pTxnOtpRequired) {
        if (pTxnOtpRequired != null) {
            if (!pTxnOtpRequired.equals("null")) {
                editor = defaultPrefs.edit();
                editor.putString("isTxnOtpRequired", pTxnOtpRequired);
                editor.apply();
            }
        }
    }

    public void setKycCharge(String pKycCharge) {
        if (pKycCharge != null) {
            if (!pKycCharge.equals("null")) {
                editor = defaultPrefs.edit();
                editor.putString("kyccharge", pKycCharge);
                editor.apply();
            }
        }
    }

    public String getLatitude() {
        return defaultPrefs.getString("LAT", "");
    }

    public String getLongitude() {
        return defaultPrefs.getString("LONG", "");
    }

    public void setLatLong(String pLatitude, String pLongitude) {
        // Stored as given. A null removes its key, after which getLatitude or getLongitude returns
        // "" again.
        editor = defaultPrefs.edit();
        editor.putString("LAT", pLatitude);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("LONG", pLongitude);
        editor.apply();
    }

    public String getLang() {
        // Defaults to AppConstants.englishIndiaLocale until setLang has stored a value.
        return defaultPrefs.getString("lang", AppConstants.englishIndiaLocale);
    }

    public void setLang(String pLang) {
        editor = defaultPrefs.edit();
        editor.putString("lang", pLang);
        editor.apply();
    }

    public String getValidity() {
        return defaultPrefs.getString("validity", "");
    }

    public String getReferenceKey() {
        return defaultPrefs.getString("referenceKey", "");
    }

    /**
     * The reference key and the validity are checked and stored independently. A "null" reference
     * key still lets a valid validity through, and the reverse also holds.
     */
    public void setReferenceAndValidity(String pReferenceKey, String pValidity) {
        if (pReferenceKey != null) {
            if (!pReferenceKey.equals("null")) {
                editor = defaultPrefs.edit();
                editor.putString("referenceKey", pReferenceKey);
                editor.apply();
            }
        }

        // Only a stored validity reaches the listener. The listener receives this SessionStore as
        // its source, a null second argument, the validity and the tag.
        if (pValidity != null) {
            if (!pValidity.equals("null")) {
                editor = defaultPrefs.edit();
                editor.putString("validity", pValidity);
                editor.apply();

                // A new validity is also passed to AppConstants.ipayTabsListener when it is set, tagged
                // "VAL".
                if (AppConstants.ipayTabsListener != null) {
                    AppConstants.ipayTabsListener.onAction(SessionStore.this, null, pValidity, "VAL");
                }
            }
        }
    }

    public String getReferenceKeyTemp() {
        return defaultPrefs.getString("referenceKeytemp", "");
    }

    public void setReferenceKeyTemp(String pReferenceKey) {
        // Same null and "null" rule as setReferenceAndValidity, but for the separate
        // referenceKeytemp entry, so the main reference key is left alone.
        if (pReferenceKey != null) {
            if (!pReferenceKey.equals("null")) {
                editor = defaultPrefs.edit();
                editor.putString("referenceKeytemp", pReferenceKey);
                editor.apply();
            }
        }
    }

    public String getOperatorList() {
        // Raw JSON as last given to setOperatorList, even if parsing it failed. Defaults to "".
        return defaultPrefs.getString(operatorListKey, "");
    }

    public void setOperatorList(String pOperators) {
        // Storing comes before parsing. A parse error still leaves the new raw string saved while
        // AppData keeps the lists from the previous successful parse.
        editor = defaultPrefs.edit();
        editor.putString(operatorListKey, pOperators);
        editor.apply();

        parseOperators(pOperators);
    }

    /**
     * Turns the operator JSON array into GetOperatorBean objects plus ten flat lists of field
     * choices. The AppData lists are replaced together at the end, once every operator has parsed.
     */
    public void parseOperators(String pOperators) {
        try {
            // The literal "null", the empty string and "[]" count as no data. The instance lists
            // and AppData are then left exactly as they were.
            if (pOperators.equals("null")) {
                //
            } else if (pOperators.equals("")) {
                //
            } else if (pOperators.equals("[]")) {
                //
            } else {
                // Fresh lists are made for each parse, so entries from an earlier call are not
                // carried over into this one.
                operatorBeans = new ArrayList<>();
                fieldOneContents = new ArrayList<>();
                fieldTwoContents = new ArrayList<>();
                fieldThreeContents = new ArrayList<>();
                fieldFourContents = new ArrayList<>();
                fieldFiveContents = new ArrayList<>();
                fieldSixContents = new ArrayList<>();
                fieldSevenContents = new ArrayList<>();
                fieldEightContents = new ArrayList<>();
                fieldNineContents = new ArrayList<>();
                fieldTenContents = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(pOperators);

                for (int i=0; i < jsonArray.length() ; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    GetOperatorBean operatorBean = new GetOperatorBean();
                    // Each getString, getInt and getBoolean below throws JSONException when its
                    // key is missing, and getInt and getBoolean also when the value cannot be read
                    // as that type. Any such throw ends the whole parse in the catch.
                    operatorBean.setId(jsonObject.getString("id"));
                    operatorBean.setProvidercode(jsonObject.getString("providercode"));
                    operatorBean.setProvidername(jsonObject.getString("providername"));
                    // The icon path is the files domain, the icon setting and the provider name
                    // joined with no separator, then the png extension. For example, domain "D/",
                    // icon "icons/" and name "Abc" give "D/icons/Abc" followed by
                    // AppConstants.pngExtension.
                    operatorBean.setProvidericon(getFilesDomain() + getIcon() + jsonObject.getString("providername") + AppConstants.pngExtension);
                    operatorBean.setProvidersmscode(jsonObject.getString("providersmscode"));
                    operatorBean.setIsenabled(jsonObject.getString("isenabled"));
                    operatorBean.setProvidertype(jsonObject.getString("providertype"));
                    operatorBean.setMnlabel(jsonObject.getString("mnlabel"));
                    operatorBean.setMnlengthmin(jsonObject.getInt("mnlengthmin"));
                    operatorBean.setMnlengthmax(jsonObject.getInt("mnlengthmax"));
                    operatorBean.setMndatatype(jsonObject.getString("mndatatype"));
                    operatorBean.setShowfield1(jsonObject.getString("showfield1"));
                    operatorBean.setField1label(jsonObject.getString("field1label"));
                    operatorBean.setField1type(jsonObject.getString("field1type"));

                    // An empty content string means the field has no fixed choices. Otherwise it
                    // must parse as a JSON array of objects with name and value; for example,
                    // [{"name":"A","value":"1"}] adds one FieldOneContent.
                    String pField1Content = jsonObject.getString("field1content");
                    if (! pField1Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray1 = new JSONArray(pField1Content);

                        for (int j=0; j < jsonArray1.length() ; j++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                            FieldOneContent fieldOneContent = new FieldOneContent();
                            // The id is the outer operator's providercode, not anything from the
                            // choice object. This lets callers filter the shared list back down to
                            // one operator's choices.
                            fieldOneContent.setId(jsonObject.getString("providercode"));
                            fieldOneContent.setName(jsonObject1.getString("name"));
                            fieldOneContent.setValue(jsonObject1.getString("value"));

                            fieldOneContents.add(fieldOneContent);
                        }
                    }

                    operatorBean.setField1datatype(jsonObject.getString("field1datatype"));
                    operatorBean.setField1ismandatory(jsonObject.getBoolean("field1ismandatory"));
                    operatorBean.setShowfield2(jsonObject.getString("showfield2"));
                    operatorBean.setField2label(jsonObject.getString("field2label"));
                    operatorBean.setField2type(jsonObject.getString("field2type"));

                    // Fields two to ten repeat the same pattern as field one, each filling its own
                    // list. A malformed content string for any field stops the whole parse.
                    String pField2Content = jsonObject.getString("field2content");
                    if (! pField2Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray2 = new JSONArray(pField2Content);

                        for (int j=0; j < jsonArray2.length() ; j++) {
                            JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                            FieldTwoContent fieldTwoContent = new FieldTwoContent();
                            fieldTwoContent.setId(jsonObject.getString("providercode"));
                            fieldTwoContent.setName(jsonObject2.getString("name"));
                            fieldTwoContent.setValue(jsonObject2.getString("value"));

                            fieldTwoContents.add(fieldTwoContent);
                        }
                    }

                    operatorBean.setField2datatype(jsonObject.getString("field2datatype"));
                    operatorBean.setField2ismandatory(jsonObject.getBoolean("field2ismandatory"));
                    operatorBean.setShowfield3(jsonObject.getString("showfield3"));
                    operatorBean.setField3label(jsonObject.getString("field3label"));
                    operatorBean.setField3type(jsonObject.getString("field3type"));

                    String pField3Content = jsonObject.getString("field3content");
                    if (! pField3Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray3 = new JSONArray(pField3Content);

                        for (int j=0; j < jsonArray3.length() ; j++) {
                            JSONObject jsonObject3 = jsonArray3.getJSONObject(j);
                            FieldThreeContent fieldThreeContent = new FieldThreeContent();
                            fieldThreeContent.setId(jsonObject.getString("providercode"));
                            fieldThreeContent.setName(jsonObject3.getString("name"));
                            fieldThreeContent.setValue(jsonObject3.getString("value"));

                            fieldThreeContents.add(fieldThreeContent);
                        }
                    }

                    operatorBean.setField3datatype(jsonObject.getString("field3datatype"));
                    operatorBean.setField3ismandatory(jsonObject.getBoolean("field3ismandatory"));
                    operatorBean.setShowfield4(jsonObject.getString("showfield4"));
                    operatorBean.setField4label(jsonObject.getString("field4label"));
                    operatorBean.setField4type(jsonObject.getString("field4type"));

                    String pField4Content = jsonObject.getString("field4content");
                    if (! pField4Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray4 = new JSONArray(pField4Content);

                        for (int j=0; j < jsonArray4.length() ; j++) {
                            JSONObject jsonObject4 = jsonArray4.getJSONObject(j);
                            FieldFourContent fieldFourContent = new FieldFourContent();
                            fieldFourContent.setId(jsonObject.getString("providercode"));
                            fieldFourContent.setName(jsonObject4.getString("name"));
                            fieldFourContent.setValue(jsonObject4.getString("value"));

                            fieldFourContents.add(fieldFourContent);
                        }
                    }

                    operatorBean.setField4datatype(jsonObject.getString("field4datatype"));
                    operatorBean.setField4ismandatory(jsonObject.getBoolean("field4ismandatory"));
                    operatorBean.setShowfield5(jsonObject.getString("showfield5"));
                    operatorBean.setField5label(jsonObject.getString("field5label"));
                    operatorBean.setField5type(jsonObject.getString("field5type"));

                    String pField5Content = jsonObject.getString("field5content");
                    if (! pField5Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray5 = new JSONArray(pField5Content);

                        for (int j=0; j < jsonArray5.length() ; j++) {
                            JSONObject jsonObject5 = jsonArray5.getJSONObject(j);
                            FieldFiveContent fieldFiveContent = new FieldFiveContent();
                            fieldFiveContent.setId(jsonObject.getString("providercode"));
                            fieldFiveContent.setName(jsonObject5.getString("name"));
                            fieldFiveContent.setValue(jsonObject5.getString("value"));

                            fieldFiveContents.add(fieldFiveContent);
                        }
                    }

                    operatorBean.setField5datatype(jsonObject.getString("field5datatype"));
                    operatorBean.setField5ismandatory(jsonObject.getBoolean("field5ismandatory"));
                    operatorBean.setShowfield6(jsonObject.getString("showfield6"));
                    operatorBean.setField6label(jsonObject.getString("field6label"));
                    operatorBean.setField6type(jsonObject.getString("field6type"));

                    String pField6Content = jsonObject.getString("field6content");
                    if (! pField6Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray6 = new JSONArray(pField6Content);

                        for (int j=0; j < jsonArray6.length() ; j++) {
                            JSONObject jsonObject6 = jsonArray6.getJSONObject(j);
                            FieldSixContent fieldSixContent = new FieldSixContent();
                            fieldSixContent.setId(jsonObject.getString("providercode"));
                            fieldSixContent.setName(jsonObject6.getString("name"));
                            fieldSixContent.setValue(jsonObject6.getString("value"));

                            fieldSixContents.add(fieldSixContent);
                        }
                    }

                    operatorBean.setField6datatype(jsonObject.getString("field6datatype"));
                    operatorBean.setField6ismandatory(jsonObject.getBoolean("field6ismandatory"));
                    operatorBean.setShowfield7(jsonObject.getString("showfield7"));
                    operatorBean.setField7label(jsonObject.getString("field7label"));
                    operatorBean.setField7type(jsonObject.getString("field7type"));

                    String pField7Content = jsonObject.getString("field7content");
                    if (! pField7Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray7 = new JSONArray(pField7Content);

                        for (int j=0; j < jsonArray7.length() ; j++) {
                            JSONObject jsonObject7 = jsonArray7.getJSONObject(j);
                            FieldSevenContent fieldSevenContent = new FieldSevenContent();
                            fieldSevenContent.setId(jsonObject.getString("providercode"));
                            fieldSevenContent.setName(jsonObject7.getString("name"));
                            fieldSevenContent.setValue(jsonObject7.getString("value"));

                            fieldSevenContents.add(fieldSevenContent);
                        }
                    }

                    operatorBean.setField7datatype(jsonObject.getString("field7datatype"));
                    operatorBean.setField7ismandatory(jsonObject.getBoolean("field7ismandatory"));
                    operatorBean.setShowfield8(jsonObject.getString("showfield8"));
                    operatorBean.setField8label(jsonObject.getString("field8label"));
                    operatorBean.setField8type(jsonObject.getString("field8type"));

                    String pField8Content = jsonObject.getString("field8content");
                    if (! pField8Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray8 = new JSONArray(pField8Content);

                        for (int j=0; j < jsonArray8.length() ; j++) {
                            JSONObject jsonObject8 = jsonArray8.getJSONObject(j);
                            FieldEightContent fieldEightContent = new FieldEightContent();
                            fieldEightContent.setId(jsonObject.getString("providercode"));
                            fieldEightContent.setName(jsonObject8.getString("name"));
                            fieldEightContent.setValue(jsonObject8.getString("value"));

                            fieldEightContents.add(fieldEightContent);
                        }
                    }

                    operatorBean.setField8datatype(jsonObject.getString("field8datatype"));
                    operatorBean.setField8ismandatory(jsonObject.getBoolean("field8ismandatory"));
                    operatorBean.setShowfield9(jsonObject.getString("showfield9"));
                    operatorBean.setField9label(jsonObject.getString("field9label"));
                    operatorBean.setField9type(jsonObject.getString("field9type"));

                    String pField9Content = jsonObject.getString("field9content");
                    if (! pField9Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray9 = new JSONArray(pField9Content);

                        for (int j=0; j < jsonArray9.length() ; j++) {
                            JSONObject jsonObject9 = jsonArray9.getJSONObject(j);
                            FieldNineContent fieldNineContent = new FieldNineContent();
                            fieldNineContent.setId(jsonObject.getString("providercode"));
                            fieldNineContent.setName(jsonObject9.getString("name"));
                            fieldNineContent.setValue(jsonObject9.getString("value"));

                            fieldNineContents.add(fieldNineContent);
                        }
                    }

                    operatorBean.setField9datatype(jsonObject.getString("field9datatype"));
                    operatorBean.setField9ismandatory(jsonObject.getBoolean("field9ismandatory"));
                    operatorBean.setShowfield10(jsonObject.getString("showfield10"));
                    operatorBean.setField10label(jsonObject.getString("field10label"));
                    operatorBean.setField10type(jsonObject.getString("field10type"));

                    String pField10Content = jsonObject.getString("field10content");
                    if (! pField10Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray10 = new JSONArray(pField10Content);

                        for (int j=0; j < jsonArray10.length() ; j++) {
                            JSONObject jsonObject10 = jsonArray10.getJSONObject(j);
                            FieldTenContent fieldTenContent = new FieldTenContent();
                            fieldTenContent.setId(jsonObject.getString("providercode"));
                            fieldTenContent.setName(jsonObject10.getString("name"));
                            fieldTenContent.setValue(jsonObject10.getString("value"));

                            fieldTenContents.add(fieldTenContent);
                        }
                    }

                    operatorBean.setField10datatype(jsonObject.getString("field10datatype"));
                    operatorBean.setField10ismandatory(jsonObject.getBoolean("field10ismandatory"));
                    operatorBean.setAmtlabel(jsonObject.getString("amtlabel"));
                    operatorBean.setAmttype(jsonObject.getString("amttype"));
                    operatorBean.setAmtcontent(jsonObject.getString("amtcontent"));
                    // Amounts are read as ints, so a decimal such as 10.5 is cut down to 10 by
                    // getInt.
                    operatorBean.setMinamt(jsonObject.getInt("minamt"));
                    operatorBean.setMaxamt(jsonObject.getInt("maxamt"));
                    operatorBean.setIsfixedprice(jsonObject.getString("isfixedprice"));
                    operatorBean.setPrice(jsonObject.getString("price"));
                    operatorBean.setNote(jsonObject.getString("note"));
                    // enablefetchbill and the field mandatory flags must be JSON booleans or the
                    // strings "true"/"false"; any other value throws and ends the parse.
                    operatorBean.setEnablefetchbill(jsonObject.getBoolean("enablefetchbill"));

                    operatorBeans.add(operatorBean);
                }

                // AppData receives the lists only after every operator has parsed, so AppData
                // never holds a half-built set from this call. AppData shares these list objects
                // with the fields here rather than copies of them.
                AppData.operatorList = operatorBeans;
                AppData.fieldOneContents = fieldOneContents;
                AppData.fieldTwoContents = fieldTwoContents;
                AppData.fieldThreeContents = fieldThreeContents;
                AppData.fieldFourContents = fieldFourContents;
                AppData.fieldFiveContents = fieldFiveContents;
                AppData.fieldSixContents = fieldSixContents;
                AppData.fieldSevenContents = fieldSevenContents;
                AppData.fieldEightContents = fieldEightContents;
                AppData.fieldNineContents = fieldNineContents;
                AppData.fieldTenContents = fieldTenContents;
            }
        } catch (Exception exp) {
            // Failures are recorded with Crashlytics and logged only while AppConstants.isFlagSet
            // is true. Nothing is rethrown, so setOperatorList callers cannot tell that parsing
            // failed, and the instance lists may hold a partial result.
            FirebaseCrashlytics.getInstance().recordException(exp);
            if (AppConstants.isFlagSet) {
                Log.e(logTag, exp.toString());
            }
        }
    }

    public void setProviderList(String pProviders) {
        // Same store-then-parse order as setOperatorList. The raw text stays saved under
        // providerListKey even when parsing fails.
        editor = defaultPrefs.edit();
        editor.putString(providerListKey, pProviders);
        editor.apply();

        parseProviderTypes(pProviders);
    }

    public void parseProviderTypes(String pProviders) {
        try {
            // Cleared before the empty check, so empty inputs leave this field empty while
            // AppData.providerTypes keeps its old list.
            providerTypes = new ArrayList<>();

            // Expects a JSON object, not a bare array. "[]" counts as empty, and any other array
            // text fails in the JSONObject constructor and is caught below.
            if ((pProviders.equals("null")) || (pProviders.equals("")) || (pProviders.equals("{}")) || (pProviders.equals("[]"))) {
                //
            } else {
                String statusCode = "", dataValue = "[]";
                JSONObject jsonObject = new JSONObject(pProviders);

                if (jsonObject.has("statuscode")) {
                    statusCode = jsonObject.getString("statuscode");
                }

                if (jsonObject.has("status")) {
                    jsonObject.getString("status");
                }

                // Only a statuscode of exactly "SUCCESS" publishes. For example,
                // {"statuscode":"SUCCESS","data":[...]} fills the list, while "FAILED" or a
                // missing statuscode leaves AppData alone.
                if (statusCode.equals("SUCCESS")) {

                    if (jsonObject.has("data")) {
                        // data is read as text and then parsed again as an array. When the key is
                        // absent, the "[]" default yields an empty list, which still replaces
                        // AppData.providerTypes.
                        dataValue = jsonObject.getString("data");
                    }

                    JSONArray jsonArray = new JSONArray(dataValue);

                    for (int i=0; i < jsonArray.length() ; i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        ProviderTypes providerType = new ProviderTypes();
                        // Every row must carry id, providertype, usemainwallet, timestamp and
                        // enablepin. One missing key aborts the parse before AppData is updated.
                        providerType.setId(jsonObject1.getString("id"));
                        providerType.setProvidertype(jsonObject1.getString("providertype"));
                        providerType.setUsemainwallet(jsonObject1.getString("usemainwallet"));
                        providerType.setTimestamp(jsonObject1.getString("timestamp"));
                        providerType.setEnablepin(jsonObject1.getString("enablepin"));

                        providerTypes.add(providerType);
                    }

                    AppData.providerTypes = providerTypes;
                }
            }
        } catch (Exception exp) {
            FirebaseCrashlytics.getInstance().recordException(exp);
            if (AppConstants.isFlagSet) {
                Log.e(logTag, exp.toString());
            }
        }
    }

    public String getAadhaarNumber() {
        return defaultPrefs.getString("aadhaarnumber", "");
    }

    public void setAadhaarNumber(String pAadhaarNumber) {
        editor = defaultPrefs.edit();
        editor.putString("aadhaarnumber", pAadhaarNumber);
        editor.apply();
    }

    public String getDmrType() {
        return defaultPrefs.getString("DMRTYPE", "");
    }

    public void setDmrType(String pDmrType) {
        editor = defaultPrefs.edit();
        editor.putString("DMRTYPE", pDmrType);
        editor.apply();
    }

    /**
     * The three limits are written as separate entries. getDcUpi, getCcWallet and getNetBanking
     * read them back with a "0" default.
     */
    public void setPaymentLimits(String pDcUpi, String pCcWallet, String pNetBanking) {
        editor = defaultPrefs.edit();
        editor.putString("dcupi", pDcUpi);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ccwallet", pCcWallet);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("netbanking", pNetBanking);
        editor.apply();
    }

    /**
     * IPAY_ID is also written by setIpayDetails, so the later call decides what getIpayId returns.
     */
    public void setIpayId(String pId) {
        editor = defaultPrefs.edit();
        editor.putString("IPAY_ID", pId);
        editor.apply();
    }

    public void setIpayLimits(String pConsumedLimit, String pRemainingLimit) {
        // Updates both the statics and the stored limits. setIpayLimitsCopy further down writes
        // the same keys without touching the statics.
        ipayConsumedLimit = pConsumedLimit;
        ipayRemainingLimit = pRemainingLimit;

        // Save Values in Shared Preferences...
        editor = defaultPrefs.edit();
        editor.putString("IPAY_CONSUMEDLIMIT", ipayConsumedLimit);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("IPAY_REMAININGLIMIT", ipayRemainingLimit);
        editor.apply();
    }

    public void setIpay505Message(String pAmount) {
        // Only the deducted amount varies. Passing "₹ 5" reproduces the default text that
        // getIpay505Message returns before any call.
        ipay505Message = "This will deduct " + pAmount + " from your wallet and ₹ 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";

        // Save Values in Shared Preferences...
        editor = defaultPrefs.edit();
        editor.putString("IPAY505", ipay505Message);
        editor.apply();
    }

    public void setIpayCustomer(String pCustomer) {
        ipayCustomer = pCustomer;

        // Save Values in Shared Preferences...
        editor = defaultPrefs.edit();
        editor.putString("IPAYCUSTOMER", ipayCustomer);
        editor.apply();
    }

    /**
     * Statics first, then fifteen keys in defaultPrefs, one per argument. These include
     * IPAY_CONSUMEDLIMIT and IPAY_REMAININGLIMIT, which setIpayLimits and setIpayLimitsCopy also
     * write.
     */
    public void setIpayDetails(String pId, String pName, String pMobile, String pAddress, String pPincode, String pCity,
                               String pState, String pKycStatus, String pKycDocuments, String pConsumedLimit,
                               String pRemainingLimit, String pVerified, String pPermTxnLimit, String pFirstName, String pLastName) {

        ipayId = pId;
        ipayName = pName;
        ipayMobile = pMobile;
        ipayAddress = pAddress;
        ipayPincode = pPincode;
        ipayCity = pCity;
        ipayState = pState;
        ipayKycStatus = pKycStatus;
        ipayKycDocs = pKycDocuments;
        ipayIsVerified = pVerified;
        ipayConsumedLimit = pConsumedLimit;
        ipayRemainingLimit = pRemainingLimit;
        permTxnLimit = pPermTxnLimit;
        ipayFirstName = pFirstName;
        ipayLastName = pLastName;

        // Save Values in Shared Preferences...
        editor = defaultPrefs.edit();
        editor.putString("IPAY_ID", ipayId);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("IPAY_NAME", ipayName);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("IPAY_MOBILE", ipayMobile);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("IPAY_ADDRESS", ipayAddress);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("IPAY_PINCODE", ipayPincode);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("IPAY_CITY", ipayCity);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("IPAY_STATE", ipayState);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("IPAY_KYCSTATUS", ipayKycStatus);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("IPAY_KYCDOCS", ipayKycDocs);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("IPAY_CONSUMEDLIMIT", ipayConsumedLimit);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("IPAY_REMAININGLIMIT", ipayRemainingLimit);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("IPAY_IS_VERIFIED", ipayIsVerified);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("PERM_TXN_LIMIT", permTxnLimit);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("IPAY_FIRSTNAME", ipayFirstName);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("IPAY_LASTNAME", ipayLastName);
        editor.apply();
    }

    /**
     * Same two keys as setIpayLimits, but the statics ipayConsumedLimit and ipayRemainingLimit are
     * left as they were.
     */
    public void setIpayLimitsCopy(String pConsumedLimit, String pRemainingLimit) {

        // Save Values in Shared Preferences...
        editor = defaultPrefs.edit();
        editor.putString("IPAY_CONSUMEDLIMIT", pConsumedLimit);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("IPAY_REMAININGLIMIT", pRemainingLimit);
        editor.apply();
    }

    /**
     * Reads the stored list and checks for an exact entry. For example, a stored "A|B" with pApi
     * "B" returns true; an empty stored value returns false without splitting.
     */
    public boolean containsUpiNativeApi(String pApi) {
        if (getUpiNativeApi().length() > 0) {
            // split takes a regular expression, so the pipe is escaped to split on the literal
            // character rather than on an empty alternative.
            String[] strings = getUpiNativeApi().split("\\|");

            for (String each : strings) {
                // The match is exact and case-sensitive, so "AB" does not match an entry "A".
                if (each.equals(pApi)) {
                    if (AppConstants.isFlagSet) {
                        System.out.println(each);
                    }
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public ArrayList getPaymentModes() {
        // Returns null, not an empty list, when MODE was never stored, so callers must check for
        // null before iterating.
        if (modePrefs.contains("MODE")) {
            String jsonString = modePrefs.getString("MODE",
                    null);
            Gson gson = new Gson();
            PaymentModeBean[] beans = gson.fromJson(jsonString, PaymentModeBean[].class);
            // Arrays.asList gives a fixed-size view. Copying it into a new ArrayList lets the
            // caller add or remove entries.
            List<PaymentModeBean> beansList = Arrays.asList(beans);

            return new ArrayList<>(beansList);
        } else {
            return null;
        }
    }

    /**
     * Serialises the modes with Gson under MODE, which getPaymentModes reads back.
     */
    public void setPaymentModes(List pData) {
        editor = modePrefs.edit();
        // The JSON is also kept in the static paymentModesJson, so it is readable without going
        // back to storage.
        paymentModesJson = new Gson().toJson(pData);
        editor.putString("MODE", paymentModesJson);
        editor.apply();

        if (AppConstants.isFlagSet) {
            Log.d(logTag, "User mode session modified!");
        }
    }

    // Builds the notice ticker HTML, coloured by notice type, and caches it
    public String getAppNotice() {
        // Types other than "0" to "3" are skipped. For example, a type "0" notice "Hi" and a type
        // "2" notice "Down" give two font-wrapped messages, each preceded by three
        // non-breaking-space markers; an empty AppData.notices gives "".
        String notices = "";
        for (int i = 0; i < AppData.notices.size(); i++) {
            NoticeBean notice = AppData.notices.get(i);
            if (notice.getType().equals("0")) {
                notices = notices + "&nbsp&nbsp&nbsp<font color='#0500C3'>" + notice.getMessage() + "</font>";
            } else if (notice.getType().equals("1")) {
                notices = notices + "&nbsp&nbsp&nbsp<font color='#00C305'>" + notice.getMessage() + "</font>";
            } else if (notice.getType().equals("2")) {
                notices = notices + "&nbsp&nbsp&nbsp<font color='red'>" + notice.getMessage() + "</font>";
            } else if (notice.getType().equals("3")) {
                notices = notices + "&nbsp&nbsp&nbsp<font color='#E3EA00'>" + notice.getMessage() + "</font>";
            }
        }

        // The freshly built string overwrites USER_APP_NOTICE, including any JSON that setNotices
        // put there. The read that follows returns this same string, because apply updates the
        // in-memory values before returning.
        editor = noticePrefs.edit();
        editor.putString("USER_APP_NOTICE", notices);
        editor.apply();

        return appNotice = noticePrefs.getString("USER_APP_NOTICE", "Admin Notice to App User : Hello, Friends.....");
    }

    /**
     * Stores Gson JSON of the list under the key that getAppNotice later overwrites with HTML, so
     * the stored form depends on which of the two ran last.
     */
    public void setNotices(List pData) {
        editor = noticePrefs.edit();
        appNotice = new Gson().toJson(pData);
        editor.putString("USER_APP_NOTICE", appNotice);
        editor.apply();

        if (AppConstants.isFlagSet) {
            Log.d(logTag, "User Notices session modified!");
        }
    }

    /**
     * The three values are stored as separate entries and read back by getOffersEnable, getTitle
     * and getContent.
     */
    public void setOffers(String pEnableOffers, String pTitleValue, String pContentValue) {
        offersEnable = pEnableOffers;
        title = pTitleValue;
        content = pContentValue;

        // Save Values in Shared Preferences...
        editor = defaultPrefs.edit();
        editor.putString("OFFERSENABLE",offersEnable);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("TITLE",title);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("CONTENT",content);
        editor.apply();
    }

    public void setPlanUrls(String pJsonValue) {
        try {
            // The literal "null", "" and "{}" are skipped. Every URL key must be present: the
            // first missing one throws, keys before it stay written, and keys after it plus
            // MPLAN_URL are not written.
            if ((pJsonValue.equals("null")) || (pJsonValue.equals("")) || (pJsonValue.equals("{}"))) {
                //
            } else {
                JSONObject jsonObject = new JSONObject(pJsonValue);

                editor = defaultPrefs.edit();
                editor.putString("URL_ROFFER", jsonObject.getString("URL_ROFFER"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_SIMPLE", jsonObject.getString("URL_SIMPLE"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_DTHINFO", jsonObject.getString("URL_DTHINFO"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_DTH", jsonObject.getString("URL_DTH"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_DTHCHANNEL", jsonObject.getString("URL_DTHCHANNEL"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_DTHHEAVY", jsonObject.getString("URL_DTHHEAVY"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_DTHROFFER", jsonObject.getString("URL_DTHROFFER"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_JIONAMECHECK", jsonObject.getString("URL_JIONAMECHECK"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_JIOOTP", jsonObject.getString("URL_JIOOTP"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_JIOCHECK", jsonObject.getString("URL_JIOCHECK"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_BSNL", jsonObject.getString("URL_BSNL"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_BSNLPOST", jsonObject.getString("URL_BSNLPOST"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_BSNLPP", jsonObject.getString("URL_BSNLPP"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_VALIDITYCHECK", jsonObject.getString("URL_VALIDITYCHECK"));
                editor.apply();

                editor = defaultPrefs.edit();
                // Written last, so its presence means this call stored every URL key above it.
                editor.putString("MPLAN_URL", pJsonValue);
                editor.apply();
            }
        } catch (Exception exp) {
            // Errors are only printed here, not recorded with Crashlytics as in the parse methods.
            exp.printStackTrace();
        }
    }

    /**
     * MPLAN_OP, MPLAN_DTH_OP and MPLAN_CIRCLE are among the keys isPlanUrlsComplete requires, so
     * all three setters must have run before it can return true.
     */
    public void setMplanOp(String pOperator) {
        editor = defaultPrefs.edit();
        editor.putString("MPLAN_OP", pOperator);
        editor.apply();
    }

    public void setMplanDthOp(String pOperator) {
        editor = defaultPrefs.edit();
        editor.putString("MPLAN_DTH_OP", pOperator);
        editor.apply();
    }

    public void setMplanCircle(String pCircle) {
        editor = defaultPrefs.edit();
        editor.putString("MPLAN_CIRCLE", pCircle);
        editor.apply();
    }

    /**
     * Returns true only when the fourteen URL keys from setPlanUrls, MPLAN_URL, and the circle and
     * two operator keys from the three setters are all non-empty. The first empty one returns
     * false.
     */
    public boolean isPlanUrlsComplete() {
        try {
            if (defaultPrefs.getString("URL_ROFFER", "").equals("")) {
                return false;
            }
            else if (defaultPrefs.getString("URL_SIMPLE", "").equals("")) {
                return false;
            }
            else if (defaultPrefs.getString("URL_DTHINFO", "").equals("")) {
                return false;
            }
            else if (defaultPrefs.getString("URL_DTH", "").equals("")) {
                return false;
            }
            else if (defaultPrefs.getString("URL_DTHCHANNEL", "").equals("")) {
                return false;
            }
            else if (defaultPrefs.getString("URL_DTHHEAVY", "").equals("")) {
                return false;
            }
            else if (defaultPrefs.getString("URL_DTHROFFER", "").equals("")) {
                return false;
            }
            else if (defaultPrefs.getString("URL_JIONAMECHECK", "").equals("")) {
                return false;
            }
            else if (defaultPrefs.getString("URL_JIOOTP", "").equals("")) {
                return false;
            }
            else if (defaultPrefs.getString("URL_JIOCHECK", "").equals("")) {
                return false;
            }
            else if (defaultPrefs.getString("URL_BSNL", "").equals("")) {
                return false;
            }
            else if (defaultPrefs.getString("URL_BSNLPOST", "").equals("")) {
                return false;
            }
            else if (defaultPrefs.getString("URL_BSNLPP", "").equals("")) {
                return false;
            }
            else if (defaultPrefs.getString("URL_VALIDITYCHECK", "").equals("")) {
                return false;
            }
            else if (defaultPrefs.getString("MPLAN_URL", "").equals("")) {
                return false;
            }
            else if (defaultPrefs.getString("MPLAN_CIRCLE", "").equals("")) {
                return false;
            }
            else if (defaultPrefs.getString("MPLAN_OP", "").equals("")) {
                return false;
            }
            else if (defaultPrefs.getString("MPLAN_DTH_OP", "").equals("")) {
                return false;
            }
            else {
                return true;
            }
        } catch (Exception exp) {
            // getString throws ClassCastException when a key holds a value that is not a string.
            // That case is recorded and treated as incomplete.
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(exp);
            exp.printStackTrace();
            return false;
        }
    }
}
