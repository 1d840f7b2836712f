package pending;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder of a screen that another piece of work brings in: it opens under the screen's name
 * and shows the extras it was given. The build drops a placeholder as soon as the real class is in
 * src/main/java or stubs (see the pom's java-src step).
 */
public class PendingScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder(getClass().getSimpleName());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        TextView view = new TextView(this);
        view.setPadding(32, 96, 32, 32);
        view.setText(text);
        setContentView(view);
    }
}
