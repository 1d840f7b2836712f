/*
 * Shows AEPS transaction records in a list with sticky group headers, narrows them by a search
 * string, and takes in records that AepsReportRepository has placed in AppData.transactionRecords.
 * The constructor keeps a second list of the starting records. filter rebuilds the displayed list
 * from that list, and onResponse appends newly fetched records to both lists, so later searches
 * cover them. getView binds one record per row, colours the status and puts a label in front of
 * each field. Error flags and any unrecognised flag show an alert popup.
 */
package aeps.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltatia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.nhaarman.listviewanimations.ArrayAdapter;
import androidx.core.content.ContextCompat;
import app.constants.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import data.AppData;
import alert.PopupAnimation;
import alert.PopupListener;
import alert.IconVisibility;
import alert.AlertPopup;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import listener.ResponseListener;
import app.session.SessionStore;

/**
 * List adapter for AEPS transaction rows with sticky headers; it is also its own ResponseListener,
 * so repository results arrive in onResponse on this instance.
 */
public class AepsReportAdapter extends ArrayAdapter implements StickyListHeadersAdapter, View.OnClickListener, ResponseListener {
    /**
     * Logged to Crashlytics just before each exception this adapter records, so those reports
     * carry it.
     */
    public static final String TAG = "a";
    public final Context context;
    /**
     * This is the caller's own list, not a copy, so filter and onResponse also change the list the
     * caller passed in.
     */
    public List<TransactionRecord> items;
    public LayoutInflater inflater;

    public SessionStore sessionManager;
    public List<TransactionRecord> originalItems;
    public List<TransactionRecord> backupItems;
    public ProgressDialog progressDialog;
    public ResponseListener listener;
    public String dateFrom,dateTo;

    public AepsReportAdapter(Context context, List<TransactionRecord> items,String dateFrom,String dateTo) {
        this.context = context;
        this.items = items;
        this.listener=this;
        this.dateFrom=dateFrom;
        this.dateTo=dateTo;
        sessionManager = new SessionStore(context);
        // The dialog cannot be cancelled by the user; dismissProgress, called at the start of
        // onResponse, closes it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // originalItems is the source for filter; records appended later in onResponse go to
        // items and to originalItems, so a later filter includes them.
        originalItems = new ArrayList< TransactionRecord>();
        originalItems.addAll(items);
        backupItems = new ArrayList< >();
        backupItems.addAll(items);
    }

