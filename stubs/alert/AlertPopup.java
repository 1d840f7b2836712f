/*
 * Stand-in for the popup dialog library that alert.AlertPopup names (served by no registry here):
 * a builder for an alert with a coloured header holding the icon, a title, a message and two
 * coloured buttons that call back and close it. The pop animation is the dialog's default.
 */
package alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertPopup {

    private AlertPopup() {
    }

    public static class Builder {

        private final Context context;
        private int backgroundColor = Color.GRAY;
        private String title = "";
        private String message = "";
        private String negativeText;
        private String positiveText;
        private int negativeColor = Color.GRAY;
        private int positiveColor = Color.GRAY;
        private boolean cancelable = true;
        private Drawable icon;
        private IconVisibility iconVisibility;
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

        public Builder setAnimation(PopupAnimation animation) {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setIcon(Drawable icon, IconVisibility visibility) {
            this.icon = icon;
            iconVisibility = visibility;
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

        /** Builds the popup and shows it. */
        public AlertDialog build() {
            float dp = context.getResources().getDisplayMetrics().density;
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            LinearLayout header = new LinearLayout(context);
            header.setGravity(Gravity.CENTER);
            header.setBackgroundColor(backgroundColor);
            header.setMinimumHeight((int) (64 * dp));
            if (icon != null && iconVisibility == IconVisibility.Visible) {
                ImageView iconView = new ImageView(context);
                iconView.setImageDrawable(icon);
                header.addView(iconView, (int) (48 * dp), (int) (48 * dp));
            }
            content.addView(header);
            content.addView(text(title, 18, dp));
            content.addView(text(message, 14, dp));

            AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(content).setCancelable(cancelable);
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, (dialog, which) -> {
                    if (positiveListener != null) {
                        positiveListener.onClick();
                    }
                });
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, (dialog, which) -> {
                    if (negativeListener != null) {
                        negativeListener.onClick();
                    }
                });
            }
            AlertDialog dialog = builder.create();
            dialog.show();
            paint(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveColor);
            paint(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeColor);
            return dialog;
        }

        private TextView text(String value, int sp, float dp) {
            TextView view = new TextView(context);
            view.setText(value);
            view.setTextSize(sp);
            view.setTextColor(Color.BLACK);
            view.setGravity(Gravity.CENTER);
            view.setPadding((int) (16 * dp), (int) (8 * dp), (int) (16 * dp), (int) (8 * dp));
            return view;
        }

        private static void paint(Button button, int color) {
            if (button != null) {
                button.setBackgroundColor(color);
                button.setTextColor(Color.WHITE);
            }
        }
    }
}
