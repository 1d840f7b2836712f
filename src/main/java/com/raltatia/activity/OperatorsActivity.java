/*
 * Filters the shared operator list down to the enabled operators of one provider type, shows each
 * with its name and icon, and on a tap starts a form screen carrying that operator's code, icon
 * and name. The filter runs once, in onCreate, over AppData.operatorList, so the list shows that
 * list as it stood when the screen was created. The type read from the intent is kept in a field
 * because it does three jobs: it filters the operators, it picks the row placeholder icon, and it
 * chooses which form class openForm starts.
 */
package com.raltatia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raltatia.R;
import com.raltatia.model.GetOperatorBean;

import java.util.ArrayList;
import java.util.List;

import app.constants.AppConstants;
import app.session.SessionStore;
import data.AppData;
import images.ImageLoader;

/**
 * Lists the enabled operators of one provider type (the "type" extra, titled by "title") from the
 * operator list the home screen loaded. Choosing one opens its form: the prepaid and DTH screens
 * for those types, the dynamic operator form for every other type.
 */
public class OperatorsActivity extends AppCompatActivity {

    public Context context;
    public SessionStore session;
    public String type;
    /**
     * Filled once in onCreate and shared by the adapter and the click listener, so a list position
     * maps directly to the entry at the same index here.
     */
    public List<GetOperatorBean> operators = new ArrayList<>();
    public ListView operatorList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operators);
        context = this;
        session = new SessionStore(this);
        session.setEdgeToEdge(getWindow(), getWindow().getDecorView());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra(AppConstants.titleKey));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        type = getIntent().getStringExtra(AppConstants.typeLabelKey);
        // Both tests are exact, case-sensitive string matches; isenabled must be the text "true",
        // so a value such as "TRUE" or "1" leaves the operator out.
        for (GetOperatorBean operator : AppData.operatorList) {
            if (operator.getProvidertype().equals(type) && operator.getIsenabled().equals("true")) {
                operators.add(operator);
            }
        }

        operatorList = findViewById(R.id.operator_list);
        // When no operator matches, the ListView shows this empty view instead of rows.
        operatorList.setEmptyView(findViewById(R.id.empty));
        operatorList.setAdapter(new ArrayAdapter<GetOperatorBean>(this, R.layout.list_operator, operators) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Reuses the recycled row the ListView passes in and inflates a new one only when
                // none is given.
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.list_operator, parent, false);
                }
                ImageView icon = view.findViewById(R.id.operator_icon);
                // The type's local icon is set before ImageLoader is handed the operator's icon
                // address, so a reused row never keeps the previous operator's image in the
                // meantime.
                icon.setImageResource(session.getOperatorIconResource(type));
                ImageLoader.load(icon, getItem(position).getProvidericon(), null);
                ((TextView) view.findViewById(R.id.operator_name)).setText(getItem(position).getProvidername());
                return view;
            }
        });
        operatorList.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> openForm(operators.get(position)));
    }

    public void openForm(GetOperatorBean operator) {
        // DyanmicActivity is the default, and only the two exact type strings below pick a
        // different screen.
        Class<?> form = DyanmicActivity.class;
        if (type.equals(AppConstants.prepaidCategory)) {
            form = PrepaidActivity.class;
        } else if (type.equals(AppConstants.dthCategory)) {
            form = DthActivity.class;
        }
        Intent intent = new Intent(context, form);
        intent.putExtra(AppConstants.typeLabelKey, type);
        intent.putExtra(AppConstants.opCodeKey, operator.getProvidercode());
        intent.putExtra(AppConstants.opIconKey, operator.getProvidericon());
        intent.putExtra(AppConstants.opNameKey, operator.getProvidername());
        // The operator name is sent twice: once as the operator name and once as the next screen's
        // title.
        intent.putExtra(AppConstants.titleKey, operator.getProvidername());
        startActivity(intent);
        // Called right after startActivity so the new screen slides in with these animations.
        overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
    }
}