    /**
     * Checks isShowing first, so a response that arrives while no dialog is showing does nothing
     * here.
     */
    private void dismissProgress(){
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Rebuilds items from originalItems. An empty search shows every record. Otherwise a record is
     * kept if its first name, outlet name or amount contains the text, compared in lower case
     * under the default locale. The else-if chain adds a record at most once, even when several
     * fields match. Example: "50" keeps a record whose amount is "1500".
     */
    public void filter(String searchString) {
        try {
            searchString = searchString.toLowerCase(Locale.getDefault());
            items.clear();
            if (searchString.length() == 0) {
                items.addAll(originalItems);
            } else {
                for (TransactionRecord record : originalItems) {
                    if(record.getFirstName().toLowerCase(Locale.getDefault()).contains(searchString)){
                        items.add(record);
                    }else if(record.getOutletname().toLowerCase(Locale.getDefault()).contains(searchString)){
                        items.add(record);
                    }else if(record.getAmt().toLowerCase(Locale.getDefault()).contains(searchString)){
                        items.add(record);
                    }
                }
            }
            notifyDataSetChanged();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    public static   class ItemViewHolder{
        public TextView timeView,  statusView, rrnView, amountView ,typeView ,
                mobileView, bankView , aadhaarView ,descriptionView ,printView ;
    }

    /*
    * header view
    * */

    public static  class EmptyHolder{

    }
    /**
     * Groups rows by hundreds: positions 0 to 99 share header id 0 and positions 100 to 199 share
     * id 1, so a new header starts every 100 rows.
     */
    @Override
    public long getHeaderId(int position) {
        return position / 100;
    }

    /**
     * Every header is the same list_header layout, and nothing from the position is bound to it.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        EmptyHolder headerHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_header,parent,false);
            headerHolder = new EmptyHolder();
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (EmptyHolder) convertView.getTag();
        }
        return convertView;
    }

    /*
    * header view ends
    * */

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

   /**
    * Inflates list_aeps_report and looks up its text views once per new row, caching them in an
    * ItemViewHolder tag that recycled rows reuse. The print view gets this adapter as click
    * listener at inflation, and its tag is reset to the current position on every bind, so onClick
    * sees the row that is now shown.
    */
   @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemViewHolder viewHolder ;
        if (view == null) {
            view = inflater.inflate(R.layout.list_aeps_report, parent, false);
            viewHolder =  new ItemViewHolder();
            viewHolder.timeView = (TextView) view.findViewById(R.id.time);
            viewHolder.statusView = (TextView) view.findViewById(R.id.status);
            viewHolder.rrnView = (TextView) view.findViewById(R.id.rrn);
            viewHolder.amountView = (TextView) view.findViewById(R.id.amount);
            viewHolder.typeView = (TextView) view.findViewById(R.id.type);
            viewHolder.mobileView = (TextView) view.findViewById(R.id.mob);
            viewHolder.bankView= (TextView) view.findViewById(R.id.bank);
            viewHolder.aadhaarView = (TextView) view.findViewById(R.id.aadhaar_no);
            viewHolder.descriptionView = (TextView) view.findViewById(R.id.desc);
            viewHolder.printView = (TextView) view.findViewById(R.id.print);
            viewHolder.printView.setOnClickListener(this);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ItemViewHolder) view.getTag();
        }
        try{
            // Each text field below that is the text "null" or empty shows only its label; for
            // example, an empty refNo gives "RRN: ". A null field throws, and the outer catch
            // leaves the rest of the row with the recycled view's old text.
            if(items.size()>0) {
                viewHolder.statusView.setText(items.get(position).getStatus());
                // Success is green, pending blue, failed red and any other status black. Every
                // branch sets a colour, so a recycled row never keeps the previous row's colour.
                if(items.get(position).getStatus().equals(AppConstants.successStatus)){
                    viewHolder.statusView.setTextColor(Color.parseColor(AppConstants.greenColor));
                }else if(items.get(position).getStatus().equals(AppConstants.pendingStatus)){
                    viewHolder.statusView.setTextColor(Color.parseColor(AppConstants.blueColor));
                }else if(items.get(position).getStatus().equals(AppConstants.failedStatus)){
                    viewHolder.statusView.setTextColor(Color.parseColor(AppConstants.redColor));
                }else{
                    viewHolder.statusView.setTextColor(Color.BLACK);
                }
                if(!items.get(position).getRefNo().equals("null")&& !items.get(position).getRefNo().equals("")) {
                    viewHolder.rrnView.setText("RRN: " + items.get(position).getRefNo());
                }else{
                    viewHolder.rrnView.setText("RRN: ");
                }
                if(!items.get(position).getAmt().equals("null")&& !items.get(position).getAmt().equals("")) {
                    viewHolder.amountView.setText("Amount: " + items.get(position).getAmt());
                }else{
                    viewHolder.amountView.setText("Amount: ");
                }
                if(!items.get(position).getType().equals("null")&& !items.get(position).getType().equals("")) {
                    viewHolder.typeView.setText("Type: " + items.get(position).getType());
                }else{
                    viewHolder.typeView.setText("Type: ");
                }
                if(!items.get(position).getMobile().equals("null")&& !items.get(position).getMobile().equals("")) {
                    viewHolder.mobileView.setText("Mobile: " + items.get(position).getMobile());
                }else{
                    viewHolder.mobileView.setText("Mobile: ");
                }
                if(!items.get(position).getBank().equals("null")&& !items.get(position).getBank().equals("")) {
                    viewHolder.bankView.setText("Bank: " + items.get(position).getBank());
                }else{
                    viewHolder.bankView.setText("Bank: ");
                }
                if(!items.get(position).getAadhaar().equals("null")&& !items.get(position).getAadhaar().equals("")) {
                    viewHolder.aadhaarView.setText("Customer Aadhaar: " + items.get(position).getAadhaar());
                }else{
                    viewHolder.aadhaarView.setText("Customer Aadhaar: ");
                }
                if(!items.get(position).getOutletname().equals("null")&& !items.get(position).getOutletname().equals("")) {
                    viewHolder.descriptionView.setText("Description: " + items.get(position).getOutletname());
                }else{
                    viewHolder.descriptionView.setText("Description: ");
                }
                try{
                    // The server time is expected as yyyy-MM-dd'T'HH:mm:ss; it is shown on a
                    // 24-hour clock, e.g. 2020-01-05T14:30:00 is shown as 2020-01-05
                    // 14:30:00. A value that does not parse leaves the previous text in place.
                    if(!items.get(position).getTransactionTime().equals("null") ) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date date = format.parse(items.get(position).getTransactionTime());
                        SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String newDateStr = postFormater.format(date);
                        viewHolder.timeView.setText(newDateStr);
                    }else{
                        // A time equal to "null" reaches this branch and is shown as the text
                        // "null".
                        viewHolder.timeView.setText(items.get(position).getTransactionTime());
                    }
                }catch (Exception e){
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

                viewHolder.printView.setTag(position);
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        try {
            // The Integer tag comes from getView. A view without one throws NullPointerException
            // or ClassCastException, and the exception is logged.
            int position=(Integer) v.getTag();
            switch (v.getId()) {
                case R.id.print: {
                    break;
                }
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The progress dialog is dismissed first for every flag, including the flags that then show an
     * alert.
     */
    @Override
    public void onResponse(String flag, String msg) {
        try {
            dismissProgress();
            switch (flag) {
                // The repository sends ERROR for HTTP failures and for replies that cannot be
                // parsed. The popup shows msg, and both button listeners have empty bodies.
                case "ERROR": {
                    new AlertPopup.Builder(context).setBackgroundColor(Color.parseColor(AppConstants.amberColor)).setTitle(context.getString(R.string.oops)).setMessage(msg)
                            .setNegativeText(context.getResources().getString(R.string.cancel)).setNegativeColor(Color.parseColor(AppConstants.greyColor))
                            .setPositiveText(context.getResources().getString(R.string.ok)).setPositiveColor(Color.parseColor(AppConstants.amberColor)).setAnimation(PopupAnimation.POP).setCancelable(false)
                            .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible).onPositiveClicked(new PopupListener() {
                        @Override
                        public void onClick() {
                        }
                    }).onNegativeClicked(new PopupListener() {
                        @Override
                        public void onClick() {
                        }
                    }).build();
                    break;
                }
                // A101 means parseResponse has just stored its list in AppData.transactionRecords.
                // The records are appended rather than replacing what is shown. When the count is
                // below AppConstants.initialIndex, nothing is appended and enabledFlag is left
                // unchanged.
                case   "A101" : {
                    if(AppData.transactionRecords.size()>= AppConstants.initialIndex){
                        items.addAll(AppData.transactionRecords);
                        originalItems.addAll(AppData.transactionRecords);
                        AppConstants.enabledFlag= true;
                        notifyDataSetChanged();
                    }
                    break;
                }
                // Only clears the shared enabledFlag; the list is not touched.
                case "ELSE": {
                    AppConstants.enabledFlag= false;
                    break;
                }
                // Any other flag, including the repository's A102 for an empty or unsuccessful
                // reply, shows the same popup as ERROR with msg, for example "transaction record
                // not found!".
                default: {
                    new AlertPopup.Builder(context).setBackgroundColor(Color.parseColor(AppConstants.amberColor)).setTitle(context.getString(R.string.oops)).setMessage(msg)
                            .setNegativeText(context.getResources().getString(R.string.cancel)).setNegativeColor(Color.parseColor(AppConstants.greyColor))
                            .setPositiveText(context.getResources().getString(R.string.ok)).setPositiveColor(Color.parseColor(AppConstants.amberColor)).setAnimation(PopupAnimation.POP).setCancelable(false)
                            .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible).onPositiveClicked(new PopupListener() {
                        @Override
                        public void onClick() {

                        }
                    }).onNegativeClicked(new PopupListener() {
                        @Override
                        public void onClick() {

                        }
                    }).build();
                    break;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
