/*
 * Keeps the data that screens share as public static fields, so a list set from one screen's reply
 * can be read by another without being passed along. The fields live as long as the process: every
 * list starts empty, and the two reports and the limits start null, so a restarted process begins
 * again from these values.
 */
package data;

import com.raltatia.model.BankBean;
import com.raltatia.model.CashBackBean;
import com.raltatia.model.BannerModel;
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
import com.raltatia.model.DownLineUserBean;
import com.raltatia.model.GetOperatorBean;
import com.raltatia.model.HistoryBean;
import com.raltatia.model.LastTenBean;
import com.raltatia.model.NoticeBean;
import com.raltatia.model.PackageBean;
import com.raltatia.model.PaymentModeBean;
import com.raltatia.model.ProviderTypes;
import com.raltatia.model.RoleTypeBean;
import com.raltatia.model.TodayReportBean;
import com.raltatia.model.UserListBean;
import com.raltatia.model.Setting;

import aeps.report.TransactionRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the app holds in memory between screens: what the last replies brought, published once
 * they are complete.
 */
public class AppData {

    public static List<NoticeBean> notices = new ArrayList<>();

    /**
     * Operators are held apart from providerTypes, and each is filled on its own.
     */
    public static List<GetOperatorBean> operatorList = new ArrayList<>();
    /**
     * ComputerGetters.enablePinOf searches this list; while it is empty, every PIN flag reads
     * "false".
     */
    public static List<ProviderTypes> providerTypes = new ArrayList<>();
    /**
     * Each of the ten field lists has its own element type, so entries of one cannot be put into
     * another.
     */
    public static List<FieldOneContent> fieldOneContents = new ArrayList<>();
    public static List<FieldTwoContent> fieldTwoContents = new ArrayList<>();
    public static List<FieldThreeContent> fieldThreeContents = new ArrayList<>();
    public static List<FieldFourContent> fieldFourContents = new ArrayList<>();
    public static List<FieldFiveContent> fieldFiveContents = new ArrayList<>();
    public static List<FieldSixContent> fieldSixContents = new ArrayList<>();
    public static List<FieldSevenContent> fieldSevenContents = new ArrayList<>();
    public static List<FieldEightContent> fieldEightContents = new ArrayList<>();
    public static List<FieldNineContent> fieldNineContents = new ArrayList<>();
    public static List<FieldTenContent> fieldTenContents = new ArrayList<>();

    // reports: the last page or list each report request brought
    public static List<HistoryBean> historyList = new ArrayList<>();
    /**
     * These HistoryBean lists share a type but are separate fields, so loading one report leaves
     * the others as they were.
     */
    public static List<HistoryBean> dmrData = new ArrayList<>();
    public static List<HistoryBean> reportList = new ArrayList<>();
    public static List<HistoryBean> transactionList = new ArrayList<>();
    public static List<HistoryBean> downTransactions = new ArrayList<>();
    public static List<DownLineUserBean> downLineUsers = new ArrayList<>();
    /**
     * Records of the AEPS report use their own TransactionRecord type rather than HistoryBean.
     */
    public static List<TransactionRecord> transactionRecords = new ArrayList<>();
    /**
     * Null until a report reply sets it, so readers must check it before use; the same holds for
     * dmrReport.
     */
    public static TodayReportBean mainReport;
    public static TodayReportBean dmrReport;
    // users and account screens
    public static List<RoleTypeBean> roleTypeList = new ArrayList<>();
    public static List<PackageBean> packageList = new ArrayList<>();
    public static List<PaymentModeBean> paymentModeList = new ArrayList<>();
    /**
     * userList and fosUsers share UserListBean but are kept as separate lists.
     */
    public static List<UserListBean> userList = new ArrayList<>();
    public static List<UserListBean> fosUsers = new ArrayList<>();
    public static List<BankBean> bankList = new ArrayList<>();
    public static List<CashBackBean> cashBackList = new ArrayList<>();
    /**
     * Upper and lower banners use the same model but are filled and read apart.
     */
    public static List<BannerModel> upperBanners = new ArrayList<>();
    public static List<BannerModel> lowerBanners = new ArrayList<>();
    public static List<LastTenBean> lastTenList = new ArrayList<>();
    /** The user's uplines, nearest first, as "name (role)". */
    public static List<String> parents = new ArrayList<>();
    /** The Eko transfer's amount limits and messages (the settings' ekodmr), set by the Eko screen. */
    public static Setting.Ekodmr limits;
}
