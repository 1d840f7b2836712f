/*
 * Runs the money-transfer screen for one beneficiary. It shows the beneficiary passed in the
 * launching intent and the sender's consumed and remaining monthly limits, checks the typed amount
 * against per-service limits, optionally fetches a transaction OTP, and then submits the transfer.
 * Every network call passes this activity as the ResponseListener, so all replies arrive in
 * onResponse, which branches on the result code to update the screen, notify listeners held in
 * AppConstants, or refresh limits and balance. The DMR type stored in the session picks the
 * endpoint and limits at each step, and the KYC status picks which of the two amount validators
 * runs. The expected order is amount entry, an OTP request when the session requires it, OTP
 * entry, a confirmation dialog, an optional PIN, then the transfer.
 */
package com.raltatia.ipaydmr.activity;

import actions.ActionListener;
import listener.ResponseListener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.constants.AppConstants;
import constants.ComputerGetters;
import app.constants.ConnectivityHelper;
import app.login.LoginManager;
import app.remit.OtpHandler;
import remit.RemittanceHandler;
import app.remit.RemitterDetailsHandler;
import app.session.SessionStore;

import com.raltatia.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import data.SessionData;
import pin.PinCallback;
import pin.PinVerifier;

/**
 * Implements View.OnClickListener for the two action buttons and ResponseListener so that it
 * receives every server reply itself.
 */
