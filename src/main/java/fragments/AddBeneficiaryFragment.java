/*
 * Collects a beneficiary's name, mobile, account, IFSC and bank, and requires each to be
 * non-empty. It posts them with the session's customer and outlet data to a register URL chosen by
 * the session's DMR type. On an "ADD" reply it opens IPayOTPActivity with the same details and
 * closes its host activity; any other reply shows the message.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.raltatia.R;
import com.raltatia.ipaydmr.activity.IPayOTPActivity;

import java.util.HashMap;
import java.util.Map;

import app.constants.AppConstants;
import app.remit.BeneficiaryRegisterRequest;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import listener.ResponseListener;

/**
 * Adds a beneficiary: the server adds it and sends an OTP, which the OTP screen then confirms.
 */
public class AddBeneficiaryFragment extends Fragment implements View.OnClickListener, ResponseListener {

    private EditText name, mobile, account, ifsc, bank;
    private SessionStore session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_add_beneficiary, container, false);
        session = new SessionStore(requireContext().getApplicationContext());
        name = root.findViewById(R.id.input_ben_name);
        mobile = root.findViewById(R.id.input_ben_mobile);
        account = root.findViewById(R.id.input_ben_account);
        ifsc = root.findViewById(R.id.input_ben_ifsc);
        bank = root.findViewById(R.id.input_ben_bank);
        root.findViewById(R.id.btn_add_ben).setOnClickListener(this);
        return root;
    }

    /**
     * Checks the fields in the order given and stops at the first empty one, marking it and moving
     * focus to it. With no fields it returns true.
     */
    private boolean filled(EditText... fields) {
        for (EditText field : fields) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError(getString(R.string.err_msg_field));
                field.requestFocus();
                return false;
            }
        }
        return true;
    }

    private String text(EditText field) {
        return field.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (!filled(name, mobile, account, ifsc, bank)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.apiTokenKey, session.getApiToken());
        // "mobile" carries the session's IPay customer, not the beneficiary's own mobile, which
        // goes under benificiary_mobile.
        params.put("mobile", session.getIpayCustomer());
        params.put("bankid", text(bank));
        params.put("benificiary_name", text(name));
        params.put("benificiary_mobile", text(mobile));
        params.put("benificiary_account_no", text(account));
        params.put("benificiary_ifsc", text(ifsc));
        params.put(AppConstants.referenceKey, session.getReferenceKey());
        params.put(AppConstants.outletIdKey, session.getLoginResponse().getIpayoutletid());
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        // The IPay tag picks the IPay URL and the dmr6 tag picks the dmr6 URL; any other DMR type
        // falls through to the DMT PPI URL.
        String url = session.getDmrType().equals(AppConstants.ipayTag) ? AppConstants.ipayBeneficiaryRegisterUrl
                : session.getDmrType().equals(AppConstants.dmr6Tag) ? AppConstants.dmr6BeneficiaryRegisterUrl
                : AppConstants.dmtPpiBeneficiaryRegisterUrl;
        // The "ADD_BEN" tag is passed with the request, and the result comes back through
        // onResponse.
        BeneficiaryRegisterRequest.getInstance(requireContext()).serviceCall(this, url, params, "ADD_BEN");
    }

    @Override
    public void onResponse(String code, String message) {
        // A reply that arrives after the fragment has left its activity is dropped, because
        // getString and requireActivity need an attached fragment.
        if (!isAdded()) {
            return;
        }
        // On "ADD", the message is passed on as beneficiary_id, and the entered details go to the
        // OTP screen under the same keys used in the request.
        if (code.equals("ADD")) {
            Intent intent = new Intent(getActivity(), IPayOTPActivity.class);
            intent.putExtra("beneficiary_id", message);
            intent.putExtra("otpReference", "");
            intent.putExtra(AppConstants.acNoField, text(account));
            // The extra keyed "false" carries "ADD_BEN", the same tag passed with the request.
            intent.putExtra("false", "ADD_BEN");
            intent.putExtra("bankid", text(bank));
            intent.putExtra("benificiary_name", text(name));
            intent.putExtra("benificiary_mobile", text(mobile));
            intent.putExtra("benificiary_account_no", text(account));
            intent.putExtra("benificiary_ifsc", text(ifsc));
            startActivity(intent);
            // The host activity is finished, so going back from the OTP screen does not return to
            // this form.
            requireActivity().finish();
        } else {
            // Any other code shows the server's message in a warning dialog and leaves the fields
            // as typed.
            new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.oops))
                    .setContentText(message)
                    .show();
        }
    }
}
