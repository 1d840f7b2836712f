/*
 * Lists SessionData.beneficiaries with transfer, validate and delete buttons on each row. Transfer
 * and validate open the next screen at once, while delete first asks the server for an OTP and
 * opens the OTP screen only on an "OTP" reply. The field pending links that reply back to the row
 * that was tapped. Every path that leaves the fragment finishes the host activity.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltatia.R;
import com.raltatia.ipaydmr.activity.IPayOTPActivity;
import com.raltatia.ipaydmr.activity.IPayTransferActivity;

import java.util.HashMap;
import java.util.Map;

import app.constants.AppConstants;
import app.model.Beneficiary;
import app.remit.BeneficiaryOtpRequest;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import data.SessionData;
import listener.ResponseListener;

/**
 * The remitter's beneficiaries (SessionData.beneficiaries): send money to one, validate its
 * account (the charge is asked first) or remove it; both go on to the OTP screen.
 */
public class BeneficiariesFragment extends Fragment implements ResponseListener {

    private SessionStore session;
    /**
     * Holds the beneficiary whose removal request is out. It is null until a delete is tapped, and
     * a later tap replaces it, so the OTP screen opens for the most recent one.
     */
    private Beneficiary pending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_beneficiaries, container, false);
        session = new SessionStore(requireContext().getApplicationContext());
        RecyclerView list = root.findViewById(R.id.beneficiary_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new BeneficiaryAdapter());
        // Decided once here from the shared list; the list is not watched afterwards.
        root.findViewById(R.id.empty).setVisibility(SessionData.beneficiaries.isEmpty() ? View.VISIBLE : View.GONE);
        return root;
    }

    private void transfer(Beneficiary b) {
        Intent intent = new Intent(getActivity(), IPayTransferActivity.class);
        // The beneficiary's whole JSON travels as "bencode" alongside its separate fields.
        intent.putExtra("bencode", b.getRawJson());
        intent.putExtra("beneficiary_id", b.getId());
        intent.putExtra(AppConstants.bankField, b.getBank());
        intent.putExtra(AppConstants.acNameField, b.getName());
        intent.putExtra(AppConstants.acNoField, b.getAccount());
        intent.putExtra(AppConstants.ifscField, b.getIfsc());
        startActivity(intent);
        requireActivity().finish();
    }

    private void validate(final Beneficiary b) {
        // The dialog's text comes from the session. Cancel only closes it; confirm goes straight
        // to the OTP screen with VAL_BEN, and this fragment sends no request.
        new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.validate))
                .setContentText(session.getIpay505Message())
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.confirm))
                .setConfirmClickListener(dialog -> {
                    dialog.dismiss();
                    openOtp(b, "VAL_BEN");
                })
                .show();
    }

    /** Has the server send the removal OTP; the OTP screen opens when it is sent. */
    private void remove(Beneficiary b) {
        pending = b;
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.apiTokenKey, session.getApiToken());
        // The remitter id comes from the session and the beneficiary id from the row.
        params.put("remitter_id", session.getIpayId());
        params.put("beneficiary_id", b.getId());
        params.put(AppConstants.outletIdKey, session.getLoginResponse().getIpayoutletid());
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        // The same choice as when adding: ipayTag, dmr6Tag, and everything else falls to the DMT
        // PPI removal URL.
        String url = session.getDmrType().equals(AppConstants.ipayTag) ? AppConstants.ipayBeneficiaryRemoveUrl
                : session.getDmrType().equals(AppConstants.dmr6Tag) ? AppConstants.dmr6BeneficiaryRemoveUrl
                : AppConstants.dmtPpiBeneficiaryRemoveUrl;
        BeneficiaryOtpRequest.getInstance(requireContext()).serviceCall(this, url, params);
    }

    /**
     * Validation and removal both open the OTP screen through here with the same extras; only the
     * tag under the key "false" differs, and otpReference is always empty.
     */
    private void openOtp(Beneficiary b, String type) {
        Intent intent = new Intent(getActivity(), IPayOTPActivity.class);
        intent.putExtra("beneficiary_id", b.getId());
        intent.putExtra("otpReference", "");
        intent.putExtra(AppConstants.acNoField, b.getAccount());
        intent.putExtra("false", type);
        intent.putExtra("bankid", b.getBank());
        intent.putExtra("benificiary_name", b.getName());
        intent.putExtra("benificiary_mobile", b.getMobile());
        intent.putExtra("benificiary_account_no", b.getAccount());
        intent.putExtra("benificiary_ifsc", b.getIfsc());
        startActivity(intent);
        requireActivity().finish();
    }

    @Override
    public void onResponse(String code, String message) {
        // A reply can arrive after the fragment is detached, when getString or requireActivity
        // would throw.
        if (!isAdded()) {
            return;
        }
        // An "OTP" reply with no pending row falls through to the warning with the server's
        // message.
        if (code.equals("OTP") && pending != null) {
            openOtp(pending, "DEL");
        } else {
            new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.oops))
                    .setContentText(message)
                    .show();
        }
    }

    /**
     * Reads the shared list directly on every bind and count, not a copy.
     */
    private class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_beneficiary, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final Beneficiary b = SessionData.beneficiaries.get(position);
            holder.name.setText(b.getName());
            // Account and IFSC share one line, two spaces apart.
            holder.account.setText(b.getAccount() + "  " + b.getIfsc());
            holder.bank.setText(b.getBank());
            // Only status "1" hides Validate; "0", any other value or null keeps it, since the
            // literal is the receiver of equals.
            holder.validate.setVisibility("1".equals(b.getStatus()) ? View.GONE : View.VISIBLE);
            // Listeners are set again on each bind, so a recycled row acts on the beneficiary it
            // now shows.
            holder.transfer.setOnClickListener(v -> transfer(b));
            holder.validate.setOnClickListener(v -> validate(b));
            holder.delete.setOnClickListener(v -> remove(b));
        }

        @Override
        public int getItemCount() {
            return SessionData.beneficiaries.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name, account, bank;
            final View transfer, validate, delete;

            Holder(View view) {
                super(view);
                name = view.findViewById(R.id.ben_name);
                account = view.findViewById(R.id.ben_account);
                bank = view.findViewById(R.id.ben_bank);
                transfer = view.findViewById(R.id.ben_transfer);
                validate = view.findViewById(R.id.ben_validate);
                delete = view.findViewById(R.id.ben_delete);
            }
        }
    }
}