public class IPayTransferActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

	public TextView backView,senderNameView,limitView,amountErrorView, otpErrorView, bankNameView,  accountNameView, accountNumberView, ifscView;
	public EditText amountInput, otpInput;
	public CoordinatorLayout coordinatorLayout;
	public Button generateOtpButton;
	/**
	 * encodedRequest holds the JSON string from the "bencode" extra and is rewritten with the OTP
	 * fields on each transfer tap; otpReference is the message returned with the "OTP" result;
	 * transferMode stays "IMPS" until the radio group reports the NEFT button.
	 */
	public String encodedRequest, otpReference,beneficiaryId,bankName, accountName, accountNumber, ifsc, beneficiaryCode= "",transferMode= "IMPS";
	public Context context;
	/**
	 * Set to this activity in onCreate, so every handler given this listener calls back into
	 * onResponse.
	 */
	public ResponseListener responseListener;
	public static final String TAG = IPayTransferActivity.class.getSimpleName();
	public SessionStore sessionManager;
	public ProgressDialog progressDialog;
	/**
	 * Copied from AppConstants static fields in onCreate; after a SUCCESS or TXN0 result each
	 * non-null one is told to refresh with the arguments "1" and "2".
	 */
	public ActionListener remitterRefreshCallback,firstRefreshCallback,secondRefreshCallback;
	public RadioGroup transferTypeGroup;

	static {
		// Enables AppCompat vector drawables from resources before any instance inflates its
		// layout.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	/**
	 * Dismisses only when the dialog is showing, so onResponse can call this safely when no dialog
	 * was opened, for example after a reply to refreshBalance.
	 */
	private void hideProgress() {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}
	/**
	 * Moves focus to the field and, if focus was taken, keeps the soft keyboard shown; each
	 * validator uses this to point the user at the invalid input.
	 */
	private void focusAndShowKeyboard(View view) {
		if (view.requestFocus()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
	/**
	 * The isShowing guard lets several requests in a row share one dialog without showing it
	 * twice.
	 */
	private void showProgress() {
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}


	/**
	 * Posts to the token verification URL with an empty parameter map through LoginManager; its
	 * reply comes back to onResponse like every other call. Without a connection it only shows a
	 * warning.
	 */
	private void refreshBalance() {

		try {
			if (ConnectivityHelper.networkChecker.isConnected(context)) {

				Map<String, String> params = new HashMap<>();

				LoginManager.getInstance(context).sendRequest(responseListener, sessionManager.getUserName(), "1",true, AppConstants.verifyTokenUrl, params);


			} else {
				(new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)).setTitleText((getString(R.string.oops))).setContentText((getString(R.string.network_conn))).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Checks the amount against the limits of the current DMR type and returns true only when
	 * every check passes. The checks run in order: empty, below minimum, above maximum, above the
	 * session's remaining monthly limit. The first check that fails sets the error text, focuses
	 * the field and returns false. A DMR type that matches no tag falls back to a range of 100 to
	 * 5000. Any exception, such as a non-numeric amount or limit, is logged and yields false.
	 */
	private boolean validateAmount() {
		try {
			double minamt, maxamt;
			String errdisplaymsg, errvalidationmsg;

			// The minimum and maximum come from SessionData as strings and are parsed here, so a
			// limit object that is null or holds non-numeric text ends in the catch.
			if (sessionManager.getDmrType().equals(AppConstants.ipayTag)) {

				minamt = Double.parseDouble(SessionData.ipayLimits.getMinamt());
				maxamt = Double.parseDouble(SessionData.ipayLimits.getMaxamt());
				errdisplaymsg = SessionData.ipayLimits.getDisplaymessage();
				errvalidationmsg = SessionData.ipayLimits.getValidationmessage();

			}
			else if (sessionManager.getDmrType().equals(AppConstants.dmr6Tag)) {

				minamt = Double.parseDouble(SessionData.dmr6Limits.getMinamt());
				maxamt = Double.parseDouble(SessionData.dmr6Limits.getMaxamt());
				errdisplaymsg = SessionData.dmr6Limits.getDisplaymessage();
				errvalidationmsg = SessionData.dmr6Limits.getValidationmessage();
			}
			else if (sessionManager.getDmrType().equals(AppConstants.dmr5Tag)) {

				minamt = Double.parseDouble(SessionData.dmr5Limits.getMinamt());
				maxamt = Double.parseDouble(SessionData.dmr5Limits.getMaxamt());
				errdisplaymsg = SessionData.dmr5Limits.getDisplaymessage();
				errvalidationmsg = SessionData.dmr5Limits.getValidationmessage();
			}
			else {
				minamt = 100;
				maxamt = 5000;
				errdisplaymsg="Min amt 100, Max amt 5000.";
				errvalidationmsg="Please use another money transfer option.";
			}


			if (amountInput.getText().toString().trim().isEmpty() ) {

				amountErrorView.setText(getString(R.string.err_msg_amount));
				amountErrorView.setVisibility(View.VISIBLE);
				focusAndShowKeyboard(amountInput);
				return false;

			} else if (Double.parseDouble(amountInput.getText().toString().trim()) < minamt) {
				// Falling below the minimum shows the display message, while going above the
				// maximum shows the validation message.
				amountErrorView.setText((errdisplaymsg));
				amountErrorView.setVisibility(View.VISIBLE);
				focusAndShowKeyboard(amountInput);
				return false;

			} else if (Double.parseDouble(amountInput.getText().toString().trim()) > maxamt) {
				amountErrorView.setText((errvalidationmsg));
				amountErrorView.setVisibility(View.VISIBLE);
				focusAndShowKeyboard(amountInput);
				return false;

			}
			else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(sessionManager.getIpayRemainingLimit())) {
				amountErrorView.setText("Available Monthly Limit ₹ "+sessionManager.getIpayRemainingLimit());
				amountErrorView.setVisibility(View.VISIBLE);
				focusAndShowKeyboard(amountInput);
				return false;

			}
			else {
				amountErrorView.setVisibility(View.GONE);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return false;
	}

	/**
	 * Amount check used when the KYC status is "1". The minimum and the messages always come from
	 * the ipay limits whatever the DMR type, the maximum is fixed at 49999, and the remaining
	 * monthly limit still applies. Example: an amount of 50000 fails the fixed maximum and shows
	 * the ipay validation message, while 49999 passes that step and is then compared with the
	 * remaining limit.
	 */
	public final boolean validateRblAmount() {

		try {
			if (amountInput.getText().toString().trim().isEmpty() ) {

				amountErrorView.setText(getString(R.string.err_msg_rbl_amt));
				amountErrorView.setVisibility(View.VISIBLE);
				focusAndShowKeyboard(amountInput);
				return false;

			} else if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(SessionData.ipayLimits.getMinamt())) {
				amountErrorView.setText((SessionData.ipayLimits.getDisplaymessage()));
				amountErrorView.setVisibility(View.VISIBLE);
				focusAndShowKeyboard(amountInput);
				return false;

			} else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble("49999.0")) {
				amountErrorView.setText((SessionData.ipayLimits.getValidationmessage()));
				amountErrorView.setVisibility(View.VISIBLE);
				focusAndShowKeyboard(amountInput);
				return false;

			}
			else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(sessionManager.getIpayRemainingLimit())) {
				amountErrorView.setText("Available Monthly Limit ₹ "+sessionManager.getIpayRemainingLimit());
				amountErrorView.setVisibility(View.VISIBLE);
				focusAndShowKeyboard(amountInput);
				return false;

			}
			else {
				amountErrorView.setVisibility(View.GONE);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return false;
	}

	/**
	 * Enforces a non-empty OTP only when the session says a transaction OTP is required; otherwise
	 * it returns true without reading the field. It checks only that something was typed, not the
	 * length or the digits.
	 */
	private boolean validateOtp() {

		try {
			if (sessionManager.getTxnOtpRequired().equals("true")) {

				if (otpInput.getText().toString().trim().isEmpty()) {
					otpErrorView.setText((getString(R.string.hint_otp)));
					otpErrorView.setVisibility(View.VISIBLE);
					focusAndShowKeyboard(otpInput);
					return false;
				} else {
					otpErrorView.setVisibility(View.GONE);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
			return false;
		}
		return true;
	}

	/**
	 * Asks the remitter-details endpoint of the current DMR type for the customer's details,
	 * sending the API token, customer mobile, outlet id and format. It runs after an ipay or dmr6
	 * success or pending result, so those limits are reloaded from the server instead of being
	 * adjusted locally.
	 */
	public final void requestAccountUpdate() {

		try {
			if (ConnectivityHelper.networkChecker.isConnected(context)) {
				progressDialog.setMessage(AppConstants.pleaseWaitMsg);
				showProgress();

				Map<String, String> params = new HashMap<>();
				params.put(AppConstants.apiTokenKey, sessionManager.getApiToken());
				params.put("mobile", sessionManager.getIpayCustomer());
				params.put(AppConstants.outletIdKey, sessionManager.getLoginResponse().getIpayoutletid());
				params.put(AppConstants.formatParam, AppConstants.jsonKey);

				if (sessionManager.getDmrType().equals(AppConstants.ipayTag)) {

					RemitterDetailsHandler.getInstance(context).sendRequest(responseListener, AppConstants.ipayRemitterDetailsUrl, params);
				}
				else if (sessionManager.getDmrType().equals(AppConstants.dmr6Tag)){

					RemitterDetailsHandler.getInstance(context).sendRequest(responseListener, AppConstants.dmr6RemitterDetailsUrl, params);
				}

				else if (sessionManager.getDmrType().equals(AppConstants.dmr5Tag)) {

					RemitterDetailsHandler.getInstance(context).sendRequest(responseListener, AppConstants.dmtPpiRemitterDetailsUrl, params);

				}

			} else {

				(new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)).setTitleText((getString(R.string.oops))).setContentText((getString(R.string.network_conn))).show();

			}

		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Requests a transaction OTP for the given amount and beneficiary from the endpoint of the
	 * current DMR type, and includes the session's reference key. The reply arrives in onResponse
	 * as "OTP", and its message becomes otpReference.
	 */
	public final void requestTransferOtp(String amount) {
		try {
			if (ConnectivityHelper.networkChecker.isConnected(context)) {
				progressDialog.setMessage(getResources().getString(R.string.please_wait));
				showProgress();

				Map<String, String> params = new HashMap<>();
				params.put(AppConstants.apiTokenKey, sessionManager.getApiToken());
				params.put(AppConstants.mobileKey, sessionManager.getIpayCustomer());
				params.put(AppConstants.amountKey, amount);
				params.put("beneficiaryId", beneficiaryId);
				params.put(AppConstants.referenceKey, sessionManager.getReferenceKey());
				params.put(AppConstants.formatParam, AppConstants.jsonKey);

				if (sessionManager.getDmrType().equals(AppConstants.ipayTag)) {

					OtpHandler.getInstance(context).sendRequest(responseListener, AppConstants.ipayGenerateTransactionOtpUrl, params);

				} else if (sessionManager.getDmrType().equals(AppConstants.dmr6Tag)) {

					OtpHandler.getInstance(context).sendRequest(responseListener, AppConstants.dmr6GenerateTransactionOtpUrl, params);
				}
				else if (sessionManager.getDmrType().equals(AppConstants.dmr5Tag)) {

					OtpHandler.getInstance(context).sendRequest(responseListener, AppConstants.dmtPpiGenerateTransactionOtpUrl, params);

				}

			} else {
				findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);
				(new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)).setTitleText((getString(R.string.oops))).setContentText((getString(R.string.network_conn))).show();

			}

		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}


	/**
	 * Adjusts the stored limits by the typed amount instead of asking the server: the amount is
	 * added to the consumed limit and subtracted from the remaining one, then both labels are
	 * redrawn. Example: consumed "1000", remaining "24000" and amount "500" store "1500" and
	 * "23500", and the limit label shows 23500.0 because the value goes through Double. The values
	 * are parsed with Integer.parseInt, so text such as "500.5" throws and the catch leaves the
	 * stored limits and the labels unchanged.
	 */
	public void updateLimitsLocally() {
		try {
			int updatedConsumed_limit = Integer.parseInt(sessionManager.getIpayConsumedLimit())+Integer.parseInt(amountInput.getText().toString().trim());
			int updatedAvaliableLimit = Integer.parseInt(sessionManager.getIpayRemainingLimit()) - Integer.parseInt(amountInput.getText().toString().trim());

			sessionManager.setIpayLimitsCopy(String.valueOf(updatedConsumed_limit), String.valueOf(updatedAvaliableLimit));

			senderNameView.setText(sessionManager.getIpayName()+" ( "+AppConstants.rupeePrefix+sessionManager.getIpayConsumedLimit()+" )");
			limitView.setText("Available Monthly Limit ₹ "+Double.valueOf(sessionManager.getIpayRemainingLimit()).toString());


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		setContentView(R.layout.activity_ipaytransfer);
		new SessionStore(this).setEdgeToEdge(getWindow(), getWindow().getDecorView());

		context = this;
		responseListener = this;
		// The three refresh listeners are read from AppConstants only once, here; a listener
		// assigned there later is not seen by this screen.
		firstRefreshCallback = AppConstants.homeActivityListener;
		secondRefreshCallback = AppConstants.homeFragmentListener;
		remitterRefreshCallback = AppConstants.remitterRefreshListener;
		sessionManager = new SessionStore(getApplicationContext());

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		coordinatorLayout = findViewById(R.id.coordinator);

		backView = findViewById(R.id.back);

		// The on-screen back view and the system back press registered below both open
		// IPayTabsActivity and finish this screen.
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IPayTransferActivity.this.startActivity(new Intent(context, IPayTabsActivity.class));
				((Activity) context).finish();
			}
		});

		senderNameView = findViewById(R.id.sendername);
		limitView = findViewById(R.id.limit);
		amountInput = findViewById(R.id.input_amt);
		amountErrorView = findViewById(R.id.errorinputAmt);
		otpInput = findViewById(R.id.input_otp);
		otpErrorView = findViewById(R.id.errorinputOTP);
		generateOtpButton = findViewById(R.id.btn_gen_otp);



		bankNameView = findViewById(R.id.bankname);
		accountNameView = findViewById(R.id.acname);
		accountNumberView = findViewById(R.id.acno);
		ifscView = findViewById(R.id.ifsc);



		try {
			// The extras carry the beneficiary. "bencode" is kept as the JSON string that onClick
			// extends with the OTP, and the bank, name, account number and IFSC are shown as sent.
			// Without extras, encodedRequest stays null and a transfer tap stops after the amount
			// check.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {

				encodedRequest = (String) extras.get("bencode");
				beneficiaryId = (String) extras.get("beneficiary_id");

				bankName = (String)extras.get(AppConstants.bankField);
				accountName = (String)extras.get(AppConstants.acNameField);
				accountNumber = (String)extras.get(AppConstants.acNoField);
				ifsc = (String)extras.get(AppConstants.ifscField);


				bankNameView.setText(bankName);
				accountNameView.setText(accountName);
				accountNumberView.setText(accountNumber);
				ifscView.setText(ifsc);
			}

			// The sender label shows the name and the consumed limit. The remaining limit is
			// parsed through Double, so a non-numeric value throws and the catch leaves the limit
			// label unset.
			senderNameView.setText(sessionManager.getIpayName()+" ( "+AppConstants.rupeePrefix+sessionManager.getIpayConsumedLimit()+" )");
			limitView.setText("Available Monthly Limit ₹ "+Double.valueOf(sessionManager.getIpayRemainingLimit()).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		transferTypeGroup = findViewById(R.id.radiogroup);

		transferTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.imps) {
					transferMode = "IMPS";
				} else if (checkedId == R.id.neft) {
					transferMode = "NEFT";
				}
			}
		});



		// Validates on each keystroke, so limit errors appear while the user types.
		amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));


		// When a transaction OTP is required, the user first sees only Generate OTP, and the
		// transfer button appears after the "OTP" reply. Otherwise the transfer button is shown
		// straight away.
		if (sessionManager.getTxnOtpRequired().equals("true")) {
			generateOtpButton.setText("Generate OTP");

			findViewById(R.id.btn_gen_otp).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_transfer).setVisibility(View.GONE);
		} else {

			findViewById(R.id.btn_gen_otp).setVisibility(View.GONE);
			findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);
		}


		findViewById(R.id.btn_gen_otp).setOnClickListener(this);
		findViewById(R.id.btn_transfer).setOnClickListener(this);

		// The system back press does the same as the back view, with any failure logged to
		// Crashlytics.
		registerBackAction(new Runnable() {
			@Override public void run() {
				try {
					IPayTransferActivity.this.startActivity(new Intent(context, IPayTabsActivity.class));
					((Activity) context).finish();
				} catch (Exception e) {
					FirebaseCrashlytics.getInstance().log(TAG);
					FirebaseCrashlytics.getInstance().recordException(e);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Registers a back callback tied to this activity's lifecycle that runs the given action in
	 * place of the default back handling.
	 */
	public void registerBackAction(final Runnable action) {
		try {
			getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
				@Override public void handleOnBackPressed() {
					action.run();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Generate OTP validates the amount with the validator chosen by the KYC status, then requests
	 * an OTP for the trimmed amount. Transfer first merges the typed OTP and otpReference into the
	 * beneficiary JSON, then validates the amount and the OTP, asks for confirmation, and calls
	 * transferAmount only on confirm.
	 */
	@Override
	public void onClick(View view) {

		try {
			if (view.getId() == R.id.btn_gen_otp) {
				if (sessionManager.getIpayKycStatus().equals("1")) {
					if (validateRblAmount()) {
						requestTransferOtp(amountInput.getText().toString().trim());
					}
				} else {

					if (validateAmount()) {
						requestTransferOtp(amountInput.getText().toString().trim());
					}
				}
			} else if (view.getId() == R.id.btn_transfer) {

				try {
					// The OTP fields are merged before validation, so each tap overwrites the
					// previous otp and referenceKey values in the same JSON. If otpReference is
					// still null, JSONObject.put removes referenceKey instead of adding it. A JSON
					// parse failure returns without showing the dialog.
					if (encodedRequest != null) {
						JSONObject jsonObject = new JSONObject(encodedRequest);
						jsonObject.put("otp", otpInput.getText().toString().trim());
						jsonObject.put("referenceKey", otpReference);

						encodedRequest = jsonObject.toString();

					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				try {
					if (sessionManager.getIpayKycStatus().equals("1")) {
						if (validateRblAmount()) {
							if (encodedRequest != null && !encodedRequest.isEmpty()) {
								if (validateOtp()) {

									SweetAlertDialog messageDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
									messageDialog.setTitleText(accountNumber)
											.setContentText((accountName + " ( " + accountNumber + " ) " + AppConstants.htmlLineBreak + " Amount " + AppConstants.rupeePrefix + amountInput.getText().toString().trim()))
											.setCancelText(context.getString(R.string.cancel))
											.setConfirmText(context.getString(R.string.confirm))
											.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
																	 @Override
																	 public void onClick(SweetAlertDialog dialog) {
																		 dialog.dismiss();
																	 }
																 }
											)
											.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
																	 @Override
																	 public void onClick(SweetAlertDialog dialog) {
																		 dialog.dismiss();
																		// beneficiaryCode is taken from encodedRequest at
																		// confirm time, so it carries the OTP merged by this
																		// tap.
																		beneficiaryCode = encodedRequest;
																		 transferAmount(amountInput.getText().toString().trim(), beneficiaryCode, transferMode);
																		 if(amountInput != null) {
																			 // Hides the keyboard, which the activity otherwise
																			 // keeps visible through its soft input mode.
																			 InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
																			 imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
																		 }
																	 }
																 }
											)
											.show();

								}
							}
						}

					} else {

						// Same flow as the KYC branch above, but with the per-DMR-type amount
						// check.
						if (validateAmount()) {

							if (encodedRequest != null && !encodedRequest.isEmpty()) {

								if (validateOtp()) {

									SweetAlertDialog messageDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
									messageDialog.setTitleText(accountNumber)
											.setContentText((accountName + " ( " + accountNumber + " ) " + AppConstants.htmlLineBreak + " Amount " + AppConstants.rupeePrefix + amountInput.getText().toString().trim()))
											.setCancelText(context.getString(R.string.cancel))
											.setConfirmText(context.getString(R.string.confirm))
											.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
																	 @Override
																	 public void onClick(SweetAlertDialog dialog) {
																		 dialog.dismiss();
																	 }
																 }
											)
											.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
																	 @Override
																	 public void onClick(SweetAlertDialog dialog) {
																		 dialog.dismiss();
																		beneficiaryCode = encodedRequest;
																		 transferAmount(amountInput.getText().toString().trim(), beneficiaryCode, transferMode);
																		 if(amountInput != null) {
																			 InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
																			 imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
																		 }
																	 }
																 }
											)
											.show();


								}
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
		}

	}



	/**
	 * Submits the transfer for the current DMR type, and each type has its own URL and operator
	 * value. When the session enables a PIN and the banking category's flag is "true", the request
	 * is built only after PinVerifier reports the entered PIN, which is added as one more
	 * parameter; otherwise the request is sent at once. The request id joins the API token and the
	 * current time in milliseconds, so token "abc" at 123456 gives "abc_123456", and taps in
	 * different milliseconds get distinct ids.
	 */
	public final void transferAmount(String amount, String beneficiaryCode,String transferMode) {
		try {
			if (ConnectivityHelper.networkChecker.isConnected(context)) {
				// a PIN is asked only when it is enabled and the banking service reports "true"
				if (sessionManager.getEnablePin().equals("true") && ComputerGetters.enablePinOf(AppConstants.bankingCategory).equals("true")) {

					PinVerifier.verify(
							context,
							new PinCallback() {
								@Override
								public void onPinEntered(String pin, String d1, String d2) {
									// Runs inside the PIN callback, so the progress dialog appears
									// only after a PIN has been entered.
									progressDialog.setMessage(AppConstants.pleaseWaitMsg);
									showProgress();

									Map<String, String> params = new HashMap<>();
									params.put(AppConstants.apiTokenKey, sessionManager.getApiToken());
									params.put(AppConstants.mobileNumberParam, sessionManager.getIpayCustomer());
									params.put(AppConstants.amountParam, amount);
									params.put(AppConstants.beneficiaryCodeKey, beneficiaryCode);
									params.put(AppConstants.impsTypeKey, transferMode);
									params.put(AppConstants.requestIdParam, sessionManager.getApiToken()+"_"+System.currentTimeMillis());
									params.put(AppConstants.pinKey, pin);
									params.put(AppConstants.formatParam, AppConstants.jsonKey);
									if (sessionManager.getDmrType().equals(AppConstants.ipayTag)) {
										params.put(AppConstants.operatorParam, "503");
										RemittanceHandler.getInstance(context).sendRequest(responseListener, AppConstants.ipayRechargeIpayUrl, params);

									}
									else if (sessionManager.getDmrType().equals(AppConstants.dmr6Tag)) {
										params.put(AppConstants.operatorParam, "DMR6");
										RemittanceHandler.getInstance(context).sendRequest(responseListener, AppConstants.dmr6RechargeIpayUrl, params);

									}
									else if (sessionManager.getDmrType().equals(AppConstants.dmr5Tag)) {
										params.put(AppConstants.operatorParam, "dmtppi");
										RemittanceHandler.getInstance(context).sendRequest(responseListener, AppConstants.dmtPpiRechargeUrl, params);

									}

								}

							}
					);

				}
				else {
					progressDialog.setMessage(AppConstants.pleaseWaitMsg);
					showProgress();

					Map<String, String> params = new HashMap<>();
					params.put(AppConstants.apiTokenKey, sessionManager.getApiToken());
					params.put(AppConstants.mobileNumberParam, sessionManager.getIpayCustomer());
					params.put(AppConstants.amountParam, amount);
					params.put(AppConstants.beneficiaryCodeKey, beneficiaryCode);
					params.put(AppConstants.impsTypeKey, transferMode);
					params.put(AppConstants.requestIdParam, sessionManager.getApiToken()+"_"+System.currentTimeMillis());
					params.put(AppConstants.formatParam, AppConstants.jsonKey);

					if (sessionManager.getDmrType().equals(AppConstants.ipayTag)) {
						params.put(AppConstants.operatorParam, "503");
						RemittanceHandler.getInstance(context).sendRequest(responseListener, AppConstants.ipayRechargeIpayUrl, params);

					}
					else if (sessionManager.getDmrType().equals(AppConstants.dmr6Tag)) {
						params.put(AppConstants.operatorParam, "DMR6");
						RemittanceHandler.getInstance(context).sendRequest(responseListener, AppConstants.dmr6RechargeIpayUrl, params);
					}
					else if (sessionManager.getDmrType().equals(AppConstants.dmr5Tag)) {
						params.put(AppConstants.operatorParam, "dmtppi");
						RemittanceHandler.getInstance(context).sendRequest(responseListener, AppConstants.dmtPpiRechargeUrl, params);

					}

				}


			} else {
				(new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)).setTitleText((getString(R.string.oops))).setContentText((getString(R.string.network_conn))).show();

			}
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}


	/**
	 * Text watcher for the amount field; only onTextChanged does anything, and only for the view
	 * whose id is input_amt.
	 */
	public class AmountTextWatcher implements TextWatcher

	{



		public View view;



		public AmountTextWatcher(View view)

		{


			this.view = view;

		}



		public void afterTextChanged(Editable editable) {



		}



		public void beforeTextChanged(CharSequence s, int start, int count, int after) {



		}



		public void onTextChanged(CharSequence s, int start, int before, int count) {

			if (view.getId() == R.id.input_amt) {

					try {
						if (!amountInput.getText().toString().trim().isEmpty()) {

							// A lone "0" is cleared. setText fires this watcher again with empty
							// text, which takes the else branch and hides the error.
							if (amountInput.getText().toString().trim().equals("0")) {
								amountInput.setText("");

							} else {

								// KYC status "1" uses the fixed-maximum validator, matching the
								// choice made on button taps.
								if (sessionManager.getIpayKycStatus().equals("1")) {
									validateRblAmount();
								} else {
									validateAmount();
								}

							}

						} else {

							amountErrorView.setVisibility(View.GONE);

						}
					} catch (Exception e) {
						e.printStackTrace();
						FirebaseCrashlytics.getInstance().log(TAG);
						FirebaseCrashlytics.getInstance().recordException(e);
					}

			}

		}



	}



	/**
	 * The single callback for every request made here. The result code decides the branch, and
	 * message carries either display text or, for "OTP", the reference saved for the transfer. The
	 * progress dialog is dismissed first in every case.
	 */
	@Override
	public void onResponse(String result, String message) {
		try {
			hideProgress();

			// SUCCESS notifies each non-null refresh listener and leaves the form as it is.
			if (result.equals("SUCCESS")) {

				if (remitterRefreshCallback != null) {
					remitterRefreshCallback.onAction(sessionManager, null, "1", "2");
				}

				if (firstRefreshCallback != null){
					firstRefreshCallback.onAction(sessionManager, null, "1", "2");
				}

				if (secondRefreshCallback != null){
					secondRefreshCallback.onAction(sessionManager, null, "1", "2");
				}

			}
			else if (result.equals("TXN0")) {

				// TXN0 also redraws the sender and limit labels from the session before notifying
				// the same listeners.
				senderNameView.setText(sessionManager.getIpayName()+" ( "+AppConstants.rupeePrefix+sessionManager.getIpayConsumedLimit()+" )");
				limitView.setText("Available Monthly Limit ₹ "+Double.valueOf(sessionManager.getIpayRemainingLimit()).toString());

				if (remitterRefreshCallback != null) {
					remitterRefreshCallback.onAction(sessionManager, null, "1", "2");
				}

				if (firstRefreshCallback != null){
					firstRefreshCallback.onAction(sessionManager, null, "1", "2");
				}

				if (secondRefreshCallback != null){
					secondRefreshCallback.onAction(sessionManager, null, "1", "2");
				}

			}

			else if (result.equals("OTP")) {

				SweetAlertDialog messageDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
				messageDialog.setTitleText(context.getResources().getString(R.string.success)).setContentText("OTP Successfully sent")
						.setConfirmText(context.getResources().getString(R.string.ok))
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog dialog) {
								dialog.dismiss();
							}
						})
						.show();

				// The OTP message is kept for the transfer JSON, and the amount field is disabled,
				// so the amount sent with the transfer stays the one the OTP was requested for
				// until a later reply re-enables the field.
				otpReference = message;
				findViewById(R.id.otpview).setVisibility(View.VISIBLE);
				generateOtpButton.setText("Resend OTP");


				amountInput.setEnabled(false);
				findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);
			}

			else if (result.equals("FAILED") && message.equalsIgnoreCase("Invalid Pin!")) {

				// An invalid PIN only shows a warning and keeps the amount and the OTP state, so
				// the user can confirm again.
				SweetAlertDialog messageDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
				messageDialog.setTitleText(result).setContentText(message).show();

			}

			else if (result.equals("IST")) {

				// Session expired: on OK the screen finishes and, if a remitter listener exists,
				// it is told to reload with "REMITTER_DETAILS".
				SweetAlertDialog messageDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
				messageDialog.setTitleText("Session Expired").setContentText(message)
						.setConfirmText(context.getResources().getString(R.string.ok))
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog dialog) {
								dialog.dismiss();
								finish();
								if (AppConstants.remitterRefreshListener != null) {
									AppConstants.remitterRefreshListener.onAction(sessionManager, null, "REMITTER_DETAILS", "");
									((Activity) context).finish();
								}
							}
						})
						.show();

			}

			else if (result.equals("SIPAY")) {

				// SIPAY and PIPAY are handled the same way and differ only in the dialog title.
				// dmr5 adjusts the limits locally from the typed amount, so this must run before
				// the amount field is cleared below; the other types reload remitter details from
				// the server. The balance refresh and the reset of initialCounter follow in both
				// cases.
				if (sessionManager.getDmrType().equals(AppConstants.dmr5Tag)) {

					updateLimitsLocally();

				}
				else {
					requestAccountUpdate();

				}
				refreshBalance();

				AppConstants.initialCounter = 1;

				SweetAlertDialog messageDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
				messageDialog.setTitleText("SUCCESS").setContentText(message).show();

				// The form is reset for the next transfer: the OTP view is hidden, the buttons
				// return to their starting state for the OTP setting, the amount is re-enabled and
				// cleared, and the stored OTP reference is emptied.
				findViewById(R.id.otpview).setVisibility(View.GONE);
				if (sessionManager.getTxnOtpRequired().equals("true")) {
					generateOtpButton.setText("Generate OTP");

					findViewById(R.id.btn_gen_otp).setVisibility(View.VISIBLE);
					findViewById(R.id.btn_transfer).setVisibility(View.GONE);
				} else {

					findViewById(R.id.btn_gen_otp).setVisibility(View.GONE);
					findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);
				}


				amountInput.setEnabled(true);

				amountInput.setText("");
				otpInput.setText("");
				otpReference = "";

			}


			 else if (result.equals("PIPAY")) {

				if (sessionManager.getDmrType().equals(AppConstants.dmr5Tag)) {

					updateLimitsLocally();

				}
				else {
					requestAccountUpdate();

				}
				refreshBalance();

				AppConstants.initialCounter = 1;

				SweetAlertDialog messageDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
				messageDialog.setTitleText("PENDING").setContentText(message).show();

				findViewById(R.id.otpview).setVisibility(View.GONE);
				if (sessionManager.getTxnOtpRequired().equals("true")) {
					generateOtpButton.setText("Generate OTP");

					findViewById(R.id.btn_gen_otp).setVisibility(View.VISIBLE);
					findViewById(R.id.btn_transfer).setVisibility(View.GONE);
				} else {

					findViewById(R.id.btn_gen_otp).setVisibility(View.GONE);
					findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);
				}


				amountInput.setEnabled(true);

				amountInput.setText("");
				otpInput.setText("");
				otpReference = "";


			}



			else if (result.equals("RNF")) {

				// RNF hands control to the tabs listener with "OUT" and finishes this screen;
				// without that listener nothing happens.
				if (AppConstants.ipayTabsListener != null) {
					AppConstants.ipayTabsListener.onAction(sessionManager, null,"", "OUT");
					((Activity) context).finish();
				}
			}

			else {

				// Any other result, including FAILED with a message other than the invalid-PIN
				// text, shows the result and the message, re-enables and clears the amount, and
				// shows the transfer button so the user can retry.
				AppConstants.initialCounter = 1;

				(new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)).setTitleText(result).setContentText(message).show();

				findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);
				amountInput.setEnabled(true);
				amountInput.setText("");
			}

		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}
}
