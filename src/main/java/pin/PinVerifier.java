/*
 * Builds a numeric, masked PIN field inside an alert dialog and shows it. The confirm button
 * checks the entry: if it is not blank, the dialog closes and the callback gets the PIN.
 */
package pin;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.raltatia.R;

/**
 * Asks the user for the transaction PIN before a payment is sent; the server checks it.
 */
public class PinVerifier {

    /** Shows the PIN dialog; a PIN typed and confirmed goes to the callback (the other two unused). */
    public static void verify(Context context, final PinCallback callback) {
        final EditText pinInput = new EditText(context);
        pinInput.setId(R.id.input_pin);
        pinInput.setHint(R.string.hint_pin);
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Cancel has no listener, so it only closes the dialog and the callback is never called.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.enter_pin)
                .setView(pinInput)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, null)
                .create();
        // The confirm handler is attached once the dialog is shown and replaces the builder's
        // default. That default would close the dialog even when the field is empty.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String pin = pinInput.getText().toString().trim();
            if (pin.isEmpty()) {
                // An empty entry keeps the dialog open and shows the hint text as the field's
                // error.
                pinInput.setError(context.getString(R.string.hint_pin));
            } else {
                // The dialog is dismissed first, so the callback runs with it already closed.
                dialog.dismiss();
                callback.onPinEntered(pin, "", "");
            }
        }));
        dialog.show();
    }
}
