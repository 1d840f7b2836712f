package com.raltatia.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltatia.R;
import com.raltatia.activity.HistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.constants.AppConstants;
import stubserver.Store;
import testsupport.AppFlow;
import testsupport.ReportFlow;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private Store.User user;

    @Before
    public void setUp() {
        ReportFlow.server();
        user = ReportFlow.newUser("", 5000, 0, "separatedmrbalance", "false");
    }

    private HistoryActivity open() {
        ReportFlow.login(user);
        HistoryActivity history = AppFlow.launch(HistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.activity_listview);
        AppFlow.waitUntil("the history", () -> list.getAdapter() != null && list.getChildCount() > 0);
        return history;
    }

    static android.view.View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppFlow.waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static TextView row(RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    @Test
    public void historyListsTheTransactionsWithTheirStatusColours() {
        ReportFlow.record(user, 0, "providername", "Airtel", "mn", "9811111111", "amt", "10", "status", "SUCCESS");
        ReportFlow.record(user, 0, "providername", "Jio", "mn", "9822222222", "amt", "20", "status", "FAILED");
        ReportFlow.record(user, 0, "providername", "Vi", "mn", "9833333333", "amt", "30", "status", "PENDING");
        HistoryActivity history = open();
        RecyclerView list = history.findViewById(R.id.activity_listview);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Vi", row(list, 0, R.id.provider).getText().toString());
        assertEquals(Color.parseColor(AppConstants.blueColor), row(list, 0, R.id.status_first).getCurrentTextColor());
        assertEquals(Color.parseColor(AppConstants.redColor), row(list, 1, R.id.status_first).getCurrentTextColor());
        assertEquals(Color.parseColor(AppConstants.greenColor), row(list, 2, R.id.status_first).getCurrentTextColor());
        assertEquals("\u20B9-10", row(list, 2, R.id.amt).getText().toString());
    }
}
