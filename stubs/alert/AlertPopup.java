/*
 * Stand-in for the popup dialog library the screens use for questions with two answers (a
 * FancyAlertDialog-style builder: coloured title bar, icon, message, two coloured buttons), which no
 * registry here serves. The dialog is built from the platform's AlertDialog, the colour given for the
 * background behind its title and icon.
 */
package alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.TextView;

public class AlertPopup {

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;
        private int backgroundColor;
        private int negativeColor;
        private int positiveColor;
        private boolean cancelable = true;
        private Drawable icon;
        private PopupListener positiveListener;
        private PopupListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeText(String text) {
            negativeText = text;
            return this;
        }

        public Builder setNegativeColor(int color) {
            negativeColor = color;
            return this;
        }

        public Builder setPositiveText(String text) {
            positiveText = text;
            return this;
        }

        public Builder setPositiveColor(int color) {
            positiveColor = color;
            return this;
        }

        /** Only POP exists; the platform dialog's own animation shows it. */
        public Builder setAnimation(PopupAnimation animation) {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setIcon(Drawable icon, IconVisibility visibility) {
            this.icon = visibility == IconVisibility.Visible ? icon : null;
            return this;
        }

        public Builder onPositiveClicked(PopupListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder onNegativeClicked(PopupListener listener) {
            negativeListener = listener;
            return this;
        }

        /** Builds and shows the dialog; a button closes it after telling its listener. */
        public AlertDialog build() {
            TextView titleBar = new TextView(context);
            titleBar.setText(title);
            titleBar.setTextSize(20);
            titleBar.setPadding(48, 32, 48, 32);
            titleBar.setBackgroundColor(backgroundColor);
            titleBar.setTextColor(Color.luminance(backgroundColor) > 0.5f ? Color.BLACK : Color.WHITE);
            titleBar.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            titleBar.setCompoundDrawablePadding(24);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setCustomTitle(titleBar)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setNegativeButton(negativeText, (d, w) -> {
                        if (negativeListener != null) negativeListener.onClick();
                    })
                    .setPositiveButton(positiveText, (d, w) -> {
                        if (positiveListener != null) positiveListener.onClick();
                    })
                    .create();
            dialog.show();
            color(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeColor);
            color(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveColor);
            return dialog;
        }

        private static void color(Button button, int color) {
            if (button != null && color != 0) {
                button.setBackgroundColor(color);
            }
        }
    }
}
