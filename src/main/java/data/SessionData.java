/*
 * Holds static state that the money-transfer screens read and write instead of passing lists
 * between them; the fragments here read beneficiaries and transactions straight from it. The lists
 * start empty, and the three limit settings stay null until something assigns them.
 */
package data;

import com.raltatia.model.Setting;

import java.util.ArrayList;
import java.util.List;

import app.model.Beneficiary;
import app.model.IPayTransaction;
import app.model.RegistrationField;
import app.model.RemitterLimit;
import model.DropdownItem;

/**
 * What the money-transfer screens share in memory: the remitter's beneficiaries, limits,
 * registration form and transfers from the last replies, the options of a dropdown field, and the
 * amount limits of each transfer provider (from the settings).
 */
public class SessionData {

    public static List<Beneficiary> beneficiaries = new ArrayList<>();
    public static List<RemitterLimit> remitterLimits = new ArrayList<>();
    public static List<RegistrationField> registrationFields = new ArrayList<>();
    public static List<IPayTransaction> transactions = new ArrayList<>();
    public static List<DropdownItem> dropdownItems = new ArrayList<>();

    public static Setting.Ipaydmr ipayLimits;
    public static Setting.Dmr6 dmr6Limits;
    public static Setting.Dmtppi dmr5Limits;
}
